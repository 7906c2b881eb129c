/*
 * Runs one print job for a thermal-transfer printer on its own thread, trading framed byte
 * commands with the printer and reading each reply through the inherited parsingResponseByteArray.
 * run waits for a connection, a finished connection check, a free serial port and ready dot data,
 * then loops over every label and copy; for each copy it polls printer status, optionally writes
 * RFID data, and streams the label's dot blocks. The dot-array thread fills shared queues on
 * operateHelper, and run takes their heads and removes them after all copies of a label. The
 * shared responseResult field carries the last reply between methods, and run also sets it to
 * resend so the next send loop will fire. Outcomes go back through callbackPrinterOperateInterface
 * codes, and the static ixvodorPrinterAsyncProgress fields carry progress text.
 */
package com.ixvodor.wewinprinter_api.printer;

import com.ixvodor.wewinprinter_api.ixvodorPrinterByteArrayHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateHelper;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterAsyncProgress;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterByteHelper;

import java.util.ArrayList;

/**
 * @describe 操作打印机方法列表类（热转印打印机）
 */

class OperatePTPrinterRunnable extends ixvodorPrinterParsingProtocol implements Runnable {

    /**
     * Last parsed reply, shared by every method here. Each parse replaces the object, and run and
     * operateShakeHandCommand also overwrite only responseType, using resend to mean "send the
     * next command until a non-resend answer arrives".
     */
    private ixvodorPrinterParsingProtocol.ResponseResult responseResult = new ixvodorPrinterParsingProtocol.ResponseResult();
    /**
     * Source of job settings, pause and stop flags, counts, the dot-array queues and the callback
     * sink. The same helper is also given to the parsing superclass.
     */
    private final ixvodorPrinterOperateHelper operateHelper;

    public OperatePTPrinterRunnable(ixvodorPrinterOperateHelper operateHelper) {
        super(operateHelper);
        this.operateHelper = operateHelper;
    }

    /**
     * Selects the value of byte 4 in the 6-byte status command: search 0, pause 1, restore 2,
     * cancel 3.
     */
    private enum PrintTaskState {
        search,
        pause,
        restore,
        cancel
    }

    /**
     * Builds the fixed 6-byte command: bytes 0–3 constant, byte 4 from state, byte 5 checksum. It
     * returns the raw reply for parsingResponseByteArray, and every caller loops on the parsed
     * result.
     */
    private byte[] operateShakeHand(PrintTaskState state) {
        //生成发送请求
        byte[] printCommand = new byte[6];
        printCommand[0] = 0x66;
        printCommand[1] = 0x06;
        printCommand[2] = 0x00;
        printCommand[3] = 0x10;
        switch (state) {
            case pause:
                printCommand[4] = 0x01;
                break;
            case restore:
                printCommand[4] = 0x02;
                break;
            case cancel:
                printCommand[4] = 0x03;
                break;
            default:
                printCommand[4] = 0x00;
        }
        // getCheckNum is given the whole array while slot 5 still holds zero, so the checksum is
        // filled in last.
        printCommand[5] = operateHelper.getCheckNum(printCommand);
        return operateHelper.sendMessage(printCommand, 0, true, 10000);
    }

    //呼叫打印机操作，主要判断中断、异常、缺纸等情况，结果保存在responseResult中
    private void operateShakeHandCommand() {
        // An earlier cancel stays sticky, so no further status queries are sent once exit has been
        // recorded.
        if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.exit) {
            return;
        }
        // A missing reply is turned into resend so the loop below makes at least one status query
        // instead of returning at once.
        if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull) {
            responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;
        }
        int reError = 0;
        // The loop ends only when the printer answers something other than resend, pause, error or
        // wait, for example success, so a paused or faulted printer holds the job here until it
        // recovers or the job is stopped or cancelled.
        while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend ||
                responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.pause ||
                responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.error ||
                responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.wait) {
            if (operateHelper.isStopPrintThread()) {
                break;
            }
            // A pending pause request forces the loop condition to stay true even when the last
            // answer was success.
            if (responseResult.requestType == ixvodorPrinterParsingProtocol.RequestType.pause) {
                responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.pause;
            }
            // A cancel request ends the wait with exit, which run treats as a failed job and
            // reports -1.
            if (responseResult.requestType == ixvodorPrinterParsingProtocol.RequestType.cancel) {
                responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.exit;
                break;
            }
            //如果主程序需要暂停，发送暂停指令让打印机暂停
            if (operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()) {
                System.out.println("\u7a0b\u5e8f\u8bf7\u6c42\u6682\u505c\u6253\u5370\u64cd\u4f5c\uff01");
                // The auto-pause flag is set before the command goes out, so the next pass does
                // not send the pause a second time.
                operateHelper.setPrinterAutoPause(true);
                //发送暂停指令
                responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;
                // Pause is resent until the reply is anything but resend; a missing reply counts
                // as an end too.
                while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend) {
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.pause));
                }
            }
            //如果主程序需要恢复，发送恢复指令让打印机恢复
            if (!operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()) {
                System.out.println("\u7a0b\u5e8f\u8bf7\u6c42\u6062\u590d\u6253\u5370\u64cd\u4f5c\uff01");
                operateHelper.setPrinterAutoPause(false);
                //发送恢复指令
                responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;
                while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend) {
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
                }
                // Clearing the remembered error code after a resume makes the next nonzero code
                // from the printer be reported again.
                reError = 0;
            }
            // After any pause or restore command, a fresh search query decides what the rest of
            // this pass acts on.
            responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));
            //指示当前打印机是否出错
            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.error) {
                // A printer-side error is treated like a pause, so a later success reply can clear
                // the auto-pause flag.
                operateHelper.setPrinterAutoPause(true);
            }
            //如果当前打印机为单击暂停
            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.pause) {
                // Callback 34 is raised only when neither the application nor an earlier pass had
                // already marked the job paused, which keeps it to one call per pause.
                if (!operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()) {
                    System.out.println("\u6253\u5370\u673a\u8bf7\u6c42\u6682\u505c\u6253\u5370\u64cd\u4f5c\uff01");
                    operateHelper.callbackPrinterOperateInterface(34);
                }
                // Auto-pause is set on each paused reply, so the next success reply reaches the
                // resume branch.
                operateHelper.setPrinterAutoPause(true);
            }
            //如果当前打印机为点击开始
            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.success) {
                // 如果是暂停状态，通知恢复打印
                if (operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()) {
                    System.out.println("\u6253\u5370\u673a\u8bf7\u6c42\u6062\u590d\u6253\u5370\u64cd\u4f5c\uff01");
                    operateHelper.callbackPrinterOperateInterface(36);
                }
                // A success reply clears auto-pause and the remembered error code; since success
                // also ends the outer loop, this pass is the last one.
                operateHelper.setPrinterAutoPause(false);
                reError = 0;
            }
            //如果当前错误码跟上次错误码相同，只提醒一次
            if (reError != responseResult.reError) {
                // Only a change is reported. For example, the same nonzero code on three passes
                // calls back once, and a later return to zero refreshes the progress text instead
                // of calling back.
                reError = responseResult.reError;
                if (reError != 0) {
                    operateHelper.callbackPrinterOperateInterface(reError);
                } else {
                    //进度弹窗消息
                    if (operateHelper.isPausePrintThread()) {
                        // The progress text follows the application pause flag, not the printer's
                        // reply.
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

    //退出打印时发送取消指令
    private void operateCancelCommand() {
        // Returns without sending unless the helper reports the stopping state. Callers invoke it
        // only when at least one copy has been sent, or when the printer itself ended the job.
        if(!operateHelper.isStoppingPrintThread())return;
        ixvodorPrinterParsingProtocol.ResponseType cancelResponseType = ixvodorPrinterParsingProtocol.ResponseType.resend;
        //发送取消指令
        while (cancelResponseType == ixvodorPrinterParsingProtocol.ResponseType.resend) {
            // Cancel is resent until the answer is not resend; the answer is otherwise discarded.
            cancelResponseType = parsingResponseByteArray(operateShakeHand(PrintTaskState.cancel)).responseType;
        }
    }

    //发送打印任务初始化信息【RFID数据】
    private byte[] operate1ACommand(ArrayList<byte[]> rfidByteList, ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation) {
        // Holds one framed entry per RFID payload: a storage-area code byte, a length byte, then
        // the data.
        ArrayList<byte[]> bList = new ArrayList<>();
        // Starts at 5 to cover four header bytes plus a trailing checksum. For one 12-byte payload
        // the frame is 5 + (12 + 2) = 19 bytes, with the payload entry at indexes 4–17 and the
        // checksum at 18.
        int length = 5;
        for (byte[] bytes : rfidByteList) {
            length += (bytes.length + 2);
            byte[] b = new byte[bytes.length + 2];
            int checkType;
            // Area codes are reserved 0, tid 2, user 3, and 1 for any other value, including epc.
            switch (rfidStorageLocation) {
                case reserved:
                    checkType = 0;
                    break;
                case tid:
                    checkType = 2;
                    break;
                case user:
                    checkType = 3;
                    break;
                default:
                    checkType = 1;
                    break;
            }
            int k = 0;
            b[k++] = (byte) checkType;
            // Only the low 8 bits of the payload length are stored, so the length byte matches the
            // data only for payloads up to 255 bytes.
            b[k++] = (byte) (bytes.length & 0xFF);
            for (byte a : bytes) {
                b[k++] = a;
            }
            bList.add(b);
        }
        byte[] printCommand = new byte[length];
        printCommand[0] = 0x66;
        byte[] byteArray = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(length));
        // For frames over 0xFF bytes, the helper's second byte goes to index 1 and its first to
        // index 2; shorter frames use the first byte and a zero at index 2. The same layout is
        // used for every two-byte field in operate1BCommand.
        if (length > 0xFF) {
            printCommand[1] = byteArray[1];
            printCommand[2] = byteArray[0];
        } else {
            printCommand[1] = byteArray[0];
            printCommand[2] = 0x00;
        }
        printCommand[3] = 0x1A;
        int k = 4;
        for (byte[] bytes : bList) {
            for (byte a : bytes) {
                printCommand[k++] = a;
            }
        }
        // The checksum is computed after all payload bytes are in place, with the last slot still
        // zero.
        printCommand[length - 1] = operateHelper.getCheckNum(printCommand);
        byte[] res = operateHelper.sendMessage(printCommand, 0);
        return res;
    }

    //发送打印二进制数据
    private byte[] operate1BCommand(byte[] byteArray, int lirID, int height, int position) {
        // The header is 17 bytes (indexes 0–16) plus one checksum byte. A 300-byte block gives
        // 318, which is over 0xFF and so fills both length bytes.
        int length = byteArray.length + 17 + 1;
        byte[] printCommand = new byte[length];
        printCommand[0] = 0x66;
        byte[] b = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(length));
        if (length > 0xFF) {
            printCommand[1] = b[1];
            printCommand[2] = b[0];
        } else {
            printCommand[1] = b[0];
            printCommand[2] = 0x00;
        }
        printCommand[3] = 0x1B;
        // Byte 4 packs darkness into the low 5 bits, using 0x1F when darkness is 0 or negative,
        // and a gap-type flag into the upper bits.
        int checkCode = operateHelper.getDarkness();
        int darknessCode = 0x1F;
        if (checkCode > 0) {
            darknessCode = checkCode & 0x1F;
        }
        // The gap-type bits come from the label clearance type only when the gap value is
        // negative: blackmark adds 0x40, ddf 0x20, translucent nothing, and any other type 0xE0.
        // Otherwise 0x20 is added. For example, darkness 10 with blackmark gives 0x0A | 0x40 =
        // 0x4A.
        if (operateHelper.getDdfGap() < 0) {
            switch (operateHelper.getLabelClearanceType()) {
                case blackmark:
                    darknessCode |= 0x40;
                    break;
                case ddf:
                    darknessCode |= 0x20;
                    break;
                case translucent:
                    break;
                default:
                    darknessCode |= 0xE0;
            }
        } else {
            darknessCode = 0x20 | darknessCode;
        }
        printCommand[4] = (byte) darknessCode;
        // Byte 5 takes the cut type in bits 0–2, with 7 used for a negative value, and the
        // save-type value in bits 3–4. Cut 2 with save value 1 gives 2 | 8 = 0x0A.
        checkCode = operateHelper.getLabelCutType();
        if (checkCode < 0) {
            checkCode = 0x07;
        } else {
            checkCode &= 0x07;
        }

        checkCode |= (operateHelper.getLabelSaveType().getValue() << 3) & 0x18;
        printCommand[5] = (byte) checkCode;
        // Bytes 6–7 hold the job total, labels times copies; for example, 4 labels × 3 copies =
        // 12.
        b = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getPrintListCount() * operateHelper.getPrintCounts()));
        if (operateHelper.getPrintListCount() * operateHelper.getPrintCounts() > 0xFF) {
            printCommand[6] = b[1];
            printCommand[7] = b[0];
        } else {
            printCommand[6] = b[0];
            printCommand[7] = 0x00;
        }
        // Bytes 8–9 hold the copy number that run stored just before this call.
        b = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getCurrPrintNum()));
        if (operateHelper.getCurrPrintNum() > 0xFF) {
            printCommand[8] = b[1];
            printCommand[9] = b[0];
        } else {
            printCommand[8] = b[0];
            printCommand[9] = 0x00;
        }
        printCommand[10] = 0x01;
        // Bytes 11–12 hold the scaled label offset that run computes from the label rectangle.
        b = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(position));
        if (position > 0xFF) {
            printCommand[11] = b[1];
            printCommand[12] = b[0];
        } else {
            printCommand[11] = b[0];
            printCommand[12] = 0x00;
        }
        // Bytes 13–14 hold the block height, and bytes 15–16 the low byte of lirID and a zero; run
        // passes the count of blocks still to come after this one as lirID.
        b = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(height));
        if (height > 0xFF) {
            printCommand[13] = b[1];
            printCommand[14] = b[0];
        } else {
            printCommand[13] = b[0];
            printCommand[14] = 0x00;
        }
        // With 3 blocks, run sends lirID 2, 1 and 0 in that order, so 0 marks the final block of a
        // copy.
        printCommand[15] = (byte) (lirID & 0xFF);
        printCommand[16] = 0x00;
        int k = 17;
        for (byte a : byteArray) {
            printCommand[k++] = a;
        }
        printCommand[length - 1] = operateHelper.getCheckNum(printCommand);
        byte[] res = operateHelper.sendMessage(printCommand, 0, true, 10000);
        return res;
    }

    /**
     * 开始发送操作打印机数据指令
     */
    @Override
    public void run() {
        try {
            //如果打印机未成功连接，等待100ms继续请求，超过10次，直接反馈异常
            int checkConnectStatus = 0;
            // Polls up to 10 times at 100 ms, about one second in total, and checks the stop flag
            // on each try.
            while (!operateHelper.isConnected()) {
                if (checkConnectStatus < 10) {
                    if (operateHelper.isStopPrintThread()) {
                        System.out.println("\u7a0b\u5e8f\u8bf7\u6c42\u53d6\u6d88\u6253\u5370\u64cd\u4f5c\uff01");
                        operateHelper.callbackPrinterOperateInterface(777);
                        return;
                    }
                    checkConnectStatus++;
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
            // Both conditions are needed, because the connection may come up on the tenth sleep
            // and then the job continues.
            if (checkConnectStatus >= 10 && !operateHelper.isConnected()) {
                System.out.println("\u6253\u5370\u673a\u8fde\u63a5\u5f02\u5e38\uff01");
                operateHelper.callbackPrinterOperateInterface(23);
                return;
            }

            //*******************等待检查连接线程结束********************//
            while (operateHelper.isCheckingConnection()) {
                // Waits in 10 ms steps with no upper limit; only the stop flag can break the wait
                // early.
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("\u7a0b\u5e8f\u8bf7\u6c42\u53d6\u6d88\u6253\u5370\u64cd\u4f5c\uff01");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //当前是否有其他打印任务在执行
            if (operateHelper.isSerialWorking()) {
                // A busy serial port fails the job with code 40 before any command is sent.
                System.out.println("\u6253\u5370\u673a\u4e32\u53e3\u88ab\u5360\u7528\uff01");
                operateHelper.callbackPrinterOperateInterface(40);
                return;
            }

            //点阵生成线程未生成好、RFID未识别完成，先等待
            while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0) {
                // Each 5 ms step checks the stop flag and whether the dot-array thread has died
                // with nothing queued; in either case the job ends before anything is sent.
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("\u7a0b\u5e8f\u8bf7\u6c42\u53d6\u6d88\u6253\u5370\u64cd\u4f5c\uff01");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                // The wait count is checked again next to the running flag, so a producer that
                // queued a label and then finished does not count as a failure.
                if (!operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning() && operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0) {
                    System.out.println("\u70b9\u9635\u751f\u6210\u7ebf\u7a0b\u5df2\u7ec8\u6b62\uff0c\u5f02\u5e38\u9000\u51fa\uff01");
                    operateHelper.callbackPrinterOperateInterface(-1);
                    return;
                }
                //进度弹窗消息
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

            //发送恢复指令，然后刷新进度弹窗按钮（暂停、开始）
            while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend) {
                // Restore is resent while the reply reads resend, and the stop flag is checked on
                // each attempt.
                if (operateHelper.isStopPrintThread()) {
                    System.out.println("\u7a0b\u5e8f\u8bf7\u6c42\u53d6\u6d88\u6253\u5370\u64cd\u4f5c\uff01");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
            }
            // The progress buttons are refreshed only when they are not hidden, and they show the
            // current application pause flag.
            if (!operateHelper.isHiddenPrintButton()) {
                ixvodorPrinterAsyncProgress.refreshProgressButton(operateHelper.isPausePrintThread());
            }
            // i indexes labels and also the label rectangle list, while the dot, RFID and storage
            // queues are always read at index 0 and removed after the copy loop. The two only line
            // up while each label's queue heads are dropped exactly once.
            for (int i = 0; i < operateHelper.getPrintListCount(); i++) {
                // j counts copies from 1. The retry paths lower j before continue or break so that
                // the loop's j++ prints the same copy again.
                for (int j = 1; j <= operateHelper.getPrintCounts(); j++) {
                    //打印机状态，指示当前是否正常
                    operateShakeHandCommand();

                    // operateShakeHandCommand exits on exit, on resnull or on a stop, so the reply
                    // is checked here before anything else is sent.
                    if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.exit ||
                            responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull) {
                        if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull) {
                            System.out.println("\u6253\u5370\u673a\u65e0\u5e94\u7b54\uff01");
                        } else {
                            System.out.println("\u6253\u5370\u673a\u8bf7\u6c42\u53d6\u6d88\u6253\u5370\u64cd\u4f5c\uff01");
                        }
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }

                    // A cancel command goes out only when at least one copy has already been sent.
                    if (operateHelper.isStopPrintThread()) {
                        System.out.println("\u7a0b\u5e8f\u8bf7\u6c42\u53d6\u6d88\u6253\u5370\u64cd\u4f5c\uff01");
                        if (operateHelper.getSendPrintNum() > 0) {
                            operateCancelCommand();
                        }
                        operateHelper.callbackPrinterOperateInterface(777);
                        return;
                    }

                    // resend is used here as a sentinel so that the 1A and 1B send loops below run
                    // at least once.
                    responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;

                    // The job-wide copy number. With 3 copies per label, i = 1 and j = 2 give 3 ×
                    // 1 + 2 = 5.
                    operateHelper.setCurrPrintNum(operateHelper.getPrintCounts() * i + j);
                    //最后一张标签
                    if ((operateHelper.getPrintListCount() * operateHelper.getPrintCounts() - operateHelper.getCurrPrintNum()) <= 0 &&
                            !operateHelper.isPrinterAutoPause() &&
                            !operateHelper.isPausePrintThread()) {
                        //隐藏进度弹窗按钮（暂停、恢复）
                        ixvodorPrinterAsyncProgress.hiddenProgressButton();
                    }

                    //首先点阵生成线程未生成好先等待
                    while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() == 0 ||
                            operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0) {
                        if (operateHelper.isStopPrintThread()) {
                            System.out.println("\u7a0b\u5e8f\u8bf7\u6c42\u53d6\u6d88\u6253\u5370\u64cd\u4f5c\uff01");
                            if (operateHelper.getSendPrintNum() > 0) {
                                operateCancelCommand();
                            }
                            operateHelper.callbackPrinterOperateInterface(777);
                            return;
                        }
                        if (!operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning()) {
                            System.out.println("\u70b9\u9635\u751f\u6210\u7ebf\u7a0b\u5df2\u7ec8\u6b62\uff0c\u5f02\u5e38\u9000\u51fa\uff01");
                            if (operateHelper.getSendPrintNum() > 0) {
                                operateCancelCommand();
                            }
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                        //进度弹窗消息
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
                    // An RFID printer counts as having content if either the RFID queue or the dot
                    // queue is non-empty; other printers need dot data. Code 14 ends the job when
                    // neither applies.
                    int count = operateHelper.isRFIDPrinter() ? (operateHelper.getDotArrayThreadClass().getRfidStringList().size() != 0 || operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() != 0) ? 1 : 0 : (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() != 0) ? 1 : 0;
                    if (count == 0) {
                        System.out.println("\u65e0\u6253\u5370\u5185\u5bb9\uff01");
                        if (operateHelper.getSendPrintNum() > 0) {
                            operateCancelCommand();
                        }
                        operateHelper.callbackPrinterOperateInterface(14);
                        return;
                    }
                    System.out.println("======\u6253\u5370\u7b2c" + operateHelper.getCurrPrintNum() + "\u5f20\uff0c\u5f00\u59cb======");
                    if (operateHelper.isPausePrintThread()) {
                        //进度弹窗消息
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.pausing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.printed);
                    } else {
                        //进度弹窗消息
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.printing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.preprint);
                    }
                    ixvodorPrinterAsyncProgress.showRemark = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.totalCount);
                    ixvodorPrinterAsyncProgress.showIntro = "";
                    // Only the head RFID string is used, and an empty head skips the RFID write.
                    String rfid = "";
                    if (operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0) {
                        rfid = operateHelper.getDotArrayThreadClass().getRfidStringList().get(0);
                    }
                    //----------print rfid excute
                    if (!rfid.isEmpty()) {
                        byte[] rfidByte = null;
                        ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation = ixvodorPrinterOperateAPI.RFIDStorageLocation.epc;
                        if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0) {
                            rfidStorageLocation = operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().get(0);
                        }
                        //数据对齐，根据获取到的Byte类型，进行数据的转换和填充
                        ixvodorPrinterOperateAPI.RFIDStorageByteType rfidStorageByteType = ixvodorPrinterOperateAPI.RFIDStorageByteType.single_byte;
                        if (operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0) {
                            rfidStorageByteType = operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().get(0);
                        }

                        // Two-byte storage requires hex text, and an odd length is padded with a
                        // trailing "0", so "ABC" becomes "ABC0" and yields two bytes.
                        if (rfidStorageByteType == ixvodorPrinterOperateAPI.RFIDStorageByteType.double_byte) {
                            if (!rfid.matches("^[A-Fa-f0-9]+$")) {
                                System.out.println("RFID\u5185\u5bb9\uff08" + rfid + "\uff09\uff0c\u4e0d\u7b26\u5408\u53cc\u5b57\u8282\u7c7b\u578b\u5b58\u50a8\u89c4\u5219\uff01");
                                if (operateHelper.getSendPrintNum() > 0) {
                                    operateCancelCommand();
                                }
                                operateHelper.callbackPrinterOperateInterface(41);
                                return;
                            } else {
                                if (rfid.length() % 2 != 0) {
                                    rfid += "0";
                                }
                            }
                        }

                        // double_byte joins each pair of hex characters into one byte. single_byte
                        // first turns the text into a hex string, cuts it to at most 256
                        // characters, then converts it.
                        switch (rfidStorageByteType) {
                            case double_byte:
                                rfidByte = new byte[rfid.length() / 2];
                                for (int k = 0; k < rfid.length(); k += 2) {
                                    char a = rfid.charAt(k);
                                    char b = rfid.charAt(k + 1);
                                    rfidByte[k / 2] = ixvodorPrinterByteHelper.HexStringUnite2Bytes(a, b);
                                }
                                break;
                            case single_byte:
                            default:
                                rfid = ixvodorPrinterByteHelper.toHexString(rfid);
                                if (!rfid.isEmpty()) {
                                    if (rfid.length() > 256) {
                                        rfid = rfid.substring(0, 256);
                                    }
                                    rfidByte = ixvodorPrinterByteHelper.HexString2Bytes(rfid);
                                }
                        }
                        // A payload with an odd byte count gets a zero byte appended; 5 bytes
                        // become 6.
                        if (rfidByte != null) {
                            if (rfidByte.length % 2 != 0) {
                                byte[] byteArray = new byte[rfidByte.length + 1];
                                System.arraycopy(rfidByte, 0, byteArray, 0, rfidByte.length);
                                byteArray[byteArray.length - 1] = 0;
                                rfidByte = byteArray;
                            }
                            //首先执行1A写入RFID标签
                            ArrayList<byte[]> rfidByteList = new ArrayList<>();
                            rfidByteList.add(rfidByte);
                            // The 1A frame is resent while the reply reads resend.
                            while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend) {
                                responseResult = parsingResponseByteArray(operate1ACommand(rfidByteList, rfidStorageLocation));
                            }
                            //重发
                            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull ||
                                    responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.error ||
                                    responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.reprint) {
                                // On resnull, error or reprint the copy is retried without
                                // resetting responseType, so the next status poll sees that value;
                                // resnull is turned into resend there and error keeps the poll
                                // running.
                                j--;
                                continue;
                            } else {
                                responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;
                            }
                        }
                    }

                    //----------print dot excute
                    ArrayList<ixvodorPrinterByteArrayHelper> list = operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().get(0);
                    if (list != null && list.size() > 0) {
                        float scale = CreatePTDotArray.verticalScale;
                        int labelPosition = 0;
                        // Print direction 0 or 2 uses element 1 of label i's rectangle, other
                        // directions use element 0, each scaled by CreatePTDotArray.verticalScale
                        // and passed through MathFloat.
                        if (operateHelper.getPrintDirect() == 0 || operateHelper.getPrintDirect() == 2) {
                            labelPosition = ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(i)[1] * scale);
                        } else {
                            labelPosition = ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(i)[0] * scale);
                        }
                        boolean isStopThread = false;
                        for (int k = 0; k < list.size(); k++) {
                            ixvodorPrinterByteArrayHelper b = list.get(k);
                            // For a list of 3 blocks this gives 2, 1 and 0, sent in the lirID
                            // field of each 1B frame.
                            int remainingBlocks = list.size() - k - 1;
                            // Each block is resent while the reply reads resend. The sentinel is
                            // restored after each accepted block, so the next block also enters
                            // this loop.
                            while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend) {
                                responseResult = parsingResponseByteArray(operate1BCommand(b.getByteArray(), remainingBlocks, b.getHeight(), labelPosition));
                            }

                            //1B返回状态wait时，需发送查询指令来切换状态
                            while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.wait) {
                                // While the printer answers wait, the status query is repeated,
                                // and a resend answer is mapped back to wait, so only a definite
                                // status ends the polling.
                                responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));
                                if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend) {
                                    responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.wait;
                                }
                            }

                            // An exit reply does not stop the blocks at once: the copy finishes
                            // and is counted, and the check after the block loop decides whether
                            // to cancel.
                            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.exit) {
                                isStopThread = true;
                            }
                            // A missing reply to a block fails the job at once with -1, without a
                            // cancel command.
                            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull) {
                                operateHelper.callbackPrinterOperateInterface(-1);
                                return;
                            }
                            //重发
                            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull ||
                                    responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.error ||
                                    responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.reprint) {
                                // error or reprint stops sending this copy's blocks; the lower j
                                // makes the outer continue reprint the copy from its first block.
                                j--;
                                break;
                            } else {
                                responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;
                            }
                        }
                        // These checks repeat the block-loop outcome at copy level, so a failed
                        // block skips the counters and callback 999.
                        if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull) {
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                        //重发
                        if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull ||
                                responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.error ||
                                responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.reprint) {
                            continue;
                        }
                        // sendPrintNum records how many copies the printer has accepted, and the
                        // cancel paths above check that count. Callback 999 is raised once per
                        // accepted copy.
                        operateHelper.setSendPrintNum(operateHelper.getPrintCounts() * i + j);
                        System.out.println("======\u6253\u5370\u7b2c" + operateHelper.getSendPrintNum() + "\u5f20\uff0c\u7ed3\u675f======");
                        operateHelper.callbackPrinterOperateInterface(999);
                        // A printer-requested exit before the last copy sends cancel and ends with
                        // -1. After the last copy it is ignored, and the job completes normally.
                        if (isStopThread && operateHelper.getSendPrintNum() < operateHelper.getPrintListCount() * operateHelper.getPrintCounts()) {
                            System.out.println("\u6253\u5370\u673a\u8bf7\u6c42\u53d6\u6d88\u6253\u5370\u64cd\u4f5c\uff01");
                            operateCancelCommand();
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                    }
                }
                // After all copies of label i, the head of each shared queue is dropped and the
                // wait count is lowered by one, which hands the next label's data to index 0.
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
                // The wait count is read and written back without locking, so the dot-array thread
                // and this thread rely on the helper for their ordering.
                operateHelper.getDotArrayThreadClass().setPrintWaitCount(operateHelper.getDotArrayThreadClass().getPrintWaitCount() - 1);
            }

            // Code 0 is sent only after every label and copy has gone through.
            operateHelper.callbackPrinterOperateInterface(0);
            System.out.println("\u6253\u5370\u64cd\u4f5c\u5b8c\u6210\uff01");
        } catch (Exception e) {
            System.out.println("\u53d1\u9001\u6253\u5370\u64cd\u4f5c\u6307\u4ee4\u5f02\u5e38\uff0c\u539f\u56e0\uff1a" + e.getMessage());
            // Any exception escaping the job, including from a queue read, is reported as code 2.
            operateHelper.callbackPrinterOperateInterface(2);
        }
    }
}
