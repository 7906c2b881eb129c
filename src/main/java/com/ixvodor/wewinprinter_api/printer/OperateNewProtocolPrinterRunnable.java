/*
 * Drives one print job over the printer's packet protocol on its own thread. run waits for a
 * connection, a free serial link and dot-matrix data from the dot-array thread, then handles each
 * label and each copy in turn: a status handshake, an optional RFID write with a 0x1A packet, and
 * the label's image blocks sent as 0x1B packets. Each packet is built as 0x66, a two-byte length,
 * a command byte, a payload and a trailing check byte from getCheckNum, and is sent through
 * operateHelper. The inherited parsingResponseByteArray classifies each reply into the shared
 * responseResult. Progress and failures go out through numeric callbacks on operateHelper and the
 * static fields of ixvodorPrinterAsyncProgress, and finished labels are dequeued from the
 * dot-array thread's lists.
 */
package com.ixvodor.wewinprinter_api.printer;

import com.ixvodor.wewinprinter_api.ixvodorPrinterByteArrayHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateHelper;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterAsyncProgress;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterByteHelper;

import java.util.ArrayList;

/**
 * Built around a single ixvodorPrinterOperateHelper, which is passed to the parent parser and also
 * kept here to send packets, read job settings and report callbacks; responseResult is the state
 * handed between the private steps below.
 */
class OperateNewProtocolPrinterRunnable extends ixvodorPrinterParsingProtocol implements Runnable {

    private final ixvodorPrinterOperateHelper operateHelper;
    /**
     * Last parsed printer reply, shared by every step: each send loop writes it, and run and
     * operateShakeHandCommand branch on its responseType, requestType and reError, so resetting it
     * to resend before a send is what makes the retry loops run at least once.
     */
    private ResponseResult responseResult = new ResponseResult();

    public OperateNewProtocolPrinterRunnable(ixvodorPrinterOperateHelper operateHelper) {
        super(operateHelper);
        this.operateHelper = operateHelper;
    }

    /**
     * operateShakeHand maps pause, restore and cancel to function bytes 01H, 02H and 03H, while
     * search falls to the default case and sends 00H.
     */
    private enum PrintTaskState {
        search, pause, restore, cancel
    }

    /**
     * Builds the six-byte handshake packet for the requested function, sends it and returns the
     * raw reply for the caller to parse; nothing here interprets the reply.
     */
    private byte[] operateShakeHand(PrintTaskState printTaskState) {
        /**
         *  02、查询（握手协议）指令格式：66 06 00 10 XX SUM
         *             XX代表要执行的功能： 00H：握手查询
         *                                01H：暂停打印
         *                                02H：重启打印
         *                                03H：取消打印
         */
        byte[] commandArray = new byte[6];
        commandArray[0] = 0x66;
        commandArray[1] = 0x06;
        commandArray[2] = 0;
        commandArray[3] = 0x10;

        switch (printTaskState) {
            case pause:
                commandArray[4] = 0x01;
                break;

            case restore:
                commandArray[4] = 0x02;
                break;

            case cancel:
                commandArray[4] = 0x03;
                break;

            default:
                commandArray[4] = 0x00;
                break;
        }

        // The check byte is computed while the last slot is still zero and then written into it,
        // so all other bytes must be filled first; the same order holds in the 1A and 1B builders.
        commandArray[5] = operateHelper.getCheckNum(commandArray);
        return operateHelper.sendMessage(commandArray, 0, true, 10000);
    }

    /**
     * Repeats status handshakes while the printer reports resend, pause, error or wait, handling
     * program pause and resume requests along the way. The loop only runs when responseResult
     * already holds one of those types (or resnull, turned into resend); after a finished copy run
     * leaves it at resend, so a query precedes each later copy, while a first copy that follows a
     * success reply to the startup restore skips it. On return run checks responseResult for exit
     * or resnull.
     */
    private void operateShakeHandCommand() {
        //取消标签打印
        if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.exit) {
            return;
        }

        // A missing reply is treated as a request to resend so that the loop below queries the
        // printer instead of returning at once.
        if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull) {
            responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;  //未检测到打印机数据回传信息
        }

        // Last error code reported through the callback; a callback goes out only when reError
        // changes, so a lasting fault is reported once rather than on every query.
        int shakeHandErrorCode = 0;  //握手传递数据状态码
        while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend ||
                responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.pause ||
                responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.error ||
                responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.wait) {
            // Leaves with responseResult as it stands; run checks the stop flag itself right
            // after.
            if (operateHelper.isStopPrintThread()) { //停止打印线程
                break;
            }

            // requestType is read from the last parsed reply: a pause request keeps the loop going
            // by forcing pause, and a cancel request turns into exit, which run answers with
            // callback -1.
            if (responseResult.requestType == ixvodorPrinterParsingProtocol.RequestType.pause) {
                responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.pause;
            }

            if (responseResult.requestType == ixvodorPrinterParsingProtocol.RequestType.cancel) {
                responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.exit;  //取消标签打印线程
                break;
            }

            // isPausePrintThread is the program's pause request and isPrinterAutoPause records
            // that the printer is already treated as paused; a pause command is sent only on the
            // change from unpaused, and the flag is set first so the next pass does not send it
            // again.
            if (operateHelper.isPausePrintThread()) {  //程序请求暂停打印
                if (!operateHelper.isPrinterAutoPause()) {
                    System.out.println("程序请求暂停打印操作！");

                    operateHelper.setPrinterAutoPause(true);
                    responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;
                    // Retries with no limit or delay until the reply is anything but resend.
                    while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend) { //发送暂停打印命令
                        responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.pause));
                    }
                }
            } else {
                // Mirror case: the program no longer asks for a pause but the printer is marked
                // paused, so a restore command is sent, and the stored error code is cleared so
                // the next nonzero reError is reported again.
                if (operateHelper.isPrinterAutoPause()) {  //程序请求恢复打印
                    System.out.println("程序请求恢复打印操作！");
                    shakeHandErrorCode = 0;

                    operateHelper.setPrinterAutoPause(false);
                    responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;
                    while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend) { //发送恢复打印命令
                        responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
                    }
                }
            }

            // Status query on every pass; its result decides whether the outer while repeats.
            responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));  //握手查询状态
            // Marking the printer paused on error means that on the next pass, unless the program
            // asks for a pause, a restore command is sent before querying again.
            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.error) {
                operateHelper.setPrinterAutoPause(true);  //出错时标记为打印机暂停
            }

            // Callback 34 fires only when the printer paused on its own, with neither a program
            // pause request nor an earlier pause already recorded; either way the printer is then
            // marked paused.
            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.pause) {
                if (!operateHelper.isPausePrintThread()) {
                    if (!operateHelper.isPrinterAutoPause()) {
                        System.out.println("打印机请求暂停打印操作！");
                        operateHelper.callbackPrinterOperateInterface(34);  //打印机暂停回调
                    }
                }
                operateHelper.setPrinterAutoPause(true);
            }

            // Callback 36 fires only when the program is asking for a pause and the printer was
            // marked paused; success always clears the pause mark and the stored error code.
            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.success) {
                if (operateHelper.isPausePrintThread()) {
                    if (operateHelper.isPrinterAutoPause()) {
                        System.out.println("打印机请求恢复打印操作！");
                        operateHelper.callbackPrinterOperateInterface(36);  //打印机恢复回调
                    }
                }
                operateHelper.setPrinterAutoPause(false);
                shakeHandErrorCode = 0;
            }

            // Example: replies with reError 5, 5 and then a non-success reply with 0 give one
            // callback with 5, nothing for the repeat, and a progress-text reset for the 0. A
            // success reply stores 0 first, so it never triggers that reset.
            if (shakeHandErrorCode != responseResult.reError) {
                shakeHandErrorCode = responseResult.reError;
                if (shakeHandErrorCode != 0) {  //暂停、取消、标签纸问题回调
                    operateHelper.callbackPrinterOperateInterface(shakeHandErrorCode);
                } else {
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
     * Sends the cancel function only while the helper reports the print thread as stopping,
     * retrying until the reply is not resend; every call site follows at least one sent copy.
     */
    private void operateCancelCommand() {
        //取消标签打印
        if (!operateHelper.isStoppingPrintThread()) {
            return;
        }

        // Kept local, so the cancel reply does not overwrite responseResult.
        ResponseType responseType = ResponseType.resend;
        while (responseType == ResponseType.resend) { //发送取消打印命令
            responseType = parsingResponseByteArray(operateShakeHand(PrintTaskState.cancel)).responseType;
        }
    }

    /**
     * Builds and sends the 0x1A RFID write packet: each data array becomes an entry of area byte,
     * length byte and data, and the entries follow the four header bytes. Example: one 12-byte
     * array gives byte_count 5 + 14 = 19, with the header at 0 to 3, the entry at 4 to 17 and the
     * check byte at 18.
     */
    private byte[] operate1ACommand(ArrayList<byte[]> printArray, ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation) {
        //标签打印RFID数据写入
        ArrayList<byte[]> rfidArrayList = new ArrayList<>();
        // Starts at 5 for the four header bytes plus the check byte; each entry adds its data
        // length plus its two prefix bytes.
        int byte_count = 5;
        for (byte[] bytes : printArray) {
            byte_count += bytes.length + 2;

            byte[] temp = new byte[bytes.length + 2];
            // Every entry gets the same area byte because it comes from the single
            // rfidStorageLocation argument.
            int storageLocationByte = 0x01;  //EPC数据区ID（00H 预留区，01H EPC区，02H tid，03H user）
            switch (rfidStorageLocation) {
                case reserved:
                    storageLocationByte = 0x00;
                    break;

                case epc:
                    storageLocationByte = 0x01;
                    break;

                case tid:
                    storageLocationByte = 0x02;
                    break;

                case user:
                    storageLocationByte = 0x03;
                    break;

                default:
                    break;
            }
            temp[0] = (byte) storageLocationByte;
            // The entry length is stored in one byte, masked with 0xFF.
            temp[1] = (byte) (0xFF & bytes.length);

            int index = 2;
            for (byte b : bytes) {
                temp[index] = b;
                index++;
            }
            rfidArrayList.add(temp);
        }

        //传输码流大小、RFID设定
        byte[] commandArray = new byte[byte_count];
        //RFID写入指令
        commandArray[0] = 0x66;

        byte[] temp;
        // For lengths above 0xFF the helper's two bytes are written in swapped order so the packet
        // carries the value low byte first, as the 1B format comment states; smaller values take
        // one byte with a zero high byte. The same pattern encodes every multi-byte field in
        // operate1BCommand.
        temp = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(byte_count));
        if (byte_count > 0xFF) {
            commandArray[1] = temp[1];
            commandArray[2] = temp[0];
        } else {
            commandArray[1] = temp[0];
            commandArray[2] = 0x00;
        }

        commandArray[3] = 0x1A;
        int index = 4;
        for (byte[] bytes : rfidArrayList) {
            for (byte b : bytes) {
                commandArray[index] = b;
                index++;
            }
        }

        commandArray[byte_count - 1] = operateHelper.getCheckNum(commandArray);
        return operateHelper.sendMessage(commandArray, 0);
    }

    /**
     * Builds and sends one 0x1B image-block packet for the current copy. currentBlock is the
     * number of blocks still to come after this one, blockHeight the block's height, dotsPerBlock
     * the dot count, and the block data starts at offset 17. Job totals and the current copy
     * number are read from operateHelper, so run calls setCurrPrintNum before sending.
     */
    private byte[] operate1BCommand(byte[] bytes, int currentBlock, int blockHeight, int dotsPerBlock) {
        //标签打印

        /**
         * 标签打印指令格式：66 LL LH 1B 浓度与纸张类型 裁切与存储类型 总份数(2字节) 当前份数(2字节) 01
         *                   点数(2字节) 块高度(2字节) 剩余块数 00 数据 SUM
         * 多字节数值低位在前
         */
        int totalByteCount = 17 + bytes.length + 1;
        // 17 header bytes plus the data plus one check byte; for example 300 data bytes give 318,
        // above 0xFF, so the length uses the two-byte swapped form.
        byte[] commandArray = new byte[totalByteCount];

        commandArray[0] = 0x66;
        byte[] temp;
        temp = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(totalByteCount));
        if (totalByteCount > 0xFF) {
            commandArray[1] = temp[1];
            commandArray[2] = temp[0];
        } else {
            commandArray[1] = temp[0];
            commandArray[2] = 0x00;
        }

        commandArray[3] = 0x1B;
        // Darkness defaults to 31 when the helper returns 0 or less; otherwise only its low five
        // bits are kept, so 40 becomes 8.
        int paperDensity = 31;
        if (operateHelper.getDarkness() > 0) { paperDensity = operateHelper.getDarkness() & 0x1F; }  //纸张浓度：0-31
        int feedCR = 0;
        // The bits above the darkness carry the paper type: a non-negative DDF gap forces 0x20
        // whatever the clearance type, translucent adds nothing, black mark adds 0x40 and any
        // other type 0xE0. Example: darkness 8 with a DDF gap gives 0x28.
        if (operateHelper.getDdfGap() >= 0) {  //设置了DDF间隙时按DDF处理
            feedCR = paperDensity | 0x20;
        } else {
            switch (operateHelper.getLabelClearanceType()) {  //纸张类型
                case ddf:
                    feedCR = paperDensity | 0x20;
                    break;

                case translucent:
                    feedCR = paperDensity;
                    break;

                case blackmark:
                    feedCR = paperDensity | 0x40;
                    break;

                default:
                    feedCR = paperDensity | 0xE0;
                    break;
            }
        }
        commandArray[4] = (byte) feedCR;

        int labelCutType = operateHelper.getLabelCutType();  //标签存储分离类型
        // temp serves only as scratch here. The low three bits hold the cut type (0x07 when it is
        // negative) and bits 3 and 4 the save type value; cut type 2 with save value 1 gives 0x02
        // | 0x08 = 0x0A.
        temp[0] = (byte) ((labelCutType >= 0 ? labelCutType & 0x07 : 0x07) | ((operateHelper.getLabelSaveType().getValue() << 3) & 0x18));
        commandArray[5] = temp[0];

        // Total copies are labels times copies per label, for example 4 labels of 3 copies give
        // 12.
        temp = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getPrintListCount() * operateHelper.getPrintCounts()));
        if (operateHelper.getPrintListCount() * operateHelper.getPrintCounts() > 0xFF) {
            commandArray[6] = temp[1];  //总份数
            commandArray[7] = temp[0];
        } else {
            commandArray[6] = temp[0];
            commandArray[7] = 0x00;
        }

        temp = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getCurrPrintNum()));
        if (operateHelper.getCurrPrintNum() > 0xFF) {
            commandArray[8] = temp[1];  //当前份数
            commandArray[9] = temp[0];
        } else {
            commandArray[8] = temp[0];
            commandArray[9] = 0x00;
        }

        temp[0] = (byte) 0x01;
        commandArray[10] = temp[0];

        temp = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(dotsPerBlock));
        if (dotsPerBlock > 0xFF) {
            commandArray[11] = temp[1];  //点数
            commandArray[12] = temp[0];
        } else {
            commandArray[11] = temp[0];
            commandArray[12] = 0x00;
        }

        temp = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(blockHeight));
        if (blockHeight > 0xFF) {
            commandArray[13] = temp[1];  //块高度
            commandArray[14] = temp[0];
        } else {
            commandArray[13] = temp[0];
            commandArray[14] = 0x00;
        }

        // Only the low byte of the remaining-block count is sent.
        commandArray[15] = (byte) (0xFF & currentBlock);  //剩余块数

        commandArray[16] = 0x00;
        int index = 17;
        for (byte b : bytes) {
            commandArray[index] = b;
            index++;
        }
        commandArray[totalByteCount - 1] = operateHelper.getCheckNum(commandArray);

        return operateHelper.sendMessage(commandArray, 0, true, 10000);
    }

    /**
     * Runs the whole job. It ends with callback 0 after all labels, 777 when the program stops the
     * thread, 23 when no connection appears, 40 when the serial link is busy, 14 when there is
     * nothing to print, 41 for non-hex double-byte RFID text, -1 for printer or generator failures
     * and 2 for any exception; 999 follows each finished copy.
     */
    @Override
    public void run() {
        try {
            int connectWaitTimes = 0;
            // Polls up to 10 times at 100 ms, about one second, checking the stop flag on each
            // pass.
            while (!operateHelper.isConnected() && connectWaitTimes < 10) {  //最大等待时长1s
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                connectWaitTimes++;
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // isConnected is checked again so a connection made during the last sleep still
            // counts.
            if (connectWaitTimes >= 10 && !operateHelper.isConnected()) {
                System.out.println("打印机连接异常！");
                operateHelper.callbackPrinterOperateInterface(23);
                return;
            }

            // No time limit here; only the stop flag ends this wait early.
            while (operateHelper.isCheckingConnection()) {  //正在进行打印机连接判定，等待判定完毕后，再开始打印操作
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

            //是否可以进行传输数据（判断打印机的串口是否被占用）
            if (operateHelper.isSerialWorking()) {
                // Checked once, after the connection waits and before any packet is sent.
                System.out.println("打印机串口被占用！");
                operateHelper.callbackPrinterOperateInterface(40);
                return;
            }

            //判断点阵数据生成线程是否已经生成需要打印的对应数据，或等待
            while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0) {
                // Waits in 5 ms steps, showing waiting text, for the generator to queue at least
                // one label; if the generator thread has stopped with nothing queued, the job
                // fails with -1 instead of waiting forever.
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                if (!operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning() && operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0) {
                    System.out.println("点阵生成线程已终止，异常退出！");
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

            //发送打印命令时，等待握手状态正常
            while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend) { //发送恢复打印命令
                // Sends restore until the reply is not resend; whether it runs at all depends on
                // the value responseResult holds when run starts.
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
            }

            if (!operateHelper.isHiddenPrintButton()) { ixvodorPrinterAsyncProgress.refreshProgressButton(operateHelper.isPausePrintThread()); }  //刷新暂停打印按钮状态

            byte[] currBytes;
            // i indexes the labels and j counts copies of each from 1; a failed copy decrements j
            // so the loop's increment repeats it. The current label's data stays at index 0 of the
            // generator's lists and is removed only after all its copies, while the label
            // rectangle list is read at index i.
            for (int i = 0; i < operateHelper.getPrintListCount(); i++) {  //打印张数
                for (int j = 1; j <= operateHelper.getPrintCounts(); j++) {  //打印份数
                    // May block here while the printer is paused or reporting errors.
                    operateShakeHandCommand();  //打印指令前发送握手查询
                    // exit comes from a cancel request in the reply and resnull from no reply;
                    // both end the job with -1 and send no cancel packet.
                    if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.exit ||
                        responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull) {
                        if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull) {
                            System.out.println("打印机无应答！");
                        } else {
                            System.out.println("打印机请求取消打印操作！");
                        }
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }

                    // A cancel packet is attempted only if some copy was already completed, and
                    // operateCancelCommand further requires the stopping flag.
                    if (operateHelper.isStopPrintThread()) {  //判定是否停止进行打印
                        System.out.println("程序请求取消打印操作！");
                        if (operateHelper.getSendPrintNum() > 0) {
                            operateCancelCommand();  //发送Cancel指令
                        }

                        operateHelper.callbackPrinterOperateInterface(777);
                        return;
                    }

                    // Reset so that the next send loop runs.
                    responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;  //重置响应类型

                    // 1-based number of this copy across the whole job; with 3 copies per label, i
                    // = 1 and j = 2 give 5.
                    operateHelper.setCurrPrintNum(i * operateHelper.getPrintCounts() + j);
                    // On the last copy (12 - 12 = 0 in a 4 by 3 job) the pause button is hidden
                    // unless a pause is requested or recorded.
                    if (operateHelper.getPrintListCount() * operateHelper.getPrintCounts() - operateHelper.getCurrPrintNum() <= 0 &&
                        !operateHelper.isPrinterAutoPause() &&
                        !operateHelper.isPausePrintThread()) {
                        ixvodorPrinterAsyncProgress.hiddenProgressButton();  //隐藏暂停打印按钮
                    }

                    //判断点阵数据生成线程是否已经生成需要打印的对应数据，或等待
                    while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() == 0 ||
                            operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0) {
                        // Unlike the first wait, this one also needs the current label's dot data
                        // present, and it fails with -1 as soon as the generator thread stops,
                        // even if labels are still counted.
                        if (operateHelper.isStopPrintThread()) {
                            System.out.println("程序请求取消打印操作！");
                            if (operateHelper.getSendPrintNum() > 0) {
                                operateCancelCommand();  //发送Cancel指令
                            }

                            operateHelper.callbackPrinterOperateInterface(777);
                            return;
                        }

                        if (!operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning()) {
                            System.out.println("点阵生成线程已终止，异常退出！");
                            if (operateHelper.getSendPrintNum() > 0) {
                                operateCancelCommand();  //发送Cancel指令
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

                    boolean bExitLoop = false;
                    if (operateHelper.isRFIDPrinter()) {
                        bExitLoop = (operateHelper.getDotArrayThreadClass().getRfidStringList().size() == 0 &&
                                operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0);
                    } else {
                        bExitLoop = (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0);
                    }

                    if (bExitLoop) {
                        System.out.println("无打印内容！");
                        if (operateHelper.getSendPrintNum() > 0) {
                            operateCancelCommand();  //发送Cancel指令
                        }

                        operateHelper.callbackPrinterOperateInterface(14);
                        return;
                    }

                    System.out.println("======打印第" + operateHelper.getCurrPrintNum() + "张，开始======");
                    if (operateHelper.isPausePrintThread()) {
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.pausing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.printed);
                    } else {
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.printing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.preprint);
                    }
                    ixvodorPrinterAsyncProgress.showRemark = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.totalCount);
                    ixvodorPrinterAsyncProgress.showIntro = "";

                    // RFID text comes from the head of the generator's RFID list, and an empty
                    // string means no RFID write for this label; the storage area defaults to EPC
                    // and the byte type to single bytes when their lists are empty.
                    if (operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0) {
                        String RFIDString = operateHelper.getDotArrayThreadClass().getRfidStringList().get(0);
                        if (!RFIDString.isEmpty()) {  //判定是否需要写入RFID指令
                            ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation = ixvodorPrinterOperateAPI.RFIDStorageLocation.epc;
                            if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0) {
                                rfidStorageLocation = operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().get(0);
                            }
                            ixvodorPrinterOperateAPI.RFIDStorageByteType rfidStorageByteType = ixvodorPrinterOperateAPI.RFIDStorageByteType.single_byte;
                            if (operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0) {
                                rfidStorageByteType = operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().get(0);
                            }
                            // Double-byte text must be hex digits only or the job ends with 41; an
                            // odd digit count gets a trailing "0", so "ABC" becomes "ABC0" and
                            // yields two bytes.
                            if (rfidStorageByteType == ixvodorPrinterOperateAPI.RFIDStorageByteType.double_byte) {  //十六进制字符串
                                if (!RFIDString.matches("^[A-Fa-f0-9]+$")) {
                                    System.out.println("RFID内容（" + RFIDString + "），不符合双字节类型存储规则！");
                                    if (operateHelper.getSendPrintNum() > 0) {
                                        operateCancelCommand();  //发送Cancel指令
                                    }

                                    operateHelper.callbackPrinterOperateInterface(41);
                                    return;
                                }

                                if (RFIDString.length() % 2 != 0) {
                                    RFIDString += "0";
                                }
                            }

                            byte[] rfidArray = null;
                            switch (rfidStorageByteType) {
                                case double_byte:
                                    rfidArray = new byte[RFIDString.length() / 2];
                                    // Each character pair becomes one byte through
                                    // HexStringUnite2Bytes; the padding above guarantees that
                                    // charAt(n + 1) exists.
                                    for (int n = 0; n < RFIDString.length(); n += 2) {
                                        rfidArray[n / 2] = ixvodorPrinterByteHelper.HexStringUnite2Bytes(RFIDString.charAt(n), RFIDString.charAt(n + 1));
                                    }
                                    break;
                                default:
                                    // Single-byte text goes through toHexString and is cut to its
                                    // first 256 characters; an empty result leaves rfidArray null
                                    // and skips the write.
                                    String rfidHexString = ixvodorPrinterByteHelper.toHexString(RFIDString);
                                    if (!rfidHexString.isEmpty()) {
                                        if (rfidHexString.length() > 256) {
                                            rfidHexString = rfidHexString.substring(0, 256);
                                        }
                                        rfidArray = ixvodorPrinterByteHelper.HexString2Bytes(rfidHexString);
                                    }
                                    break;
                            }

                            // An odd byte count gets a trailing 0x00, so 5 bytes become 6.
                            if (rfidArray != null) {  //字节个数需要2字节对齐
                                if (rfidArray.length % 2 != 0) {
                                    byte[] rfidResultArray = new byte[rfidArray.length + 1];
                                    System.arraycopy(rfidArray, 0, rfidResultArray, 0, rfidArray.length);
                                    rfidResultArray[rfidResultArray.length - 1] = 0x00;
                                    rfidArray = rfidResultArray;
                                }

                                ArrayList<byte[]> rfidArrayList = new ArrayList<byte[]>();
                                rfidArrayList.add(rfidArray);

                                //写入RFID
                                responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;  //重置响应类型
                                // Sends the RFID write until the reply is not resend.
                                while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend) {
                                    responseResult = parsingResponseByteArray(operate1ACommand(rfidArrayList, rfidStorageLocation));
                                }

                                // On no reply, error or reprint, j is decremented and continue
                                // passes to the loop's j++, so the same copy restarts with a new
                                // handshake and RFID write; other replies are reset to resend for
                                // the image packets.
                                if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull ||
                                        responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.error ||
                                        responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.reprint) {
                                    j--;
                                    continue;
                                } else if (responseResult.responseType != ixvodorPrinterParsingProtocol.ResponseType.resend) {
                                    responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;  //重置响应类型
                                }
                            }
                        }
                    }

                    // The current label's image blocks, taken from the head of the generator's
                    // list and reused for every copy of this label.
                    ArrayList<ixvodorPrinterByteArrayHelper> printList = operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().get(0);

                    //进行传输数据（打印第一条打印数据）
                    if (printList != null && printList.size() > 0) {
                        // dotsPerBlock is the label rectangle's height for directions 0 and 2 or
                        // its width for 1 and 3, scaled by CreateNewProtocolArray.verticalScale
                        // and passed through MathFloat.
                        float ixvodorInchToDPI = CreateNewProtocolArray.verticalScale;

                        int dotsPerBlock;
                        if (operateHelper.getPrintDirect() == 0 || operateHelper.getPrintDirect() == 2) {  //方向0、方向2
                            dotsPerBlock = ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(i)[1] * ixvodorInchToDPI);
                        } else {  //方向1、方向3
                            dotsPerBlock = ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(i)[0] * ixvodorInchToDPI);
                        }

                        //发送打印命令
                        int stopTime = 0;
                        // Each block is sent with the number of blocks after it, so 3 blocks carry
                        // 2, 1 and 0; stopTime counts exit replies seen during the copy.
                        for (int n = 0; n < printList.size(); n++) {
                            currBytes = printList.get(n).getByteArray();

                            responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;  //重置响应类型
                            while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend) {
                                responseResult = parsingResponseByteArray(operate1BCommand(currBytes, printList.size() - n - 1, printList.get(n).getHeight(), dotsPerBlock));
                            }

                            //等待打印机状态正确时（打印机等待打印数据）
                            while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.wait) {
                                //查询打印机状态
                                responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));  //握手查询状态
                                // After a block is answered with wait, status is polled with
                                // search until it is no longer wait; a resend reply to the query
                                // keeps the polling going instead of leaving the loop.
                                if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend) {  //需重发时继续等待，
                                    responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.wait;  //不退出循环
                                }
                            }

                            // An exit reply does not stop the current copy; it is acted on only
                            // after the copy completes.
                            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.exit) {
                                stopTime++;
                            }

                            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull) {
                                operateHelper.callbackPrinterOperateInterface(-1);
                                return;
                            }

                            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull ||
                                    responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.error ||
                                    responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.reprint) {
                                //打印机无响应、错误或需重新打印
                                j--;  //重新打印第j份
                                // Abandons the remaining blocks; the check after this loop skips
                                // the completion steps, and the copy restarts from its first block
                                // after a new handshake.
                                break;
                            }

                            responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;  //重置打印机回传数据类型
                        }

                        if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull) {
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }

                        // Skipping here leaves getSendPrintNum unchanged for the failed copy.
                        if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull ||
                                responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.error ||
                                responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.reprint) {
                            continue;
                        }

                        // Uses the same formula as the current copy number, so after a successful
                        // copy both agree.
                        operateHelper.setSendPrintNum(i * operateHelper.getPrintCounts() + j);
                        System.out.println("======打印第" + operateHelper.getSendPrintNum() + "张，结束======");

                        operateHelper.callbackPrinterOperateInterface(999);  //打印一份数据结束回调
                        // A printer stop seen during the copy ends the job with a cancel packet
                        // and -1 only when more copies remain; on the final copy it is ignored and
                        // the job finishes normally.
                        if (stopTime != 0 && operateHelper.getSendPrintNum() < operateHelper.getPrintListCount() * operateHelper.getPrintCounts()) {
                            System.out.println("打印机请求取消打印操作！");
                            operateCancelCommand();  //发送Cancel指令
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                    }
                }

                // After all copies of label i, the head of each generator list is removed and the
                // pending count is decremented, which moves the next label to index 0 for the
                // waits and reads above.
                if (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() > 0) {
                    operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().remove(0);  //移除当前点阵数据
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

            // Reached only after every label and copy; callback 0 marks completion.
            operateHelper.callbackPrinterOperateInterface(0);  //打印数据结束回调
            System.out.println("打印操作完成！");
        } catch (Exception e) {
            // Any exception, including one from the packet builders or list access, ends the job
            // with callback 2 and prints its message; no cancel packet is sent.
            System.out.println("发送打印操作指令异常，原因：" + e.getMessage());
            operateHelper.callbackPrinterOperateInterface(2);  //传输打印数据异常
        }
    }

}
