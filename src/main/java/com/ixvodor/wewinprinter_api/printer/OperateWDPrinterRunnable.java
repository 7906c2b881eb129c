/*
 * Drives one print job on a WD printer from its own thread. It waits for the connection and for
 * the dot-array generator to queue work, then sends a restore handshake. For each queued label and
 * each copy it handshakes to check printer status, optionally sends RFID data as a 0x1A packet,
 * and then streams dot-matrix slices as 0x1B packets, repeating a copy when the printer asks. The
 * shared responseResult field decides every retry and wait loop, and the pause and stop flags on
 * operateHelper link this thread with the application and the progress window. Outcomes reach the
 * caller as numeric codes through callbackPrinterOperateInterface: 0 means done, 999 means one
 * copy sent, 777 means cancelled by the program, and -1, 2, 14, 23, 40 and 41 are the failures
 * raised below.
 */
package com.ixvodor.wewinprinter_api.printer;

import com.ixvodor.wewinprinter_api.ixvodorPrinterByteArrayHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateHelper;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterAsyncProgress;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterByteHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述：WD打印机的打印任务操作
 */

class OperateWDPrinterRunnable extends ixvodorPrinterParsingProtocol implements Runnable {
    /**
     * Sub-command of the 0x10 handshake packet; operateShakeHand maps search, pause, restore and
     * cancel to payload bytes 0x00, 0x01, 0x02 and 0x03.
     */
    private enum PrintTaskState {
        search, pause, restore, cancel
    }

    private final ixvodorPrinterOperateHelper operateHelper;
    /**
     * Last parsed printer reply, shared by run and operateShakeHandCommand. Its responseType
     * controls whether a packet is sent again (resend), polled (wait) or the job ends (exit,
     * resnull), so each send step sets it back to resend before the next packet.
     */
    private ResponseResult responseResult = new ResponseResult();

    public OperateWDPrinterRunnable(ixvodorPrinterOperateHelper operateHelper) {
        super(operateHelper);
        this.operateHelper = operateHelper;
    }

    /**
     * 功能描述：握手指令（搜索/暂停/恢复/取消）
     *
     * @return
     */
    private byte[] operateShakeHand(PrintTaskState state) {
        // Fixed 6-byte frame: header 0x66, little-endian length 6, command 0x10, one sub-command
        // byte, and a checksum in the last byte.
        byte[] bytes = new byte[6];
        bytes[0] = (byte) 0x66;//数据包头
        bytes[1] = (byte) 0x06;//数据包长度低八位
        bytes[2] = (byte) 0x00;//数据包长度高八位
        bytes[3] = (byte) 0x10;//指令

        switch (state) {
            case pause: {//暂停打印
                bytes[4] = (byte) 0x01;
            }
            break;
            case restore: {//恢复打印
                bytes[4] = (byte) 0x02;
            }
            break;
            case cancel: {//取消打印
                bytes[4] = (byte) 0x03;
            }
            break;
            default: {//搜索握手
                bytes[4] = (byte) 0x00;
            }
            break;
        }

        // The checksum must be computed after every other byte is filled in, because it covers the
        // whole frame.
        bytes[bytes.length - 1] = operateHelper.getCheckNum(bytes);
        // Waits up to 10 seconds for the reply; the raw bytes go to parsingResponseByteArray in
        // the callers.
        return operateHelper.sendMessage(bytes, 0, true, 10 * 1000);
    }

    /**
     * 功能描述：查询打印机状态（握手）
     */
    private void operateShakeHandCommand() {
        // An exit left by an earlier step ends the status check at once. A resnull (no reply) is
        // turned into resend so the loop below polls again instead of failing right away.
        if (responseResult.responseType == ResponseType.exit) { //打印机返回参数指示异常：退出本次操作
            return;
        } else if (responseResult.responseType == ResponseType.resnull) {
            responseResult.responseType = ResponseType.resend;
        }

        // Holds the last error code already reported, so the callback fires only when the
        // printer's error code changes and not on every poll of the same fault.
        int reError = 0; //打印机异常代码（0表示没异常）
        // Keeps polling while the printer is busy, paused, in error or asking for a retry. The
        // loop ends on any other reply, such as success, exit, resnull or reprint, or when the
        // program stops the thread.
        while (responseResult.responseType == ResponseType.resend ||
                responseResult.responseType == ResponseType.pause ||
                responseResult.responseType == ResponseType.error ||
                responseResult.responseType == ResponseType.wait) {
            if (operateHelper.isStopPrintThread()) {
                break;
            } else if (responseResult.requestType == RequestType.pause) { //打印机返回参数指示异常：暂停→表示当前为暂停打印状态
                responseResult.responseType = ResponseType.pause;
            }
            // A cancel request from the printer becomes exit, which the caller in run treats as
            // the end of the job with code -1.
            if (responseResult.requestType == RequestType.cancel) { //打印机返回参数指示异常：取消→退出本次打印操作
                responseResult.responseType = ResponseType.exit;
                break;
            }

            // The program asked to pause while the printer is not yet paused: the flag is set
            // first, and then the pause handshake is repeated until the printer gives a reply
            // other than resend.
            if (operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()) {
                System.out.println("程序请求暂停打印操作！");
                operateHelper.setPrinterAutoPause(true);
                responseResult.responseType = ResponseType.resend;
                while (responseResult.responseType == ResponseType.resend) {
                    byte[] returnMessage = operateShakeHand(PrintTaskState.pause);
                    responseResult = parsingResponseByteArray(returnMessage);
                }
            }
            // The program lifted its pause while the printer is still paused: restore is sent
            // until acknowledged, and the reported error is cleared so a later fault is announced
            // again.
            if (!operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()) {
                System.out.println("程序请求恢复打印操作！");
                operateHelper.setPrinterAutoPause(false);
                responseResult.responseType = ResponseType.resend;
                while (responseResult.responseType == ResponseType.resend) {
                    byte[] returnMessage = operateShakeHand(PrintTaskState.restore);
                    responseResult = parsingResponseByteArray(returnMessage);
                }
                reError = 0;
            }
            // The search handshake reads the printer's current state, and its reply becomes the
            // new loop condition.
            byte[] returnMessage = operateShakeHand(PrintTaskState.search); //发送握手搜索打印机
            responseResult = parsingResponseByteArray(returnMessage);
            // An error reply marks the printer as paused by itself, so the resume branch at the
            // success check can tell when it recovers.
            if (responseResult.responseType == ResponseType.error) {
                operateHelper.setPrinterAutoPause(true);
            }

            if (responseResult.responseType == ResponseType.pause) { //打印机返回参数指示异常：暂停→表示当前为暂停打印状态
                // Callback 34 reports a pause that came from the printer, not from the program. It
                // fires only once, because autoPause is set right after.
                if (!operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()) {
                    System.out.println("打印机请求暂停打印操作！");
                    operateHelper.callbackPrinterOperateInterface(34);
                }
                operateHelper.setPrinterAutoPause(true);
            }
            if (responseResult.responseType == ResponseType.success) { //打印机返回参数指示异常：恢复→表示处于打印状态
                // Callback 36 reports that the printer resumed while the program still showed a
                // pause.
                if (operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()) {
                    System.out.println("打印机请求恢复打印操作！");
                    operateHelper.callbackPrinterOperateInterface(36);
                }
                operateHelper.setPrinterAutoPause(false);
                reError = 0;
            }
            if (reError != responseResult.reError) {
                reError = responseResult.reError;
                // A non-zero code is passed to the callback as is. A return to 0 resets the
                // progress window to the pausing or printing text.
                if (reError != 0) {//打印机返回参数指示异常
                    operateHelper.callbackPrinterOperateInterface(reError);
                } else { //打印机返回参数指示成功：正常打印状态→为本次握手做准备
                    if (operateHelper.isPausePrintThread()) {
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.pausing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.printed);
                    } else {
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
     * 功能描述：握手取消操作
     */
    private void operateCancelCommand() {
        // Cancel is sent only while the helper reports that a stop is in progress, so the printer
        // is not told to cancel a job it never received.
        if (!operateHelper.isStoppingPrintThread()) {//只有在中途结束条件下才发送取消指令
            return;
        }
        ResponseType responseType = ResponseType.resend;
        while (responseType == ResponseType.resend) {
            byte[] returnMessage = operateShakeHand(PrintTaskState.cancel);
            // This local result hides the responseResult field, so cancelling leaves the shared
            // state that run checks unchanged.
            ResponseResult responseResult = parsingResponseByteArray(returnMessage);
            responseType = responseResult.responseType;
        }
    }

    /**
     * 功能描述：发送RFID信息
     *
     * @param rfidDataArrayList
     * @param rfidStorageLocation
     * @return
     */
    private byte[] operate1ACommand(ArrayList<byte[]> rfidDataArrayList, ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation) {
        // Builds one block per RFID entry: a storage-area byte (reserved 0, epc and default 1, tid
        // 2, user 3), a one-byte length, then the data. For example, one 12-byte EPC gives a
        // 14-byte block.
        ArrayList<byte[]> dataArrayList = new ArrayList<>();
        // Five bytes of framing (header, two length bytes, command, checksum) plus each block. A
        // single 12-byte entry gives 5 + 14 = 19.
        int dataLength = 5;
        for (byte[] rfidBytes : rfidDataArrayList) {
            dataLength += 2 + rfidBytes.length;
            byte[] bytes = new byte[2 + rfidBytes.length];
            switch (rfidStorageLocation) {
                case tid: {
                    bytes[0] = (byte) 0x02;
                }
                break;
                case user: {
                    bytes[0] = (byte) 0x03;
                }
                break;
                case reserved: {
                    bytes[0] = (byte) 0x00;
                }
                break;
                default: {
                    bytes[0] = (byte) 0x01;
                }
                break;
            }
            // Only the low 8 bits of the entry length are stored, so the data of one entry must
            // stay under 256 bytes. run sends at most 129 bytes.
            bytes[1] = (byte) (0xFF & rfidBytes.length);
            int pos = 2;
            for (byte b : rfidBytes) {
                bytes[pos] = b;
                pos += 1;
            }
            dataArrayList.add(bytes);
        }

        byte[] bytes = new byte[dataLength];
        bytes[0] = (byte) 0x66;
        byte[] tmpLenBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(dataLength));
        // The length goes low byte first. Lengths above 0xFF take the helper's two-byte result in
        // swapped order; smaller ones use its single byte with a zero high byte.
        if (dataLength > 0xFF) {
            bytes[1] = tmpLenBytes[1];
            bytes[2] = tmpLenBytes[0];
        } else {
            bytes[1] = tmpLenBytes[0];
            bytes[2] = (byte) 0x00;
        }
        bytes[3] = (byte) 0x1A;
        // Blocks are copied from offset 4, which leaves exactly the last byte free for the
        // checksum.
        int pos = 4;
        for (byte[] data : dataArrayList) {
            for (byte datum : data) {
                bytes[pos] = datum;
                pos += 1;
            }
        }

        bytes[bytes.length - 1] = operateHelper.getCheckNum(bytes);

        // Unlike the handshake and dot packets, this uses the two-argument sendMessage overload
        // with no explicit 10-second timeout.
        return operateHelper.sendMessage(bytes, 0);
    }

    /**
     * 功能描述：发送点阵数据（内含打印状态信息）
     *
     * @param dotBytes
     * @param sectionX
     * @param zoomPrint
     * @param labelSize
     * @return
     */
    private byte[] operate1BCommand(byte[] dotBytes, int sectionX, int zoomPrint, int labelSize) {
        // 17 header bytes, the slice's dot data, and one checksum byte. A 1000-byte slice gives a
        // 1018-byte packet.
        int dotLength = 17 + dotBytes.length + 1;
        byte[] bytes = new byte[dotLength];
        bytes[0] = (byte) 0x66;//数据包头
        //数据包长度
        byte[] tmpLenBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(dotLength));
        if (dotLength > 0xFF) {
            bytes[1] = tmpLenBytes[1];//数据包长度低八位
            bytes[2] = tmpLenBytes[0];//数据包长度高八位
        } else {
            bytes[1] = tmpLenBytes[0];//数据包长度低八位
            bytes[2] = (byte) 0x00;//数据包长度高八位
        }

        bytes[3] = (byte) 0x1B;//命令标识

        // Bits 0-4 of byte 4 hold the darkness. A value of 0 or less falls back to 31, and larger
        // values are masked to 5 bits, so 7 stays 0x07 while 40 becomes 8.
        int darkness = operateHelper.getDarkness();//打印浓度：取值范围为[0,31]，默认值为31。
        byte darknessInt = 31;
        if (darkness > 0) {
            darknessInt = (byte) (darkness & 0x1F);          //0x07,0x15,0x1F
        }
        // Bits 5-7 of byte 4 hold the gap type. A non-negative ddf gap always forces ddf (0x20),
        // so darkness 7 is sent as 0x27; otherwise the label clearance type picks the bits, with
        // 0xE0 for any other type.
        if (operateHelper.getDdfGap() < 0) {//ddf间隙
            switch (operateHelper.getLabelClearanceType()) {//标签间隙类型
                case translucent: {//Bit6=0、Bit5=0
                    bytes[4] = (byte) (0x00 | darknessInt);
                }
                break;
                case ddf: {//Bit6=0、Bit5=1
                    bytes[4] = (byte) (0x20 | darknessInt);
                }
                break;
                case blackmark: {//Bit6=1、Bit5=0
                    bytes[4] = (byte) (0x40 | darknessInt);
                }
                break;
                default: {//Bit7=1、Bit6=1、Bit5=1
                    bytes[4] = (byte) (0xE0 | darknessInt);
                }
                break;
            }
        } else {//ddf间隙
            bytes[4] = (byte) (0x20 | darknessInt);		//0x27,0x35,0x3F
        }

        //Bit2~Bit0：切纸方式
        int labelCutType = operateHelper.getLabelCutType();
        // Byte 5 packs the cut type into bits 0-2 (7 when unset or negative) and the save type
        // into bits 3-4. Save value 1 with cut 2 gives 0x08 | 0x02 = 0x0A.
        if (labelCutType < 0) {
            labelCutType = 0x07;
        } else {
            labelCutType = labelCutType & 0x07;
        }
        bytes[5] = (byte) ((operateHelper.getLabelSaveType().getValue() << 3 & 0x18) | labelCutType);//标签保存方式与切纸方式

        //打印份数
        int currCopy = operateHelper.getPrintListCount() * operateHelper.getPrintCounts();
        tmpLenBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(currCopy));
        if (currCopy > 0xFF) {
            bytes[6] = tmpLenBytes[1];//分页打印份数低八位
            bytes[7] = tmpLenBytes[0];//分页打印份数高八位
        } else {
            bytes[6] = tmpLenBytes[0];//分页打印份数低八位
            bytes[7] = (byte) 0x00;//分页打印份数高八位
        }

        //当前份数
        tmpLenBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getCurrPrintNum()));
        if (operateHelper.getCurrPrintNum() > 0xFF) {
            bytes[8] = tmpLenBytes[1];//分页当前第几份打印低八位
            bytes[9] = tmpLenBytes[0];//分页当前第几份打印高八位
        } else {
            bytes[8] = tmpLenBytes[0];//分页当前第几份打印低八位
            bytes[9] = (byte) 0x00;//分页当前第几份打印高八位
        }

        //打印数据总页数
        bytes[10] = (byte) 0x01;

        //标签尺寸（按打印方向）
        byte[] sizeBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(labelSize));
        if (labelSize > 255) {
            bytes[11] = sizeBytes[1];//标签尺寸低八位
            bytes[12] = sizeBytes[0];//标签尺寸高八位
        } else {
            bytes[11] = sizeBytes[0];//标签尺寸低八位
            bytes[12] = (byte) 0x00;//标签尺寸高八位
        }

        //制定当前页数的X高度
        sizeBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(zoomPrint));
        if (zoomPrint > 255) {
            bytes[13] = sizeBytes[1];//制定当前页数X高度低八位
            bytes[14] = sizeBytes[0];//制定当前页数X高度高八位
        } else {
            bytes[13] = sizeBytes[0];//制定当前页数X高度低八位
            bytes[14] = (byte) 0x00;//制定当前页数X高度高八位
        }

        // Frame number counts down to 0 for the final slice, and only its low byte is sent because
        // the high byte is always 0.
        bytes[15] = (byte) (0xFF & sectionX);//当前帧号低八位
        bytes[16] = (byte) 0x00;//当前帧号高八位

        int pos = 17;
        for (byte data : dotBytes) {
            bytes[pos] = data;
            pos += 1;
        }

        bytes[bytes.length - 1] = operateHelper.getCheckNum(bytes);

        return operateHelper.sendMessage(bytes, 0, true, 10 * 1000);
    }

    /**
     * Any exception thrown in the job ends it with callback 2.
     */
    @Override
    public void run() {
        try {
            //1、判断连接情况
            int errorNum = 0;
            // Polls the connection up to 10 times, 100 ms apart (about one second). A stop request
            // during the wait ends the job with 777.
            while (!operateHelper.isConnected() && errorNum < 10) {
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                errorNum += 1;
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Still unconnected after every retry: callback 23 and no packet is sent.
            if (errorNum >= 10 && !operateHelper.isConnected()) {
                System.out.println("打印机连接异常！");
                operateHelper.callbackPrinterOperateInterface(23);
                return;
            }
            // Waits, with no time limit, for a connection check that is running elsewhere to
            // finish, so its traffic does not mix with print packets.
            while (operateHelper.isCheckingConnection()) {//等待打印机连接检测结束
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
            //2、判断串口情况
            if (operateHelper.isSerialWorking()) {//打印机串口被占用
                System.out.println("打印机串口被占用！");
                operateHelper.callbackPrinterOperateInterface(40);
                return;
            }

            //3、等待点阵生成队列接收打印任务
            while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0) {
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                } else {
                    if (!operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning() && operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0) {
                        System.out.println("点阵生成线程已终止，异常退出！");
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }
                    ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.waiting);
                    ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.waiting);
                    ixvodorPrinterAsyncProgress.showRemark = "";
                    ixvodorPrinterAsyncProgress.showIntro = "";
                }
                try {
                    Thread.sleep(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //4、发送恢复握手
            while (responseResult.responseType == ResponseType.resend) {
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                byte[] returnMessage = operateShakeHand(PrintTaskState.restore);
                responseResult = parsingResponseByteArray(returnMessage);
            }

            //5、操作打印队列：再次响应取消打印操作时，取消打印，同时发送取消指令给打印机。
            if (!operateHelper.isHiddenPrintButton()) {
                ixvodorPrinterAsyncProgress.refreshProgressButton(operateHelper.isPausePrintThread());
            }
            //发送打印任务
            for (int i = 0; i < operateHelper.getPrintListCount(); i++) {
                for (int k = 1; k <= operateHelper.getPrintCounts(); k++) {
                    //在发送打印任务之前，握手查询打印机状态
                    operateShakeHandCommand();
                    if (responseResult.responseType == ResponseType.exit ||
                            responseResult.responseType == ResponseType.resnull) { //打印机返回参数指示异常：退出本次操作→无法操作打印机/打印机无应答
                        if (responseResult.responseType == ResponseType.resnull) {
                            System.out.println("打印机无应答！");
                        } else {
                            System.out.println("打印机请求取消打印操作！");
                        }
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    } else if (operateHelper.isStopPrintThread()) { //中止执行
                        System.out.println("程序请求取消打印操作！");
                        if (operateHelper.getSendPrintNum() > 0) {
                            operateCancelCommand();
                        }
                        operateHelper.callbackPrinterOperateInterface(777);
                        return;
                    }
                    // Resets the shared state so the first RFID or dot packet of this copy is
                    // sent.
                    responseResult.responseType = ResponseType.resend;
                    // Copy number across the job: with 3 copies per label, label index 1 and copy
                    // 2 give 3 × 1 + 2 = 5.
                    operateHelper.setCurrPrintNum(operateHelper.getPrintCounts() * i + k);
                    // On the last copy, while nothing is paused, the stop button is hidden because
                    // no cancel is possible any more.
                    if (operateHelper.getPrintListCount() * operateHelper.getPrintCounts() - operateHelper.getCurrPrintNum() <= 0 &&
                            !operateHelper.isPrinterAutoPause() && !operateHelper.isPausePrintThread()) { //屏蔽打印停止按钮
                        ixvodorPrinterAsyncProgress.hiddenProgressButton();
                    }

                    // Waits for the generator to deliver the dots of the current label, with the
                    // same stop handling and the same generator-ended handling as before printing.
                    while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() == 0 ||
                            operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0) {
                        if (operateHelper.isStopPrintThread()) { //中止执行
                            System.out.println("程序请求取消打印操作！");
                            if (operateHelper.getSendPrintNum() > 0) {
                                operateCancelCommand();
                            }
                            operateHelper.callbackPrinterOperateInterface(777);
                            return;
                        }
                        if (!operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning()) {
                            System.out.println("点阵生成线程已终止，异常退出！");
                            if (operateHelper.getSendPrintNum() > 0) {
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

                    // A copy has content if it has dot data or, on an RFID printer, an RFID
                    // string. With neither, the job ends with code 14.
                    int dotWaitCount = operateHelper.isRFIDPrinter() ? //RFID打印机需要同时判断RFID内容
                            operateHelper.getDotArrayThreadClass().getRfidStringList().size() == 0 &&
                                    operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0 ? 0 : 1 :
                            operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0 ? 0 : 1;
                    if (dotWaitCount == 0) {
                        System.out.println("无打印内容！");
                        if (operateHelper.getSendPrintNum() > 0) {
                            operateCancelCommand();
                        }
                        operateHelper.callbackPrinterOperateInterface(14);
                        return;
                    }

                    //向点阵生成队列读取
                    System.out.println("======打印第" + operateHelper.getCurrPrintNum() + "张，开始======");
                    //点阵发送状况提示：异步进度窗口
                    if (operateHelper.isPausePrintThread()) {
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.pausing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.printed);
                    } else {
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.printing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.preprint);
                    }
                    ixvodorPrinterAsyncProgress.showRemark = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.totalCount);
                    ixvodorPrinterAsyncProgress.showIntro = "";

                    //发送打印任务
                    //①RFID操作
                    String rfidData = operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0 ? operateHelper.getDotArrayThreadClass().getRfidStringList().get(0) : "";
                    if (!rfidData.isEmpty()) {//需要打印RFID信息
                        ixvodorPrinterOperateAPI.RFIDStorageLocation rfidPosition = ixvodorPrinterOperateAPI.RFIDStorageLocation.epc;
                        if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0) {
                            rfidPosition = operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().get(0);
                        }
                        ixvodorPrinterOperateAPI.RFIDStorageByteType rfidStorageByteType = ixvodorPrinterOperateAPI.RFIDStorageByteType.single_byte;
                        if (operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0) {
                            rfidStorageByteType = operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().get(0);
                        }

                        //用户RFID信息类型检测
                        if (rfidStorageByteType == ixvodorPrinterOperateAPI.RFIDStorageByteType.double_byte) {//双字节类型数据：需要验证rfidData是否符合双字节类型信息规则
                            // Double-byte data must be hex digits only; anything else ends the job
                            // with callback 41, and the printer is cancelled first if copies were
                            // already sent.
                            String regexPattern = "^[A-Fa-f0-9]+$"; // 正则表达式，只允许包含0-9,a-f,A-F的字符
                            Pattern pattern = Pattern.compile(regexPattern, Pattern.CASE_INSENSITIVE); // 匹配时忽略大小写
                            Matcher matcher = pattern.matcher(rfidData);
                            if (!matcher.matches()) { // 如果不匹配，则取消打印并回调异常
                                System.out.println("RFID内容（" + rfidData + "），不符合双字节类型存储规则！");
                                if (operateHelper.getSendPrintNum() > 0) {
                                    operateCancelCommand();
                                }
                                operateHelper.callbackPrinterOperateInterface(41);
                                return;
                            } else { // 如果匹配，则将rfidData转换为字节数组
                                // An odd count of hex digits is padded with a trailing "0", so
                                // "ABC" becomes "ABC0" and is sent as 0xAB, 0xC0.
                                if (rfidData.length() % 2 != 0) { // 如果字符串长度不是2的整数倍，则在末尾添加一个"0"字符，再尝试转换
                                    rfidData += "0";
                                }
                            }
                        }

                        //用户RFID信息转换操作
                        byte[] rfidBytes = null; // 转换后的RFID字节数据
                        switch (rfidStorageByteType) {
                            case double_byte: {//双字节类型（上面已验证过rfidData的合规性）
                                // Each pair of hex characters becomes one byte; the padding above
                                // guarantees that k1 + 1 is always in range.
                                rfidBytes = new byte[rfidData.length() / 2];
                                for (int k1 = 0; k1 < rfidData.length(); k1 += 2) {
                                    char hexBit = rfidData.charAt(k1);
                                    char hexBit1 = rfidData.charAt(k1 + 1);

                                    byte byteBit = ixvodorPrinterByteHelper.HexStringUnite2Bytes(hexBit, hexBit1);
                                    rfidBytes[k1 / 2] = byteBit;
                                }
                            }
                            break;
                            default: {//单字节类型：
                                // Single-byte text is converted to hex and cut to 256 hex
                                // characters, which limits the data to 128 bytes before padding.
                                rfidData = ixvodorPrinterByteHelper.toHexString(rfidData);
                                if (!rfidData.isEmpty()) {
                                    if (rfidData.length() > 256) {
                                        rfidData = rfidData.substring(0, 256);
                                    }
                                    rfidBytes = ixvodorPrinterByteHelper.HexString2Bytes(rfidData);
                                }
                            }
                            break;
                        }

                        //发送RFID打印指令
                        if (rfidBytes != null) {
                            //长度为奇数时在末尾补一个0x00字节
                            if (rfidBytes.length % 2 != 0) {
                                byte[] new_data = new byte[rfidBytes.length + 1];
                                System.arraycopy(rfidBytes, 0, new_data, 0, rfidBytes.length);
                                new_data[new_data.length - 1] = (byte) 0x00;
                                rfidBytes = new_data;
                            }

                            ArrayList<byte[]> dataArrayList = new ArrayList<>();
                            dataArrayList.add(rfidBytes);
                            // The RFID packet is sent again while the printer asks for a resend.
                            while (responseResult.responseType == ResponseType.resend) {
                                byte[] returnMessage = operate1ACommand(dataArrayList, rfidPosition);
                                responseResult = parsingResponseByteArray(returnMessage);
                            }
                            // No reply, an error or a reprint request retries this copy: k--
                            // cancels the loop's k++, and the leftover response type is handled by
                            // the next status handshake.
                            if (responseResult.responseType == ResponseType.resnull ||
                                    responseResult.responseType == ResponseType.error ||
                                    responseResult.responseType == ResponseType.reprint) { //打印机返回参数指示异常：重打当前张
                                k--;
                                continue;
                            }
                            responseResult.responseType = ResponseType.resend;
                        }
                    }

                    //②点阵打印操作
                    ArrayList<ixvodorPrinterByteArrayHelper> dotByteArrayHelperArray = operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().get(0);
                    if (dotByteArrayHelperArray != null && dotByteArrayHelperArray.size() > 0) {
                        float verticalScale = CreateWDDotArray.verticalScale;//垂直缩放比例
                        // Print directions 0 and 2 measure the label by its height (index 1), the
                        // others by its width (index 0), scaled by the generator's vertical scale.
                        int labelSize = operateHelper.getPrintDirect() == 0 || operateHelper.getPrintDirect() == 2 ?
                                ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(i)[1] * verticalScale) :
                                ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(i)[0] * verticalScale);
                        boolean isStopCurrDot = false; //遇到异常暂停时，需要打断发送
                        for (int k1 = 0; k1 < dotByteArrayHelperArray.size(); k1++) {
                            ixvodorPrinterByteArrayHelper helper = dotByteArrayHelperArray.get(k1);
                            // Slices go out in list order with frame numbers counting down, so for
                            // 4 slices the frames are 3, 2, 1, 0.
                            int sectionX = dotByteArrayHelperArray.size() - k1 - 1;
                            while (responseResult.responseType == ResponseType.resend) {
                                byte[] returnMessage = operate1BCommand(helper.getByteArray(), sectionX, helper.getHeight(), labelSize);
                                responseResult = parsingResponseByteArray(returnMessage);
                            }
                            // While the printer reports busy, it is polled with search handshakes.
                            // A resend reply is turned back into wait, so the loop leaves only on
                            // a real state change.
                            while (responseResult.responseType == ResponseType.wait) { //只需要在点阵发送过程中等待
                                byte[] returnMessage = operateShakeHand(PrintTaskState.search);
                                responseResult = parsingResponseByteArray(returnMessage);
                                if (responseResult.responseType == ResponseType.resend) {
                                    responseResult.responseType = ResponseType.wait;
                                }
                            }
                            // Exit from the printer does not stop the current copy; the remaining
                            // slices are still sent, and the job ends after this copy is finished.
                            if (responseResult.responseType == ResponseType.exit) {
                                isStopCurrDot = true;
                            }
                            if (responseResult.responseType == ResponseType.resnull) { //打印机无应答
                                operateHelper.callbackPrinterOperateInterface(-1);
                                return;
                            } else if (responseResult.responseType == ResponseType.resnull ||
                                    responseResult.responseType == ResponseType.error ||
                                    responseResult.responseType == ResponseType.reprint) { //打印机返回参数指示异常：重打当前张
                                // Error or reprint stops this copy's slices, and k-- with the
                                // continue below sends the whole copy again.
                                k--;
                                break;
                            }
                            responseResult.responseType = ResponseType.resend;
                        }
                        if (responseResult.responseType == ResponseType.resnull) { //打印机无应答
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                        if (responseResult.responseType == ResponseType.resnull ||
                                responseResult.responseType == ResponseType.error ||
                                responseResult.responseType == ResponseType.reprint) { //打印机返回参数指示异常：重打当前张
                            continue;
                        }

                        //该张打印结束Callback
                        operateHelper.setSendPrintNum(operateHelper.getPrintCounts() * i + k);
                        System.out.println("======打印第" + operateHelper.getSendPrintNum() + "张，结束======");
                        operateHelper.callbackPrinterOperateInterface(999);

                        // A printer exit received during this copy ends the job, except after the
                        // final copy: the printer is told to cancel and the caller gets -1.
                        if (isStopCurrDot && operateHelper.getSendPrintNum() < operateHelper.getPrintListCount() * operateHelper.getPrintCounts()) {
                            System.out.println("打印机请求取消打印操作！");
                            operateCancelCommand();
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                    }//end if
                }//end for
                //移除打印队列
                if (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() > 0) {
                    operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().remove(0);
                }
                if (operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0) { //同步移除RFID信息
                    operateHelper.getDotArrayThreadClass().getRfidStringList().remove(0);
                }
                if (operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0) { //同步移除RFID信息
                    operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().remove(0);
                }
                if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0) { //同步移除RFID信息
                    operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().remove(0);
                }
                //移除等待队列
                operateHelper.getDotArrayThreadClass().setPrintWaitCount(operateHelper.getDotArrayThreadClass().getPrintWaitCount() - 1);
            }//end for

            // Callback 0 is reached only when every label and copy was sent without an early
            // return.
            operateHelper.callbackPrinterOperateInterface(0); //发送打印作业完成的Callback
            System.out.println("打印操作完成！");
        } catch (Exception e) {
            System.out.println("发送打印操作指令异常，原因：" + e.getMessage());
            operateHelper.callbackPrinterOperateInterface(2);
        }
    }

}
