/*
 * Turns an XML print request into a list of labels: XmlUtil parses it into PrintInfo records, and
 * each record's type string picks one Template layout, filled with that record's code and text
 * lines. Records are handled in order, so the returned list follows document order, and a record
 * whose type matches no branch adds nothing.
 */
package cn.com.ixvodor.extapi.template;

import android.content.Context;
import android.text.TextUtils;

import cn.com.ixvodor.extapi.model.Label;
import cn.com.ixvodor.extapi.toast.ToastUtils;
import cn.com.ixvodor.extapi.universal.WwBoundDeviceUtils;
import cn.com.ixvodor.extapi.universal.WwPrintUtils;

import java.util.ArrayList;
import java.util.List;

public class TemplateUtils {

    static {
        WwPrintUtils.previewFollowPaperDirection = false;
        WwPrintUtils.ifDebug = false;
    }

    public static List<Label> initLabels(Context context, String xmlString) {
        List<Label> labelArrayList = new ArrayList<>();
        List<PrintInfo> printInfos = XmlUtil.getPrintInfos(xmlString);
        // On a parse failure the user sees a toast and gets an empty, non-null list.
        if (printInfos == null) {
            ToastUtils.show("xml 解析错误");
            return labelArrayList;
        }
        for (PrintInfo printInfo : printInfos) {
            if (printInfo == null) {
                continue;
            } else {
                String xmltype = printInfo.getType();
                String productCode = printInfo.getCode();
                List<String> mDatas = printInfo.getTextList();
                // The type sets of the branches below do not overlap, so each record adds at most
                // one label; equals is exact, so "3" and "3_2" choose different layouts.
                if (xmltype.equals("2") || xmltype.equals("5") || xmltype.equals("9")) {
                    labelArrayList.add(Template.print_p50_20(context, productCode, mDatas));
                }
                if (xmltype.equals("1")) {
                    labelArrayList.add(Template.print_p50_70(context, productCode, mDatas));
                }
                if (xmltype.equals("3") || xmltype.equals("4") || xmltype.equals("7") || xmltype.equals("8") || xmltype.equals("12")) {
                    labelArrayList.add(Template.print_qs_03f(context, productCode, mDatas));
                }
                if (xmltype.equals("3_2") || xmltype.equals("4_2") || xmltype.equals("7_2") || xmltype.equals("8_2") || xmltype.equals("10_2") || xmltype.equals("11_2")) {
                    labelArrayList.add(Template.print_qs_05f(context, productCode, mDatas));
                }
                if (xmltype.equals("1005")){
                    labelArrayList.add(Template.print_qs_02f(context, productCode, mDatas));
                }
                if (xmltype.equals("6")) {
                    labelArrayList.add(Template.print_ct35_150(context, productCode, mDatas));
                }
                if (xmltype.equals("10") || xmltype.equals("11")) {
                    // For types 10 and 11 the layout depends on the bound device name: a null or
                    // empty name gives print_qs_03f_10, a name containing p30 or p31 in any letter
                    // case gives print_qs_02f, and any other name falls back to print_qs_03f_10.
                    if (TextUtils.isEmpty(WwBoundDeviceUtils.getWwBoundDevice(context).getDeviceName())){
                        labelArrayList.add(Template.print_qs_03f_10(context, productCode, mDatas));
                        continue;
                    }
                    if (WwBoundDeviceUtils.getWwBoundDevice(context).getDeviceName().toLowerCase().contains("p30") || WwBoundDeviceUtils.getWwBoundDevice(context).getDeviceName().toLowerCase().contains("p31")) {
                        labelArrayList.add(Template.print_qs_02f(context, productCode, mDatas));
                        continue;
                    }
                    labelArrayList.add(Template.print_qs_03f_10(context, productCode, mDatas));
                }
            }
        }

        return labelArrayList;

    }
}
