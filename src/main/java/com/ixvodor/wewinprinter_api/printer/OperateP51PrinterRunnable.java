/*
 * Drives one print job on a P51 printer over a byte protocol. run waits for a connection and for
 * the dot-array thread to queue label images. Then, for every list item and every copy, it checks
 * printer status, optionally writes RFID data, sends each image packet and reports progress
 * through the helper's callback. Every packet is 'f', a two-byte length, a type byte (0x10 status,
 * 0x1a RFID, 0x1b image), a body and a trailing checksum from getCheckNum, and replies are parsed
 * by the inherited parsingResponseByteArray. The responseResult field carries state between steps:
 * run sets its responseType to resend to mark a packet as due, and each send loop repeats until
 * the parser answers something else.
 */
package com.ixvodor.wewinprinter_api.printer;

import com.ixvodor.wewinprinter_api.ixvodorPrinterByteArrayHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateHelper;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterAsyncProgress;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterByteHelper;

import java.util.ArrayList;

/**
 * P51打印机操作线程
 */
class OperateP51PrinterRunnable extends ixvodorPrinterParsingProtocol implements Runnable {
    //数据
    private ixvodorPrinterParsingProtocol.ResponseResult responseResult = new ixvodorPrinterParsingProtocol.ResponseResult();
    /**
     * Passed to the base class constructor as well. It supplies the connection, pause and stop
     * flags, the job settings, packet sending, checksums and the result callback that every exit
     * path reports through.
     */
    private final ixvodorPrinterOperateHelper operateHelper;

    public OperateP51PrinterRunnable(ixvodorPrinterOperateHelper currHelper) {
        super(currHelper);
        this.operateHelper = currHelper;
    }

    /**
     * 打印机任务状态
     */
    private enum PrintTaskState {
        /**
         * Each constant selects byte 4 of the 0x10 status packet built by operateShakeHand: search
         * 0x00, pause 0x01, restore 0x02, cancel 0x03.
         */
        search,
        pause,
        restore,
        cancel
    }

    /**
     * 发送打印机任务状态连接
     */
    private byte[] operateShakeHand(PrintTaskState state) {
        //组合待发送的数据包
        byte[] sendNum = new byte[6];
        // Fixed six-byte packet: 'f', length 6 in bytes 1-2, type 0x10 in byte 3, the state code
        // in byte 4 and the checksum in byte 5.
        sendNum[0] = 'f';
        sendNum[1] = 0x06;
        sendNum[2] = 0x00;
        sendNum[3] = 0x10;
        switch (state) {
            case pause:
                sendNum[4] = 0x01;
                break;
            case restore:
                sendNum[4] = 0x02;
                break;
            case cancel:
                sendNum[4] = 0x03;
                break;
            default:
                sendNum[4] = 0x00;
                break;
        }
        // getCheckNum is given the filled array, so the checksum is set only after byte 4 holds
        // the state code.
        sendNum[5] = operateHelper.getCheckNum(sendNum);

        // Returns the raw reply bytes. Callers pass them to parsingResponseByteArray and usually
        // loop while the parsed type is resend.
        return operateHelper.sendMessage(sendNum, 0, true, 10000);
    }

    /**
     * 发送打印机任务状态连接
     */
    private void operateShakeHandCommand() {
        // A cancel recorded earlier as exit is final, so no more status queries are sent for it.
        if (this.responseResult.responseType == ResponseType.exit)
            return;

        // resnull is not in the loop condition, so it is turned into resend to make sure at least
        // one status query is tried.
        if (this.responseResult.responseType == ResponseType.resnull)
            this.responseResult.responseType = ResponseType.resend;

        //上次回调的错误码
        int lastError = 0;
        // Keeps polling while the printer answers resend, pause, error or wait. It stops on
        // success or any other type, on a stop flag or on a cancel request. A printer that stays
        // paused therefore keeps this method querying until it resumes. lastError holds the last
        // error code passed to the callback.
        while (this.responseResult.responseType == ResponseType.resend ||
                this.responseResult.responseType == ResponseType.pause ||
                this.responseResult.responseType == ResponseType.error ||
                this.responseResult.responseType == ResponseType.wait) {
            if (operateHelper.isStopPrintThread())
                break;


            // requestType comes from the parsed reply. A pause request keeps the loop in the pause
            // state, and a cancel request ends the job as exit.
            if (this.responseResult.requestType == RequestType.pause) {
                this.responseResult.responseType = ResponseType.pause;
            }
            if (this.responseResult.requestType == RequestType.cancel) {
                this.responseResult.responseType = ResponseType.exit;
                break;
            }


            // The program asked to pause and the pause has not been sent yet. The pause packet is
            // repeated until the reply is not resend, and the auto-pause flag records that it went
            // out so it is sent only once.
            if (operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()) {
                System.out.println("程序请求暂停打印操作！");
                operateHelper.setPrinterAutoPause(true);
                //暂停打印命令
                this.responseResult.responseType = ResponseType.resend;
                while (this.responseResult.responseType == ResponseType.resend) {
                    this.responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.pause));
                }
            }
            // The mirror case: the program no longer wants a pause but the flag still says paused,
            // so restore is sent. lastError is cleared so that an error repeating after the resume
            // is reported again.
            if (!operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()) {
                System.out.println("程序请求恢复打印操作！");
                operateHelper.setPrinterAutoPause(false);
                //恢复打印命令
                this.responseResult.responseType = ResponseType.resend;
                while (this.responseResult.responseType == ResponseType.resend) {
                    this.responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
                }

                lastError = 0;
            }

            // Each pass ends with a plain status query, and its parsed result decides whether the
            // loop continues.
            this.responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));
            if (this.responseResult.responseType == ResponseType.error) {
                operateHelper.setPrinterAutoPause(true);
            }
            // A pause coming from the printer calls back 34 only when neither the program nor an
            // earlier reply had already paused. This means it fires once per pause.
            if (this.responseResult.responseType == ResponseType.pause) {
                if (!operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()) {
                    System.out.println("打印机请求暂停打印操作！");
                    operateHelper.callbackPrinterOperateInterface(34);
                }
                operateHelper.setPrinterAutoPause(true);
            }
            // Success ends the loop. Callback 36 tells the program the printer resumed while the
            // program still holds its own pause flag. The auto-pause flag is cleared either way.
            if (this.responseResult.responseType == ResponseType.success) {
                if (operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()) {
                    System.out.println("打印机请求恢复打印操作！");
                    operateHelper.callbackPrinterOperateInterface(36);
                }
                operateHelper.setPrinterAutoPause(false);
                lastError = 0;
            }

            // Error codes are reported only when they change. With replies carrying 5, 5 and then
            // 0, the callback receives 5 once, and the return to 0 restores the progress text
            // instead of calling back.
            if (lastError != this.responseResult.reError) {
                lastError = this.responseResult.reError;
                if (lastError != 0) {
                    operateHelper.callbackPrinterOperateInterface(this.responseResult.reError);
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
     * 发送停止打印命令
     */
    private void operateCancelCommand() {
        // Acts only while the helper reports a stop in progress. In every other state, calls to
        // this method send nothing.
        if (!operateHelper.isStoppingPrintThread()) {
            return;
        }

        ResponseType cancelResponseType = ResponseType.resend;
        // Repeats the cancel packet until the reply is not resend. The parsed result stays local,
        // so responseResult is left as it was.
        while (cancelResponseType == ResponseType.resend) {
            cancelResponseType = parsingResponseByteArray(operateShakeHand(PrintTaskState.cancel)).responseType;
        }
    }

    /**
     * 发送RFID数据命令
     */
    private byte[] operate1ACommand(ArrayList<byte[]> currRFIDList, ixvodorPrinterOperateAPI.RFIDStorageLocation currLocation) {
        // Each entry becomes a chunk made of an area code, one length byte and the data. The
        // packet length counts 4 header bytes, the checksum and every chunk.
        ArrayList<byte[]> currDataChunks = new ArrayList<>();
        //计算数据包长度
        int sendLen = 5;

        // Example: one 12-byte entry gives sendLen 5 + 2 + 12 = 19.
        for (byte[] currData : currRFIDList) {
            sendLen += (2 + currData.length);
            byte[] dataChunk = new byte[currData.length + 2];

            //组合数据包
            int j = 0;
            // The while runs once per entry, because one pass writes 2 + currData.length bytes,
            // exactly dataChunk.length.
            while (j < dataChunk.length) {
                //区号
                switch (currLocation) {
                    case reserved:
                        dataChunk[j] = 0;
                        break;
                    case tid:
                        dataChunk[j] = 2;
                        break;
                    case user:
                        dataChunk[j] = 3;
                        break;
                    default:
                        dataChunk[j] = 1;
                        break;
                }
                j++;
                //RFID数据长度
                dataChunk[j] = (byte) (255 & currData.length);
                j++;

                for (byte b : currData) {
                    dataChunk[j] = b;
                    j++;
                }
            }
            currDataChunks.add(dataChunk);
        }

        //组合待发送的数据包
        byte[] sendNum = new byte[sendLen];
        sendNum[0] = 'f';
        //设置数据包长度
        byte[] currByteTemp = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(sendLen));
        // A length above 255 puts the second converted byte in byte 1 and the first in byte 2.
        // Shorter lengths use one converted byte with byte 2 set to zero. Every two-byte field in
        // this class follows the same pattern.
        if (sendLen > 255) {
            sendNum[1] = currByteTemp[1];
            sendNum[2] = currByteTemp[0];
        } else {
            sendNum[1] = currByteTemp[0];
            sendNum[2] = 0;
        }

        sendNum[3] = 0x1a;//数据包类型

        // Chunks are copied from byte 4 onward and end just before the last byte, which the
        // checksum fills.
        int j = 4;
        for (byte[] currDataBytes : currDataChunks) {
            for (byte b : currDataBytes) {
                sendNum[j] = b;
                j++;
            }
        }

        //数据包校验
        sendNum[sendNum.length - 1] = operateHelper.getCheckNum(sendNum);

        // Unlike the status and image packets, this one uses the two-argument sendMessage form.
        return operateHelper.sendMessage(sendNum, 0);
    }

    /**
     * 发送图片数据命令
     */
    private byte[] operate1BCommand(byte[] imageByte, int imageNo, int imageHeight, int imagePosition) {
        //组合待发送的数据包
        byte[] sendNum = new byte[17 + imageByte.length + 1];

        // Layout: 17 header and parameter bytes, the image bytes from index 17, then one checksum
        // byte. The total is the image length + 18.
        sendNum[0] = 'f';
        //设置数据包长度
        byte[] currByteTemp = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(sendNum.length));
        if (sendNum.length > 255) {
            sendNum[1] = currByteTemp[1];
            sendNum[2] = currByteTemp[0];
        } else {
            sendNum[1] = currByteTemp[0];
            sendNum[2] = 0;
        }

        sendNum[3] = 0x1b;//数据包类型

        //1.打印参数1
        int darkness = operateHelper.getDarkness();
        // Darkness fills the low 5 bits, and 31 is used when darkness is zero or negative.
        // Example: darkness 10 with blackmark clearance gives 0x0A | 0x40 = 0x4A.
        int darknessAndGap = (darkness > 0) ? (31 & darkness) : 31;
        //标签间隙类型
        if (operateHelper.getDdfGap() < 0) {
            switch (operateHelper.getLabelClearanceType()) {
                case translucent:
                    darknessAndGap |= 0x00;
                    break;
                case ddf:
                    darknessAndGap |= 0x20;
                    break;
                case blackmark:
                    darknessAndGap |= 0x40;
                    break;
                default:
                    darknessAndGap |= 0xe0;
                    break;
            }
        } else {
            // A DDF gap of zero or more forces type 0x20, whatever the clearance type setting.
            darknessAndGap |= 0x20;
        }
        sendNum[4] = (byte) darknessAndGap;

        //2.打印参数2
        int labelCutType = operateHelper.getLabelCutType();
        // & binds tighter than |, so the cut type fills bits 0-2 (7 when negative) and the save
        // type value shifted by 3 fills bits 3-4. Example: cut 2 with save value 1 gives 2 | 8 =
        // 0x0A.
        sendNum[5] = (byte) ((labelCutType >= 0 ? (labelCutType & 7) : 7) | 0x18 & (operateHelper.getLabelSaveType().getValue() << 3));

        //3.打印总数
        currByteTemp = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getPrintListCount() * operateHelper.getPrintCounts()));
        // The total page count is list items times copies. With 4 items of 3 copies, 12 is sent.
        if ((operateHelper.getPrintListCount() * operateHelper.getPrintCounts()) > 255) {
            sendNum[6] = currByteTemp[1];
            sendNum[7] = currByteTemp[0];
        } else {
            sendNum[6] = currByteTemp[0];
            sendNum[7] = 0;
        }
        //4.当前打印张
        currByteTemp = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getCurrPrintNum()));
        // The current page number set by run just before this copy is sent.
        if (operateHelper.getCurrPrintNum() > 255) {
            sendNum[8] = currByteTemp[1];
            sendNum[9] = currByteTemp[0];
        } else {
            sendNum[8] = currByteTemp[0];
            sendNum[9] = 0;
        }
        //5.打印灰度
        sendNum[10] = 1;
        //6.打印位置补偿
        currByteTemp = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(imagePosition));
        // Position and height use the same two-byte layout as the length. The position comes from
        // the label rectangle computed in run.
        if (imagePosition > 255) {
            sendNum[11] = currByteTemp[1];
            sendNum[12] = currByteTemp[0];
        } else {
            sendNum[11] = currByteTemp[0];
            sendNum[12] = 0;
        }
        //7.打印图片高度
        currByteTemp = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(imageHeight));
        if (imageHeight > 255) {
            sendNum[13] = currByteTemp[1];
            sendNum[14] = currByteTemp[0];
        } else {
            sendNum[13] = currByteTemp[0];
            sendNum[14] = 0;
        }
        //8.打印编号
        sendNum[15] = (byte) (255 & imageNo);
        //9.打印序列号
        sendNum[16] = 0;

        // Image bytes start right after the fixed fields. Byte 16 stays zero for every image.
        int j = 17;
        for (byte b : imageByte) {
            sendNum[j] = b;
            j++;
        }

        //数据包校验
        sendNum[sendNum.length - 1] = operateHelper.getCheckNum(sendNum);

        // The reply is usually a wait state, which run then polls with status queries until the
        // image finishes.
        return operateHelper.sendMessage(sendNum, 0, true, 10000);
    }

    @Override
    public void run() {
        ArrayList<ixvodorPrinterByteArrayHelper> currImageList;
        // Any exception in the whole job is caught at the bottom and reported as code 2.
        try {
            //连接打印机
            int checkCount = 0;
            // Checks the connection at most 10 times, 100 ms apart, so roughly one second passes
            // before the job gives up with code 23.
            while (!operateHelper.isConnected()) {
                if (checkCount >= 10) {
                    break;
                }
                //检测中断打印指令
                if (operateHelper.isStopPrintThread()) {
                    // Every program-requested stop before any page is sent reports 777 without
                    // sending a cancel packet.
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }

                checkCount++;
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both conditions are needed: a connection that arrives on the tenth check still
            // proceeds.
            if (checkCount >= 10 && !operateHelper.isConnected()) {
                System.out.println("打印机连接异常！");
                operateHelper.callbackPrinterOperateInterface(23);
                return;
            }

            //等待连接检测完成
            while (operateHelper.isCheckingConnection()) {
                //检测中断打印指令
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

            //校验串口占用状态
            if (operateHelper.isSerialWorking()) {
                // A busy serial port ends the job with code 40 before any packet is sent.
                System.out.println("打印机串口被占用！");
                operateHelper.callbackPrinterOperateInterface(40);
                return;
            }

            //等待生成点阵
            while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0) {
                //检测中断打印指令
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                // If the dot-array thread has stopped and nothing is queued, the wait could never
                // end, so the job fails with -1.
                if (!operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning() && operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0) {
                    System.out.println("点阵生成线程已终止，异常退出！");
                    operateHelper.callbackPrinterOperateInterface(-1);
                    return;
                }

                // The waiting text is rewritten on every 5 ms pass while the queue stays empty.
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

            //启动打印任务前发送恢复打印命令
            while (this.responseResult.responseType == ResponseType.resend) {
                //检测中断打印指令
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                // Sends restore before the first page, repeating while the reply is resend. The
                // loop runs only if responseResult currently holds resend.
                this.responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
            }
            if (!operateHelper.isHiddenPrintButton()) {
                ixvodorPrinterAsyncProgress.refreshProgressButton(operateHelper.isPausePrintThread());
            }

            //开启一个打印任务
            for (int printListNum = 0; printListNum < operateHelper.getPrintListCount(); printListNum++) {
                // Copies are numbered from 1, and the inner counter may be decremented later so
                // that a failed copy is retried.
                for (int innerPrintCount = 1; innerPrintCount <= operateHelper.getPrintCounts(); innerPrintCount++) {
                    //任务开始时的打印机状态
                    operateShakeHandCommand();
                    // After the status check, exit means the printer cancelled and resnull means
                    // it did not answer. Both end the job with -1.
                    if (this.responseResult.responseType == ResponseType.exit ||
                            this.responseResult.responseType == ResponseType.resnull) {
                        if (this.responseResult.responseType == ResponseType.resnull) {
                            System.out.println("打印机无应答！");
                        } else {
                            System.out.println("打印机请求取消打印操作！");
                        }
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }

                    //检测中断打印指令
                    if (operateHelper.isStopPrintThread()) {
                        System.out.println("程序请求取消打印操作！");

                        // A cancel packet goes out only when getSendPrintNum is above zero, that
                        // is, after at least one page was recorded as sent.
                        if (operateHelper.getSendPrintNum() > 0) {
                            operateCancelCommand();
                        }

                        operateHelper.callbackPrinterOperateInterface(777);
                        return;
                    }
                    // Marks the next packet as due, so each send loop below sends at least once.
                    this.responseResult.responseType = ResponseType.resend;

                    //重置当前打印张数；当前张数 = 打印份数 * 列表元素 + n张位移
                    operateHelper.setCurrPrintNum(operateHelper.getPrintCounts() * printListNum + innerPrintCount);

                    //隐藏进度按钮
                    if (((operateHelper.getPrintListCount() * operateHelper.getPrintCounts()) - operateHelper.getCurrPrintNum()) <= 0) {
                        //无自动暂停且未开始暂停，隐藏按钮
                        if (!operateHelper.isPrinterAutoPause() && !operateHelper.isPausePrintThread()) {
                            // On the last page the progress button is hidden, unless a pause is
                            // active or pending that would still need it.
                            ixvodorPrinterAsyncProgress.hiddenProgressButton();
                        }
                    }

                    //等待点阵图
                    while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() == 0 || operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0) {
                        //检测中断打印指令
                        if (operateHelper.isStopPrintThread()) {
                            // The same stop handling as before the loop, now also sending cancel
                            // once pages have gone out.
                            System.out.println("程序请求取消打印操作！");
                            if (operateHelper.getSendPrintNum() > 0) {
                                operateCancelCommand();
                            }
                            operateHelper.callbackPrinterOperateInterface(777);
                            return;
                        }

                        // A stopped dot-array thread with an empty queue ends the job with -1.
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

                    //初始化点阵图
                    boolean currDotArrayInited = true;
                    //初始化RFID数据
                    if (operateHelper.isRFIDPrinter()) {
                        // An RFID printer fails only when both the RFID list and the image list
                        // are empty. Other printers need images.
                        if (operateHelper.getDotArrayThreadClass().getRfidStringList().size() == 0 && operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0) {
                            currDotArrayInited = false;
                        }
                    } else {
                        if (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0)
                            currDotArrayInited = false;
                    }
                    // Missing content ends the job with code 14.
                    if (!currDotArrayInited) {
                        System.out.println("无打印内容！");

                        if (operateHelper.getSendPrintNum() > 0) {
                            operateCancelCommand();
                        }
                        operateHelper.callbackPrinterOperateInterface(14);
                        return;
                    }

                    // The page number logged here is the one set above. The end log below uses the
                    // count actually recorded.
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

                    //检测RFID本次打印内容
                    String currListRFIDData = operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0 ? operateHelper.getDotArrayThreadClass().getRfidStringList().get(0) : "";
                    // Breaking out of this labeled block skips the rest of the copy. Because
                    // innerPrintCount is decremented first, the for-loop increment brings the loop
                    // back to the same copy.
                    label:
                    {
                        // RFID data, location and byte type all come from the head of their
                        // queues. Missing location or type entries default to epc and single_byte.
                        if (!currListRFIDData.isEmpty()) {
                            //获取内容存储区
                            ixvodorPrinterOperateAPI.RFIDStorageLocation location = operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0 ?
                                    operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().get(0) : ixvodorPrinterOperateAPI.RFIDStorageLocation.epc;
                            //获取内容存储方式
                            ixvodorPrinterOperateAPI.RFIDStorageByteType byteType = operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0 ?
                                    operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().get(0) : ixvodorPrinterOperateAPI.RFIDStorageByteType.single_byte;

                            //按双字节存储模式检测RFID写入内容约束
                            if (byteType == ixvodorPrinterOperateAPI.RFIDStorageByteType.double_byte) {
                                //数据只能为[0~9] [a~f] [A~F]
                                if (!currListRFIDData.matches("^[A-Fa-f0-9]+$")) {
                                    // Double-byte mode accepts only hex digits. Anything else ends
                                    // the job with code 41.
                                    System.out.println("RFID内容（" + currListRFIDData + "），不符合双字节类型存储规则！");

                                    if (operateHelper.getSendPrintNum() > 0) {
                                        operateCancelCommand();
                                    }
                                    operateHelper.callbackPrinterOperateInterface(41);
                                    return;
                                }
                                //内容长度，字节对齐
                                if (currListRFIDData.length() % 2 != 0) {
                                    // An odd hex length is padded with '0': "ABC" becomes "ABC0",
                                    // which gives 2 bytes.
                                    currListRFIDData = currListRFIDData + "0";
                                }
                            }

                            //转RFID数据
                            byte[] currData = null;
                            switch (byteType) {
                                //单字节模式
                                default:
                                    // Single-byte mode converts the text to a hex string first.
                                    // Cutting it at 256 characters keeps the result at 128 bytes,
                                    // within the one-byte length field.
                                    String strTemp = ixvodorPrinterByteHelper.toHexString(currListRFIDData);
                                    if (!strTemp.isEmpty()) {
                                        //超过256个字符则截断
                                        if (strTemp.length() > 256) {
                                            strTemp = strTemp.substring(0, 256);
                                        }

                                        currData = ixvodorPrinterByteHelper.HexString2Bytes(strTemp);
                                    }
                                    break;
                                //双字节模式
                                case double_byte:
                                    // Each pass consumes two characters. j goes from 0 to 2 and
                                    // writes currData[0], then from 2 to 4 and writes currData[1],
                                    // because (j - 2) / 2 is the index.
                                    currData = new byte[(currListRFIDData.length() / 2)];
                                    //double_byte模式时，数据处理为两个16进制转单字节数据
                                    int j = 0;
                                    while (j < currListRFIDData.length()) {
                                        char firstChar = currListRFIDData.charAt(j);
                                        j++;
                                        char secondChar = currListRFIDData.charAt(j);
                                        j++;
                                        byte val = ixvodorPrinterByteHelper.HexStringUnite2Bytes(firstChar, secondChar);

                                        currData[(j - 2) / 2] = val;
                                    }
                                    break;
                            }

                            // The byte count is padded to even with a trailing zero, so 5 bytes
                            // become 6.
                            if (currData != null) {
                                //数据长度为奇数时补0
                                if (currData.length % 2 != 0) {
                                    byte[] dataTemp = new byte[currData.length + 1];
                                    System.arraycopy(currData, 0, dataTemp, 0, currData.length);
                                    dataTemp[dataTemp.length - 1] = 0;
                                    currData = dataTemp;
                                }

                                //RFID数据包列表
                                ArrayList<byte[]> currChunkedRfids = new ArrayList<>();
                                currChunkedRfids.add(currData);

                                // The RFID packet is resent while the reply is resend. This
                                // assumes responseResult was set to resend at the top of the copy.
                                while (this.responseResult.responseType == ResponseType.resend) {
                                    this.responseResult = parsingResponseByteArray(operate1ACommand(currChunkedRfids, location));
                                }

                                //出现错误或打印机无应答
                                if (this.responseResult.responseType == ResponseType.resnull || this.responseResult.responseType == ResponseType.error || this.responseResult.responseType == ResponseType.reprint) {
                                    //跳出重打
                                    innerPrintCount--;
                                    break label;
                                }

                                // Restores the marker so that the first image packet below is
                                // sent.
                                this.responseResult.responseType = ResponseType.resend;
                            }
                        }

                        //获取点阵图列表
                        currImageList = operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().get(0);

                        // A null or empty image list sends nothing, records no page and moves on
                        // to the next copy.
                        if (currImageList != null && currImageList.size() > 0) {
                            //计算打印位置
                            float zoomX = CreateP51DotArray.verticalScale;
                            int currPrintPosition;
                            // Print directions 0 and 2 take rectangle index 1, and any other
                            // direction takes index 0.
                            if (operateHelper.getPrintDirect() == 0 || operateHelper.getPrintDirect() == 2) {
                                currPrintPosition = ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(printListNum)[1] * zoomX);
                            } else {
                                currPrintPosition = ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(printListNum)[0] * zoomX);
                            }

                            // Set when the printer asks to cancel while images are being sent. It
                            // is acted on only after the page has been counted.
                            boolean isUnLoading = false;
                            //发送图片数据
                            for (int k = 0; k < currImageList.size(); k++) {
                                ixvodorPrinterByteArrayHelper currImage = currImageList.get(k);
                                //图片编号倒序
                                int order = currImageList.size() - k - 1;

                                // Resends the image while the reply is resend. Any other type
                                // leaves the loop.
                                while (this.responseResult.responseType == ResponseType.resend) {
                                    this.responseResult = parsingResponseByteArray(operate1BCommand(currImage.getByteArray(), order, currImage.getHeight(), currPrintPosition));
                                }

                                //等待P51图片打印结果
                                while (this.responseResult.responseType == ResponseType.wait) {
                                    this.responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));
                                    if (this.responseResult.responseType == ResponseType.resend) {
                                        this.responseResult.responseType = ResponseType.wait;
                                    }
                                }
                                //打印机返回取消打印命令
                                if (this.responseResult.responseType == ResponseType.exit) {
                                    isUnLoading = true;
                                }

                                //出现错误或打印机无应答
                                if (this.responseResult.responseType == ResponseType.resnull) {
                                    operateHelper.callbackPrinterOperateInterface(-1);
                                    return;
                                } else if (this.responseResult.responseType == ResponseType.error || this.responseResult.responseType == ResponseType.reprint) {
                                    //跳出重打
                                    innerPrintCount--;
                                    // Leaves the image loop after decrementing the copy counter,
                                    // so the whole page is sent again.
                                    break;
                                }

                                // Marks the next image packet as due.
                                this.responseResult.responseType = ResponseType.resend;
                            }

                            //出现错误或打印机无应答
                            if (this.responseResult.responseType == ResponseType.resnull) {
                                operateHelper.callbackPrinterOperateInterface(-1);
                                return;
                            }

                            // Only a page that ended without error or reprint is counted. It
                            // records the copy number, reports progress with 999 and logs the end.
                            if (this.responseResult.responseType != ResponseType.resnull && this.responseResult.responseType != ResponseType.error && this.responseResult.responseType != ResponseType.reprint) {
                                //记录打印张数
                                operateHelper.setSendPrintNum(operateHelper.getPrintCounts() * printListNum + innerPrintCount);

                                // The same formula as the current page number, so after a
                                // successful copy the sent count matches it.
                                System.out.println("======打印第" + operateHelper.getSendPrintNum() + "张，结束======");

                                //回调进度
                                operateHelper.callbackPrinterOperateInterface(999);

                                // A printer cancel takes effect only if pages remain. On the last
                                // page the job completes normally.
                                if (isUnLoading && operateHelper.getSendPrintNum() < (operateHelper.getPrintListCount() * operateHelper.getPrintCounts())) {
                                    System.out.println("打印机请求取消打印操作！");

                                    // This cancel sends a packet only if the helper also reports a
                                    // stop in progress.
                                    operateCancelCommand();

                                    operateHelper.callbackPrinterOperateInterface(-1);
                                    return;
                                }
                            }
                        }
                    }
                }

                //当前列表元素打印完成，移除其数据
                if (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() > 0) {
                    // After all copies of one list item, the head of every queue is removed, so
                    // the next item's data moves to index 0.
                    operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().remove(0);
                }
                //清除RFID相关数据
                if (operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0) {
                    // RFID text, byte type and location are removed together to keep the three
                    // lists aligned with the image list.
                    operateHelper.getDotArrayThreadClass().getRfidStringList().remove(0);
                }
                if (operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0) {
                    operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().remove(0);
                }
                if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0) {
                    operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().remove(0);
                }
                //待打印数-1
                operateHelper.getDotArrayThreadClass().setPrintWaitCount(operateHelper.getDotArrayThreadClass().getPrintWaitCount() - 1);
            }

            //打印机任务完成
            operateHelper.callbackPrinterOperateInterface(0);
            // Reached only after every list item and copy; callback 0 has already been sent.
            System.out.println("打印操作完成！");
        } catch (Exception e) {
            // The exception message is logged and the job reports code 2.
            System.out.println("发送打印操作指令异常，原因：" + e.getMessage());
            operateHelper.callbackPrinterOperateInterface(2);
        }
    }
}
