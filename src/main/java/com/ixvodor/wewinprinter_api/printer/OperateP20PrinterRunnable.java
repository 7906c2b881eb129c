/*
 * Runs one print job on its own thread. It waits for the connection and for dot-array data built
 * by another thread. Then, for every label and every copy, it sends a status handshake, an
 * optional RFID write and the label's bitmap blocks, and reports progress through numbered
 * callbacks on the shared operate helper. Every frame built here has the same layout: a 0x66 lead
 * byte, two length bytes, a command byte, the payload and a closing checksum from getCheckNum.
 * Replies pass through the inherited parsingResponseByteArray into one shared ResponseResult
 * field, whose resend type means "send this frame again". The dot-array object works as a queue:
 * run uses the head of its lists for each label, then removes it and decrements its wait count.
 */
package com.ixvodor.wewinprinter_api.printer;

import com.ixvodor.wewinprinter_api.ixvodorPrinterByteArrayHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateHelper;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterAsyncProgress;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterByteHelper;

import java.util.ArrayList;

/**
 * Acts both as the frame builder and as the Runnable that drives the job, so all methods below
 * share the helper and the one response field and are meant to be called from run on a single
 * thread.
 */
class OperateP20PrinterRunnable extends ixvodorPrinterParsingProtocol implements Runnable {

    /**
     * Same helper object handed to the parent; kept here to reach connection state, print
     * settings, flags, the dot-array source and the callback.
     */
    private final ixvodorPrinterOperateHelper operateHelper;
    /**
     * Shared reply state read and overwritten by every method. run and the handshake loop depend
     * on its responseType from the previous step, so the order of calls changes what gets sent
     * next.
     */
    private ixvodorPrinterParsingProtocol.ResponseResult responseResult = new ResponseResult();

    /**
     * The helper is given to the parent too, so the inherited parser and this class work on the
     * same printer state.
     */
    public OperateP20PrinterRunnable(ixvodorPrinterOperateHelper helper) {
        super(helper);
        operateHelper = helper;
    }

    /**
     * Selects the value of byte 4 in the handshake frame: search 0x00, pause 0x01, restore 0x02,
     * cancel 0x03.
     */
    private enum PrintTaskState {
        search,
        pause,
        restore,
        cancel
    }

    /***
     * 发送握手指令，并添加校验
     * @param taskState 任务操作指令
     */
    private byte[] operateShakeHand(PrintTaskState taskState) {
        // Builds a fixed 6-byte frame and sends it, returning the raw reply bytes for
        // parsingResponseByteArray. The length byte 0x06 written below must match cmdLen.
        final int cmdLen = 6;
        byte[] sendBytes = new byte[cmdLen];
        // Bytes 0 to 3 are the lead byte, the length (6, high byte 0) and the command byte.
        sendBytes[0] = (byte) 0x66;
        sendBytes[1] = (byte) 0x06;
        sendBytes[2] = (byte) 0x00;
        sendBytes[3] = (byte) 0x10;
        // Any state not listed, including search, falls through to 0x00.
        switch (taskState) {
            case pause:
                sendBytes[4] = (byte) 0x01;
                break;
            case restore:
                sendBytes[4] = (byte) 0x02;
                break;
            case cancel:
                sendBytes[4] = (byte) 0x03;
                break;
            case search:
            default:
                sendBytes[4] = (byte) 0x00;
                break;
        }
        // The checksum goes in the last slot and is computed over the whole array, so every other
        // byte must already be set.
        sendBytes[cmdLen - 1] = operateHelper.getCheckNum(sendBytes);
        // Sent with the same extra arguments as the bitmap frame, unlike the RFID frame, which
        // uses the two-argument overload.
        return operateHelper.sendMessage(sendBytes, 0, true, 10000);
    }

    /***
     * 操作握手指令
     */
    private void operateShakeHandCommand() {
        // An exit type left by an earlier cancel request is not reset, so once it is set no
        // further status frames are sent from here.
        if (responseResult.responseType == ResponseType.exit) {
            return;
        }
        // A missing reply is turned into resend so that the loop below sends a fresh status query
        // instead of giving up at once.
        if (responseResult.responseType == ResponseType.resnull) {
            responseResult.responseType = ResponseType.resend;
        }
        // Local, so it starts at 0 on each call; an error code still active from the previous copy
        // is reported again on the next call.
        int lastError = 0;
        // The loop polls the printer until a status reply is none of resend, pause, error or wait
        // (for example success), or until a stop is requested. If the entry type is already
        // outside this set, no frame is sent at all.
        while (((responseResult.responseType == ResponseType.resend) ||
                (responseResult.responseType == ResponseType.pause) ||
                (responseResult.responseType == ResponseType.error) ||
                responseResult.responseType == ResponseType.wait) && !operateHelper.isStopPrintThread()) {
            if (responseResult.requestType == RequestType.pause) {
                responseResult.responseType = ResponseType.pause;
            }
            // A cancel request parsed from a reply leaves exit in the shared field; run sees it
            // straight after this method returns and ends the job.
            if (responseResult.requestType == RequestType.cancel) {
                responseResult.responseType = ResponseType.exit;
                break;
            }
            // 如果程序自己请求暂停打印
            if (operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()) {
                System.out.println("程序请求暂停打印操作！");
                // The auto-pause flag records that a pause frame has been sent, so this block runs
                // only once per pause request. The inner loop repeats the pause frame while the
                // reply is resend.
                operateHelper.setPrinterAutoPause(true);
                responseResult.responseType = ResponseType.resend;
                while (responseResult.responseType == ResponseType.resend) {
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.pause));
                }
            }
            // 如果程序自己请求恢复打印
            if (!operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()) {
                System.out.println("程序请求恢复打印操作！");
                // Mirrors the pause block: clearing the flag first keeps the restore frame from
                // being sent on every pass, and the inner loop repeats it while the reply is
                // resend.
                operateHelper.setPrinterAutoPause(false);
                responseResult.responseType = ResponseType.resend;
                while (responseResult.responseType == ResponseType.resend) {
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
                }
                // Clearing lastError after a restore or a success lets the same error code be
                // reported again if it comes back.
                lastError = 0;
            }
            // 发送查询指令
            responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));
            // 打印机异常自动请求暂停打印
            if (responseResult.responseType == ResponseType.error) {
                // A printer error marks the job as auto-paused. A later success reply clears the
                // flag again, so a recovered error resumes without any program action.
                operateHelper.setPrinterAutoPause(true);
            }
            // 打印机自动请求暂停打印
            if (responseResult.responseType == ResponseType.pause) {
                // The 34 callback fires only when neither the program nor an earlier reply had
                // already paused the job, so repeated pause replies notify once.
                if (!operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()) {
                    System.out.println("打印机请求暂停打印操作！");
                    operateHelper.callbackPrinterOperateInterface(34);
                }
                // Set even when the program itself paused, so the restore block above knows a
                // restore frame is needed once the program resumes.
                operateHelper.setPrinterAutoPause(true);
            }
            // 打印机自动请求恢复打印
            if (responseResult.responseType == ResponseType.success) {
                // 36 is reported only when the program's pause flag is still set while the printer
                // reports success after an auto-pause; a program-driven restore has already
                // cleared the auto-pause flag above.
                if (operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()) {
                    System.out.println("打印机请求恢复打印操作！");
                    operateHelper.callbackPrinterOperateInterface(36);
                }
                operateHelper.setPrinterAutoPause(false);
                lastError = 0;
            }
            // lastError holds the last error code reported, so the callback fires only when the
            // code changes. When the code falls back to 0, the progress text is restored instead.
            if (lastError != responseResult.reError) {
                lastError = responseResult.reError;
                if (lastError != 0) {
                    operateHelper.callbackPrinterOperateInterface(lastError);
                } else {
                    // 显示异步文字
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

    /***
     * 操作取消指令
     */
    private void operateCancelCommand() {
        // Only sends anything while the helper is in its stopping state; in any other state this
        // returns at once, including the printer-pause path in run.
        if (!operateHelper.isStoppingPrintThread()) {
            return;
        }
        // Repeats the cancel frame until the reply is anything but resend. The result is not
        // stored in the shared field.
        ResponseType responseType = ResponseType.resend;
        while (responseType == ResponseType.resend) {
            responseType = parsingResponseByteArray(operateShakeHand(PrintTaskState.cancel)).responseType;
        }
    }

    /**
     * 发送RFID写入指令
     *
     * @param list     打印待写入列表数据
     * @param location 存储区域
     * @return 打印机应答数据
     */
    private byte[] operate1ACommand(ArrayList<byte[]> list, ixvodorPrinterOperateAPI.RFIDStorageLocation location) {
        // 列表数据总长度
        int listLen = 5;
        // Payload size: 5 bytes of frame overhead (lead, two length bytes, command, checksum)
        // plus, per entry, 2 header bytes and the data. Example: one 4-byte entry gives 5 + 2 + 4
        // = 11, with data at indexes 4 to 9 and the checksum at 10.
        ArrayList<byte[]> newlist = new ArrayList<>();
        for (byte[] bytes : list) {
            listLen += 2;
            listLen += bytes.length;
            // 数据存储区域
            int prior;
            // Storage area code: reserved 0, tid 2, user 3, and any other location (epc included)
            // 1. It is the same for every entry because location is a single argument.
            switch (location) {
                case tid:
                    prior = 2;
                    break;
                case user:
                    prior = 3;
                    break;
                case reserved:
                    prior = 0;
                    break;
                default:
                    prior = 1;
                    break;
            }

            // byte1: rfid 存储区域，byte2：数据长度，其余为实际数据数组
            byte[] itBytes = new byte[2 + bytes.length];
            itBytes[0] = (byte) prior;                          // byte1: rfid 存储区域
            // Only the low 8 bits of the length are kept, so an entry must be at most 255 bytes to
            // be described correctly. run caps its RFID data well below that.
            itBytes[1] = (byte) (bytes.length & 0xff);          // byte2：数据长度
            int arrIndex = 2;
            for (byte body : bytes) {
                itBytes[arrIndex] = body;
                arrIndex++;
            }
            newlist.add(itBytes);
        }

        // The length field is filled from the helper's hex conversion. For values above 0xff the
        // two returned bytes are written in reverse order into bytes 1 and 2; otherwise byte 2 is
        // zero.
        byte[] sendBytes = new byte[listLen];
        sendBytes[0] = (byte) 0x66;
        byte[] sizeByte = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(listLen));
        if (listLen > 0xff) {
            sendBytes[1] = sizeByte[1];
            sendBytes[2] = sizeByte[0];
        } else {
            sendBytes[1] = sizeByte[0];
            sendBytes[2] = (byte) 0x00;
        }
        // Entries are copied one after another from index 4, so they end right before the checksum
        // slot at listLen - 1.
        sendBytes[3] = (byte) 0x1a;
        int listIndex = 4;
        for (byte[] bytes : newlist) {
            for (byte body : bytes) {
                sendBytes[listIndex] = body;
                listIndex++;
            }
        }
        sendBytes[listLen - 1] = operateHelper.getCheckNum(sendBytes);
        // Sent with the two-argument overload; run repeats this frame while the parsed reply is
        // resend.
        return operateHelper.sendMessage(sendBytes, 0);
    }


    /**
     * 发送打印指令
     *
     * @param bytes 打印数据
     * @return 打印机应答数据
     */
    private byte[] operate1BCommand(byte[] bytes, int remainCount, int dataHeight, int startX) {
        // Fixed header of 17 bytes (indexes 0 to 16) plus the bitmap and 1 checksum byte. Example:
        // a 48-byte block gives a 66-byte frame with data at 17 to 64 and the checksum at 65.
        final int baseCmdLen = 17;
        int sendLen = baseCmdLen + bytes.length + 1;
        byte[] sendBytes = new byte[sendLen];
        sendBytes[0] = (byte) 0x66;
        byte[] sizeByte = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(sendBytes.length));
        // Same length encoding as the RFID frame: values above 0xff swap the helper's two bytes
        // into positions 1 and 2.
        if (sendBytes.length > 0xff) {
            sendBytes[1] = sizeByte[1];
            sendBytes[2] = sizeByte[0];
        } else {
            sendBytes[1] = sizeByte[0];
            sendBytes[2] = (byte) 0x00;
        }
        sendBytes[3] = (byte) 0x1b;
        // bit0-bit4:打印浓度，bit5-bit7:标签间隙类型
        int dark = 0x1f;
        // Darkness is masked into bits 0 to 4; zero or negative leaves the full 0x1f. Examples: 10
        // gives 0x0a, while 40 (0x28) keeps only 0x08 because bit 5 is masked away.
        int darkness = operateHelper.getDarkness();
        if (darkness > 0) {
            dark &= darkness;
        }
        int gapTypeBits = 0x20;
        // A DDF gap of 0 or more keeps the 0x20 gap bits. Only a negative value lets the label
        // clearance type choose: ddf 0x20, blackmark 0x40, translucent 0x00, any other 0xe0.
        int labelgap = operateHelper.getDdfGap();
        if (labelgap < 0) {
            // 未设置DDF间隙时，按标签间隙类型选择
            switch (operateHelper.getLabelClearanceType()) {
                case ddf:
                    gapTypeBits = 0x20;
                    break;
                case blackmark:
                    gapTypeBits = 0x40;
                    break;
                case translucent:
                    gapTypeBits = 0x00;
                    break;
                default:
                    gapTypeBits = 0xe0;
                    break;
            }
        }
        // The gap bits sit above the 5 darkness bits, so OR-ing them cannot change the darkness
        // value.
        dark |= gapTypeBits;
        sendBytes[4] = (byte) dark;

        // bit0-bit2: 切纸方式
        // bit3、bit4：标签保存方式
        int labelSaveType = operateHelper.getLabelSaveType().getValue();
        // The save type lands in bits 3 and 4: value 1 gives 0x08 and 3 gives 0x18, while 4 shifts
        // to 0x20 and is masked to 0.
        labelSaveType = 0x18 & (labelSaveType << 3);
        int labelCutType = operateHelper.getLabelCutType();
        // A negative cut type becomes 0x07; otherwise only bits 0 to 2 are kept, so 9 becomes 1.
        labelCutType = (labelCutType >= 0) ? (labelCutType &= 0x07) : 0x07;
        sendBytes[5] = (byte) (labelSaveType | labelCutType);

        //发送总打印张数 sBUINT16
        byte[] countByte = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getPrintListCount() * operateHelper.getPrintCounts()));
        // Bytes 6 and 7 carry the job total, labels times copies. Example: 3 labels with 2 copies
        // each gives 6, written as 0x06 0x00.
        if ((operateHelper.getPrintListCount() * operateHelper.getPrintCounts()) > 0xff) {
            sendBytes[6] = countByte[1];
            sendBytes[7] = countByte[0];
        } else {
            sendBytes[6] = countByte[0];
            sendBytes[7] = (byte) 0x00;
        }
        //当前总打印张数 sBUINT16
        byte[] currentByte = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getCurrPrintNum()));
        // Bytes 8 and 9 carry the copy number that run sets just before this frame, using the same
        // two-byte encoding.
        if (operateHelper.getCurrPrintNum() > 0xff) {
            sendBytes[8] = currentByte[1];
            sendBytes[9] = currentByte[0];
        } else {
            sendBytes[8] = currentByte[0];
            sendBytes[9] = (byte) 0x00;
        }
        // 填满位图-数据存储模式
        sendBytes[10] = (byte) 0x01;
        // 位图起始x轴位置
        byte[] picPointX = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(startX));
        // startX receives the scaled label size that run computes for the label, encoded like the
        // other two-byte fields.
        if (startX > 0xff) {
            sendBytes[11] = picPointX[1];
            sendBytes[12] = picPointX[0];
        } else {
            sendBytes[11] = picPointX[0];
            sendBytes[12] = (byte) 0x00;
        }
        // 位图高度
        byte[] paperHeight = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(dataHeight));
        // Bytes 13 and 14 carry the height of this bitmap block.
        if (dataHeight > 0xff) {
            sendBytes[13] = paperHeight[1];
            sendBytes[14] = paperHeight[0];
        } else {
            sendBytes[13] = paperHeight[0];
            sendBytes[14] = (byte) 0x00;
        }
        // 剩余待发送的点阵块数量
        sendBytes[15] = (byte) (0xff & remainCount);
        // Byte 15 counts the blocks still to follow, keeping only its low 8 bits. With three
        // blocks, run sends 2, then 1, then 0, so the last block carries 0.
        sendBytes[16] = (byte) 0x00;

        // Bitmap bytes start right after the fixed header, leaving only the checksum slot free.
        int byteIndex = baseCmdLen;
        for (byte body : bytes) {
            sendBytes[byteIndex] = body;
            byteIndex++;
        }
        // The checksum is taken last, over the filled array.
        sendBytes[sendLen - 1] = operateHelper.getCheckNum(sendBytes);
        return operateHelper.sendMessage(sendBytes, 0, true, 10000);
    }

    /**
     * Drives the whole job in fixed order: connection wait, connection-check wait, serial-busy
     * check, first dot data, initial restore handshake, then the label and copy loops. Each early
     * exit reports one callback code and returns. 777 is used on every path that ends because of a
     * stop request.
     */
    @Override
    public void run() {
        // Any exception thrown anywhere in the job is caught at the bottom and reported as code 2.
        try {
            // 判断打印机当前连接状态
            int limCount = 0;
            // Polls up to 10 times at 100 ms, so a printer that is not connected gets about one
            // second before code 23 is reported.
            while (!operateHelper.isConnected() && limCount < 10) {
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                limCount++;
                // 暂停0.1秒钟，再连接
                try {
                    Thread.sleep(100);
                } catch (Exception el) {
                    el.printStackTrace();
                }
            }
            // 检测不到连接的打印机
            if (!operateHelper.isConnected()) {
                // Reached only after all 10 polls failed.
                System.out.println("打印机连接异常！");
                operateHelper.callbackPrinterOperateInterface(23);
                return;
            }
            // 判断打印机连接响应
            while (operateHelper.isCheckingConnection()) {
                // Waits with no limit while the helper is still checking the connection; only a
                // stop request ends the wait early.
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                } else {
                    // 暂停0.01秒钟，再连接
                    try {
                        Thread.sleep(10);
                    } catch (Exception el) {
                        el.printStackTrace();
                    }
                }
            }
            //判断打印机是否被占用
            if (operateHelper.isSerialWorking()) {
                // If the serial port is busy, the job fails with 40 before any frame is sent.
                System.out.println("打印机串口被占用！");
                operateHelper.callbackPrinterOperateInterface(40);
                return;
            }
            // 循环等待点阵数据加载
            while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0) {
                // Waits for the producer to queue at least one label. If it has stopped and still
                // queued none, the job ends with -1 instead of waiting forever.
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                } else {
                    // The wait count is read again here, so a label queued just before the
                    // producer stopped is still printed.
                    if (!operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning() && operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0) {
                        System.out.println("点阵生成线程已终止，异常退出！");
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }
                    // 显示异步文字
                    ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.waiting);
                    ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.waiting);
                    ixvodorPrinterAsyncProgress.showRemark = "";
                    ixvodorPrinterAsyncProgress.showIntro = "";
                    // 暂停0.005秒钟，再连接
                    try {
                        Thread.sleep(5);
                    } catch (Exception el) {
                        el.printStackTrace();
                    }
                }
            }
            // Runs only while the shared type is resend, so whether this restore frame goes out
            // depends on the initial type of the new ResponseResult. It repeats until the printer
            // answers with something else.
            while (responseResult.responseType == ResponseType.resend) {
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
            }
            // 刷新异步打印按钮
            if (!operateHelper.isHiddenPrintButton()) {
                // The button reflects the current program pause flag when printing starts.
                ixvodorPrinterAsyncProgress.refreshProgressButton(operateHelper.isPausePrintThread());
            }
            // 发送打印指令，printListCount设定打印多张，这里循环
            for (int i = 0; i < operateHelper.getPrintListCount(); i++) {
                // printCounts设定此标签打印份数
                for (int j = 1; j <= operateHelper.getPrintCounts(); j++) {
                    // 交互通信帧预处理
                    operateShakeHandCommand();
                    // 如果打印线程被取消
                    if (responseResult.responseType == ResponseType.exit ||
                            responseResult.responseType == ResponseType.resnull) {
                        // Exit comes from a cancel parsed inside the handshake loop; resnull means
                        // no reply. Both end the job with -1.
                        if (responseResult.responseType == ResponseType.resnull) {
                            System.out.println("打印机无应答！");
                        } else {
                            System.out.println("打印机请求取消打印操作！");
                        }
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    } else {
                        // Resetting to resend arms the RFID and bitmap send loops below, which
                        // only send while the type is resend.
                        responseResult.responseType = ResponseType.resend;
                    }
                    // 如果程序请求停止打印
                    if (operateHelper.isStopPrintThread()) {
                        System.out.println("程序请求取消打印操作！");
                        // A cancel frame is sent only if at least one copy has been reported
                        // finished; before that the printer has not been sent anything for this
                        // job.
                        if (operateHelper.getSendPrintNum() > 0) {
                            operateCancelCommand();
                        }
                        operateHelper.callbackPrinterOperateInterface(777);
                        return;
                    }
                    // Copy number counted from 1 across the job. Example: 3 copies per label,
                    // label index 1, copy 2 gives 1 * 3 + 2 = 5.
                    operateHelper.setCurrPrintNum(i * operateHelper.getPrintCounts() + j);
                    // On the last copy of the job the progress button is hidden, unless the job is
                    // paused by the program or by the printer.
                    if (((operateHelper.getPrintListCount() * operateHelper.getPrintCounts()) -
                            operateHelper.getCurrPrintNum()) <= 0) {
                        if (!operateHelper.isPrinterAutoPause() && !operateHelper.isPausePrintThread()) {
                            ixvodorPrinterAsyncProgress.hiddenProgressButton();
                        }
                    }
                    // 循环等待点阵数据加载
                    while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() == 0 ||
                            operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0) {
                        // Data must be present both as a positive wait count and as a non-empty
                        // list. If the producer stopped, the job ends with -1, after a cancel
                        // frame if copies were already sent.
                        if (operateHelper.isStopPrintThread()) {
                            System.out.println("程序请求取消打印操作！");
                            if (operateHelper.getSendPrintNum() > 0) {
                                operateCancelCommand();
                            }
                            operateHelper.callbackPrinterOperateInterface(777);
                            return;
                        } else {
                            // Unlike the first wait, this does not check the count again once the
                            // producer has stopped, so it ends as soon as the data is missing.
                            if (!operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning()) { // 当前线程如果已经停止
                                System.out.println("点阵生成线程已终止，异常退出！");
                                if (operateHelper.getSendPrintNum() > 0) {
                                    operateCancelCommand();
                                }
                                operateHelper.callbackPrinterOperateInterface(-1);
                                return;
                            } else {
                                // 显示异步文字
                                ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.waiting);
                                ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.waiting);
                                ixvodorPrinterAsyncProgress.showRemark = "";
                                ixvodorPrinterAsyncProgress.showIntro = "";
                                // 暂停0.005秒钟，再连接
                                try {
                                    Thread.sleep(5);
                                } catch (Exception el) {
                                    el.printStackTrace();
                                }
                            }
                        }
                    }
                    // 判断是否有打印内容
                    if ((operateHelper.isRFIDPrinter() ? // 判断是否是RFID打印机类型
                            ((operateHelper.getDotArrayThreadClass().getRfidStringList().size() == 0)
                                    && (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0)) :
                            (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0))) {
                        // An RFID printer accepts a label that has only RFID data. Any other
                        // printer needs bitmap data, or the job ends with 14.
                        System.out.println("无打印内容！");
                        if (operateHelper.getSendPrintNum() > 0) {
                            operateCancelCommand();
                        }
                        operateHelper.callbackPrinterOperateInterface(14);
                        return;
                    } else {

                        // RFID写入及点阵区域发送
                        System.out.println("======打印第" + operateHelper.getCurrPrintNum() + "张，开始======");

                        // 显示异步文字
                        if (operateHelper.isPausePrintThread()) {
                            ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.pausing);
                            ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.printed);
                        } else {
                            ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.printing);
                            ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.preprint);
                        }
                        ixvodorPrinterAsyncProgress.showRemark = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.totalCount);
                        ixvodorPrinterAsyncProgress.showIntro = "";
                        // RFID类型打印机数据区发送
                        String rfid = (operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0) ?
                                operateHelper.getDotArrayThreadClass().getRfidStringList().get(0) : "";
                        // Only the head of each RFID list is used; if a list is empty, the
                        // defaults epc and single_byte apply.
                        if (!rfid.isEmpty()) {
                            ixvodorPrinterOperateAPI.RFIDStorageLocation storageLocation = ixvodorPrinterOperateAPI.RFIDStorageLocation.epc;
                            ixvodorPrinterOperateAPI.RFIDStorageByteType storageByteType = ixvodorPrinterOperateAPI.RFIDStorageByteType.single_byte;
                            if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0) {
                                storageLocation = operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().get(0);
                            }
                            if (operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0) {
                                storageByteType = operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().get(0);
                            }


                            // 是否为双字节存储区域存储类型
                            if (storageByteType == ixvodorPrinterOperateAPI.RFIDStorageByteType.double_byte) {
                                // 如果内容不是Hex字符，则终止打印
                                if (!rfid.matches("^[A-Fa-f0-9]+$")) {
                                    // In double-byte mode the text must be hex digits only.
                                    // Anything else ends the job with 41.
                                    System.out.println("RFID内容（" + rfid + "），不符合双字节类型存储规则！");
                                    if (operateHelper.getSendPrintNum() > 0) {
                                        operateCancelCommand();
                                    }
                                    operateHelper.callbackPrinterOperateInterface(41);
                                    return;
                                }
                                // 如果Hex字符长度为单数，则追加一位0
                                if ((rfid.length() % 2) != 0) {
                                    // Odd hex text is padded on the right: "ABC" becomes "ABC0",
                                    // giving bytes 0xAB 0xC0.
                                    rfid += "0";
                                }
                            }
                            // Stays null if single-byte conversion yields an empty hex string;
                            // then no RFID frame is sent and the bitmap is sent on its own.
                            byte[] rfidBytes = null;
                            switch (storageByteType) {
                                case double_byte:
                                    // Each pair of hex characters becomes one byte, so the text
                                    // length halves.
                                    rfidBytes = new byte[rfid.length() / 2];
                                    for (int s = 0; s < rfid.length(); s += 2) {
                                        char hx = rfid.charAt(s);
                                        char lx = rfid.charAt(s + 1);
                                        rfidBytes[s / 2] = ixvodorPrinterByteHelper.HexStringUnite2Bytes(hx, lx);
                                    }
                                    break;
                                default:
                                    // Single-byte mode converts the text itself to hex first, then
                                    // caps it at 256 hex characters, which is 128 bytes.
                                    String rfidHex = ixvodorPrinterByteHelper.toHexString(rfid);
                                    if (!rfidHex.isEmpty()) {
                                        if (rfidHex.length() > 256) {    // 最多保留256个Hex字符
                                            rfidHex = rfidHex.substring(0, 256);
                                        }
                                        rfidBytes = ixvodorPrinterByteHelper.HexString2Bytes(rfidHex);
                                    }
                                    break;
                            }

                            if (rfidBytes != null) {
                                // 数据区存储数据必须为双字节长度，不足补0
                                if ((rfidBytes.length % 2) != 0) {
                                    // The payload must be an even number of bytes, so a 3-byte
                                    // value becomes 4 with a trailing 0x00.
                                    byte[] newRfidBytes = new byte[rfidBytes.length + 1];
                                    System.arraycopy(rfidBytes, 0, newRfidBytes, 0, rfidBytes.length);
                                    newRfidBytes[newRfidBytes.length - 1] = 0x00;
                                    rfidBytes = newRfidBytes;
                                }
                                ArrayList<byte[]> list = new ArrayList<>();
                                list.add(rfidBytes);
                                // The RFID frame is resent while the reply is resend, using the
                                // type that run armed above.
                                while (responseResult.responseType == ResponseType.resend) {
                                    responseResult = parsingResponseByteArray(operate1ACommand(list, storageLocation));
                                }
                                if (responseResult.responseType == ResponseType.resnull ||
                                        responseResult.responseType == ResponseType.error ||
                                        responseResult.responseType == ResponseType.reprint) {
                                    // With j decremented, the loop's j++ brings back the same
                                    // copy. It repeats from the handshake, so an error reply is
                                    // polled there before RFID and bitmap are sent again.
                                    j--;
                                    continue;
                                }
                                // Re-armed so that the first bitmap block below is sent.
                                responseResult.responseType = ResponseType.resend;
                            }
                        }
                        // The head of the dot list holds this label's blocks; the same list is
                        // reused for every copy and removed only after the copy loop.
                        ArrayList<ixvodorPrinterByteArrayHelper> dotList = operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().get(0);
                        if (dotList != null && dotList.size() > 0) {
                            int labelWidth;
                            float denRatio = CreateP20DotArray.verticalScale;
                            // Directions 0 and 2 take element 1 of the label rectangle, the others
                            // element 0, scaled by verticalScale and rounded by MathFloat. The
                            // value is passed as startX.
                            if (operateHelper.getPrintDirect() == 0 || operateHelper.getPrintDirect() == 2) {
                                labelWidth = ixvodorPrinterManager.MathFloat(denRatio * operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(i)[1]);
                            } else {
                                labelWidth = ixvodorPrinterManager.MathFloat(denRatio * operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(i)[0]);
                            }
                            // Records that the printer asked to cancel during this copy. The
                            // remaining blocks are still sent, and the cancel is acted on after
                            // the copy is counted.
                            boolean printerPause = false;
                            for (int di = 0; di < dotList.size(); di++) {
                                // 数据区点阵打印
                                ixvodorPrinterByteArrayHelper byteArrayHelper = dotList.get(di);
                                // 剩余待发送块数
                                int sendCount = dotList.size() - di - 1;
                                // Each block is resent while the reply is resend.
                                while (responseResult.responseType == ResponseType.resend) {
                                    responseResult = parsingResponseByteArray(operate1BCommand(byteArrayHelper.getByteArray(), sendCount, byteArrayHelper.getHeight(), labelWidth));
                                }
                                // While the printer answers wait, it is polled with search frames.
                                // A resend reply is turned back into wait, so polling continues
                                // instead of resending the block.
                                while (responseResult.responseType == ResponseType.wait) {
                                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));
                                    if (responseResult.responseType == ResponseType.resend) {
                                        responseResult.responseType = ResponseType.wait;
                                    }
                                }
                                // Exit does not stop the block loop; it falls through to the else
                                // below, which re-arms resend for the next block.
                                if (responseResult.responseType == ResponseType.exit) {
                                    printerPause = true;
                                }
                                // A missing reply ends the job with -1 at once, so the resnull
                                // case in the check below is never reached.
                                if (responseResult.responseType == ResponseType.resnull) {
                                    operateHelper.callbackPrinterOperateInterface(-1);
                                    return;
                                }
                                // Error or reprint breaks out of the block loop and decrements j,
                                // so this copy is sent again from its first block after the
                                // handshake loop has polled the printer.
                                if (responseResult.responseType == ResponseType.resnull ||
                                        responseResult.responseType == ResponseType.error ||
                                        responseResult.responseType == ResponseType.reprint) {
                                    j--;
                                    break;
                                } else {
                                    // Re-armed for the next block frame.
                                    responseResult.responseType = ResponseType.resend;
                                }
                            }
                            if (responseResult.responseType == ResponseType.resnull) {
                                operateHelper.callbackPrinterOperateInterface(-1);
                                return;
                            }
                            // Only a copy whose blocks were all accepted is counted. sendPrintNum
                            // uses the same formula as currPrintNum, and 999 reports it.
                            if (responseResult.responseType != ResponseType.resnull &&
                                    responseResult.responseType != ResponseType.error &&
                                    responseResult.responseType != ResponseType.reprint) {
                                operateHelper.setSendPrintNum(i * operateHelper.getPrintCounts() + j);
                                System.out.println("======打印第" + operateHelper.getSendPrintNum() + "张，结束======");
                                // 通知当前打印数量
                                operateHelper.callbackPrinterOperateInterface(999);
                                // A printer cancel during the final copy of the job is ignored;
                                // earlier, it ends the job with -1. The cancel frame goes out only
                                // if the helper is in its stopping state.
                                if (printerPause && operateHelper.getSendPrintNum() < (operateHelper.getPrintListCount() * operateHelper.getPrintCounts())) {
                                    System.out.println("打印机请求取消打印操作！");
                                    operateCancelCommand();
                                    operateHelper.callbackPrinterOperateInterface(-1);
                                    return;
                                }
                            }
                        }
                    }
                }
                // After all copies of a label, the heads of the bitmap and RFID queues are
                // dropped, so the next label's data moves to index 0.
                if (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() > 0) {
                    // 清空已使用的数据列表
                    operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().remove(0);
                }
                // The RFID lists are trimmed one at a time, so lists of different lengths stay
                // aligned only if the producer fills them together.
                if (operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0) {
                    // 清空已使用的rfid数据列表
                    operateHelper.getDotArrayThreadClass().getRfidStringList().remove(0);
                }
                if (operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0) {
                    // 清空已使用的rfid数据列表
                    operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().remove(0);
                }
                if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0) {
                    // 清空已使用的rfid数据列表
                    operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().remove(0);
                }
                // Decrementing the wait count hands the consumed label back to the producer's
                // bookkeeping. The next label's wait loop depends on this count.
                operateHelper.getDotArrayThreadClass().setPrintWaitCount(operateHelper.getDotArrayThreadClass().getPrintWaitCount() - 1);
            }
            // 0 is reported only when every label and copy has gone through without an early
            // return.
            operateHelper.callbackPrinterOperateInterface(0);
            System.out.println("打印操作完成！");
        } catch (Exception e) {
            // The exception message is printed and code 2 reported; no cancel frame is sent on
            // this path.
            System.out.println("发送打印操作指令异常，原因：" + e.getMessage());
            operateHelper.callbackPrinterOperateInterface(2);
        }
    }
}
