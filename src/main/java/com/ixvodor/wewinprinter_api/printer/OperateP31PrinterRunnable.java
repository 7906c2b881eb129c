/*
 * Runs one print job on its own thread by exchanging framed commands with the printer and
 * reporting each outcome as a numeric code through the helper's callback. It waits for a
 * connection, checks that the serial link is free, waits for the dot-array producer's wait count
 * to rise above zero, and then sends a restore handshake. For each label entry and each copy it
 * runs a query handshake, optionally writes RFID data with a 0x1A frame, and streams the image
 * blocks with 0x1B frames. The shared field responseResult holds each parsed reply; its
 * responseType steers every retry loop and is set to resend before each new send sequence. Ready
 * data is read from the head of the producer's lists, and those heads are removed only after all
 * copies of an entry are done.
 */
package com.ixvodor.wewinprinter_api.printer;

import com.ixvodor.wewinprinter_api.ixvodorPrinterByteArrayHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateHelper;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterAsyncProgress;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterByteHelper;

import java.util.ArrayList;

/**
 * Each raw reply returned by the send helpers is turned into a ResponseResult by the inherited
 * parsingResponseByteArray.
 */
class OperateP31PrinterRunnable extends ixvodorPrinterParsingProtocol implements Runnable {

    //打印机操作辅助对象
    private final ixvodorPrinterOperateHelper operateHelper;
    //打印机应答结果
    private ResponseResult responseResult = new ResponseResult();

    /**
     * 创建并返回一个打印作业操作执行类
     *
     * @param operateHelper 打印机操作辅助对象
     */
    public OperateP31PrinterRunnable(ixvodorPrinterOperateHelper operateHelper) {
        super(operateHelper);
        this.operateHelper = operateHelper;
    }

    /**
     * Actions for the 0x10 handshake; operateShakeHand maps search, pause, restore and cancel to
     * action byte 0 to 3, in that order.
     */
    private enum PrintTaskState {
        search,     //查询
        pause,      //暂停
        restore,    //恢复
        cancel      //取消
    }

    /**
     * Builds and sends the 6-byte handshake frame: 0x66, length 6 and a zero, command 0x10, the
     * action byte and a checksum, so a pause frame reads 66 06 00 10 01 followed by the checksum.
     * It returns the raw reply for the caller to parse, using the same trailing sendMessage
     * arguments as the 0x1B frame.
     */
    private byte[] operateShakeHand(PrintTaskState state) {
        byte[] command = new byte[6];

        command[0] = (byte) 0x66;
        command[1] = 6;
        command[2] = 0;
        command[3] = 0x10;

        switch (state) {
            case search:
                command[4] = 0;
                break;
            case pause:
                command[4] = 1;
                break;
            case restore:
                command[4] = 2;
                break;
            case cancel:
                command[4] = 3;
                break;
        }

        // The checksum is computed over the frame while its last byte is still zero, and is then
        // stored in that byte.
        command[5] = operateHelper.getCheckNum(command);

        //发送指令
        return operateHelper.sendMessage(command, 0, true, 10000);
    }

    /**
     * Repeats the query handshake until the printer gives a reply that lets printing go on, and
     * handles pause, resume and cancel requests along the way. The loop runs while the reply is
     * resend, pause, error or wait, and ends on any other type, on a stop request, or with exit
     * when a cancel is requested. It keeps the helper's auto-pause flag in step with the printer
     * and reports fault codes when they change. Entering with exit returns at once; entering with
     * another type outside that set skips the loop with no query sent.
     */
    private void operateShakeHandCommand() {
        //当需要自行退出操作时，直接返回
        if (responseResult.responseType == ResponseType.exit) {
            return;
        }

        // Last fault code reported in this call. Starting at zero means the first non-zero reError
        // is always reported, and a later return to zero refreshes the progress texts.
        int errorCode = 0;
        //无应答时重新发送
        if (responseResult.responseType == ResponseType.resnull) {
            // A missing reply is turned into resend so the loop below runs and queries again
            // instead of skipping the handshake.
            responseResult.responseType = ResponseType.resend;
        }

        //询问是否允许打印
        while (responseResult.responseType == ResponseType.resend || responseResult.responseType == ResponseType.pause || responseResult.responseType == ResponseType.error || responseResult.responseType == ResponseType.wait) {
            //判断是否终止操作
            if (operateHelper.isStopPrintThread()) {
                break;
            }

            //判断是否为前端请求暂停操作
            if (responseResult.requestType == RequestType.pause) {
                // A front-end pause only sets the type to pause; the query below replaces it with
                // the printer's reply, so whether the loop goes on depends on that reply.
                responseResult.responseType = ResponseType.pause;
            }

            //判断是否为前端请求取消打印
            if (responseResult.requestType == RequestType.cancel) {
                // Cancel ends the loop with exit, which run treats as a printer cancel and reports
                // as code -1.
                responseResult.responseType = ResponseType.exit;
                break;
            }

            //判断是否为自行判断需要暂停打印
            if (operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()) {
                // Program-side pause acts only on the change from not auto-paused to paused. The
                // flag is set first so later passes do not send the pause again, and the pause
                // frame is repeated until the reply is no longer resend.
                System.out.println("程序请求暂停打印操作！");
                operateHelper.setPrinterAutoPause(true);
                responseResult.responseType = ResponseType.resend;
                while (responseResult.responseType == ResponseType.resend) {
                    //发送暂停指令
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.pause));
                }
            }

            //判断是否为自行判断需要恢复打印
            if (!operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()) {
                // Program-side resume is the mirror case. It clears the flag, repeats the restore
                // frame until the reply is not resend, and clears errorCode so that a fault still
                // present after resuming is reported again.
                System.out.println("程序请求恢复打印操作！");
                operateHelper.setPrinterAutoPause(false);
                responseResult.responseType = ResponseType.resend;
                while (responseResult.responseType == ResponseType.resend) {
                    //发送恢复指令
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
                }
                errorCode = 0;
            }

            //发送问询指令
            responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));

            // An error reply also marks the printer as auto-paused, so a later success reply while
            // the thread is paused can raise the resume callback.
            if (responseResult.responseType == ResponseType.error) {
                operateHelper.setPrinterAutoPause(true);
            }

            // Printer-side pause raises callback 34 only when neither the thread pause nor the
            // flag is already set. A pause the program asked for, or one already seen, is not
            // reported twice.
            if (responseResult.responseType == ResponseType.pause) {
                if (!operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()) {
                    System.out.println("打印机请求暂停打印操作！");
                    operateHelper.callbackPrinterOperateInterface(34);
                }
                operateHelper.setPrinterAutoPause(true);
            }
            // Printer-side resume raises callback 36 only when both the thread pause and the
            // auto-pause flag are set. Success then clears the flag and errorCode, and ends the
            // loop because success is outside the loop's set.
            if (responseResult.responseType == ResponseType.success) {
                if (operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()) {
                    System.out.println("打印机请求恢复打印操作！");
                    operateHelper.callbackPrinterOperateInterface(36);
                }

                operateHelper.setPrinterAutoPause(false);
                errorCode = 0;
            }
            //当打印机故障代码发生变化时，回调
            if (errorCode != responseResult.reError) {
                // Fault callbacks fire only on a change, so the same non-zero code on three
                // queries in a row gives one callback. A later reError of 0 resets the progress
                // title and message to the paused or printing texts.
                errorCode = responseResult.reError;
                if (errorCode != 0) {
                    operateHelper.callbackPrinterOperateInterface(errorCode);
                } else {
                    //判断是否为暂停打印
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
     * Sends the cancel frame only when isStoppingPrintThread is true; otherwise it returns without
     * sending. Callers in run reach it only after at least one label has been sent, and it repeats
     * the frame until the reply is no longer resend.
     */
    private void operateCancelCommand() {
        //判断是否已经开始操作
        if (!operateHelper.isStoppingPrintThread()) {
            return;
        }

        //获取打印机应答的结果
        ResponseType sendType = ResponseType.resend;

        //发送取消打印指令
        while (sendType == ResponseType.resend) {
            sendType = parsingResponseByteArray(operateShakeHand(PrintTaskState.cancel)).responseType;
        }
    }

    /**
     * Builds and sends the 0x1A RFID write frame: 0x66, two length bytes, 0x1A, then for each data
     * array an area byte, a length byte and the data, and a closing checksum. dataLength starts at
     * 5 for the four header bytes and the checksum, and grows by 2 plus the data length per array.
     * One 4-byte array gives 5 + 6 = 11 bytes, with 01 04 and the data from index 4 and the
     * checksum at index 10. This frame is sent with only two sendMessage arguments.
     */
    private byte[] operate1ACommand(ArrayList<byte[]> printRFIDDataList, ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation) {
        //拼接RFID写入数据
        int dataLength = 5;
        int count;
        ArrayList<byte[]> dataList = new ArrayList<>();
        for (byte[] data : printRFIDDataList) {
            dataLength += 2 + data.length;
            int dataIndex = 0;

            // Each entry is two bytes longer than its data. The length byte keeps only the low 8
            // bits, so a 300-byte array would be tagged 44.
            byte[] byteArray = new byte[2 + data.length];
            //写入存储区域

            switch (rfidStorageLocation) {
                // Area codes are reserved 0, epc 1, tid 2 and user 3; any other location uses the
                // epc code.
                case reserved:
                    count = 0x00;
                    break;
                case user:
                    count = 0x03;
                    break;
                case tid:
                    count = 0x02;
                    break;
                case epc:
                default:
                    count = 0x01;
                    break;
            }

            byteArray[dataIndex] = (byte) (count);
            dataIndex++;

            byteArray[dataIndex] = (byte) (data.length & 0xFF);
            dataIndex++;

            for (byte byteValue : data) {
                byteArray[dataIndex] = byteValue;
                dataIndex++;
            }
            dataList.add(byteArray);
        }

        //初始化将要发送的数据，用于发送打印内容
        byte[] sendByteArray = new byte[dataLength];

        //1字节 66  写入打印数据标识
        int dataIndex = 0;
        sendByteArray[dataIndex] = (byte) 0x66;
        dataIndex++;

        //2-3字节 写入打印数据长度
        byte[] lengthByte = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(dataLength));
        // Values above 0xFF write the two converted bytes in reverse, index 1 then index 0;
        // smaller values write index 0 and a zero. Every two-byte field in the 0x1B frame uses the
        // same pattern.
        if (dataLength > 0xFF) {
            sendByteArray[dataIndex] = lengthByte[1];
            dataIndex++;
            sendByteArray[dataIndex] = lengthByte[0];
            dataIndex++;
        } else {
            sendByteArray[dataIndex] = lengthByte[0];
            dataIndex++;
            sendByteArray[dataIndex] = 0;
            dataIndex++;
        }

        //4字节 写入打印指令标识
        sendByteArray[dataIndex] = (byte) 0x1A;
        dataIndex++;

        // Entries are copied in order starting at index 4 and fill the array up to the checksum
        // slot at dataLength - 1.
        for (byte[] dataElementArray : dataList) {
            for (byte actData : dataElementArray) {
                sendByteArray[dataIndex] = actData;
                dataIndex++;

            }
        }

        sendByteArray[dataLength - 1] = operateHelper.getCheckNum(sendByteArray);

        return operateHelper.sendMessage(sendByteArray, 0);
    }

    /**
     * Builds and sends one 0x1B image block frame with a 17-byte header: 0x66, length, 0x1B, two
     * setting bytes, total and current copy numbers, encoding byte 0x01, printWidth, block height,
     * remaining-block count and a zero, followed by the image bytes and a checksum. The frame is
     * the image length plus 18, so a 100-byte block gives 118 (one length byte and a zero) and a
     * 300-byte block gives 318, which takes the two-byte form.
     */
    private byte[] operate1BCommand(byte[] sendImageByteArray, int remainingBlocks, int height, int printWidth) {
        //17字节头部加1字节校验位
        int dataLength = 7 + 8 + 2 + 1;
        //初始化将要发送的数据，用于发送打印内容
        byte[] sendByteArray = new byte[sendImageByteArray.length + dataLength];

        //1字节 66  写入打印数据标识
        int dataIndex = 0;
        sendByteArray[dataIndex] = (byte) 0x66;
        dataIndex++;

        //2-3字节 写入打印数据长度
        byte[] dataLengthByteArray = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(sendImageByteArray.length + dataLength));
        if (sendImageByteArray.length + dataLength > 0xFF) {
            sendByteArray[dataIndex] = dataLengthByteArray[1];
            dataIndex++;
            sendByteArray[dataIndex] = dataLengthByteArray[0];
            dataIndex++;
        } else {
            sendByteArray[dataIndex] = dataLengthByteArray[0];
            dataIndex++;
            sendByteArray[dataIndex] = 0;
            dataIndex++;
        }

        //4字节 写入打印指令标识
        sendByteArray[dataIndex] = (byte) 0x1B;
        dataIndex++;

        // The low five bits hold the darkness masked to five bits, and zero or negative darkness
        // is sent as 31; a darkness of 40 becomes 8.
        byte printSet1 = (byte) (operateHelper.getDarkness() <= 0 ? 0b11111 : operateHelper.getDarkness() & 0b11111);

        //5字节 写入打印浓度及标签间隙类型
        if (operateHelper.getDdfGap() < 0) {
            // The top three bits select the gap type only when getDdfGap is negative: translucent
            // adds nothing, ddf adds 0x20, blackmark 0x40 and any other type 0xE0. A zero or
            // positive gap always sets 0x20. For example, darkness 12 with blackmark gives 0x0C |
            // 0x40 = 0x4C.
            switch (operateHelper.getLabelClearanceType()) {
                //连续
                case translucent:
                    break;
                //定位孔
                case ddf:
                    printSet1 |= 0b00100000;
                    break;
                //黑标
                case blackmark:
                    printSet1 |= 0b01000000;
                    break;
                //自行决定
                default:
                    printSet1 |= 0b11100000;
                    break;
            }
        } else {
            printSet1 |= 0b00100000;
        }
        sendByteArray[dataIndex] = printSet1;
        dataIndex++;

        //6字节 写入打印设置
        byte printSet2 = 0b00000000;
        int labelCutType = operateHelper.getLabelCutType();
        // The low three bits hold the cut type, and negative values are sent as 7; bits 3 and 4
        // hold the save type's value. Cut type 2 with save value 1 gives 0x02 | 0x08 = 0x0A.
        printSet2 |= ((labelCutType >= 0) ? labelCutType & 0b111 : 0b111);
        //写入标签保存类型
        int labelIntervalType = operateHelper.getLabelSaveType().getValue();
        printSet2 |= ((labelIntervalType << 3) & 0b11000);
        sendByteArray[dataIndex] = printSet2;
        dataIndex++;

        //7-8字节 写入打印份数
        byte[] printTotalCountByteArray = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getPrintListCount() * operateHelper.getPrintCounts()));
        // Total copies is the list count times the copies per entry, so 3 entries of 2 copies each
        // give 6.
        if (operateHelper.getPrintListCount() * operateHelper.getPrintCounts() > 0xFF) {
            sendByteArray[dataIndex] = printTotalCountByteArray[1];
            dataIndex++;
            sendByteArray[dataIndex] = printTotalCountByteArray[0];
            dataIndex++;
        } else {
            sendByteArray[dataIndex] = printTotalCountByteArray[0];
            dataIndex++;
            sendByteArray[dataIndex] = 0;
            dataIndex++;
        }

        //9-10字节 写入当前份数
        byte[] printCurrCountByteArray = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getCurrPrintNum()));
        // The current copy number is the 1-based running value that run sets before sending the
        // block.
        if (operateHelper.getCurrPrintNum() > 0xFF) {
            sendByteArray[dataIndex] = printCurrCountByteArray[1];
            dataIndex++;
            sendByteArray[dataIndex] = printCurrCountByteArray[0];
            dataIndex++;
        } else {
            sendByteArray[dataIndex] = printCurrCountByteArray[0];
            dataIndex++;
            sendByteArray[dataIndex] = 0;
            dataIndex++;
        }

        //11字节 写入数据编码格式
        sendByteArray[dataIndex] = (byte) 0x01;
        dataIndex++;

        //12-13字节 写入横跳号
        byte[] cutNoByteArray = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(printWidth));
        // The width field comes from run's printWidth, which depends on the label rectangle and
        // the print direction.
        if (printWidth > 0xFF) {
            sendByteArray[dataIndex] = cutNoByteArray[1];
            dataIndex++;
            sendByteArray[dataIndex] = cutNoByteArray[0];
            dataIndex++;
        } else {
            sendByteArray[dataIndex] = cutNoByteArray[0];
            dataIndex++;
            sendByteArray[dataIndex] = 0;
            dataIndex++;
        }

        //14-15字节 写入纵跳号
        byte[] noByteOfLastArray = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(height));
        if (height > 0xFF) {
            sendByteArray[dataIndex] = noByteOfLastArray[1];
            dataIndex++;
            sendByteArray[dataIndex] = noByteOfLastArray[0];
            dataIndex++;
        } else {
            sendByteArray[dataIndex] = noByteOfLastArray[0];
            dataIndex++;
            sendByteArray[dataIndex] = 0;
            dataIndex++;
        }

        //16字节 写入序号
        sendByteArray[dataIndex] = (byte) (remainingBlocks & 0xFF);
        // Masked to one byte; the last block of a label is sent with 0.
        dataIndex++;

        //17字节 写入0
        sendByteArray[dataIndex] = 0;
        dataIndex++;

        for (byte actData : sendImageByteArray) {
            sendByteArray[dataIndex] = actData;
            dataIndex++;
        }

        // The checksum is taken over the whole frame while its last byte is still zero.
        sendByteArray[sendByteArray.length - 1] = operateHelper.getCheckNum(sendByteArray);

        return operateHelper.sendMessage(sendByteArray, 0, true, 10000);
    }

    /**
     * 打印机指令发送逻辑
     */
    @Override
    public void run() {
        // The try covers the whole job, so any exception ends it with callback code 2 instead of
        // escaping the thread.
        try {
            int timesOfCheckStatus = 0;

            // Waits up to 10 × 100 ms, about one second, for the connection. A count of 10 with
            // the printer still not connected is reported as code 23.
            while (!operateHelper.isConnected() && timesOfCheckStatus < 10) {
                //判断是否允许操作标签
                if (operateHelper.isStopPrintThread()) {
                    // Every stop request during the waits ends the job with code 777 before any
                    // frame is sent.
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                timesOfCheckStatus++;
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (timesOfCheckStatus >= 10 && !operateHelper.isConnected()) {
                System.out.println("打印机连接异常！");
                operateHelper.callbackPrinterOperateInterface(23);
                return;
            }

            // Once connected, waits in 10 ms steps for as long as a connection check is reported
            // in progress, with no time limit.
            while (operateHelper.isCheckingConnection()) {
                //判断是否允许操作标签
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }

                try {
                    Thread.sleep(10);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // A busy serial link ends the job with code 40 before any frame is sent.
            if (operateHelper.isSerialWorking()) {
                System.out.println("打印机串口被占用！");
                operateHelper.callbackPrinterOperateInterface(40);
                return;
            }
            //等待点阵生成线程执行就绪
            while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0) {
                //判断是否允许操作标签
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                // Ends with -1 only when the producer thread has stopped and left nothing waiting;
                // while that thread runs, the loop polls every 5 ms and shows the waiting texts.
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
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            //发送唤醒指令
            while (responseResult.responseType == ResponseType.resend) {
                //判断是否允许操作标签
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }

                //发送唤醒内置打印机指令
                responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
            }

            // Reached after the restore loop above has finished. That loop repeats the restore
            // frame only while the parsed reply asks for a resend.
            if (!operateHelper.isHiddenPrintButton()) {
                ixvodorPrinterAsyncProgress.refreshProgressButton(operateHelper.isPausePrintThread());
            }

            // The outer loop runs over label entries and the inner loop over copies, with
            // printIndex counting from 1. Lowering printIndex before a continue or break lets the
            // loop increment land on the same copy, so a failed label is sent again instead of
            // being counted.
            for (int dataIndex = 0; dataIndex < operateHelper.getPrintListCount(); dataIndex++) {
                // The handshake runs before each copy and returns with the reply that ended it,
                // which is checked next.
                for (int printIndex = 1; printIndex <= operateHelper.getPrintCounts(); printIndex++) {
                    //发送握手指令
                    operateShakeHandCommand();

                    //当需要自行退出操作时，直接返回
                    if (responseResult.responseType == ResponseType.exit || responseResult.responseType == ResponseType.resnull) {

                        // The handshake loop does not retry a missing reply to its own query, so
                        // resnull ends the job with -1, the same code as a printer cancel.
                        if (responseResult.responseType == ResponseType.resnull) {
                            System.out.println("打印机无应答！");
                        } else {
                            System.out.println("打印机请求取消打印操作！");
                        }
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }

                    //判断是否允许操作标签
                    if (operateHelper.isStopPrintThread()) {
                        System.out.println("程序请求取消打印操作！");

                        // A cancel frame is sent only if at least one label has already gone out.
                        if (operateHelper.getSendPrintNum() > 0) {
                            operateCancelCommand();
                        }

                        operateHelper.callbackPrinterOperateInterface(777);
                        return;
                    }

                    // Forcing resend makes the RFID and block send loops below send at least once.
                    responseResult.responseType = ResponseType.resend;

                    // Running copy number across all entries: with 2 copies per entry, dataIndex 1
                    // and printIndex 2 give 2 × 1 + 2 = 4.
                    operateHelper.setCurrPrintNum(operateHelper.getPrintCounts() * dataIndex + printIndex);

                    //当全部打印完成时，关闭左下角按钮
                    if (operateHelper.getPrintListCount() * operateHelper.getPrintCounts() - operateHelper.getCurrPrintNum() <= 0 && !operateHelper.isPrinterAutoPause() && !operateHelper.isPausePrintThread()) {
                        // The button is hidden once the current number reaches the total and
                        // nothing is paused.
                        ixvodorPrinterAsyncProgress.hiddenProgressButton();
                    }

                    //判断点阵数据是否准备完成
                    while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() == 0 || operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0) {
                        //判断是否允许操作标签
                        if (operateHelper.isStopPrintThread()) {
                            System.out.println("程序请求取消打印操作！");

                            if (operateHelper.getSendPrintNum() > 0) {
                                operateCancelCommand();
                            }

                            operateHelper.callbackPrinterOperateInterface(777);
                            return;
                        }

                        // Unlike the first wait, this one fails with -1 as soon as the producer
                        // thread stops, even if printWaitCount is above zero, because the loop
                        // runs only while data is missing.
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
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    //判断是否有打印数据
                    boolean existPrintData;

                    //当所有打印数据都为空时，提示
                    if (operateHelper.isRFIDPrinter()) {
                        // For an RFID printer, RFID text alone also counts as data. With no data
                        // of either kind the job ends with code 14.
                        existPrintData = !(operateHelper.getDotArrayThreadClass().getRfidStringList().size() == 0 && operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0);
                    } else {
                        existPrintData = operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() != 0;
                    }

                    if (!existPrintData) {
                        System.out.println("无打印内容！");
                        if (operateHelper.getSendPrintNum() > 0) {
                            operateCancelCommand();
                        }

                        operateHelper.callbackPrinterOperateInterface(14);
                        return;
                    }

                    //打印机发送发送数据指令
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

                    // Only the head of each RFID list is used. The lists are trimmed after all
                    // copies of an entry, so each copy writes the same text. A missing area or
                    // encoding falls back to epc and single_byte.
                    String rfidText = operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0 ? operateHelper.getDotArrayThreadClass().getRfidStringList().get(0) : "";

                    //当RFID文本内容不为空时，进行文本数据的写入
                    if (!rfidText.isEmpty()) {
                        //获取存储区域
                        ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation = operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0 ? operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().get(0) : ixvodorPrinterOperateAPI.RFIDStorageLocation.epc;
                        //获取存储编码类型
                        ixvodorPrinterOperateAPI.RFIDStorageByteType rfidStorageByteType = operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0 ? operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().get(0) : ixvodorPrinterOperateAPI.RFIDStorageByteType.single_byte;
                        //当写入为双字节编码时，进行检测
                        if (rfidStorageByteType == ixvodorPrinterOperateAPI.RFIDStorageByteType.double_byte) {
                            // Double-byte text must be hex digits only and is padded to an even
                            // length, so "ABC" becomes "ABC0" and yields two bytes, one per pair
                            // of characters. Other text ends the job with code 41.
                            if (!rfidText.matches("^[A-Fa-f0-9]+$")) {
                                System.out.println("RFID内容（" + rfidText + "），不符合双字节类型存储规则！");
                                if (operateHelper.getSendPrintNum() > 0) {
                                    operateCancelCommand();
                                }
                                operateHelper.callbackPrinterOperateInterface(41);
                                return;
                            }
                            //当字符串不是偶数位时，为其添0
                            if (rfidText.length() % 2 != 0) {
                                rfidText = rfidText + "0";
                            }
                        }

                        byte[] sendRFIDDataArray = null;
                        switch (rfidStorageByteType) {
                            default:
                            case single_byte:
                                // Single-byte text is turned into a hex string and cut to its
                                // first 256 characters before conversion. An empty hex string
                                // leaves the array null, which skips the RFID write.
                                String rfidTextData = ixvodorPrinterByteHelper.toHexString(rfidText);
                                if (!rfidTextData.isEmpty()) {
                                    if (rfidTextData.length() > 256) {
                                        rfidTextData = rfidTextData.substring(0, 256);
                                    }

                                    sendRFIDDataArray = ixvodorPrinterByteHelper.HexString2Bytes(rfidTextData);
                                }
                                break;
                            case double_byte:
                                sendRFIDDataArray = new byte[rfidText.length() / 2];

                                for (int index = 0; index < rfidText.length(); index += 2) {
                                    char sByte1 = rfidText.charAt(index);
                                    char sByte2 = rfidText.charAt(index + 1);
                                    //将两个字符组成一个byte
                                    sendRFIDDataArray[index / 2] = ixvodorPrinterByteHelper.HexStringUnite2Bytes(sByte1, sByte2);
                                }
                                break;
                        }

                        //若文本生成失败，则跳过RFID写入
                        if (sendRFIDDataArray != null) {
                            //当写入的RFIDArray为单数时，添0，重新生成byte数组
                            if (sendRFIDDataArray.length % 2 != 0) {
                                // An odd byte count is padded with one zero byte, so 5 bytes
                                // become 6.
                                byte[] valuesPlus = new byte[sendRFIDDataArray.length + 1];
                                System.arraycopy(sendRFIDDataArray, 0, valuesPlus, 0, sendRFIDDataArray.length);
                                valuesPlus[sendRFIDDataArray.length] = 0;
                                sendRFIDDataArray = valuesPlus;
                            }

                            ArrayList<byte[]> dataList = new ArrayList<>();
                            // The write frame carries a single entry and is repeated while the
                            // reply asks for a resend.
                            dataList.add(sendRFIDDataArray);

                            //发送数据
                            while (responseResult.responseType == ResponseType.resend) {
                                //发送RFID写入指令
                                responseResult = parsingResponseByteArray(operate1ACommand(dataList, rfidStorageLocation));
                            }

                            //当应答为异常返回对应异常代码
                            if (responseResult.responseType == ResponseType.resnull || responseResult.responseType == ResponseType.error || responseResult.responseType == ResponseType.reprint) {
                                //减除空行1
                                printIndex--;
                                // A failed write retries the same copy. The reply type is left
                                // unchanged, so the next handshake starts from it.
                                continue;
                            }

                            // Resetting to resend makes the block loop below send its first frame.
                            responseResult.responseType = ResponseType.resend;
                        }
                    }

                    //逐个查询已就绪的点阵信息
                    ArrayList<ixvodorPrinterByteArrayHelper> printDotDataArrayList = operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().get(0);

                    //当还未生成点阵数据时，跳转到下一张
                    if (printDotDataArrayList == null || printDotDataArrayList.size() <= 0) {
                        // With no blocks, the loop moves to the next copy without sending anything
                        // or updating sendPrintNum.
                        continue;
                    }

                    boolean isExit = false;
                    // printWidth uses the rectangle's second value for directions 0 and 2 and its
                    // first value otherwise, scaled by the dot-array vertical scale and passed
                    // through MathFloat. The rectangle is indexed by dataIndex, while the dot data
                    // always comes from the head of its list.
                    float mmForDotByVert = CreateP31DotArray.verticalScale;
                    //判断横纵跳号
                    int printWidth = operateHelper.getPrintDirect() == 0 || operateHelper.getPrintDirect() == 2 ? ixvodorPrinterManager.MathFloat((operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(dataIndex))[1] * mmForDotByVert) : ixvodorPrinterManager.MathFloat((operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(dataIndex))[0] * mmForDotByVert);
                    for (int itemIndex = 0; itemIndex < printDotDataArrayList.size(); itemIndex++) {
                        // Blocks go out in list order, and remainingBlocks counts the blocks after
                        // this one, so three blocks are sent with 2, 1 and 0.
                        ixvodorPrinterByteArrayHelper sendDataArrayHelper = printDotDataArrayList.get(itemIndex);

                        //剩余数据块数量
                        int remainingBlocks = printDotDataArrayList.size() - itemIndex - 1;

                        //发送数据
                        while (responseResult.responseType == ResponseType.resend) {
                            //发送点阵数据指令
                            responseResult = parsingResponseByteArray(operate1BCommand(sendDataArrayHelper.getByteArray(), remainingBlocks, sendDataArrayHelper.getHeight(), printWidth));
                        }

                        //判断打印机是否处于待命状态
                        while (responseResult.responseType == ResponseType.wait) {
                            //发送查询指令
                            responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));

                            // While the printer answers wait, it is polled with search queries. A
                            // resend reply is turned back into wait so that polling goes on
                            // instead of the block being resent.
                            if (responseResult.responseType == ResponseType.resend) {
                                responseResult.responseType = ResponseType.wait;
                            }
                        }

                        //当打印机请求退出时，标记退出
                        if (responseResult.responseType == ResponseType.exit) {
                            // A printer cancel does not stop the remaining blocks; isExit is acted
                            // on after the label completes.
                            isExit = true;
                        }
                        //当打印机无任何应答时，返回错误代码
                        if (responseResult.responseType == ResponseType.resnull) {
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }

                        //当应答为异常返回对应异常代码
                        if (responseResult.responseType == ResponseType.resnull || responseResult.responseType == ResponseType.error || responseResult.responseType == ResponseType.reprint) {
                            //减除空行1
                            printIndex--;
                            // An error or reprint reply stops this label's blocks, and the check
                            // after the loop retries the copy from its first block.
                            break;
                        }
                        // Resetting to resend lets the next block's send loop run.
                        responseResult.responseType = ResponseType.resend;
                    }
                    if (responseResult.responseType == ResponseType.resnull) {
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }

                    //当应答为异常返回对应异常代码
                    if (responseResult.responseType == ResponseType.resnull || responseResult.responseType == ResponseType.error || responseResult.responseType == ResponseType.reprint) {
                        continue;
                    }

                    // sendPrintNum records the last label the printer accepted, numbered like
                    // currPrintNum, and callback 999 follows for each finished label.
                    operateHelper.setSendPrintNum(operateHelper.getPrintCounts() * dataIndex + printIndex);
                    System.out.println("======打印第" + operateHelper.getSendPrintNum() + "张，结束======");

                    //回调单张已完成
                    operateHelper.callbackPrinterOperateInterface(999);

                    // A printer cancel seen during the blocks ends the job with a cancel frame and
                    // -1, unless this was the last label, in which case the job finishes normally.
                    if (isExit && operateHelper.getSendPrintNum() < operateHelper.getPrintListCount() * operateHelper.getPrintCounts()) {
                        System.out.println("打印机请求取消打印操作！");
                        operateCancelCommand();
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }
                }

                //移除已打印的点阵数据
                if (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() > 0) {
                    // Once every copy of an entry is done, the head of the dot list and of each
                    // RFID list is removed and printWaitCount drops by one, so the next entry
                    // again reads index 0.
                    operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().remove(0);
                }

                //移除已打印的RFID内容
                if (operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0) {
                    operateHelper.getDotArrayThreadClass().getRfidStringList().remove(0);
                }

                //移除已打印的RFID编码类型
                if (operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0) {
                    operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().remove(0);
                }

                //移除已打印的RFID存储区域
                if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0) {
                    operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().remove(0);
                }

                operateHelper.getDotArrayThreadClass().setPrintWaitCount(operateHelper.getDotArrayThreadClass().getPrintWaitCount() - 1);
            }

            //回调成功指令
            operateHelper.callbackPrinterOperateInterface(0);

            System.out.println("打印操作完成！");
        } catch (Exception ex) {
            //回调错误指令
            System.out.println("发送打印操作指令异常，原因：" + ex.getMessage());
            operateHelper.callbackPrinterOperateInterface(2);
        }
    }
}
