/*
 * Runs one print job on a worker thread. It waits for a printer connection and for labels from the
 * dot array thread. Then, for each label and each copy, it polls printer status with a 0x10
 * handshake, writes any RFID data with a 0x1A command, and sends the label's dot blocks with 0x1B
 * commands. Each frame starts with 0x66, holds its length in bytes 1–2 and the command in byte 3,
 * and ends with a checksum from the helper. The shared responseResult field drives every send
 * loop, and outcomes go back as numeric codes through the helper's callback.
 */
package com.ixvodor.wewinprinter_api.printer;

import com.ixvodor.wewinprinter_api.ixvodorPrinterByteArrayHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateHelper;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterAsyncProgress;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterByteHelper;

import java.util.ArrayList;

/**
 * A Runnable whose only entry point is run(). The inherited parsingResponseByteArray turns each
 * raw reply into the ResponseResult that every loop here tests.
 */
class OperateD50PrinterRunnable extends ixvodorPrinterParsingProtocol implements Runnable {

    /**
     * The same helper is passed to the superclass. It supplies the connection, the job settings,
     * the pause and stop flags, the checksum, the send call and the callbacks.
     */
    private final ixvodorPrinterOperateHelper operateHelper;

    public OperateD50PrinterRunnable(ixvodorPrinterOperateHelper helper) {
        super(helper);
        operateHelper = helper;
    }

    /**
     * Selects the value of byte 4 in the 0x10 handshake frame: search 0, pause 1, restore 2,
     * cancel 3.
     */
    private enum PrintTaskState{
        search,
        pause,
        restore,
        cancel,
    }

    /**
     * Shared by every method in this class. Each send loop repeats while responseType is resend,
     * so code that wants the next command sent must first set responseType back to resend, as the
     * print loop does after each success.
     */
    private ResponseResult responseResult = new ResponseResult();

    /**
     * Builds the fixed 6-byte frame 0x66, 0x06, 0x00, 0x10, state, checksum. The length byte 0x06
     * matches the array size, so byte 2 stays zero. The helper fills the last byte from the first
     * five, so the state byte must be set before getCheckNum is called.
     */
    private byte[] operateShakeHand(PrintTaskState taskState){
        byte[] sCmdArrayByte = new byte[6];
        sCmdArrayByte[0] = 0x66;
        sCmdArrayByte[1] = 0x06;
        sCmdArrayByte[2] = 0x00;
        sCmdArrayByte[3] = 0x10;
        switch (taskState){
            case pause:sCmdArrayByte[4] = 0x01;break;
            case restore:sCmdArrayByte[4] = 0x02;break;
            case cancel:sCmdArrayByte[4] = 0x03;break;
            default:sCmdArrayByte[4] = 0x00;break;
        }
        sCmdArrayByte[sCmdArrayByte.length - 1] = operateHelper.getCheckNum(sCmdArrayByte);
        return operateHelper.sendMessage(sCmdArrayByte,0,true,10000);
    }

    /**
     * Polls the printer until its reply type leaves the set resend, pause, error, wait. On the way
     * it keeps the program's pause flag and the printer's auto-pause flag in step, and it reports
     * error code changes. It returns at once on exit. A resnull result is promoted to resend only
     * so the loop body runs at least once.
     */
    private void operateShakeHandCommand(){
        if (responseResult.responseType == ResponseType.exit) return;
        if (responseResult.responseType == ResponseType.resnull){
            responseResult.responseType = ResponseType.resend;
        }
        // Holds the last printer error code that was reported. A callback fires only when the code
        // changes, so a printer that repeats the same error is reported once.
        int reErrorTimes = 0;
        while (responseResult.responseType == ResponseType.resend || responseResult.responseType == ResponseType.pause
                || responseResult.responseType == ResponseType.error || responseResult.responseType == ResponseType.wait){
            // A stop request leaves the loop with responseResult unchanged, and run() then checks
            // the stop flag itself.
            if (operateHelper.isStopPrintThread()) break;
            // A pause request only affects this iteration until the search reply below overwrites
            // responseType.
            if (responseResult.requestType == RequestType.pause){
                responseResult.responseType = ResponseType.pause;
            }
            if (responseResult.requestType == RequestType.cancel){
                responseResult.responseType = ResponseType.exit;
                break;
            }
            // The program asked to pause, but the printer has not been told yet. The pause frame
            // is resent until the reply is no longer resend, and auto-pause is set first so this
            // branch does not run again on the next pass.
            if (operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()){
                System.out.println("程序请求暂停打印操作！");
                operateHelper.setPrinterAutoPause(true);
                responseResult.responseType = ResponseType.resend;
                while (responseResult.responseType == ResponseType.resend){
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.pause));
                }
            }
            // The reverse case: the program has resumed while the printer is still marked paused.
            // The restore frame is resent until accepted, and the error tracker is cleared so a
            // later error is reported again.
            if (!operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()){
                System.out.println("程序请求恢复打印操作！");
                operateHelper.setPrinterAutoPause(false);
                responseResult.responseType = ResponseType.resend;
                while (responseResult.responseType == ResponseType.resend){
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
                }
                reErrorTimes = 0;
            }
            // Every iteration ends with a status query. Its reply decides whether the loop
            // continues, because success, exit, resnull and reprint all fall outside the loop
            // condition.
            responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));
            // A printer error marks the job as auto-paused, so the later success branch can tell
            // that a resume has happened.
            if (responseResult.responseType == ResponseType.error){
                operateHelper.setPrinterAutoPause(true);
            }
            if (responseResult.responseType == ResponseType.pause){
                // The callback fires only when neither flag was set, meaning the printer paused on
                // its own. After that, auto-pause is set so repeated pause replies do not report
                // again.
                if (!operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()){
                    System.out.println("打印机请求暂停打印操作！");
                    operateHelper.callbackPrinterOperateInterface(34);
                }
                operateHelper.setPrinterAutoPause(true);
            }
            if (responseResult.responseType == ResponseType.success){
                // This branch reports a resume only when both flags were set before success
                // arrived. Auto-pause and the error tracker are then cleared in either case.
                if (operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()){
                    System.out.println("打印机请求恢复打印操作！");
                    operateHelper.callbackPrinterOperateInterface(36);
                }
                operateHelper.setPrinterAutoPause(false);
                reErrorTimes = 0;
            }
            // Report a changed printer error code, or refresh the progress text once the error clears
            if (reErrorTimes != responseResult.reError){
                reErrorTimes = responseResult.reError;
                if (reErrorTimes != 0){
                    operateHelper.callbackPrinterOperateInterface(reErrorTimes);
                }else {
                    if (operateHelper.isPausePrintThread()){
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.pausing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.printed);
                    }else {
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.printing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.preprint);
                    }
                    ixvodorPrinterAsyncProgress.showRemark = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.totalCount);
                    ixvodorPrinterAsyncProgress.showIntro = "";
                }
            }
        }
    }

    /**
     * This does nothing unless the helper reports that a stop is in progress. Otherwise it resends
     * the cancel handshake until the reply is not resend. It uses a local variable, so the shared
     * responseResult is left unchanged.
     */
    private void operateCancelCommand(){
        if (!operateHelper.isStoppingPrintThread()) return;
        ResponseType responseType = ResponseType.resend;
        while (responseType == ResponseType.resend){
            responseType = parsingResponseByteArray(operateShakeHand(PrintTaskState.cancel)).responseType;
        }
    }

    // Writes RFID data: each entry is [storage location, data length, data...]
    private byte[] operate1ACommand(ArrayList<byte[]> rfidDataByteList,ixvodorPrinterOperateAPI.RFIDStorageLocation storageLocation){
        ArrayList<byte[]> rfidByteList = new ArrayList<>();
        int commandLen = 5;
        for (byte[] rfidDataByte : rfidDataByteList) {
            commandLen += rfidDataByte.length + 2;
            byte[] rfidByte = new byte[rfidDataByte.length + 2];
            switch (storageLocation){
                case reserved:rfidByte[0] = 0;break;
                case tid:rfidByte[0] = 2;break;
                case user:rfidByte[0] = 3;break;
                default:rfidByte[0] = 1;break;
            }
            // The length is stored in one byte, so only entries up to 255 bytes keep their true
            // length here.
            rfidByte[1] = (byte)(rfidDataByte.length & 0xFF);
            int rfidDataCount = 2;
            for (byte datum : rfidDataByte) {
                rfidByte[rfidDataCount] = datum;
                rfidDataCount++;
            }
            rfidByteList.add(rfidByte);
        }
        byte[] sCmdArrayByte = new byte[commandLen];
        sCmdArrayByte[0] = 0x66;
        byte[] sLenHexString = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(commandLen));
        // Above 255, the two converted length bytes are written into positions 1 and 2 in swapped
        // order. Otherwise byte 2 is zero. The same pattern is used for every two-byte field in
        // the 0x1B frame.
        if (commandLen > 255) {
            sCmdArrayByte[1] = sLenHexString[1];
            sCmdArrayByte[2] = sLenHexString[0];
        } else {
            sCmdArrayByte[1] = sLenHexString[0];
            sCmdArrayByte[2] = 0x00;
        }
        sCmdArrayByte[3] = 0x1A;
        int rfidByteCount = 4;
        for (byte[] rfidByte : rfidByteList) {
            for (byte b : rfidByte) {
                sCmdArrayByte[rfidByteCount] = b;
                rfidByteCount++;
            }
        }
        sCmdArrayByte[sCmdArrayByte.length - 1] = operateHelper.getCheckNum(sCmdArrayByte);
        return operateHelper.sendMessage(sCmdArrayByte,0);
    }

    // Sends one block of dot array data with darkness, label type, cut/save mode, counts and position
    private byte[] operate1BCommand(byte[] dotArrayByte,int serialNum,int imgHeight,int imgLeftPos){
        byte[] sCmdArrayByte = new byte[dotArrayByte.length + 17 + 1];
        sCmdArrayByte[0] = 0x66;
        byte[] sLenHexString = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(sCmdArrayByte.length));
        if (sCmdArrayByte.length > 255) {
            sCmdArrayByte[1] = sLenHexString[1];
            sCmdArrayByte[2] = sLenHexString[0];
        } else {
            sCmdArrayByte[1] = sLenHexString[0];
            sCmdArrayByte[2] = 0x00;
        }
        sCmdArrayByte[3] = 0x1B;
        int nDarkness = operateHelper.getDarkness();
        // Darkness keeps its low five bits when positive, and falls back to 0x1F when zero or
        // negative. For example, 40 & 0x1F = 8.
        if (nDarkness > 0){
            nDarkness &= 0x1F;
        }else {
            nDarkness = 0x1F;
        }
        byte b = (byte) nDarkness;
        // The top three bits carry the gap type. It is picked from the clearance type only when
        // the gap value is negative: ddf 0x20, blackmark 0x40, translucent none, any other 0xE0. A
        // gap of zero or more always uses 0x20. For example, darkness 8 with blackmark gives 0x48.
        if (operateHelper.getDdfGap() < 0){
            switch (operateHelper.getLabelClearanceType()){
                case ddf:b = (byte) (nDarkness | 0x20);break;
                case blackmark:b = (byte) (nDarkness | 0x40);break;
                case translucent:b = (byte) nDarkness;break;
                default:b = (byte) (nDarkness | 0xE0);break;
            }
        }else {
            b = (byte) (nDarkness | 0x20);
        }
        sCmdArrayByte[4] = b;
        int nLabelCutType = operateHelper.getLabelCutType();
        // A negative cut type becomes 7, otherwise only its low three bits are kept. The save type
        // value goes into bits 3–4. For example, cut 2 with save value 1 gives 2 | 0x08 = 0x0A.
        if (nLabelCutType < 0){
            nLabelCutType = 0x07;
        }else {
            nLabelCutType &= 0x07;
        }
        b = (byte)(nLabelCutType | (operateHelper.getLabelSaveType().getValue() << 3 & 0xFF & 0x18));
        sCmdArrayByte[5] = b;
        // The total is list count times copies per entry, so it matches the largest currPrintNum
        // the print loop can set.
        byte[] bTemp = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getPrintListCount() * operateHelper.getPrintCounts()));
        if (operateHelper.getPrintListCount() * operateHelper.getPrintCounts() > 255) {
            sCmdArrayByte[6] = bTemp[1];
            sCmdArrayByte[7] = bTemp[0];
        } else {
            sCmdArrayByte[6] = bTemp[0];
            sCmdArrayByte[7] = 0x00;
        }
        bTemp = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getCurrPrintNum()));
        if (operateHelper.getCurrPrintNum() > 255) {
            sCmdArrayByte[8] = bTemp[1];
            sCmdArrayByte[9] = bTemp[0];
        } else {
            sCmdArrayByte[8] = bTemp[0];
            sCmdArrayByte[9] = 0x00;
        }
        sCmdArrayByte[10] = 0x01;
        byte[] bLeft = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(imgLeftPos));
        if (imgLeftPos > 255) {
            sCmdArrayByte[11] = bLeft[1];
            sCmdArrayByte[12] = bLeft[0];
        } else {
            sCmdArrayByte[11] = bLeft[0];
            sCmdArrayByte[12] = 0x00;
        }
        byte[] bHeight = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(imgHeight));
        if (imgHeight > 255) {
            sCmdArrayByte[13] = bHeight[1];
            sCmdArrayByte[14] = bHeight[0];
        } else {
            sCmdArrayByte[13] = bHeight[0];
            sCmdArrayByte[14] = 0x00;
        }
        // The serial number counts down across a label's blocks, and only its low byte is sent.
        sCmdArrayByte[15] = (byte)(serialNum & 0xFF);
        sCmdArrayByte[16] = 0x00;
        int imgByteCount = 17;
        for (byte imgByte : dotArrayByte) {
            sCmdArrayByte[imgByteCount] = imgByte;
            imgByteCount++;
        }
        sCmdArrayByte[sCmdArrayByte.length - 1] = operateHelper.getCheckNum(sCmdArrayByte);
        return operateHelper.sendMessage(sCmdArrayByte,0,true,10000);
    }

    @Override
    public void run() {
        try {
            // Waits for a connection up to 10 times, 100 ms apart, so about one second. A stop
            // request during any wait reports code 777 and ends the thread.
            int count = 0;
            while (!operateHelper.isConnected()){
                if (count >= 10) {
                    break;
                }
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                count ++;
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Both checks are needed, because the connection can come up on the same pass that
            // count reaches 10.
            if (count >= 10 && !operateHelper.isConnected()){
                System.out.println("打印机连接异常！");
                operateHelper.callbackPrinterOperateInterface(23);
                return;
            }
            // Waits while the helper checks the connection, with no time limit. Only a stop
            // request can end this wait early.
            while (operateHelper.isCheckingConnection()){
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (operateHelper.isSerialWorking()){
                System.out.println("打印机串口被占用！");
                operateHelper.callbackPrinterOperateInterface(40);
                return;
            }
            // Blocks until the dot array thread has at least one label ready. The progress texts
            // show the waiting state during this time.
            while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0){
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.waiting);
                ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.waiting);
                ixvodorPrinterAsyncProgress.showRemark = "";
                ixvodorPrinterAsyncProgress.showIntro = "";
                try {
                    Thread.sleep(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Sends the restore handshake for as long as the shared reply type is resend, before
            // the first label is printed.
            while (responseResult.responseType == ResponseType.resend){
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
            }
            // Redraws the progress button for the current pause state, unless the caller asked for
            // it to stay hidden.
            if (!operateHelper.isHiddenPrintButton()){
                ixvodorPrinterAsyncProgress.refreshProgressButton(operateHelper.isPausePrintThread());
            }
            // The outer index walks the print list entries and the inner index counts copies from
            // 1. Each entry's dot data stays at the head of the dot array thread's lists until all
            // of its copies are done.
            for (int i=0;i<operateHelper.getPrintListCount();i++) {
                for (int j=1;j<=operateHelper.getPrintCounts();j++) {
                    // Status is checked before every copy. If polling ended with exit or resnull,
                    // the job ends with code -1.
                    operateShakeHandCommand();
                    if (responseResult.responseType == ResponseType.exit || responseResult.responseType == ResponseType.resnull) {
                        if (responseResult.responseType == ResponseType.resnull){
                            System.out.println("打印机无应答！");
                        }else {
                            System.out.println("打印机请求取消打印操作！");
                        }
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }
                    if (operateHelper.isStopPrintThread()) {
                        System.out.println("程序请求取消打印操作！");
                        // The cancel frame is sent only if at least one label has already been
                        // sent. A job stopped before its first label just reports 777.
                        if (operateHelper.getSendPrintNum() > 0){
                            operateCancelCommand();
                        }
                        operateHelper.callbackPrinterOperateInterface(777);
                        return;
                    }
                    // Arms the send loops for this copy.
                    responseResult.responseType = ResponseType.resend;
                    // The running label number across the whole job. For example, with 3 copies
                    // per entry, entry index 1 and copy 2 give 3 × 1 + 2 = 5.
                    operateHelper.setCurrPrintNum(operateHelper.getPrintCounts()*i + j);
                    // On the last label the progress button is hidden, but only when neither pause
                    // flag is set, so a paused job can still be resumed.
                    if ((operateHelper.getPrintListCount() * operateHelper.getPrintCounts() - operateHelper.getCurrPrintNum()) <= 0){
                        if (!operateHelper.isPrinterAutoPause() && !operateHelper.isPausePrintThread()){
                            ixvodorPrinterAsyncProgress.hiddenProgressButton();
                        }
                    }
                    // Wait for the dot array thread to provide the next label
                    while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() == 0 || operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0){
                        if (operateHelper.isStopPrintThread()) {
                            System.out.println("程序请求取消打印操作！");
                            if (operateHelper.getSendPrintNum() > 0){
                                operateCancelCommand();
                            }
                            operateHelper.callbackPrinterOperateInterface(777);
                            return;
                        }
                        // The wait ends with code -1 if the producer thread has stopped, so this
                        // loop cannot wait forever on a dead producer.
                        if (!operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning()) {
                            System.out.println("点阵生成线程已终止，异常退出！");
                            if (operateHelper.getSendPrintNum() > 0){
                                operateCancelCommand();
                            }
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.waiting);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.waiting);
                        ixvodorPrinterAsyncProgress.showRemark = "";
                        ixvodorPrinterAsyncProgress.showIntro = "";
                        try {
                            Thread.sleep(5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // This check reports code 14 only when both the RFID list and the dot list are
                    // empty. Once the wait loop above has ended, the dot list is non-empty, so
                    // this branch is only reached if another thread empties it.
                    if (operateHelper.isRFIDPrinter()) {
                        if (operateHelper.getDotArrayThreadClass().getRfidStringList().size() == 0 && operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0){
                            System.out.println("无打印内容！");
                            if (operateHelper.getSendPrintNum() > 0) {
                                operateCancelCommand();
                            }
                            operateHelper.callbackPrinterOperateInterface(14);
                            return;
                        }
                    }else {
                        if (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0){
                            System.out.println("无打印内容！");
                            if (operateHelper.getSendPrintNum() > 0){
                                operateCancelCommand();
                            }
                            operateHelper.callbackPrinterOperateInterface(14);
                            return;
                        }
                    }
                    System.out.println("======打印第" + operateHelper.getCurrPrintNum() + "张，开始======");
                    if (operateHelper.isPausePrintThread()) {
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.pausing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.printed);
                    }else {
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.printing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.preprint);
                    }
                    ixvodorPrinterAsyncProgress.showRemark = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.totalCount);
                    ixvodorPrinterAsyncProgress.showIntro = "";
                    // The do/while(false) runs once and gives break a way out. A failed attempt
                    // decrements j before breaking, so the for loop's j++ brings it back to the
                    // same copy and the label is sent again.
                    do {
                        String rfidString = "";
                        // Only the head entry of each RFID list is read here. Missing location and
                        // byte-type entries fall back to epc and single byte.
                        if (operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0) {
                            rfidString = operateHelper.getDotArrayThreadClass().getRfidStringList().get(0);
                        }
                        if (!rfidString.isEmpty()){
                            ixvodorPrinterOperateAPI.RFIDStorageLocation storageLocation = ixvodorPrinterOperateAPI.RFIDStorageLocation.epc;
                            if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0) {
                                storageLocation = operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().get(0);
                            }
                            ixvodorPrinterOperateAPI.RFIDStorageByteType storageByteType = ixvodorPrinterOperateAPI.RFIDStorageByteType.single_byte;
                            if (operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0) {
                                storageByteType = operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().get(0);
                            }
                            // Double-byte content must be hex digits only, otherwise the job ends
                            // with code 41. An odd-length string is padded with '0'. For example,
                            // "ABC" becomes "ABC0" and packs into two bytes, 0xAB and 0xC0.
                            if (storageByteType == ixvodorPrinterOperateAPI.RFIDStorageByteType.double_byte){
                                if (!rfidString.matches("^[A-Fa-f0-9]+$")){
                                    System.out.println("RFID内容（" + rfidString + "），不符合双字节类型存储规则！");
                                    if (operateHelper.getSendPrintNum() > 0) {
                                        operateCancelCommand();
                                    }
                                    operateHelper.callbackPrinterOperateInterface(41);
                                    return;
                                }
                                if (rfidString.length() % 2 != 0){
                                    rfidString = rfidString + "0";
                                }
                            }
                            byte[] rfidCountByte = null;
                            switch (storageByteType){
                                case double_byte:
                                    rfidCountByte = new byte[rfidString.length()/2];
                                    for (int k = 0;k < rfidString.length();k+=2) {
                                        char c1 = rfidString.charAt(k);
                                        char c2 = rfidString.charAt(k + 1);
                                        rfidCountByte[k/2] = ixvodorPrinterByteHelper.HexStringUnite2Bytes(c1,c2);
                                    }
                                    break;
                                default:
                                    // Single-byte content is converted to a hex string and cut to
                                    // 256 hex characters, so at most 128 bytes are sent. An empty
                                    // conversion leaves rfidCountByte null and skips the RFID
                                    // write.
                                    String tempHexString = ixvodorPrinterByteHelper.toHexString(rfidString);
                                    if (!tempHexString.isEmpty()) {
                                        if (tempHexString.length() > 256) {
                                            tempHexString = tempHexString.substring(0, 256);
                                        }
                                        rfidCountByte = ixvodorPrinterByteHelper.HexString2Bytes(tempHexString);
                                    }
                                    break;
                            }
                            if (rfidCountByte != null){
                                // Pad RFID data to an even number of bytes
                                if (rfidCountByte.length % 2 != 0){
                                    byte[] tempByte = new byte[rfidCountByte.length + 1];
                                    System.arraycopy(rfidCountByte,0,tempByte,0,rfidCountByte.length);
                                    tempByte[tempByte.length - 1] = 0x00;
                                    rfidCountByte = tempByte;
                                }
                                ArrayList<byte[]> rfidCountByteList = new ArrayList<>();
                                rfidCountByteList.add(rfidCountByte);
                                // Resends the RFID frame until the reply is not resend. A resnull,
                                // error or reprint reply retries the whole copy. Any other reply
                                // re-arms resend for the dot blocks.
                                while (responseResult.responseType == ResponseType.resend) {
                                    responseResult = parsingResponseByteArray(operate1ACommand(rfidCountByteList,storageLocation));
                                }
                                if (!(responseResult.responseType == ResponseType.resnull || responseResult.responseType == ResponseType.error || responseResult.responseType == ResponseType.reprint)){
                                    responseResult.responseType = ResponseType.resend;
                                }else {
                                    j--;
                                    break;
                                }
                            }
                        }
                        // Always reads the head of the dot list, the current entry's blocks,
                        // because the head is removed only after the copy loop ends. A null or
                        // empty entry leaves the attempt with nothing sent and no retry.
                        ArrayList<ixvodorPrinterByteArrayHelper> imgByteArrayList = operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().get(0);
                        if (imgByteArrayList == null || imgByteArrayList.size() <= 0) break;
                        float verticalScale = CreateD50DotArray.verticalScale;
                        // The left position comes from this entry's label rectangle scaled by
                        // verticalScale. Print directions 0 and 2 use element 1, and the other
                        // directions use element 0.
                        int imgLeftPos = operateHelper.getPrintDirect() == 0 || operateHelper.getPrintDirect() == 2 ? ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(i)[1] * verticalScale) : ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(i)[0] * verticalScale);
                        boolean switchPrintTask = false;
                        for (int a = 0;a < imgByteArrayList.size();a++) {
                            ixvodorPrinterByteArrayHelper byteArrayHelper = imgByteArrayList.get(a);
                            // Counts down to zero. For example, three blocks are numbered 2, 1, 0,
                            // so the last block sent carries 0.
                            int serialNum = imgByteArrayList.size()- a - 1;
                            while (responseResult.responseType == ResponseType.resend) {
                                responseResult = parsingResponseByteArray(operate1BCommand(byteArrayHelper.getByteArray(),serialNum,byteArrayHelper.getHeight(),imgLeftPos));
                            }
                            // While the printer answers wait, it is polled with status queries. A
                            // resend reply is turned back into wait so polling continues instead
                            // of resending the block.
                            while (responseResult.responseType == ResponseType.wait){
                                responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));
                                if (responseResult.responseType == ResponseType.resend){
                                    responseResult.responseType = ResponseType.wait;
                                }
                            }
                            // An exit reply does not stop the block loop. The rest of this label
                            // is still sent, and the exit is acted on after the label is counted.
                            if (responseResult.responseType == ResponseType.exit){
                                switchPrintTask = true;
                            }
                            if (responseResult.responseType == ResponseType.resnull){
                                operateHelper.callbackPrinterOperateInterface(-1);
                                return;
                            }
                            // A resnull reply has already returned above, so only error or reprint
                            // reach this break. They retry the copy from its first block, and the
                            // RFID write is repeated too.
                            if (responseResult.responseType == ResponseType.resnull || responseResult.responseType == ResponseType.error || responseResult.responseType == ResponseType.reprint){
                                j--;
                                break;
                            }else {
                                responseResult.responseType = ResponseType.resend;
                            }
                        }
                        // These checks repeat the block-loop results so the outer do-block can
                        // return or break as well.
                        if (responseResult.responseType == ResponseType.resnull){
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                        if (responseResult.responseType == ResponseType.resnull || responseResult.responseType == ResponseType.error || responseResult.responseType == ResponseType.reprint) {
                            break;
                        }
                        // The number of labels fully sent. It uses the same formula as
                        // currPrintNum, so it drives the stop decisions that send a cancel frame.
                        operateHelper.setSendPrintNum(operateHelper.getPrintCounts()*i + j);
                        System.out.println("======打印第" + operateHelper.getSendPrintNum() + "张，结束======");
                        operateHelper.callbackPrinterOperateInterface(999);
                        // A printer-side exit ends the job only when labels remain. If the exit
                        // arrives on the final label, the job finishes normally.
                        if (switchPrintTask && operateHelper.getSendPrintNum() < (operateHelper.getPrintListCount() * operateHelper.getPrintCounts())) {
                            System.out.println("打印机请求取消打印操作！");
                            operateCancelCommand();
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                    }while (false);
                }
                // After all copies of an entry, its dot data and RFID head entries are removed and
                // the producer's wait count is lowered by one. This is what makes the next entry's
                // data appear at index 0.
                if (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() > 0) {
                    operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().remove(0);
                }
                if (operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0) {
                    operateHelper.getDotArrayThreadClass().getRfidStringList().remove(0);
                }
                if (operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0) {
                    operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().remove(0);
                }
                if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0) {
                    operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().remove(0);
                }
                operateHelper.getDotArrayThreadClass().setPrintWaitCount(operateHelper.getDotArrayThreadClass().getPrintWaitCount() - 1);
            }
            // Success is reported only after every entry and copy has been sent. Any exception
            // thrown on the way is reported as code 2 instead.
            operateHelper.callbackPrinterOperateInterface(0);
            System.out.println("打印操作完成！");
        }catch (Exception ex){
            System.out.println("发送打印操作指令异常，原因：" + ex.getMessage());
            operateHelper.callbackPrinterOperateInterface(2);
        }
    }

}
