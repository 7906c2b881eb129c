/*
 * Sends label content to one of four printer libraries, picked by an int type, and reports the
 * outcome in toasts. The constructor writes type and labelXml into static fields, so the most
 * recently built instance decides what every instance's print() and the static close() act on.
 * print() switches on type: one branch is asynchronous through a callback, and the others call the
 * library directly and read its result string, XML-like for one kind and JSON for another.
 * close(Context) releases a connection only for the two kinds whose library has a close call, and
 * does nothing until a non-empty label has been set.
 */
package com.selvizo.common.utils;

import RenviVel.RenviVel.RenviVel2.RenviVel2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.ixvodor.extapi.imp.IPrintLabelCallback;
import cn.com.ixvodor.extapi.template.TemplateUtils;
import cn.com.ixvodor.extapi.universal.WwCommon;
import cn.com.ixvodor.extapi.universal.WwPrintUtils;

import com.dravitor.dtprinter.HFPrinter;
import com.dravitor.dtprinter.iTPrinter;
import com.selvizo.common.R;
import com.selvizo.common.ui.view.webview.JsInterface;
import com.socks.library.KLog;

import org.json.JSONObject;

public class PrintLabelUtil {
    /**
     * type selects a branch in print and close; any other value makes both do nothing.
     */
    public static final int PINSHENG = 0;
    public static final int KAIMA = 1;
    public static final int LINIAN = 2;
    public static final int HUANFANG = 3;
    /**
     * Static, so constructing a second instance changes what an existing instance prints.
     */
    private static int type;
    private static String labelXml;
    private Activity context;
    private JsInterface jsInterface;

    public PrintLabelUtil(Activity context, JsInterface obj, int type, String labelXml) {
        PrintLabelUtil.type = type;
        PrintLabelUtil.labelXml = labelXml;
        this.context = context;
        this.jsInterface = obj;
    }

    public void print() {
        switch (type) {
            case PINSHENG:
                KLog.d("print start pinsheng");
                KLog.d("print data : \n" + labelXml);
                // Returns before printing finishes. The callbacks post their toasts through
                // Utils.runOnUiThread.
                WwPrintUtils.getInstance(context).previewPrint(
                        TemplateUtils.initLabels(context, labelXml), new IPrintLabelCallback() {
                            @Override
                            public void OnPrintSuccessEvent() {
                                Utils.runOnUiThread(() -> ToastUtil.show(com.selvizo.common.R.string.common_print_suc));
                            }

                            @Override
                            public void OnPrintErrorEvent(WwCommon.PrintResult printResult) {
                                printResult.getValue();
                                Utils.runOnUiThread(() -> ToastUtil.show(com.selvizo.common.R.string.common_print_fail));
                            }

                        });
                break;
            case KAIMA:
                KLog.d("print start kaima");
                KLog.d("print data : \n" + labelXml);
                try {
                    RenviVel2 renviVel2 = new RenviVel2(context);
                    // Synchronous call whose reply carries <Type> and <Text> tags. For example,
                    // "<Type>1</Type>" shows the success toast. Type 0 or a missing Type tag shows
                    // the <Text> content, which may be empty, and any other type shows nothing.
                    String result = renviVel2.LabelPrint(labelXml);
                    KLog.d("KMPRINT_ID result:" + result);
                    int subResultType = subResultType(0, result);
                    if (subResultType == 1) {
                        ToastUtil.show(R.string.common_print_suc);
                    } else if (subResultType == 0) {
                        ToastUtil.show(subResultText(result));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.common_print_fail);
                }
                break;
            case LINIAN:
                KLog.d("print start linian");
                KLog.d("print data : " + labelXml);
                try {
                    // The toast shows the library's result info whatever the success flag is. An
                    // exception thrown here is only logged, with no toast.
                    iTPrinter.printLabel(context, labelXml, true, new iTPrinter.IPrintCallback() {
                        @Override
                        public void onComplete(boolean success, iTPrinter.PrintResult result) {
                            String info = iTPrinter.getResultInfo(result);
                            ToastUtil.show(info);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case HUANFANG:
                KLog.d("print start huanfang");
                KLog.d("print data : \n" + labelXml);
                try {
                    new HFPrinter();
                    String result = HFPrinter.printLabel(context, labelXml);

                    // optInt gives 0 when is_success is missing, so only -1 suppresses the success
                    // toast; -1 shows nothing at all. A result that is not JSON throws and shows
                    // the failure toast.
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("is_success");
                    if (code != -1) {
                        ToastUtil.show(R.string.common_print_suc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.common_print_fail);
                }
                break;
            default:
                break;
        }
    }

    public static void close(Context context) {
        // An empty labelXml means no label was ever set, so there is nothing to close.
        if (TextUtils.isEmpty(labelXml)) {
            return;
        }

        switch (type) {
            case PINSHENG:
                KLog.d("print close pinsheng");
                WwPrintUtils instance = WwPrintUtils.getInstance(context);
                instance.closeConnection();
                break;
            case KAIMA:
                KLog.d("print close kaima");
                break;
            case LINIAN:
                KLog.d("print close linian");
                break;
            case HUANFANG:
                KLog.d("print close huanfang");
                HFPrinter.close();
                break;
            default:
                break;
        }
    }


    private int subResultType(int def, String result) {
        // The 6 added below is the length of "<Type>", so the substring starts just after the
        // opening tag. "<Type>1</Type>" yields "1", which parses to 1. A non-numeric value, or a
        // closing tag placed before the opening one, throws inside the try and returns def. A null
        // result throws before the try, and print's catch turns that into the failure toast.
        int index = result.indexOf("<Type>");
        int lastIndex = result.indexOf("</Type>");
        if (index != -1 && lastIndex != -1) {
            index = index + 6;
            try {
                return Integer.parseInt(result.substring(index, lastIndex));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return def;
    }

    private String subResultText(String result) {
        String str = "";
        // 6 is the length of "<Text>". A missing tag gives "". A closing tag placed before the
        // opening one makes substring throw here; the exception reaches print's catch, which shows
        // the failure toast.
        int index = result.indexOf("<Text>");
        int lastIndex = result.indexOf("</Text>");
        if (index != -1 && lastIndex != -1) {
            index = index + 6;
            str = result.substring(index, lastIndex);
        }
        return str;
    }

}
