// Stand-in for the LINIAN printer glue: a label XML of <row> elements (Type, Code, Text; a
// "Paper" property names the label stock) becomes PrintData pages drawn with the Dothan LPAPI,
// shown first in a preview list when asked, then printed on the first paired printer. The
// outcome goes to the callback on the main thread.
package com.dravitor.dtprinter;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.dothantech.data.DzTagObject;
import com.dothantech.lpapi.LPAPI;
import com.dothantech.printer.IDzPrinter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class iTPrinter {

    public enum PrintResult {
        OK,
        PARAM_ERROR,
        NO_PRINTER,
        CONNECT_FAILED,
        PRINT_FAILED,
        CANCELED
    }

    public interface IPrintCallback {
        void onComplete(boolean success, PrintResult result);
    }

    private static final LPAPI api = LPAPI.Factory.createInstance();

    public static void printLabel(Activity activity, String xml, boolean preview, IPrintCallback callback) {
        DzTagObject root = xml == null ? null : DzTagObject.parse(xml);
        List<PrintData> labels = new ArrayList<>();
        if (root != null) {
            List<DzTagObject> rows = PrintData.TAG_PRINT.equalsIgnoreCase(root.getName()) ? Collections.singletonList(root) : root.getChildren(PrintData.TAG_PRINT);
            for (DzTagObject row : rows) {
                PrintData data = PrintData.parseData(api, row);
                if (data != null) {
                    labels.add(data);
                }
            }
        }
        if (labels.isEmpty()) {
            complete(callback, PrintResult.PARAM_ERROR);
            return;
        }
        String paper = root.getProperty("Paper");
        if (paper == null || paper.isEmpty()) {
            // the stock the two-size templates of the first label's type are drawn for
            paper = labels.get(0).printType.matches("10|11") ? "45-30-35" : "45-30-50";
        }
        String stock = paper;
        if (preview && activity != null) {
            ListView list = new ListView(activity);
            list.setAdapter(new PreviewAdapter(activity, labels, stock));
            new AlertDialog.Builder(activity).setTitle("打印预览").setView(list).setCancelable(false)
                    .setPositiveButton("打印", (dialog, which) -> new Thread(() -> print(labels, stock, callback)).start())
                    .setNegativeButton("取消", (dialog, which) -> complete(callback, PrintResult.CANCELED))
                    .show();
        } else {
            new Thread(() -> print(labels, stock, callback)).start();
        }
    }

    private static void print(List<PrintData> labels, String paper, IPrintCallback callback) {
        List<IDzPrinter.PrinterAddress> printers = IDzPrinter.Factory.getAllPrinters();
        if (printers.isEmpty()) {
            complete(callback, PrintResult.NO_PRINTER);
            return;
        }
        if (!api.openPrinterByAddressSync(printers.get(0))) {
            complete(callback, PrintResult.CONNECT_FAILED);
            return;
        }
        for (PrintData label : labels) {
            List<Bitmap> pages = label.getPrintJob(paper);
            if (pages == null || pages.isEmpty()) {
                complete(callback, PrintResult.PRINT_FAILED);
                return;
            }
            for (Bitmap page : pages) {
                if (!api.printBitmap(page)) {
                    complete(callback, PrintResult.PRINT_FAILED);
                    return;
                }
            }
        }
        complete(callback, PrintResult.OK);
    }

    private static void complete(IPrintCallback callback, PrintResult result) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(result == PrintResult.OK, result));
    }

    public static String getResultInfo(PrintResult result) {
        switch (result) {
            case OK:
                return "打印成功";
            case PARAM_ERROR:
                return "标签数据错误";
            case NO_PRINTER:
                return "未检测到打印机";
            case CONNECT_FAILED:
                return "打印机连接失败";
            case CANCELED:
                return "打印已取消";
            default:
                return "打印失败";
        }
    }
}
