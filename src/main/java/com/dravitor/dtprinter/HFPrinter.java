/*
 * Connects to a label printer and prints JSON-described labels through a single shared LPAPI
 * instance held in static state. init creates that instance once. The static device filter
 * remembers the last non-empty device key, and connect reuses it. The public printLabel entry
 * point connects synchronously, parses one object or an array of objects, and sends each one to a
 * template chosen by label_type. The numeric result code becomes a message that is shown as a
 * Toast and returned as JSON.
 */
package com.dravitor.dtprinter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.dothantech.lpapi.LPAPI;
import com.dothantech.printer.IDzPrinter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 单例的打印管理器，用于自动连接打印机并打印标签。
 * 使用前请先调用 {@link #init()} 方法。
 */
public class HFPrinter {

    // HFPrinter 打印任务的结果
    /**
     * 打印成功 {@value}
     */
    public static final int RESULT_OK = 0;
    /**
     * 参数错误 {@value}
     */
    public static final int RESULT_PARAM_ERROR = 1;
    /**
     * 不支持的标签类型 {@value}
     */
    public static final int RESULT_NOTSUPPORTED_PRINTTYPE = 2;
    /**
     * 未检测到支持的打印机 {@value}
     */
    public static final int RESULT_NOSUPPORTED_PRINTER = 3;
    /**
     * 打印机连接失败 {@value}
     */
    public static final int RESULT_CONNECT_FAILED = 4;
    /**
     * 打印失败 {@value}
     */
    public static final int RESULT_PRINT_FAILED = 5;

    // 标签打印接口使用的json数据的固定项

    /**
     * 标签打印接口使用的json键值。<br>用于标识名称
     */
    public static final String TAG_PRINT_NAME = "res_name";
    /**
     * 标签打印接口使用的json键值。<br>用于标识编号
     */
    public static final String TAG_PRINT_CODE = "res_no";
    /**
     * 标签打印接口使用的json键值。<br>用于标识标签类型
     */
    public static final String TAG_PRINT_TYPE = "label_type";
    /**
     * 标签打印接口使用的json键值。<br>用于标识打印类型
     */
    public static final String TAG_PRINT_MODE = "print_type";

    /**
     * 标签打印接口使用的json键值。<br>用于标识业务号码
     */
    public static final String TAG_PRINT_TELENO = "teleno";

    // 静态单例
    private static LPAPI api;
    /**
     * Last non-empty device key given to connect, used as the filter for getAllPrinters. A later
     * call with an empty or null key keeps the previous value, so the same printer is targeted
     * again.
     */
    private static String printer;

    /**
     * 初始化并打开默认的打印机。
     * <p>在查询到多台打印机时，会自动连接第一个满足条件的打印机。
     *
     * @return 返回单例的LPAPI对象。
     */
    public static LPAPI init() {
        // The instance is created only once, so later calls skip both creation and the auto-open
        // and just return the existing instance.
        if (api == null) {
            api = LPAPI.Factory.createInstance();
            for (IDzPrinter.PrinterAddress pa : IDzPrinter.Factory.getAllPrinters()) {
                if (isSupportedPrinter(pa.shownName)) {
                    // This open is the non-blocking variant, so init may return before the printer
                    // is connected. Only the first supported printer found is opened.
                    api.openPrinterByAddress(pa);
                    break;
                }
            }
        }
        return api;
    }

    /**
     * 对打印机进行筛选，只有限定的打印机能够使用。
     *
     * @param name 打印机名称
     * @return 如果该打印机能够使用，则返回{@code true}，否则返回{@code false}。
     */
    public static boolean isSupportedPrinter(String name) {
        // Names the library does not support are rejected before the extra name check runs.
        if (!IDzPrinter.Factory.isPrinterSupported(name))
            return false;

        // 指定序列号或名称格式的打印机才允许连接
        if (name.endsWith("90252477") || Pattern.compile("^Matrix.*-\\d{8,12}$", Pattern.CASE_INSENSITIVE).matcher(name).matches()) {
            return true;
        }
        return false;
    }

    /**
     * 在所有打印机中查找第一个满足条件的打印机并打开。
     *
     * @return 打开成功，返回 true，否则 false；
     */
    public static boolean isSupported() {
        // Uses the api set by init, so init must have run first. The result comes from the first
        // supported printer alone; later matches are not tried.
        for (IDzPrinter.PrinterAddress pd : IDzPrinter.Factory.getAllPrinters()) {
            if (isSupportedPrinter(pd.shownName)) {
                return api.openPrinterByAddress(pd);
            }
        }
        return false;
    }

    /**
     * @param device, 打印机的标识，用于连接同一台打印机
     * @return true, 连接成功, false, 连接失败
     */
    public static boolean openPrinter(String device) {
        // Any code other than RESULT_OK, including RESULT_NOSUPPORTED_PRINTER, becomes false.
        return connect(device) == HFPrinter.RESULT_OK;
    }

    // 连接打印机
    private static int connect(String device) {
        // Makes sure the shared api exists, which may also start the non-blocking auto-open.
        init();
        if (!TextUtils.isEmpty(device)) {
            printer = device;
        }
        for (IDzPrinter.PrinterAddress pd : IDzPrinter.Factory.getAllPrinters(printer)) {//筛选指定打印机设备
            if (isSupportedPrinter(pd.shownName)) {
                // Blocks until the open finishes. The first supported match decides the outcome,
                // so a failed open returns RESULT_CONNECT_FAILED without trying other matching
                // printers.
                if (api.openPrinterByAddressSync(pd)) {// 同步等待打开打印机
                    return HFPrinter.RESULT_OK;
                } else {
                    return HFPrinter.RESULT_CONNECT_FAILED;
                }
            }
        }
        // Reached when no listed printer, after the device filter, passes isSupportedPrinter.
        return HFPrinter.RESULT_NOSUPPORTED_PRINTER;
    }

    public static void close() {
        // Uses the shared api, so init or connect must have run before this.
        api.closePrinter();
    }

    /**
     * 连接打印机并打印标签（json），结果以 Toast 提示并以json返回
     *
     * @param atv  用于显示提示信息，可以为 null
     * @param json 打印内容json
     */
    public static String printLabel(Activity atv, String json) {
        // Always connects before printing, using the remembered device key.
        int res = printLabel(json, true);
        String info = getResultInfo(res);
        if (atv != null) {
            Toast.makeText(atv, info, Toast.LENGTH_LONG).show();
        }
        JSONObject jo = new JSONObject();
        try {
            // 程序返回结果 is_success : 整型, 0：执行成功；-1：业务处理失败
            jo.put("is_success", res == RESULT_OK ? 0 : -1);
            jo.put("error_message", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * 打印标签（json），可以是单个对象或对象数组
     *
     * @param json,    打印的内容
     * @param connect, 是否开启连接，如果开启连接，则会执行连接打印机操作
     * @return 返回打印结果
     */
    protected static int printLabel(String json, boolean connect) {
        // Null or empty input fails before any connection attempt.
        if (TextUtils.isEmpty(json))
            return HFPrinter.RESULT_PARAM_ERROR;
        if (connect) {
            // A failed connection returns its own code (3 or 4) before the JSON is even parsed.
            int res = connect(printer);
            if (res != RESULT_OK)
                return res;
        }
        // 打印标签
        try {
            // 判断是单个数据，还是多个数据
            Object parent = new JSONTokener(json).nextValue();
            // One object prints one label and returns that label's result directly.
            if (parent instanceof JSONObject) {
                return printLabel((JSONObject) parent, connect);
            } else if (parent instanceof JSONArray) {
                // 多个数据，循环打印
                JSONArray body = (JSONArray) parent;
                for (int i = 0; i < body.length(); i++) {
                    // getJSONObject throws when an element is not an object. The catch below turns
                    // that into RESULT_PARAM_ERROR, even if earlier labels in the array have
                    // already printed.
                    JSONObject item = body.getJSONObject(i);
                    int res = printLabel(item, connect);
                    if (res != RESULT_OK) {
                        // Stops at the first failing label, so the labels before it stay printed
                        // and the rest are skipped.
                        return res;
                    }
                }
            } else {
                // Top-level values that are neither an object nor an array, such as a bare string
                // or number, are rejected.
                return HFPrinter.RESULT_PARAM_ERROR;
            }
        } catch (Exception e) {
            // 数据解析异常
            return HFPrinter.RESULT_PARAM_ERROR;
        }
        // Also reached for an empty array, which reports success without printing anything.
        return HFPrinter.RESULT_OK;
    }

    /**
     * 按标签类型选择模版打印
     *
     * @param json,    打印的内容
     * @param connect, 是否开启连接
     * @return 返回打印结果
     */
    protected static int printLabel(JSONObject json, boolean connect) {
        // 打印标签
        String type = json.optString(TAG_PRINT_TYPE);
        boolean ret;
        if ("1".equals(type)) {
            ret = printTemplate_1(api, json);
        } else if ("2".equals(type)) {
            ret = printTemplate_2(api, json);
        } else if ("3".equals(type)) {
            ret = printTemplate_3(api, json);
        } else if ("4".equals(type)) {
            ret = printTemplate_4(api, json);
        } else if ("5".equals(type)) {
            ret = printTemplate_5(api, json);
        } else if ("6".equals(type)) {
            ret = printTemplate_6(api, json);
        } else if ("7".equals(type)) {
            ret = printTemplate_7(api, json);
        } else if ("8".equals(type)) {
            ret = printTemplate_8(api, json);
        } else {
            return HFPrinter.RESULT_NOTSUPPORTED_PRINTTYPE;
        }
        // Each template reports only true or false, so every drawing or commit failure maps to
        // RESULT_PRINT_FAILED.
        return (ret ? HFPrinter.RESULT_OK : HFPrinter.RESULT_PRINT_FAILED);
    }

    // 打印结果 code 对应的提示信息
    protected static String getResultInfo(int result) {
        // Default text for codes that have no case of their own.
        String str = "未知错误信息";
        switch (result) {
            case RESULT_OK:// 打印成功
                str = "打印成功";
                break;

            case RESULT_PARAM_ERROR:
                str = "参数错误";
                break;
            case RESULT_NOTSUPPORTED_PRINTTYPE:
                str = "不支持的标签类型";
                break;
            case RESULT_NOSUPPORTED_PRINTER:
                str = "未检测到打印机";
                break;
            case RESULT_CONNECT_FAILED:
                str = "打印机连接失败，请检查打印机有没有开机，或者被占用，要保证蓝牙配对列表中只有一台支持的打印机";
                break;
            // Print failure sets no text of its own, so it returns the default unknown-error
            // message.
            case RESULT_PRINT_FAILED:
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * 编号同时作为文字和二维码内容打印
     */
    protected static boolean printTemplate_1(LPAPI printer, JSONObject json) {
        String code = json.optString(TAG_PRINT_CODE);
        // The same number is used for both the text and the QR content.
        return printTemplate_50_25(printer, code, code);
    }

    /**
     * 打印 trs_ne_name 文字和编号二维码
     */
    protected static boolean printTemplate_2(LPAPI printer, JSONObject json) {
        String name = json.optString("trs_ne_name");
        String code = json.optString("res_no");
        return printTemplate_50_25(printer, name, code);
    }

    /**
     * 打印名称、IP地址文字和编号二维码
     */
    protected static boolean printTemplate_3(LPAPI printer, JSONObject json) {
        String no = json.optString("res_no");
        List<String> body = new ArrayList<>();
        body.add(json.optString("res_name"));
        body.add(json.optString("address_ip"));
        // Name and IP go on separate lines. A missing field still adds an empty line, for example
        // "name\n" when address_ip is absent.
        return printTemplate_50_25(printer, TextUtils.join("\n", body), no);
    }

    /**
     * 50*25mm 标签打印
     */
    protected static boolean printTemplate_50_25(LPAPI printer, String name, String code) {
        // Fixed 50×25 layout values are handed to RectLabel, which does the drawing and reports
        // success.
        LabelFactory.RectLabel rect = new LabelFactory.RectLabel();
        rect.width = 50;
        rect.height = 25;
        rect.header = 0;
        rect.marginH = 2.0;
        rect.marginV = 1.0;
        rect.qrcodeWidth = 22;
        rect.orientation = 0;
        return rect.print(printer, name, code);
    }

    /**
     * 50（宽）*70（长）mm 标签打印
     */
    protected static boolean printTemplate_4(LPAPI printer, JSONObject json) {
        String code = json.optString(TAG_PRINT_CODE);
        int width = 50;
        int height = 70;
        // The job is started at 50×70 with no rotation. If starting fails, nothing is drawn and
        // false is returned.
        if (!printer.startJob(width, height, 0)) {
            return false;
        }

        if (LabelFactory.DEBUG) {

            // Outline drawn only when the debug flag is on, to check placement.
            printer.drawRoundRectangle(0, 0, width, height, 1.5, 1.5, 0.5);
        }

        // The QR code sits near the top and is 45 wide. The text box below it starts at y 48, so
        // the two do not overlap.
        printer.draw2DQRCode(code, 2.5, 3, 45);
        printer.drawText(code, 5, 48, 40, 19, 5);
        return printer.commitJob();
    }

    /**
     * 业务号码、端口槽口、装机地址标签打印
     */
    protected static boolean printTemplate_5(LPAPI printer, JSONObject json) {
        String type = json.optString(TAG_PRINT_MODE);

        String code = json.optString(TAG_PRINT_TELENO);

        if (TextUtils.isEmpty(code)) {
            // Falls back to the capitalised key when teleno is missing or empty.
            code = json.optString("Teleno");
        }
        // Because checkAndAddTitle turns a missing value into "", each field still prints its
        // title. For example, no number prints "业务号码:".
        code = checkAndAddTitle(code, "业务号码");

        String name = json.optString("olt_port_name");
        name = checkAndAddTitle(name, "端口槽口");
        String item = json.optString("addr_name");
        item = checkAndAddTitle(item, "装机地址");

        if ("3".equals(type)) {
            // Print type "3" puts the number and the port on separate lines and drops the address.
            return LabelFactory.print_F_45_30(printer, code, name, null, null);
        } else {
            // Every other print type joins the number and the port into the first block and puts
            // the address in the second.
            return LabelFactory.print_F_45_30(printer, code + "\n" + name, item, null, null);
        }
    }

    /**
     * 电路编码、电路名称、本端、对端、业务号码
     *
     * @param printer 打印接口
     * @param json    打印内容
     * @return 打印是否成功
     */
    protected static boolean printTemplate_6(LPAPI printer, JSONObject json) {
        String type = json.optString("print_type");
        String codeTitle = json.optString("res_no");
        codeTitle = checkAndAddTitle(codeTitle, "电路编码");
        String name = json.optString("res_name");
        name = checkAndAddTitle(name, "电路名称");
        String teleno = json.optString(TAG_PRINT_TELENO);
        teleno = checkAndAddTitle(teleno, "业务号码");
        String[] sa = new String[3];
        sa[0] = json.optString("this_end");
        sa[0] = checkAndAddTitle(sa[0], "本        端");
        sa[1] = json.optString("opposite_end");
        sa[1] = checkAndAddTitle(sa[1], "对        端");
        // The business number is already titled, so it becomes the third line after the two end
        // points.
        sa[2] = teleno;

        if ("2".equals(type)) {
            String code = codeTitle + "\n" + teleno;
            // Print type "2" puts code and number first, then the name. The raw res_no, without
            // its title, is passed separately.
            return LabelFactory.print_F_45_30(printer, code, name, json.optString("res_no"), null);
        } else {
            String code = codeTitle + "\n" + name;
            // All other print types put code and name first, then this end, the opposite end and
            // the number, one per line.
            return LabelFactory.print_F_45_30(printer, code, TextUtils.join("\n", sa), json.optString("res_no"), null);
        }
    }

    /**
     * 光路编码、光路名称、本端、对端、业务号码
     *
     * @param printer 打印接口
     * @param json    打印内容
     * @return 打印是否成功
     */
    protected static boolean printTemplate_7(LPAPI printer, JSONObject json) {
        String type = json.optString("print_type");
        String codeTitle = json.optString("res_no");
        codeTitle = checkAndAddTitle(codeTitle, "光路编码");
        String name = json.optString("res_name");
        name = checkAndAddTitle(name, "光路名称");
        String teleno = json.optString(TAG_PRINT_TELENO);
        teleno = checkAndAddTitle(teleno, "业务号码");
        String[] sa = new String[3];
        sa[0] = json.optString("this_end");
        sa[0] = checkAndAddTitle(sa[0], "本        端");
        sa[1] = json.optString("opposite_end");
        sa[1] = checkAndAddTitle(sa[1], "对        端");
        sa[2] = teleno;

        // Print type "1" prints only the titled code above the name. Other types add the end
        // points and the number as in template 6.
        if ("1".equals(type)) {
            String code = codeTitle;
            return LabelFactory.print_F_45_30(printer, code, name, json.optString("res_no"), null);
        } else {
            String code = codeTitle + "\n" + name;
            return LabelFactory.print_F_45_30(printer, code, TextUtils.join("\n", sa), json.optString("res_no"), null);
        }
    }

    /**
     * 150*35mm 标签打印，旋转90度，二维码占满高度
     */
    protected static boolean printTemplate_8(LPAPI printer, JSONObject json) {
        String code = json.optString(TAG_PRINT_CODE);

        LabelFactory.RectLabel rect = new LabelFactory.RectLabel();
        rect.width = 150;
        rect.height = 35;
        rect.orientation = 90;
        rect.qrcodeInFullHeight = true;
        rect.qrcodeWidth = 30;
        rect.header = 13;
        rect.marginH = 5.0;
        rect.marginV = 2.5;
        rect.textAlign = 1;
        rect.fontSize = 12;
        // The code is used for both text and QR content on a 150×35 label rotated 90 degrees.
        return rect.print(printer, code, code);
    }

    /**
     * 自动添加标题头，标题和内容之间默认添加一个冒号；如果标题已经以冒号结尾，则使用标题中的冒号。
     * 内容已经以标题开头时，直接返回内容。
     */
    private static String checkAndAddTitle(String content, String title) {
        // An empty title returns the content unchanged, which may still be null.
        if (TextUtils.isEmpty(title))
            return content;

        if (content == null)
            content = "";
        String ct = ":";
        // A trailing ASCII or full-width colon is moved off the title and used as the separator.
        // For example, title "名称：" with content "A" gives "名称：A".
        if (title.endsWith(":") || title.endsWith("：")) {
            ct = title.substring(title.length() - 1);
            title = title.substring(0, title.length() - 1);
        }
        // The prefix check uses the title without its colon, so "业务号码:123" with title "业务号码" comes
        // back unchanged and no second title is added.
        if (content.startsWith(title)) {
            return content;
        }
        // For example, content "123" with title "业务号码" gives "业务号码:123", and null content gives
        // "业务号码:".
        return title + ct + content;
    }
}
