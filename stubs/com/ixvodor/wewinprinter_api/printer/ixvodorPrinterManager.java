// Stand-in for the wewin printer SDK's model table: which printer names the SDK drives, and which
// print job (Operate*PrinterRunnable) speaks each model's protocol.
package com.ixvodor.wewinprinter_api.printer;

import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateHelper;

import java.util.Locale;

public class ixvodorPrinterManager {

    /** Name prefixes (lower case) of the printers the SDK drives. */
    private static final String[] PRINTER_PREFIXES = {"p1200", "p20", "p30", "p31", "p50", "p51", "p70", "h50", "h51", "hs50", "ds50",
            "ds51", "wb51", "tp60", "tb60", "ds60", "ml60", "cp50", "cs18", "c18", "d50", "d70", "i70", "l1", "m1", "s1", "wd", "w10",
            "ixvodor", "qcom-btd", "cahy-d02"};

    public static boolean IsIxvodorPrinter(String name) {
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase(Locale.US);
        for (String prefix : PRINTER_PREFIXES) {
            if (lower.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean IsH50SeriesPrinter(String name) {
        return name != null && (name.contains("h50") || name.startsWith("hs50") || name.startsWith("ds50"));
    }

    /** Printers whose frames carry a two-byte length (0x66, length low, length high, command …). */
    public static boolean IsNewProtocolPrinter(String name) {
        return !"common".equals(model(name));
    }

    /** P30-series printers name their loaded labels after the template's part before the '-'. */
    public static boolean IsDDFAndP30SeriesPrinter(String printerName, String labelName) {
        String lower = printerName == null ? "" : printerName.toLowerCase(Locale.US);
        return (lower.startsWith("p30") || lower.startsWith("p31")) && labelName != null && !labelName.isEmpty();
    }

    /** Dots rounded to the nearest whole one. */
    public static int MathFloat(float value) {
        return Math.round(value);
    }

    /** The print job for the connected printer's model. */
    public static Runnable createOperateRunnable(ixvodorPrinterOperateHelper helper) {
        switch (model(helper.getPrinterName())) {
            case "p20": return new OperateP20PrinterRunnable(helper);
            case "p31": return new OperateP31PrinterRunnable(helper);
            case "p51": return new OperateP51PrinterRunnable(helper);
            case "cp50": return new OperateCP50PrinterRunnable(helper);
            case "cs18": return new OperateCS18PrinterRunnable(helper);
            case "c18": return new OperateC18PrinterRunnable(helper);
            case "d50": return new OperateD50PrinterRunnable(helper);
            case "h51": return new OperateH51PrinterRunnable(helper);
            case "i70": return new OperateI70PrinterRunnable(helper);
            case "l1": return new OperateL1PrinterRunnable(helper);
            case "m1": return new OperateM1PrinterRunnable(helper);
            case "s1": return new OperateS1PrinterRunnable(helper);
            case "pt": return new OperatePTPrinterRunnable(helper);
            case "wd": return new OperateWDPrinterRunnable(helper);
            case "new": return new OperateNewProtocolPrinterRunnable(helper);
            default: return new OperateCommonPrinterRunnable(helper);
        }
    }

    private static String model(String name) {
        String n = name == null ? "" : name.toLowerCase(Locale.US);
        for (String m : new String[]{"p20", "p31", "p51", "cp50", "cs18", "c18", "d50", "i70", "l1", "m1", "s1", "wd"}) {
            if (n.startsWith(m)) {
                return m;
            }
        }
        if (n.contains("h51") || n.contains("qcom-btd")) return "h51";
        if (n.startsWith("tp60") || n.startsWith("tb60")) return "pt";
        if (n.startsWith("p70") || n.startsWith("ds51") || n.startsWith("wb51") || n.startsWith("ds60") || n.startsWith("ml60") || n.startsWith("d70")) {
            return "new";
        }
        return "common";
    }
}
