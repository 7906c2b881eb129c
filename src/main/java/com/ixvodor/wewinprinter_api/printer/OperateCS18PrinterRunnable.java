/*
 * Runs one print job on a printer that speaks a framed byte protocol. Every command is a buffer
 * that starts with 0x66, then a two-byte low-first length, then a command byte, a payload and a
 * trailing check byte from getCheckNum; it is sent with operateHelper.sendMessage and the reply is
 * parsed by the inherited parsingResponseByteArray. run waits for a connection and for generated
 * dot data. Then, for each label entry and each copy, it runs the handshake loop, optionally
 * writes RFID data with command 0x1A, and sends the bitmap blocks with command 0x1B. The shared
 * responseResult links these steps: while its responseType is resend, the current send is retried,
 * and after each accepted step it is set back to resend. Progress text goes into static fields of
 * ixvodorPrinterAsyncProgress, and outcomes go out as numeric codes through
 * callbackPrinterOperateInterface.
 */
package com.ixvodor.wewinprinter_api.printer;

import com.ixvodor.wewinprinter_api.ixvodorPrinterByteArrayHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateHelper;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterAsyncProgress;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterByteHelper;

import java.util.ArrayList;

/**
 * 描述：操作 CS18 打印机的线程操作类
 */
class OperateCS18PrinterRunnable extends ixvodorPrinterParsingProtocol implements Runnable {
    // 打印机应答结果
    private ixvodorPrinterParsingProtocol.ResponseResult responseResult = new ixvodorPrinterParsingProtocol.ResponseResult();
    // 操作辅助类
    private final ixvodorPrinterOperateHelper operateHelper;

    /**
     * The helper goes to the superclass, which does the parsing, and is also kept here for
     * building, checksumming and sending frames. Both therefore work against the same connection
     * state and flags.
     */
    public OperateCS18PrinterRunnable(ixvodorPrinterOperateHelper operateHelper) {
        super(operateHelper);
        this.operateHelper = operateHelper;
    }

    //region >>>>>> 操作 CS18 打印机的指令定义 <<<<<<

    /**
     * 握手指令："^F" + 长度 + "10" + 任务状态 + 校验码
     */
    private byte[] operateShakeHand(PrintTaskState taskState) {
        // The handshake frame always has 6 bytes, and the length field holds the whole frame size
        // including header and check byte. For example, a pause request goes out as 66 06 00 10 01
        // followed by the check byte. The reply bytes are returned to the caller unparsed.
        byte[] buffer = new byte[6];
        // 控制字符：
        buffer[0] = 0x66;
        // 长度：
        buffer[1] = 0x06;
        buffer[2] = 0x00;
        // 命令标识：
        buffer[3] = 0x10;
        // 任务状态：0 查询，1 暂停，2 恢复，3 取消
        switch (taskState) {
            case pause:
                buffer[4] = 0x01;
                break;
            case restore:
                buffer[4] = 0x02;
                break;
            case cancel:
                buffer[4] = 0x03;
                break;
            default:
                buffer[4] = 0x00;
                break;
        }
        // 校验码：
        buffer[5] = operateHelper.getCheckNum(buffer);

        return operateHelper.sendMessage(buffer, 0, true, 10000);
    }

    /**
     * 循环执行握手指令，处理暂停、恢复及打印机错误状态
     */
    private void operateShakeHandCommand() {
        // An exit left over from an earlier step makes the whole negotiation a no-op, so the
        // caller's exit check still sees it.
        if (responseResult.responseType == ResponseType.exit) {
            return;
        }
        // resnull means the previous send got no usable reply. Turning it into resend forces at
        // least one status query, instead of skipping the loop because resnull is not one of the
        // loop conditions.
        if (responseResult.responseType == ResponseType.resnull) {
            responseResult.responseType = ResponseType.resend;
        }
        // lastError is local, so each call starts assuming no error. The first non-zero error code
        // the printer reports in this call is therefore always passed to the callback once.
        int lastError = 0;
        // The loop keeps polling while the printer is paused, in error or busy. It ends when a
        // query returns success, when a reply has a type outside these four (such as resnull or
        // exit), or when the stop flag is set. Printing cannot continue until the loop ends.
        while ((responseResult.responseType == ResponseType.resend
                || responseResult.responseType == ResponseType.pause
                || responseResult.responseType == ResponseType.error
                || responseResult.responseType == ResponseType.wait)
                && !operateHelper.isStopPrintThread()) {
            // requestType comes from the parsed reply. A printer-side pause request keeps the loop
            // alive, and a cancel request ends it with exit, which run treats as abnormal
            // termination.
            if (responseResult.requestType == RequestType.pause) {
                responseResult.responseType = ResponseType.pause;
            }
            if (responseResult.requestType == RequestType.cancel) {
                responseResult.responseType = ResponseType.exit;
                break;
            }

            // 程序请求暂停
            if (operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()) {
                System.out.println("程序请求暂停打印操作！");
                operateHelper.setPrinterAutoPause(true);
                responseResult.responseType = ResponseType.resend;
                // Each resend reply means the pause frame was not accepted, so it is rebuilt and
                // resent until any other response type arrives.
                while (responseResult.responseType == ResponseType.resend) {
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.pause));
                }
            }

            // 程序请求恢复
            if (!operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()) {
                System.out.println("程序请求恢复打印操作！");
                operateHelper.setPrinterAutoPause(false);
                responseResult.responseType = ResponseType.resend;
                while (responseResult.responseType == ResponseType.resend) {
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
                }
                lastError = 0;
            }

            // 查询打印机状态
            responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));
            if (responseResult.responseType == ResponseType.error) {
                // An error is recorded as a printer-side pause. When the printer later reports
                // success, the flag is cleared again in the branch below.
                operateHelper.setPrinterAutoPause(true);
            }

            if (responseResult.responseType == ResponseType.pause) {
                // Code 34 is raised only when the printer paused on its own. A pause the program
                // asked for is already known and needs no callback.
                if (!operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()) {
                    System.out.println("打印机请求暂停打印操作！");
                    operateHelper.callbackPrinterOperateInterface(34);
                }
                operateHelper.setPrinterAutoPause(true);
            }

            if (responseResult.responseType == ResponseType.success) {
                // Code 36 is raised only when the printer reports success while both the program
                // flag and printerAutoPause are still set.
                if (operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()) {
                    System.out.println("打印机请求恢复打印操作！");
                    operateHelper.callbackPrinterOperateInterface(36);
                }
                operateHelper.setPrinterAutoPause(false);
                lastError = 0;
            }

            // 错误状态变化时回调，错误清除后恢复进度显示
            if (lastError != responseResult.reError) {
                lastError = responseResult.reError;
                if (lastError != 0) {
                    operateHelper.callbackPrinterOperateInterface(lastError);
                    // continue skips the progress reset below, so the error message stays visible
                    // while polling goes on.
                    continue;
                }
                if (operateHelper.isPausePrintThread()) {
                    // When the error clears, the progress display shows a pausing or printing
                    // title depending on whether the program is still paused.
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

    /**
     * 正在停止打印线程时，发送取消打印的握手指令
     */
    private void operateCancelCommand() {
        // The cancel frame is sent only while the stop is in progress. Callers also skip this
        // method when no page has been sent yet.
        if (!operateHelper.isStoppingPrintThread()) {
            return;
        }
        ResponseType responseType = ResponseType.resend;
        // The retry covers only resend replies. Any other response, including no reply, ends the
        // cancel attempt.
        while (responseType == ResponseType.resend) {
            responseType = parsingResponseByteArray(operateShakeHand(PrintTaskState.cancel)).responseType;
        }
    }

    /**
     * RFID 写入指令："^F" + 正文长度 + "1A" + 正文 + 校验码
     */
    private byte[] operate1ACommand(ArrayList<byte[]> tagList, ixvodorPrinterOperateAPI.RFIDStorageLocation storageLocation) {
        // Frame size is 5 header and check bytes plus, for each tag, 2 bytes (bank and length)
        // plus the data. For example, one 4-byte EPC tag gives 11 bytes: 66 0B 00 1A 01 04 d0 d1
        // d2 d3 followed by the check byte.
        byte[] tagData;

        // TagList Data List
        ArrayList<byte[]> tagDataList = new ArrayList<>();
        int dataLength = 5;

        // Every tag in the list gets the same memory bank, taken from the single storageLocation
        // argument.
        for (byte[] memory : tagList) {
            dataLength += memory.length + 2;
            tagData = new byte[2 + memory.length];

            //  Memory bank (0x00: Reserved, 0x01: EPC, 0x02: TID, 0x03: User)
            switch (storageLocation) {
                // Case order in this switch has no effect. epc, and any value not listed, falls
                // into default and gets bank 0x01.
                case reserved:
                    tagData[0] = 0x00;
                    break;
                default:
                    tagData[0] = 0x01;
                    break;
                case tid:
                    tagData[0] = 0x02;
                    break;
                case user:
                    tagData[0] = 0x03;
                    break;
            }

            // Data length: 1 Byte
            tagData[1] = (byte) (memory.length & 0xFF);

            // Data
            System.arraycopy(memory, 0, tagData, 2, memory.length);

            tagDataList.add(tagData);
        }

        byte[] tempBuffer;
        // Send Data："^F" + 正文长度 + “1A” + 正文 + 校验码。
        byte[] buffer = new byte[dataLength];
        // 控制字符：
        buffer[0] = 0x66;
        // Length：无符号双字节。双字节发送时，低字节在前，高字节在后。
        tempBuffer = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(dataLength));
        // The helper's bytes are taken high-first. Above 0xFF they are swapped so the low byte
        // goes first; for example, 300 (0x012C) goes out as 2C 01. Up to 0xFF only the one byte is
        // used and the high byte is 0.
        if (dataLength > 0xFF) {
            buffer[1] = tempBuffer[1];
            buffer[2] = tempBuffer[0];
        } else {
            buffer[1] = tempBuffer[0];
            buffer[2] = 0;
        }
        // 命令标识：
        buffer[3] = 0x1A;

        // Parameter: Tag Memory
        int index = 4;
        // Tag blocks are packed back to back from offset 4. This fills exactly up to the last
        // byte, which is left for the check byte.
        for (byte[] data : tagDataList) {
            for (byte datum : data) {
                buffer[index++] = datum;
            }
        }

        // 校验码：
        buffer[buffer.length - 1] = operateHelper.getCheckNum(buffer);

        // The two-argument sendMessage form is used here, unlike the handshake and bitmap sends,
        // which pass extra arguments.
        return operateHelper.sendMessage(buffer, 0);
    }

    /**
     * 打印位图指令："^F" + 数据长度 + "1B" + 17 字节头部之后的参数 + 位图数据 + 校验码
     */
    private byte[] operate1BCommand(byte[] byteArray, int dotCol, int dotHeight, int dotRow) {
        // The frame has a fixed 17-byte header, the bitmap bytes and one check byte. For example,
        // a block of 1000 bytes gives a length of 1018 (0x03FA), sent as FA 03.
        int dataLength = 17 + byteArray.length + 1;
        byte[] buffer = new byte[dataLength];

        // Send Data：
        //  ["^F"] + ["dataLength"] + ["1B"] ["PrintDensity"] ["printMode"] ["printerCumsum.count * printSets"] ["printerCumsum.cumsum"] ["01"] ["dotRow"] ["dotHeight"] ["dotCol"] ["00"] [Data] [Check Sum]
        // 控制字符：
        buffer[0] = 0x66;
        // 数据长度:双字节,低字节在前,高字节在后
        byte[] tempBuffer = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(dataLength));
        if (dataLength > 0xFF) {
            buffer[1] = tempBuffer[1];
            buffer[2] = tempBuffer[0];
        } else {
            buffer[1] = tempBuffer[0];
            buffer[2] = 0;
        }
        // 命令标识
        buffer[3] = 0x1B;

        // 浓度（低5位，未设置时为 31）+ 标签间隙类型（高3位）
        int darkness = operateHelper.getDarkness();
        // A darkness of 0 or less means not set and gives the maximum of 31. Positive values keep
        // only the low 5 bits, so 40 becomes 8.
        int density = 31;
        if (darkness > 0) {
            density = darkness & 0x1F;
        }
        int densityAndGap;
        // A negative ddfGap means the gap bits follow the label clearance type: 0x00, 0x20, 0x40
        // or 0xE0 for other types. Any gap value of 0 or more forces 0x20. For example, darkness
        // unset with blackmark gives 31 | 0x40 = 0x5F.
        if (operateHelper.getDdfGap() < 0) {
            switch (operateHelper.getLabelClearanceType()) {
                case translucent:
                    densityAndGap = density;
                    break;
                case ddf:
                    densityAndGap = density | 0x20;
                    break;
                case blackmark:
                    densityAndGap = density | 0x40;
                    break;
                default:
                    densityAndGap = density | 0xE0;
                    break;
            }
        } else {
            densityAndGap = density | 0x20;
        }
        buffer[4] = (byte) densityAndGap;

        // 切刀类型（低3位，未设置时为 7）+ 标签保存类型（第3、4位）
        int labelCutType = operateHelper.getLabelCutType();
        // A negative cut type becomes 7. The save type value is shifted into bits 3 and 4. For
        // example, cut type 2 with save value 1 gives 2 | 8 = 0x0A.
        buffer[5] = (byte) ((labelCutType >= 0 ? labelCutType & 0x07 : 0x07)
                | (operateHelper.getLabelSaveType().getValue() << 3 & 0x18));

        // 打印总数
        tempBuffer = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString((operateHelper.getPrintListCount() * operateHelper.getPrintCounts())));
        // The total sent is labels times copies, for example 3 × 2 = 6, giving 06 00. It uses the
        // same low-first two-byte rule as the length field.
        if ((operateHelper.getPrintListCount() * operateHelper.getPrintCounts()) > 0xFF) {
            buffer[6] = tempBuffer[1];
            buffer[7] = tempBuffer[0];
        } else {
            buffer[6] = tempBuffer[0];
            buffer[7] = 0;
        }
        // Print Cumsum
        tempBuffer = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getCurrPrintNum()));
        // The current page number comes from run, which sets it before sending, so every block of
        // one page carries the same number.
        if (operateHelper.getCurrPrintNum() > 0xFF) {
            buffer[8] = tempBuffer[1];
            buffer[9] = tempBuffer[0];
        } else {
            buffer[8] = tempBuffer[0];
            buffer[9] = 0;
        }
        // Row Number
        buffer[10] = 0x01;

        //  "dotRow"：标签尺寸换算后的点数
        tempBuffer = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(dotRow));
        // dotRow is the label size scaled to dots and is computed once per page in run. dotHeight
        // is the height of this one block.
        if (dotRow > 0xFF) {
            buffer[11] = tempBuffer[1];
            buffer[12] = tempBuffer[0];
        } else {
            buffer[11] = tempBuffer[0];
            buffer[12] = 0;
        }
        //  "dotHeight"：本块位图的高度
        tempBuffer = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(dotHeight));
        if (dotHeight > 0xFF) {
            buffer[13] = tempBuffer[1];
            buffer[14] = tempBuffer[0];
        } else {
            buffer[13] = tempBuffer[0];
            buffer[14] = 0;
        }

        //  "dotCol"：本张标签在此块之后还需发送的位图块数
        buffer[15] = (byte) (dotCol & 0xFF);

        //  数据样式,默认发0 Data_Type
        buffer[16] = 0x00;

        //  实际数据 [Data]
        int index = 17;
        // The bitmap bytes are copied straight after the 17-byte header and fill up to the byte
        // before the check byte.
        for (byte b : byteArray) {
            buffer[index++] = b;
        }
        //  校验码 [Check Sum]
        buffer[buffer.length - 1] = operateHelper.getCheckNum(buffer);

        // 发送数据
        return operateHelper.sendMessage(buffer, 0, true, 10000);
    }

    //endregion

    //region >>>>>> 实现 Runnable 接口实现打印机进行打印 <<<<<<

    @Override
    public void run() {
        // The order of steps matters: connection, then the end of any connection check, then the
        // serial port check, then dot data, then the restore handshake, then the print loop. Any
        // step can stop the job with a callback code instead of throwing.
        try {
            int i = 0;

            // There are at most 10 polls 100 ms apart, so about one second. A stop request during
            // the wait ends with code 777.
            while (!operateHelper.isConnected() && i < 10) {
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                i++;
                try {
                    Thread.sleep(100);  // 等待连接
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Ten polls with no connection are treated as a connection failure and reported as 23.
            if (i >= 10 && !operateHelper.isConnected()) {
                System.out.println("打印机连接异常！");
                operateHelper.callbackPrinterOperateInterface(23);
                return;
            }

            // This wait has no limit. It ends only when the connection check finishes or a stop
            // request arrives.
            while (operateHelper.isCheckingConnection()) {
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                //======线程等待指令======
                try {
                    Thread.sleep(10);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // A busy serial port ends the job with code 40 before anything is sent to the printer.
            if (operateHelper.isSerialWorking()) {
                System.out.println("打印机串口被占用！");
                operateHelper.callbackPrinterOperateInterface(40);
                return;
            }

            //区域7：开始判断 等待打印过程 的执行
            while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0) {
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

                // 更新等待打印状态
                ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.waiting);
                ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.waiting);
                ixvodorPrinterAsyncProgress.showRemark = "";
                ixvodorPrinterAsyncProgress.showIntro = "";

                try {
                    Thread.sleep(5);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            //区域7：结束判断 等待打印过程 的执行

            //区域8：开始判断 发送打印命令之前 的执行
            while (responseResult.responseType == ResponseType.resend) {
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
            }

            // The progress button is refreshed to match the current pause flag, unless the caller
            // asked for it to be hidden.
            if (!operateHelper.isHiddenPrintButton()) {
                ixvodorPrinterAsyncProgress.refreshProgressButton(operateHelper.isPausePrintThread());
            }

            //区域9：开始判断  循环打印 的执行
            //=================打印循环开始=============

            //循环列表 Label Count
            for (int listIndex = 0; listIndex < operateHelper.getPrintListCount(); listIndex++) {
                //循环打印份数
                for (int printCount = 1; printCount <= operateHelper.getPrintCounts(); printCount++) {
                    //区域10：执行协商命令 Shake Hand Command
                    operateShakeHandCommand();
                    //当收到退出打印命令或打印机无应答时，结束打印
                    if (responseResult.responseType == ResponseType.exit
                            || responseResult.responseType == ResponseType.resnull) {
                        if (responseResult.responseType == ResponseType.resnull)
                            System.out.println("打印机无应答！");
                        else
                            System.out.println("打印机请求取消打印操作！");

                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }

                    if (operateHelper.isStopPrintThread()) {
                        System.out.println("程序请求取消打印操作！");
                        // getSendPrintNum counts pages the printer has confirmed. The cancel frame
                        // is sent only when the printer already holds part of this job.
                        if (operateHelper.getSendPrintNum() > 0) {
                            operateCancelCommand();
                        }
                        operateHelper.callbackPrinterOperateInterface(777);
                        return;
                    }

                    //先执行完上次的应答，如果需要再执行新的打印请求 Print request command
                    responseResult.responseType = ResponseType.resend;

                    //更新当前打印张数，最后一张时隐藏进度按钮
                    operateHelper.setCurrPrintNum(operateHelper.getPrintCounts() * listIndex + printCount);
                    int remaining = (operateHelper.getPrintListCount() * operateHelper.getPrintCounts()) - operateHelper.getCurrPrintNum();
                    // On the last page, the progress button is hidden only if neither side has
                    // paused. Otherwise it stays visible so the user can still resume.
                    if (remaining <= 0
                            && !operateHelper.isPrinterAutoPause()
                            && !operateHelper.isPausePrintThread()) {
                        ixvodorPrinterAsyncProgress.hiddenProgressButton();
                    }

                    //区域11：开始判断 位图生成线程 的执行
                    //Dot Array Thread
                    while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() == 0
                            || operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0) {
                        if (operateHelper.isStopPrintThread()) {
                            System.out.println("程序请求取消打印操作！");
                            if (operateHelper.getSendPrintNum() > 0) {
                                operateCancelCommand();
                            }
                            operateHelper.callbackPrinterOperateInterface(777);
                            return;
                        }

                        // If the generator thread has stopped while this entry is still missing,
                        // waiting longer cannot help, so the job ends with code -1.
                        if (!operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning()) {
                            System.out.println("点阵生成线程已终止，异常退出！");
                            if (operateHelper.getSendPrintNum() > 0) {
                                operateCancelCommand();
                            }
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }

                        // 更新等待打印状态
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.waiting);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.waiting);
                        ixvodorPrinterAsyncProgress.showRemark = "";
                        ixvodorPrinterAsyncProgress.showIntro = "";

                        try {
                            Thread.sleep(5);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    //区域11：结束判断 位图生成线程 的执行

                    // 判断是否有可打印的内容
                    boolean canPrint = operateHelper.isRFIDPrinter() ?
                            (operateHelper.getDotArrayThreadClass().getRfidStringList().size() != 0
                                    || operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() != 0)
                            : (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() != 0);

                    if (!canPrint) {
                        System.out.println("无打印内容！");
                        if (operateHelper.getSendPrintNum() > 0) {
                            operateCancelCommand();
                        }
                        // Having no content ends the job with code 14. Any pages the printer
                        // already holds are cancelled first.
                        operateHelper.callbackPrinterOperateInterface(14);
                        return;
                    }

                    System.out.println("======打印第" + operateHelper.getCurrPrintNum()
                            + "张，开始======");

                    if (operateHelper.isPausePrintThread()) {
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.pausing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.printed);
                    } else {
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.printing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.preprint);
                    }
                    ixvodorPrinterAsyncProgress.showRemark = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.totalCount);
                    ixvodorPrinterAsyncProgress.showIntro = "";

                    ArrayList<ixvodorPrinterByteArrayHelper> dotArrayHelperList;
                    // Only the head entry of each RFID list belongs to the current label. An empty
                    // string means this label has no RFID write, and the page goes straight to
                    // bitmap sending.
                    String rfidString = operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0 ?
                            operateHelper.getDotArrayThreadClass().getRfidStringList().get(0) : "";
                    if (!rfidString.isEmpty()) {
                        // Missing location or byte-type entries fall back to EPC and single-byte.
                        ixvodorPrinterOperateAPI.RFIDStorageLocation storageLocation = ixvodorPrinterOperateAPI.RFIDStorageLocation.epc;
                        if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0) {
                            storageLocation = operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().get(0);
                        }
                        ixvodorPrinterOperateAPI.RFIDStorageByteType byteType = ixvodorPrinterOperateAPI.RFIDStorageByteType.single_byte;
                        if (operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0) {
                            byteType = operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().get(0);
                        }
                        if (byteType == ixvodorPrinterOperateAPI.RFIDStorageByteType.double_byte) {
                            // Double-byte content must be hex digits only; anything else ends the
                            // job with code 41. An odd length gets a trailing "0", so "ABC"
                            // becomes "ABC0".
                            if (!rfidString.matches("^[A-Fa-f0-9]+$")) {
                                System.out.println("RFID内容（" + rfidString + "），不符合双字节类型存储规则！");
                                if (operateHelper.getSendPrintNum() > 0) {
                                    operateCancelCommand();
                                }
                                operateHelper.callbackPrinterOperateInterface(41);
                                return;
                            } else {
                                if (rfidString.length() % 2 != 0) {
                                    rfidString += "0";
                                }
                            }
                        }

                        byte[] tempBuffer = null;
                        String result;
                        // 根据存储类型，计算存储内容
                        switch (byteType) {
                            case double_byte:
                                tempBuffer = new byte[rfidString.length() / 2];
                                // Each pair of characters is combined by HexStringUnite2Bytes into
                                // one byte, so the array is half the string length.
                                for (int s = 0; s < rfidString.length(); s += 2) {
                                    char c1 = rfidString.charAt(s);
                                    char c2 = rfidString.charAt(s + 1);
                                    tempBuffer[s / 2] = ixvodorPrinterByteHelper.HexStringUnite2Bytes(c1, c2);
                                }
                                break;
                            case single_byte:
                            default:
                                result = ixvodorPrinterByteHelper.toHexString(rfidString);
                                if (!result.isEmpty()) {
                                    // The hex text is capped at 256 characters, which is at most
                                    // 128 bytes. This keeps the tag within the one-byte length
                                    // field of the 0x1A frame.
                                    if (result.length() > 256) {
                                        result = result.substring(0, 256);
                                    }
                                    tempBuffer = ixvodorPrinterByteHelper.HexString2Bytes(result);
                                }
                                break;
                        }

                        if (tempBuffer != null) {
                            // Odd byte counts get a trailing 0x00, so the tag data is always an
                            // even number of bytes. For example, 3 bytes become 4.
                            if (tempBuffer.length % 2 != 0) {
                                byte[] messageBuffer = new byte[tempBuffer.length + 1];
                                System.arraycopy(tempBuffer, 0, messageBuffer, 0, tempBuffer.length);
                                messageBuffer[messageBuffer.length - 1] = 0x00;
                                tempBuffer = messageBuffer;
                            }

                            ArrayList<byte[]> tagList = new ArrayList<>();
                            tagList.add(tempBuffer);
                            // The 0x1A frame is rebuilt and resent for as long as the reply asks
                            // for a resend.
                            while (responseResult.responseType == ResponseType.resend) {
                                responseResult = parsingResponseByteArray(operate1ACommand(tagList, storageLocation));
                            }

                            // A failed RFID write undoes the copy counter, so continue repeats the
                            // same copy from the handshake. There is no retry limit.
                            if (responseResult.responseType == ResponseType.resnull
                                    || responseResult.responseType == ResponseType.error
                                    || responseResult.responseType == ResponseType.reprint) {
                                printCount--;
                                continue;
                            } else {
                                //先执行完上次的应答，如果需要再执行新的打印请求 Print request command
                                responseResult.responseType = ResponseType.resend;
                            }
                        }
                    }

                    //准备打印数据 Printer Data
                    dotArrayHelperList = operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().get(0);
                    // The blocks of one page are the head entry of the bitmap list. An empty or
                    // null entry skips bitmap sending, and the page is then not counted as sent.
                    if (dotArrayHelperList != null && dotArrayHelperList.size() > 0) {
                        float dpiRatio = CreateCS18DotArray.verticalScale;
                        int DotRow = 0;
                        // Print directions other than 0 and 2 take rectangle index 0 as the row
                        // size, and 0 and 2 take index 1. The value is scaled by verticalScale
                        // before being passed through MathFloat.
                        if (operateHelper.getPrintDirect() != 0
                                && operateHelper.getPrintDirect() != 2) {
                            DotRow = ixvodorPrinterManager.MathFloat(dpiRatio * operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(listIndex)[0]);
                        } else {
                            DotRow = ixvodorPrinterManager.MathFloat(dpiRatio * operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(listIndex)[1]);
                        }
                        boolean isDisconnected = false;
                        //发送图像数据 Message Data
                        for (int k = 0; k < dotArrayHelperList.size(); k++) {
                            ixvodorPrinterByteArrayHelper helper = dotArrayHelperList.get(k);
                            int dotCol = dotArrayHelperList.size() - k - 1;

                            // Each block is resent until the reply is something other than resend.
                            while (responseResult.responseType == ResponseType.resend) {
                                responseResult = parsingResponseByteArray(operate1BCommand(helper.getByteArray(), dotCol, helper.getHeight(), DotRow));
                            }

                            // While the printer reports it is busy, status is polled. A resend
                            // reply during this wait is turned back into wait, so polling goes on
                            // instead of resending the block.
                            while (responseResult.responseType == ResponseType.wait) {
                                responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));
                                if (responseResult.responseType == ResponseType.resend) {
                                    responseResult.responseType = ResponseType.wait;
                                }
                            }

                            // A printer cancel request during the page does not stop the remaining
                            // blocks. It is acted on only after the page is counted, further
                            // below.
                            if (responseResult.responseType == ResponseType.exit) {
                                isDisconnected = true;
                            }

                            // No reply after a block ends the job at once with code -1.
                            if (responseResult.responseType == ResponseType.resnull) {
                                operateHelper.callbackPrinterOperateInterface(-1);
                                return;
                            }

                            if (responseResult.responseType == ResponseType.resnull
                                    || responseResult.responseType == ResponseType.error
                                    || responseResult.responseType == ResponseType.reprint) {
                                // An error or reprint reply undoes the copy counter and abandons
                                // the rest of this page, so the whole page is resent from its
                                // first block on the next pass.
                                printCount--;
                                break;
                            } else {
                                //先执行完上次的应答，如果需要再执行新的打印请求 Print request command
                                responseResult.responseType = ResponseType.resend;
                            }
                        }

                        //判断最后一张打印应答是否收到，且是否传递
                        if (responseResult.responseType == ResponseType.resnull) {
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                        // The page counts as sent only if the last reply was not a failure.
                        // getSendPrintNum uses the same formula as the current page number, and
                        // code 999 reports each finished page.
                        if (responseResult.responseType != ResponseType.resnull
                                && responseResult.responseType != ResponseType.error
                                && responseResult.responseType != ResponseType.reprint) {
                            operateHelper.setSendPrintNum(operateHelper.getPrintCounts() * listIndex + printCount);

                            System.out.println("======打印第" + operateHelper.getSendPrintNum()
                                    + "张，结束======");

                            operateHelper.callbackPrinterOperateInterface(999);

                            /*
                            區域15：打印机请求取消之后
                             */
                            if (isDisconnected
                                    && operateHelper.getSendPrintNum() < (operateHelper.getPrintListCount() * operateHelper.getPrintCounts())) {
                                System.out.println("打印机请求取消打印操作！");
                                operateCancelCommand();
                                operateHelper.callbackPrinterOperateInterface(-1);
                                return;
                            }
                        }
                    }
                }

                // Dropping the head of each shared list moves to the next label's data. Lowering
                // printWaitCount releases one ready label from the generator's count.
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

            // Code 0 is reported only after every entry and copy has finished. Any exception
            // thrown during the run is instead reported once as code 2.
            operateHelper.callbackPrinterOperateInterface(0);

            System.out.println("打印操作完成！");
        } catch (Exception ep) {
            System.out.println("发送打印操作指令异常，原因：" + ep.getMessage());
            operateHelper.callbackPrinterOperateInterface(2);
        }
    }

    /**
     * search is the default case in operateShakeHand and maps to task byte 0x00. pause, restore
     * and cancel map to 0x01, 0x02 and 0x03.
     */
    private enum PrintTaskState {
        search, pause, restore, cancel;
    }

    //endregion
}
