// Stand-in for the wewin printer SDK's job state: the open link to the printer (a stream pair or
// the USB serial link), one print job's settings and counters, and the frames every model sends
// (0x66, length, command, data, checksum).
package com.ixvodor.wewinprinter_api;

import com.ixvodor.wewinprinter_api.printer.CreateDotArray;
import com.ixvodor.wewinprinter_api.printer.ixvodorPrinterManager;
import com.ixvodor.wewinprinter_connect.usb.UsbSerialConnect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ixvodorPrinterOperateHelper {

    public enum AsyncProcessTitle {
        waiting,
        printing,
        pausing
    }

    public enum AsyncProcessMessage {
        waiting,
        preprint,
        printed,
        totalCount
    }

    /** Where the printer keeps the label data; only the default exists here. */
    public enum LabelSaveType {
        normal(0);

        private final int value;

        LabelSaveType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final int REPLY_TIMEOUT = 3000;
    private static final int QUIET_REPLY_TIMEOUT = 1000;

    private final ixvodorPrinterOperateAPI api;

    private volatile boolean connected;
    private String printerName = "";
    private InputStream in;
    private OutputStream out;
    private UsbSerialConnect usb;
    private Runnable closer;

    private CreateDotArray dotArray;
    private volatile int lastCode = -1;
    private volatile boolean printing;
    private volatile boolean stopPrintThread;
    private volatile boolean stoppingPrintThread;
    private volatile boolean pausePrintThread;
    private volatile boolean printerAutoPause;
    private int printListCount;
    private int printCounts = 1;
    private volatile int currPrintNum;
    private volatile int sendPrintNum;
    private int darkness;
    private int ddfGap = -1;
    private int labelCutType;
    private ixvodorPrinterOperateAPI.LabelClearanceType labelClearanceType = ixvodorPrinterOperateAPI.LabelClearanceType.none;
    private boolean hiddenPrintButton;

    ixvodorPrinterOperateHelper(ixvodorPrinterOperateAPI api) {
        this.api = api;
    }

    // ---- the link ----

    /** The link is open: replies are read from in, frames written to out. */
    synchronized void attach(String printerName, InputStream in, OutputStream out, Runnable closer) {
        this.printerName = printerName == null ? "" : printerName;
        this.in = in;
        this.out = out;
        this.usb = null;
        this.closer = closer;
        connected = true;
    }

    synchronized void attach(String printerName, UsbSerialConnect usb) {
        attach(printerName, null, null, usb::doCloseConnect);
        this.usb = usb;
    }

    synchronized void detach() {
        connected = false;
        if (closer != null) {
            closer.run();
        }
        closer = null;
        in = null;
        out = null;
        usb = null;
        printerName = "";
    }

    public boolean isConnected() {
        return connected;
    }

    public String getPrinterName() {
        return printerName;
    }

    /** No connection check runs beside a job here. */
    public boolean isCheckingConnection() {
        return false;
    }

    /** The built-in serial port of H50/H51 hosts is not driven by this stand-in. */
    public boolean isSerialWorking() {
        return false;
    }

    public byte[] sendMessage(byte[] data) {
        return sendMessage(data, 0, true, REPLY_TIMEOUT);
    }

    public byte[] sendMessage(byte[] data, int resendCount) {
        return sendMessage(data, resendCount, true, REPLY_TIMEOUT);
    }

    /**
     * Writes the frame and returns the printer's reply frame, or null when none came within
     * timeout ms (0: a short wait). A failed write closes the link; resendCount more writes are
     * tried first. reportLost logs a missing reply.
     */
    public synchronized byte[] sendMessage(byte[] data, int resendCount, boolean reportLost, int timeout) {
        if (!connected) {
            return null;
        }
        if (usb != null) {
            return usb.SendData(data, 0);
        }
        for (int attempt = 0; attempt <= resendCount; attempt++) {
            try {
                out.write(data);
                out.flush();
                byte[] reply = readReply(timeout > 0 ? timeout : QUIET_REPLY_TIMEOUT);
                if (reply == null && reportLost) {
                    System.out.println("打印机无应答！");
                }
                return reply;
            } catch (IOException e) {
                System.out.println("发送数据失败，原因：" + e.getMessage());
            }
        }
        detach();
        api.disconnected(ixvodorPrinterOperateAPI.PrinterDisconnectReason.connectionLost);
        return null;
    }

    /** One reply frame: 0x66, then its length in byte 1 (bytes 1 and 2 for two-byte-length models). */
    private byte[] readReply(int timeout) throws IOException {
        boolean twoByteLength = ixvodorPrinterManager.IsNewProtocolPrinter(printerName);
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + timeout;
        while (System.currentTimeMillis() < end) {
            if (in.available() <= 0) {
                sleep(2);
                continue;
            }
            int b = in.read();
            if (reply.size() == 0 && b != 0x66) {
                continue;
            }
            reply.write(b);
            byte[] got = reply.toByteArray();
            int length = twoByteLength ? (got.length >= 3 ? (got[1] & 0xFF) | (got[2] & 0xFF) << 8 : 0) : (got.length >= 2 ? got[1] & 0xFF : 0);
            if (length > 0 && got.length >= length) {
                return got;
            }
        }
        return null;
    }

    /** The frame's checksum: the low byte of the sum of its bytes, the checksum slot still 0. */
    public byte getCheckNum(byte[] frame) {
        int sum = 0;
        for (byte b : frame) {
            sum += b & 0xFF;
        }
        return (byte) sum;
    }

    public byte[] doOperatePrinterCommand(ixvodorPrinterOperateAPI.OperatePrinterType type) {
        return doOperatePrinterCommand(type, 0);
    }

    /** Sends one control command with its value and returns the reply. */
    public byte[] doOperatePrinterCommand(ixvodorPrinterOperateAPI.OperatePrinterType type, int value) {
        switch (type) {
            case operateCheck:
                return sendMessage(frame(0xA1));
            case operateShakeHand:
                return sendMessage(frame(0xA0, value));
            case operateSendModelId:
                return sendMessage(frame(0xA5, value));
            case operateDarkness:
                return sendMessage(frame(0xA3, value));
            case operateManualCuttingPaper:
                return sendMessage(frame(0xA4, value));
            case operateTearPaper:
                return sendMessage(frame(0xA6, value));
            default:
                return null;
        }
    }

    /** 0x66, the whole frame's length (one byte, or two low first), the command, data, checksum. */
    private byte[] frame(int command, int... data) {
        int head = ixvodorPrinterManager.IsNewProtocolPrinter(printerName) ? 3 : 2;
        byte[] frame = new byte[head + 2 + data.length];
        frame[0] = 0x66;
        frame[1] = (byte) frame.length;
        frame[head] = (byte) command;
        for (int i = 0; i < data.length; i++) {
            frame[head + 1 + i] = (byte) data[i];
        }
        frame[frame.length - 1] = getCheckNum(frame);
        return frame;
    }

    // ---- the print job ----

    void startJob(ixvodorPrinterOperateAPI.IPrinterSetLabelParamInterface labels, int threshold, String debugImagePath) {
        printing = true;
        stopPrintThread = false;
        stoppingPrintThread = false;
        pausePrintThread = false;
        printerAutoPause = false;
        currPrintNum = 0;
        sendPrintNum = 0;
        lastCode = -1;
        dotArray = new CreateDotArray(labels, printListCount, threshold, debugImagePath);
        new Thread(dotArray).start();
    }

    /** The job's thread has ended: its last code is the outcome, 0 being success. */
    void finishJob() {
        dotArray.stop();
        printing = false;
        stoppingPrintThread = false;
        api.operationChanged(lastCode, true);
    }

    void stopPrintThread() {
        stopPrintThread = true;
        stoppingPrintThread = printing;
    }

    public boolean isPrinting() {
        return printing;
    }

    public CreateDotArray getDotArrayThreadClass() {
        return dotArray;
    }

    /** A code from the job: 999 a label sent, 0 the job done, others the printer's state or a fault. */
    public void callbackPrinterOperateInterface(int code) {
        lastCode = code;
        api.operationChanged(code, false);
    }

    /** Sets the pause (when given), then waits while the job is paused and not stopped. */
    public void pausedPrintThread(Boolean pause) {
        if (pause != null) {
            pausePrintThread = pause;
        }
        while (pausePrintThread && !stopPrintThread) {
            sleep(50);
        }
    }

    public String showAsyncProcessTitle(AsyncProcessTitle title) {
        switch (title) {
            case printing:
                return "正在打印";
            case pausing:
                return "暂停打印";
            default:
                return "准备打印";
        }
    }

    public String showAsyncProcessMessage(AsyncProcessMessage message) {
        switch (message) {
            case preprint:
                return "正在打印第" + currPrintNum + "张";
            case printed:
                return "已打印" + sendPrintNum + "张";
            case totalCount:
                return "共" + printListCount * printCounts + "张";
            default:
                return "正在生成打印数据…";
        }
    }

    public boolean isStopPrintThread() {
        return stopPrintThread;
    }

    public boolean isStoppingPrintThread() {
        return stoppingPrintThread;
    }

    public boolean isPausePrintThread() {
        return pausePrintThread;
    }

    public boolean isPrinterAutoPause() {
        return printerAutoPause;
    }

    public void setPrinterAutoPause(boolean printerAutoPause) {
        this.printerAutoPause = printerAutoPause;
    }

    public int getPrintListCount() {
        return printListCount;
    }

    void setPrintListCount(int printListCount) {
        this.printListCount = printListCount;
    }

    public int getPrintCounts() {
        return printCounts;
    }

    void setPrintCounts(int printCounts) {
        this.printCounts = printCounts;
    }

    public int getCurrPrintNum() {
        return currPrintNum;
    }

    public void setCurrPrintNum(int currPrintNum) {
        this.currPrintNum = currPrintNum;
    }

    public int getSendPrintNum() {
        return sendPrintNum;
    }

    public void setSendPrintNum(int sendPrintNum) {
        this.sendPrintNum = sendPrintNum;
    }

    public int getDarkness() {
        return darkness;
    }

    void setDarkness(int darkness) {
        this.darkness = darkness;
    }

    public int getDdfGap() {
        return ddfGap;
    }

    void setDdfGap(int ddfGap) {
        this.ddfGap = ddfGap;
    }

    public int getLabelCutType() {
        return labelCutType;
    }

    void setLabelCutType(int labelCutType) {
        this.labelCutType = labelCutType;
    }

    public ixvodorPrinterOperateAPI.LabelClearanceType getLabelClearanceType() {
        return labelClearanceType;
    }

    void setLabelClearanceType(ixvodorPrinterOperateAPI.LabelClearanceType labelClearanceType) {
        this.labelClearanceType = labelClearanceType;
    }

    public boolean isHiddenPrintButton() {
        return hiddenPrintButton;
    }

    void setHiddenPrintButton(boolean hiddenPrintButton) {
        this.hiddenPrintButton = hiddenPrintButton;
    }

    /** Labels go out head first, unrotated. */
    public int getPrintDirect() {
        return 0;
    }

    public LabelSaveType getLabelSaveType() {
        return LabelSaveType.normal;
    }

    /** No card thickness is set (card printers only). */
    public int getCardThickMode() {
        return -1;
    }

    /** RFID printers carry "RFID" in their name. */
    public boolean isRFIDPrinter() {
        return printerName.toUpperCase().contains("RFID");
    }

    /** The template name the printer's loaded labels are checked against; the app sets none. */
    public String getLabelName() {
        return "";
    }

    /** The model id sent after a job; the app sets none. */
    public int getModelId() {
        return 0;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
