/*
 * Runs a print job on its own thread, turning the dot-array generator's queued labels into framed
 * byte commands for the printer. run waits for a connection, a free serial link and the first
 * label. Then, for each copy of each label, it polls pause, resume and cancel state through
 * operateShakeHandCommand, may write RFID data with operate1ACommand, and sends each dot block
 * with operate1BCommand. Every reply is parsed into the shared responseResult, whose responseType
 * drives all retry loops. Queue lists and the wait count are shared with the generator, and
 * progress goes out through numeric callbacks and the static text of ixvodorPrinterAsyncProgress.
 */
package com.ixvodor.wewinprinter_api.printer;

import com.ixvodor.wewinprinter_api.ixvodorPrinterByteArrayHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateHelper;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterAsyncProgress;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterByteHelper;

import java.util.ArrayList;

/**
 * responseResult is set only at construction and by parsed replies, so a second run on the same
 * instance starts from the previous run's last reply state.
 */
class OperateC18PrinterRunnable extends ixvodorPrinterParsingProtocol implements Runnable {

    //打印任务状态
    private enum PrintTaskState {
        search,  //查询状态
        pause,   //暂停
        restore, //恢复
        cancel   //取消
    }

    /**
     * Last parsed printer reply, read and overwritten by every method here; each send loop repeats
     * while its responseType is resend, so any path that accepts a reply sets it back to resend
     * before the next command.
     */
    private ixvodorPrinterParsingProtocol.ResponseResult responseResult = new ixvodorPrinterParsingProtocol.ResponseResult();
    /**
     * Same helper given to the base class; it supplies the job settings, pause and stop flags, the
     * dot-array generator, checksums and the transport.
     */
    private final ixvodorPrinterOperateHelper operateHelper;

    public OperateC18PrinterRunnable(ixvodorPrinterOperateHelper helper) {
        super(helper);
        operateHelper = helper;
    }

    //执行打印任务暂停、恢复、取消或查询操作
    private byte[] operateShakeHand(PrintTaskState taskState) {
        //构建指令
        byte[] bytes = new byte[6];
        // Fixed six-byte frame: 0x66 marker, total length 6 in byte 1 with byte 2 zero, command
        // 0x10 in byte 3, operation in byte 4 and checksum in byte 5.
        bytes[0] = (byte) 0x66;
        bytes[1] = (byte) 6;
        bytes[2] = 0;
        bytes[3] = (byte) 0x10;
        switch (taskState) {
            case pause:
                bytes[4] = 1; //暂停操作
                break;
            case restore:
                bytes[4] = 2; //恢复操作
                break;
            case cancel:
                bytes[4] = 3; //取消操作
                break;
            default:
                bytes[4] = 0; //心跳（状态查询）
                break;
        }
        // The checksum is taken after byte 4 is chosen, while bytes[5] still holds zero; moving
        // this line earlier would leave the operation byte unset when the checksum is computed.
        bytes[5] = operateHelper.getCheckNum(bytes);
        // Returns the raw reply bytes; every caller passes them to parsingResponseByteArray to get
        // a ResponseResult.
        return operateHelper.sendMessage(bytes, 0, true, 10000);
    }

    //执行打印出缺纸或卡纸或其他错误时的暂停、恢复和取消打印任务
    private void operateShakeHandCommand() {
        // An exit from an earlier step is left untouched so the caller can end the job; resnull
        // becomes resend so the loop below runs at least once and polls the printer again.
        if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.exit) return;
        if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull) responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;
        int printerTaskErrorCode = 0;
        // Keeps polling while the reply means retry, paused, error or busy; a success reply, any
        // type outside these four such as reprint or resnull, or a stop request ends the loop.
        while ((responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend || responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.pause || responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.error || responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.wait) && !operateHelper.isStopPrintThread()) {
            if (responseResult.requestType == ixvodorPrinterParsingProtocol.RequestType.pause) responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.pause;
            // A cancel request carried in the reply turns into exit and leaves at once, before any
            // command is sent.
            if (responseResult.requestType == ixvodorPrinterParsingProtocol.RequestType.cancel) {
                responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.exit;
                break;
            }
            //安卓程序手动执行暂停
            if (operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()) {
                // The app asked to pause and the printer has not been told yet: the auto-pause
                // flag is set first so this block runs once per pause, then the pause command
                // repeats until the reply is something other than resend.
                System.out.println("程序请求暂停打印操作！");
                operateHelper.setPrinterAutoPause(true);
                responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;
                while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend)
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.pause));
            }
            //安卓程序手动执行恢复
            if (!operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()) {
                // Mirror of the pause block: once the app clears its pause while the flag is still
                // set, restore is sent until answered, and the last reported error code is
                // forgotten so a repeat fault is reported again.
                System.out.println("程序请求恢复打印操作！");
                operateHelper.setPrinterAutoPause(false);
                responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;
                while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend)
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
                printerTaskErrorCode = 0;
            }
            //打印机程序自动执行查询状态（心跳）
            responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));
            //打印机错误自动暂停
            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.error)
                operateHelper.setPrinterAutoPause(true);
            //打印机程序自动执行暂停
            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.pause) {
                if (!operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()) {
                    // Callback 34 goes out only when neither the app nor an earlier reply had
                    // paused, so the pause came from the printer; later pause replies only refresh
                    // the flag.
                    System.out.println("打印机请求暂停打印操作！");
                    operateHelper.callbackPrinterOperateInterface(34);
                }
                operateHelper.setPrinterAutoPause(true);
            }
            //打印机状态正常
            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.success) {
                //打印机程序自动执行恢复
                if (operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()) {
                    // Callback 36 fires only while the app is in its paused state and the flag is
                    // set; either way a success reply clears the flag and the error code and ends
                    // the polling loop.
                    System.out.println("打印机请求恢复打印操作！");
                    operateHelper.callbackPrinterOperateInterface(36); //暂停或恢复操作
                }
                operateHelper.setPrinterAutoPause(false);
                printerTaskErrorCode = 0;
            }
            //故障码改变时反馈程序
            if (printerTaskErrorCode != responseResult.reError) {
                // reError is compared with the last value seen, so each distinct code is acted on
                // once; for example codes 5, 5, 0 give one callback with 5 and then a progress
                // text reset for the 0.
                printerTaskErrorCode = responseResult.reError;
                if (printerTaskErrorCode != 0)
                    operateHelper.callbackPrinterOperateInterface(printerTaskErrorCode);
                else {
                    // Zero means the fault cleared, so the progress text goes back to the paused
                    // or printing wording instead of a callback.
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

    //执行停止打印
    private void operateCancelCommand(int wait) {
        //如果通知终止线程的原因是用户手动取消打印操作，则执行以下程序；否则不执行
        if (!operateHelper.isStoppingPrintThread()) return;
        //取消前等待
        try {
            // Runs only while the helper reports a stop in progress; with wait = 2000, as every
            // caller passes, it sleeps 2 s, sends cancel until a non-resend reply, then sleeps 3 s
            // more.
            Thread.sleep(wait);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //发送取消指令直至打印机应答
        ixvodorPrinterParsingProtocol.ResponseType responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;
        // Repeats only on resend; any other reply, including resnull or error, ends the loop
        // without further checks.
        while (responseType == ixvodorPrinterParsingProtocol.ResponseType.resend) {
            byte[] data = operateShakeHand(PrintTaskState.cancel);
            responseType = parsingResponseByteArray(data).responseType;
        }
        //延时等待取消指令执行完毕
        try {
            Thread.sleep(wait + 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //发送打印机存储RFID数据指令
    private byte[] operate1ACommand(ArrayList<byte[]> epcListbyte, ixvodorPrinterOperateAPI.RFIDStorageLocation epcType) {
        //RFID内容字节集合
        ArrayList<byte[]> epcChipListByteList = new ArrayList<>();
        //定义返回指令字节长度
        int bytesLength = 0;
        // Five fixed bytes: marker, two length bytes, command and the trailing checksum; each tag
        // entry then adds its data length plus a type byte and a length byte.
        bytesLength += 5;
        for (byte[] epcBytes : epcListbyte) {
            //累计指令长度
            bytesLength += epcBytes.length + 2;
            // Each entry is laid out as storage-location code, data length, then the data bytes.
            byte[] bt = new byte[epcBytes.length + 2];
            switch (epcType) {
                case epc:
                    bt[0] = 1;
                    break;
                case tid:
                    bt[0] = 2;
                    break;
                case user:
                    bt[0] = 3;
                    break;
                case reserved:
                    bt[0] = 0;
                    break;
                default:
                    bt[0] = 1;
                    break;
            }
            // Only the low eight bits of the length are kept, so one entry can describe at most
            // 255 data bytes.
            bt[1] = (byte) (epcBytes.length & 0xFF);
            int index = 2;
            for (byte epcByte : epcBytes) {
                bt[index] = epcByte;
                index++;
            }
            epcChipListByteList.add(bt);
        }
        byte[] bytes = new byte[bytesLength];
        bytes[0] = (byte) 0x66;
        // Example with one four-byte EPC: bytesLength = 5 + 4 + 2 = 11, so byte 1 is 11 and byte 2
        // is 0; the entry fills indexes 4 to 9, leaving index 10 for the checksum.
        byte[] lengthBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(bytesLength));
        // For totals above 255 the helper's two bytes are written in reverse order into bytes 1
        // and 2; otherwise its first byte goes to byte 1 and byte 2 is zero. The same pattern
        // encodes every two-byte field in operate1BCommand.
        if (bytesLength > 255) {
            bytes[1] = lengthBytes[1];
            bytes[2] = lengthBytes[0];
        } else {
            bytes[1] = lengthBytes[0];
            bytes[2] = (byte) 0;
        }
        bytes[3] = 0x1A;
        int index = 4;
        for (byte[] chipEpcByte : epcChipListByteList) {
            for (byte b : chipEpcByte) {
                bytes[index] = b;
                index++;
            }
        }
        // Checksum is taken after all entries are copied, while the last byte is still zero.
        bytes[bytesLength - 1] = operateHelper.getCheckNum(bytes);
        // Sent with only two arguments, unlike the handshake and print frames, which also pass
        // true and 10000.
        return operateHelper.sendMessage(bytes, 0);
    }

    //发送打印数据指令
    private byte[] operate1BCommand(byte[] imgBytes, int positionNum, int maxHeight, int blankDistance) {
        // Seventeen header bytes, the image data and one checksum byte; for 100 image bytes the
        // frame is 118 bytes, with data at indexes 17 to 116 and the checksum at 117.
        byte[] bytes = new byte[imgBytes.length + 17 + 1];
        bytes[0] = (byte) 0x66;
        byte[] lengthBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(bytes.length));
        if (bytes.length > 255) {
            bytes[1] = lengthBytes[1];
            bytes[2] = lengthBytes[0];
        } else {
            bytes[1] = lengthBytes[0];
            bytes[2] = (byte) 0;
        }
        bytes[3] = 0x1B;
        //字节4：先获取打印浓度
        int darkLevel = operateHelper.getDarkness();
        // A darkness of zero or less leaves the low five bits at 0x1F; a positive value keeps only
        // its low five bits, so 12 gives 0x0C and 33 gives 0x01.
        byte darkBytes = 0x1F;
        if (darkLevel > 0) darkBytes = (byte) (darkLevel & 0x1F);
        //打印机类型
        if (operateHelper.getDdfGap() < 0) {
            // With a negative gap setting, the clearance type picks the upper bits: blackmark sets
            // bit 6, ddf bit 5, translucent adds nothing and any other type sets bits 5 to 7
            // (0xE0). Example: darkness 12 with blackmark gives 0x0C | 0x40 = 0x4C.
            switch (operateHelper.getLabelClearanceType()) {
                case blackmark:
                    darkBytes |= (byte) (0x01 << 6);
                    break;
                case ddf:
                    darkBytes |= (byte) (0x01 << 5);
                    break;
                case translucent:
                    darkBytes |= (byte) (0x00 << 5);
                    break;
                default:
                    darkBytes |= (byte) (0x07 << 5);
                    break;
            }
        } else darkBytes |= (byte) (0x01 << 5);
        bytes[4] = darkBytes;
        //字节5：切刀设置
        byte knifeBytes = 0x07;
        int cutterLevel = operateHelper.getLabelCutType();
        if (cutterLevel >= 0) knifeBytes = (byte) (cutterLevel & 0x07);
        knifeBytes |= (byte) ((operateHelper.getLabelSaveType().getValue() << 3) & 0x18);
        bytes[5] = knifeBytes;
        //字节6-7：打印队列中的标签张数
        byte[] printNumBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getPrintListCount() * operateHelper.getPrintCounts()));
        // Total copies in the job, label count times copies per label; 3 labels with 2 copies each
        // gives 6, written as byte 6 = 6 and byte 7 = 0.
        if (operateHelper.getPrintListCount() * operateHelper.getPrintCounts() > 255) {
            bytes[6] = printNumBytes[1];
            bytes[7] = printNumBytes[0];
        } else {
            bytes[6] = printNumBytes[0];
            bytes[7] = (byte) (0);
        }
        //字节8-9：当前打印的标签序号
        byte[] currentIndexBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getCurrPrintNum()));
        // Set by run just before this copy is sent, as printCounts * labelIndex + i.
        if (operateHelper.getCurrPrintNum() > 255) {
            bytes[8] = currentIndexBytes[1];
            bytes[9] = currentIndexBytes[0];
        } else {
            bytes[8] = currentIndexBytes[0];
            bytes[9] = (byte) (0);
        }
        //字节10：打印行号（黑标）/打印线位置（间隙/透光）
        bytes[10] = (byte) (0x01);
        //字节11-12：被打印纸的空白距离
        byte[] blankLengthBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(blankDistance));
        // Computed once per label copy in run from the label rectangle and the vertical scale.
        if (blankDistance > 255) {
            bytes[11] = blankLengthBytes[1];
            bytes[12] = blankLengthBytes[0];
        } else {
            bytes[11] = blankLengthBytes[0];
            bytes[12] = (byte) 0;
        }
        //字节13-14：图片高度
        byte[] maxHeightBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(maxHeight));
        // Height of this dot block, from the block's getHeight().
        if (maxHeight > 255) {
            bytes[13] = maxHeightBytes[1];
            bytes[14] = maxHeightBytes[0];
        } else {
            bytes[13] = maxHeightBytes[0];
            bytes[14] = (byte) 0;
        }
        //字节15：打印机执行第几个改变的位置的指令
        bytes[15] = (byte) (positionNum & 0xFF);
        //字节16：未使用
        bytes[16] = 0x00;
        // Image data follows the fixed header unchanged.
        int index = 17;
        for (byte imgByte : imgBytes) {
            bytes[index] = imgByte;
            index++;
        }
        // Checksum last, while the final byte is still zero.
        bytes[bytes.length - 1] = operateHelper.getCheckNum(bytes);
        return operateHelper.sendMessage(bytes, 0, true, 10000);
    }

    //重写线程执行方法
    @Override
    public void run() {
        // Any exception escaping the steps below ends the job with callback 2; each earlier exit
        // reports its own code and returns.
        try {
            //检验设备是否连接
            int connectNum = 0;
            // Polls the connection every 100 ms for about one second; a stop request during the
            // wait ends the job with callback 777.
            while (!operateHelper.isConnected() && connectNum < 10) {
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                connectNum++;
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both conditions are needed because the connection can appear during the final sleep,
            // and in that case the job goes on.
            if (connectNum >= 10 && !operateHelper.isConnected()) {
                System.out.println("打印机连接异常！");
                operateHelper.callbackPrinterOperateInterface(23);
                return;
            }
            //检验通信串口是否被占用
            while (operateHelper.isCheckingConnection()) {
                // Waits in 10 ms steps, with no limit, while the helper checks the connection;
                // only a stop request ends this wait early.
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
            // Checked once after that check finishes: a busy serial link ends the job with
            // callback 40.
            if (operateHelper.isSerialWorking()) {
                System.out.println("打印机串口被占用！");
                operateHelper.callbackPrinterOperateInterface(40);
                return;
            }
            //等待打印点阵生成线程运行完成
            while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0) {
                // Waits with no timeout for the first queued label; a stop request gives callback
                // 777, and a generator that ended without one gives -1.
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
                // The progress text shows the waiting state while the first label is generated and
                // is rewritten on every 5 ms pass.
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
            //检查设备是否是暂停状态，是则发送恢复命令给打印机主板
            while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend) {
                // Sends restore until the reply is not resend, checking for a stop before each
                // try; the loop runs only if responseType is resend when run reaches it.
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
            }
            //隐藏显示暂停或启动按钮
            if (!operateHelper.isHiddenPrintButton())
                ixvodorPrinterAsyncProgress.refreshProgressButton(operateHelper.isPausePrintThread());
            //遍历打印标签列表
            for (int labelIndex = 0; labelIndex < operateHelper.getPrintListCount(); labelIndex++) {
                //遍历打印标签列表中的每个标签的打印份数
                for (int i = 1; i <= operateHelper.getPrintCounts(); i++) {
                    //验证打印机是否已暂停打印，然后执行打印操作
                    operateShakeHandCommand();
                    // A printer that gave no reply during the handshake ends the job with callback
                    // -1 after a 2 s pause, without sending cancel.
                    if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull) {
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("打印机无应答！");
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }
                    // An exit from the handshake, such as one set from a cancel request in a
                    // reply, likewise ends with -1 after 2 s.
                    if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.exit) {
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("打印机请求取消打印操作！");
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }
                    //1.用户主动取消打印操作
                    if (operateHelper.isStopPrintThread()) {
                        // A user stop sends the cancel command only if at least one copy was fully
                        // sent, then waits 3 s more before reporting 777.
                        System.out.println("程序请求取消打印操作！");
                        if (operateHelper.getSendPrintNum() > 0) {
                            operateCancelCommand(2000);
                            try {
                                Thread.sleep(3000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        operateHelper.callbackPrinterOperateInterface(777);
                        return;
                    }
                    // Arms the send loops below: each repeats while the type is resend, so without
                    // this neither the RFID frame nor the print frames would be sent for this
                    // copy.
                    responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;
                    //2.最后一张时隐藏暂停或启动按钮
                    operateHelper.setCurrPrintNum((operateHelper.getPrintCounts() * labelIndex) + i);
                    // Hides the pause button at the final copy unless paused; with 3 labels of 2
                    // copies, the sixth copy has labelIndex 2 and i 2, giving 2 * 2 + 2 = 6 and 6
                    // - 6 = 0.
                    if ((operateHelper.getPrintListCount() * operateHelper.getPrintCounts()) - operateHelper.getCurrPrintNum() <= 0 && !operateHelper.isPrinterAutoPause() && !operateHelper.isPausePrintThread())
                        ixvodorPrinterAsyncProgress.hiddenProgressButton();
                    //3.等待打印标签点阵生成
                    while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() == 0 || operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0) {
                        // Waits in 5 ms steps until the generator has queued a label and its dot
                        // list is non-empty; a stop here follows the same cancel rule as above.
                        if (operateHelper.isStopPrintThread()) {
                            System.out.println("程序请求取消打印操作！");
                            if (operateHelper.getSendPrintNum() > 0) {
                                operateCancelCommand(2000);
                                try {
                                    Thread.sleep(3000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            operateHelper.callbackPrinterOperateInterface(777);
                            return;
                        }
                        //判断打印点阵生成线程是否未运行
                        if (!operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning()) {
                            // A generator that stopped before producing this label ends the job
                            // with -1, sending cancel first when copies were already sent.
                            System.out.println("点阵生成线程已终止，异常退出！");
                            if (operateHelper.getSendPrintNum() > 0) operateCancelCommand(2000);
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
                    //判断是否具有可以打印内容
                    boolean isPrint = !(operateHelper.isRFIDPrinter() ? (operateHelper.getDotArrayThreadClass().getRfidStringList().size() == 0 && operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0) : (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0));
                    // On an RFID printer a label with only RFID data still counts as printable;
                    // otherwise dot data is required, and a label with neither ends the job with
                    // callback 14.
                    if (!isPrint) {
                        System.out.println("无打印内容！");
                        if (operateHelper.getSendPrintNum() > 0) operateCancelCommand(2000);
                        operateHelper.callbackPrinterOperateInterface(14);
                        return;
                    }
                    // The log and the progress text use currPrintNum, the copy about to be sent;
                    // sendPrintNum is updated only after every block is accepted.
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
                    //获取当前打印的标签数据
                    //一、存储RFID至标签
                    String rfid = operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0 ? operateHelper.getDotArrayThreadClass().getRfidStringList().get(0) : "";
                    if (!rfid.isEmpty()) {
                        //rfid存储位置
                        ixvodorPrinterOperateAPI.RFIDStorageLocation epcType = ixvodorPrinterOperateAPI.RFIDStorageLocation.epc;
                        // The storage location defaults to epc, and the byte type below to
                        // single_byte, when their lists are empty.
                        if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0)
                            epcType = (ixvodorPrinterOperateAPI.RFIDStorageLocation) operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().get(0);
                        //数据存储类型
                        ixvodorPrinterOperateAPI.RFIDStorageByteType storageByteType = ixvodorPrinterOperateAPI.RFIDStorageByteType.single_byte;
                        if (operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0)
                            storageByteType = (ixvodorPrinterOperateAPI.RFIDStorageByteType) operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().get(0);
                        //如果每隔两个字节是十六进制;前面一个字节与后面一个字节合并成一个byte
                        if (storageByteType == ixvodorPrinterOperateAPI.RFIDStorageByteType.double_byte) {
                            //验证RFID内容是否符合双字节类型存储规则
                            if (!rfid.matches("^[A-Fa-f0-9]+$")) {
                                // Double-byte data must be hex digits only, or callback 41 ends
                                // the job; an odd count gets a trailing 0, so "ABC" becomes "ABC0"
                                // and yields two bytes from the pairs "AB" and "C0".
                                System.out.println("RFID内容（" + rfid + "），不符合双字节类型存储规则！");
                                if (operateHelper.getSendPrintNum() > 0) operateCancelCommand(2000);
                                operateHelper.callbackPrinterOperateInterface(41);
                                return;
                            }
                            if (rfid.length() % 2 != 0) rfid = rfid + "0";
                        }
                        byte[] epcBytes = null;
                        String newRfid;
                        switch (storageByteType) {
                            case double_byte:
                                // Each pair of characters becomes one byte, high character first.
                                epcBytes = new byte[rfid.length() / 2];
                                for (int charIndex = 0; charIndex < rfid.length(); charIndex += 2) {
                                    char hight = rfid.charAt(charIndex);
                                    char low = rfid.charAt(charIndex + 1);
                                    epcBytes[charIndex / 2] = ixvodorPrinterByteHelper.HexStringUnite2Bytes(hight, low);
                                }
                                break;
                            default:
                                //将输入的字符串编码为16进制
                                newRfid = ixvodorPrinterByteHelper.toHexString(rfid);
                                // An empty hex string leaves epcBytes null, so no RFID frame is
                                // sent and printing goes on with the dot data.
                                if (!newRfid.isEmpty()) {
                                    //十六进制字符串长度不超过256
                                    if (newRfid.length() > 256)
                                        newRfid = newRfid.substring(0, 256);
                                    //将RFID写入标签
                                    epcBytes = ixvodorPrinterByteHelper.HexString2Bytes(newRfid);
                                }
                                break;
                        }
                        //当数据位数为奇数时，末尾填充一个值为0的字节
                        if (epcBytes != null) {
                            // An odd byte count gets a trailing zero byte: three bytes become
                            // four, the last one 0.
                            if (epcBytes.length % 2 != 0) {
                                byte[] addZeroBytes = new byte[epcBytes.length + 1];
                                System.arraycopy(epcBytes, 0, addZeroBytes, 0, epcBytes.length);
                                addZeroBytes[addZeroBytes.length - 1] = 0;
                                epcBytes = addZeroBytes;
                            }
                            ArrayList<byte[]> epcBytesList = new ArrayList<>();
                            epcBytesList.add(epcBytes);
                            //发送数据至打印机
                            while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend)
                                responseResult = parsingResponseByteArray(operate1ACommand(epcBytesList, epcType));
                            // A failed RFID write retries the same copy: i is decreased and the
                            // loop restarts at the handshake, which starts from the failed reply
                            // type before the next try.
                            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull || responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.error || responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.reprint) {
                                i--;
                                continue;
                            } else responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;
                        }
                    }
                    //获取当前标签的点阵集合
                    ArrayList<ixvodorPrinterByteArrayHelper> listDotArrays = (ArrayList<ixvodorPrinterByteArrayHelper>) operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().get(0);
                    //判断标签是否有文字或图片（非空白或不为空）
                    if (!(listDotArrays != null && listDotArrays.size() > 0)) {
                        // A label with no dot blocks sends nothing for this copy, so sendPrintNum
                        // and callback 999 are skipped for it.
                        continue;
                    }
                    //将标签发送至打印机字节临时变量
                    byte[] sendBytes;
                    boolean isTaskCancel = false;
                    // The blank distance below uses rectangle element 0 for print directions other
                    // than 0 and 2 and element 1 for those two, scaled by this factor and passed
                    // to MathFloat; it is the same for every block of the label.
                    float verticalScale = CreateC18DotArray.verticalScale;
                    //被打印纸的空白距离
                    int labelPositionDistance = operateHelper.getPrintDirect() != 0 && operateHelper.getPrintDirect() != 2 ? ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(labelIndex)[0] * verticalScale) : ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(labelIndex)[1] * verticalScale);
                    for (int lineIndex = 0; lineIndex < listDotArrays.size(); lineIndex++) {
                        ixvodorPrinterByteArrayHelper byteArrayHelper = listDotArrays.get(lineIndex);
                        // Blocks go out in order, each tagged with how many blocks follow it; with
                        // three blocks the values sent are 2, 1 and 0.
                        sendBytes = byteArrayHelper.getByteArray();
                        //剩余的点阵块数量
                        int labelLineCount = listDotArrays.size() - lineIndex - 1;
                        //发送数据至打印机
                        while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend)
                            responseResult = parsingResponseByteArray(operate1BCommand(sendBytes, labelLineCount, byteArrayHelper.getHeight(), labelPositionDistance));
                        //响应结果为等待
                        while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.wait) {
                            //发送查询指令
                            responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));
                            // While the printer is busy it is polled with heartbeats; a resend
                            // reply is turned back into wait, so only a definite answer leaves
                            // this loop.
                            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend)
                                responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.wait;
                        }
                        // An exit here only marks the job for cancel; the remaining blocks of this
                        // label are still sent, and cancel follows after the copy is counted.
                        if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.exit)
                            isTaskCancel = true;
                        // No reply ends the job at once with -1, without a cancel command.
                        if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull) {
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                        // Error or reprint retries the whole copy from its first block: i is
                        // decreased and the block loop stops.
                        if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull || responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.error || responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.reprint) {
                            i--;
                            break;
                        }
                        // Accepted block: the send loop is re-armed for the next block.
                        responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;
                    }
                    if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull) {
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }
                    //打印端错误时不回调错误及进行报错时的处理
                    if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull || responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.error || responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.reprint)
                        continue;
                    //当前发送数据的张数
                    operateHelper.setSendPrintNum((operateHelper.getPrintCounts() * labelIndex) + i);
                    // Reached only when every block of the copy was accepted; the cancel paths
                    // above test this count to decide whether the printer needs a cancel command.
                    System.out.println("======打印第" + operateHelper.getSendPrintNum() + "张，结束======");
                    // Callback 999 follows each completed copy.
                    operateHelper.callbackPrinterOperateInterface(999);
                    //打印机请求取消时停止打印
                    if (isTaskCancel && operateHelper.getSendPrintNum() < (operateHelper.getPrintListCount() * operateHelper.getPrintCounts())) {
                        // A printer cancel stops the job only before the final copy; with 6
                        // copies, an exit seen on copy 6 lets the job finish normally and report
                        // 0.
                        System.out.println("打印机请求取消打印操作！");
                        operateCancelCommand(2000);
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }
                }
                //释放第一个点阵数据
                if (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() > 0)
                    operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().remove(0);
                // After all copies of a label, the head of each queue shared with the generator is
                // dropped so index 0 refers to the next label; the RFID lists are checked
                // separately because they may be empty.
                if (operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0)
                    operateHelper.getDotArrayThreadClass().getRfidStringList().remove(0);
                if (operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0)
                    operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().remove(0);
                // The wait count then drops by one; the wait loop before each copy tests this
                // count, together with the dot list, to know that a label is ready.
                if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0)
                    operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().remove(0);
                //打印队列减一
                operateHelper.getDotArrayThreadClass().setPrintWaitCount(operateHelper.getDotArrayThreadClass().getPrintWaitCount() - 1);
            }
            // Callback 0 is reached only when every label and copy went through the loops without
            // an earlier return.
            operateHelper.callbackPrinterOperateInterface(0);
            System.out.println("打印操作完成！");
        } catch (Exception ex) {
            System.out.println("发送打印操作指令异常，原因：" + ex.getMessage());
            operateHelper.callbackPrinterOperateInterface(2);
        }
    }
}
