/*
 * Runs one print job as a Runnable. It waits for a connection, a free serial port and the first
 * label's dot data, then handles every label in the print list and every copy of it. For each copy
 * it polls printer state, optionally writes RFID data and streams the label's dot packets. Each
 * command is a byte frame with a leading 0x66, a two-byte length, an opcode, a payload and a
 * trailing getCheckNum checksum. The frame is sent through operateHelper.sendMessage and the reply
 * is parsed by the inherited parsingResponseByteArray into responseResult, whose type later steps
 * read. Dot data and RFID settings come from parallel lists on the dot-array thread object and are
 * consumed at index 0; progress text goes into static ixvodorPrinterAsyncProgress fields, and
 * results go out as integer codes through callbackPrinterOperateInterface.
 */
package com.ixvodor.wewinprinter_api.printer;

import com.ixvodor.wewinprinter_api.ixvodorPrinterByteArrayHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateHelper;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterAsyncProgress;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterByteHelper;

import java.util.ArrayList;

/**
 * Extends the parsing protocol so each raw reply from sendMessage can be turned into a
 * ResponseResult in the same object that built the frame.
 */
class OperateCP50PrinterRunnable extends ixvodorPrinterParsingProtocol implements Runnable {

    /**
     * Holds the result of the most recent parsed reply and is shared by every method here. Senders
     * overwrite it, and both run and operateShakeHandCommand branch on the responseType and
     * requestType it holds, so the order of sends decides what the next step sees.
     */
    private ixvodorPrinterParsingProtocol.ResponseResult responseResult = new ixvodorPrinterParsingProtocol.ResponseResult();

    private final ixvodorPrinterOperateHelper operateHelper;

    /**
     * The same helper goes to the parsing superclass and to this class, so parsing, frame
     * building, sending and callbacks all use one helper.
     */
    public OperateCP50PrinterRunnable(ixvodorPrinterOperateHelper operateHelper) {
        super(operateHelper);
        this.operateHelper = operateHelper;
    }

    /**
     * Chooses the state byte that operateShakeHand writes into its frame: search 0x00, pause 0x01,
     * restore 0x02, cancel 0x03.
     */
    private enum PrintTaskState{
        search,
        pause,
        restore,
        cancel,
    }
    /**
     * 控制指令操作
     * @param command 指令
     * @return 返回字节数组
     */
    private byte[] operateShakeHand(PrintTaskState command){
        // The frame is a fixed six bytes: 0x66, length 6 in the low length slot with a zero high
        // slot, opcode 0x10, one state byte, then the checksum, which getCheckNum computes while
        // the last slot is still zero.
        byte[] bytes = new byte[6];
        bytes[0] = 0x66;
        bytes[1] = (byte)6;
        bytes[2] = 0;
        bytes[3] = 0x10;

        switch (command){
            case pause:
                bytes[4] = 0x01;
                break;
            case cancel:
                bytes[4] = 0x03;
                break;
            case restore:
                bytes[4] = 0x02;
                break;
            case search:
            default:
                bytes[4] = 0x00;
                break;
        }

        bytes[5] = operateHelper.getCheckNum(bytes);

        // Uses the four-argument sendMessage form ending in 10000, the same call operate1BCommand
        // makes. The raw reply is returned unparsed for the caller to pass to
        // parsingResponseByteArray.
        return this.operateHelper.sendMessage(bytes,0,true,10000);
    }
    
    /**
     * 控制指令执行对象
     */
    private void operateShakeHandCommand() {

        //如果打印线程已被强制终止，则不再执行打印任务
        if (this.responseResult.responseType == ResponseType.exit)
            return;

        //返回内容为空，标识需要重新再执行一次该打印操作
        if (this.responseResult.responseType == ResponseType.resnull)
            this.responseResult.responseType = ResponseType.resend;

        // Holds the last printer error code reported during this call. Because it starts at 0, a
        // non-zero code the printer still holds is reported again on the first poll of every call.
        int reError = 0;

        // Keeps polling while the state is resend, pause, error or wait; success, exit, resnull or
        // any other type ends the loop and stays in responseResult for run. Since the loop is
        // entered only on those four types, a success left by the previous step skips polling
        // entirely. An error left by a failed send forces polling before the copy is retried.
        while (this.responseResult.responseType == ResponseType.resend ||
                this.responseResult.responseType == ResponseType.pause ||
                this.responseResult.responseType == ResponseType.error ||
                this.responseResult.responseType == ResponseType.wait) {

            //判断当前打印机结果或者状态是否需要中断线程
            if (operateHelper.isStopPrintThread())
                break;

            //判断请求类型是否为暂停或取消
            if (this.responseResult.requestType == RequestType.pause)
                this.responseResult.responseType = ResponseType.pause;
            // A cancel request type in the last reply becomes exit, which run turns into callback
            // -1 and a return.
            if (this.responseResult.requestType == RequestType.cancel) {
                this.responseResult.responseType = ResponseType.exit;
                break;
            }
            // Handles a program-side pause. The auto-pause flag records that a pause frame was
            // already sent, so the pause frame goes out once per pause and is repeated only while
            // its reply parses as resend.
            if (operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()) {
                System.out.println("程序请求暂停打印操作！");
                operateHelper.setPrinterAutoPause(true);
                this.responseResult.responseType = ResponseType.resend;
                while (this.responseResult.responseType == ResponseType.resend) {
                    this.responseResult = parsingResponseByteArray(this.operateShakeHand(PrintTaskState.pause));
                }
            }
            // The program no longer wants a pause but the flag is still set, either from its own
            // pause or from a printer pause or error below. A restore frame is therefore sent
            // until the reply is not resend, and the remembered error code is cleared.
            if (!operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()) {
                System.out.println("程序请求恢复打印操作！");
                operateHelper.setPrinterAutoPause(false);
                this.responseResult.responseType = ResponseType.resend;
                while (this.responseResult.responseType == ResponseType.resend) {
                    this.responseResult = parsingResponseByteArray(this.operateShakeHand(PrintTaskState.restore));
                }
                reError = 0;
            }
            // Sends the status query; its result replaces responseResult and decides the rest of
            // this pass.
            this.responseResult = parsingResponseByteArray(this.operateShakeHand(PrintTaskState.search));

            // Setting the flag on an error means the next pass, if the program is not pausing,
            // sends a restore frame before querying again.
            if (this.responseResult.responseType == ResponseType.error)
                operateHelper.setPrinterAutoPause(true);

            // Handles a printer-side pause. Callback 34 fires only when neither the program nor an
            // earlier pass has already set a pause, so each pause is reported once.
            if (this.responseResult.responseType == ResponseType.pause) {
                if (!operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()) {
                    System.out.println("打印机请求暂停打印操作！");
                    operateHelper.callbackPrinterOperateInterface(34);
                }
                operateHelper.setPrinterAutoPause(true);
            }
            // Success ends the loop. Callback 36 fires only when both the program pause and the
            // flag are set; the flag and the error memory are then cleared.
            if ((this.responseResult.responseType == ResponseType.success)) {
                if (operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()) {
                    System.out.println("打印机请求恢复打印操作！");
                    operateHelper.callbackPrinterOperateInterface(36);
                }
                operateHelper.setPrinterAutoPause(false);
                reError = 0;
            }

            // Reports each change of the printer's error code once. A new non-zero value goes to
            // the callback, and a return to zero restores the progress texts to pausing or
            // printing according to the program pause state.
            if (reError != this.responseResult.reError) {
                reError = this.responseResult.reError;
                if (reError != 0) {
                    operateHelper.callbackPrinterOperateInterface(reError);
                } else {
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
     * 操作取消打印指令
     */
    private void operateCancelCommand() {

        //判断是否需要终止打印线程
        if (!operateHelper.isStoppingPrintThread())
            return;

        // Runs only while the helper reports the thread is stopping. The cancel frame is resent
        // while its reply parses as resend, and the final type is kept in a local, so
        // responseResult is left unchanged.
        ResponseType responseType = ResponseType.resend;
        while (responseType == ResponseType.resend) {
            responseType = parsingResponseByteArray(this.operateShakeHand(PrintTaskState.cancel)).responseType;
        }
    }

    /**
     * 操作RFID指令
     * @param rfidList  数据列表
     * @param rfidStorageLocation  存储区域
     *
     *  每段数据格式：标识（1字节） + 长度（1字节） + 数据内容，指令末尾为效验码
     *
     *  标识 ==> 0x00=RESERVED（保留数据区），0x01=EPC（EPC数据区），0x02=TID（TID数据区），0x03=USER（USER数据区）
     */
    private byte[] operate1ACommand(ArrayList<byte[]> rfidList, ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation) {

        //定义数据内容部分字节数组
        ArrayList<byte[]> contentList = new ArrayList<>();

        //定义指令总长度
        int bfl = 5;

        //组装数据内容部分
        for (byte[] bytes_rfid : rfidList) {

            // The frame has five fixed bytes (0x66, two length bytes, the opcode and the checksum)
            // plus two header bytes per entry. One 4-byte EPC entry gives 5 + 4 + 2 = 11 bytes,
            // laid out as 0x66, 11, 0, 0x1A, 0x01, 4, four data bytes, checksum.
            bfl += bytes_rfid.length + 2;

            // Every entry shares one location argument, so the switch gives the same area
            // identifier for each: reserved 0, tid 2, user 3, and epc or anything else 1.
            int locationId = 0x01;
            byte[] rfidEntry = new byte[bytes_rfid.length + 2];
            switch (rfidStorageLocation){
                case reserved:
                    locationId = 0x00;
                    break;
                case tid:
                    locationId = 0x02;
                    break;
                case user:
                    locationId = 0x03;
                    break;
                case epc:
                default:
                    locationId = 0x01;
                    break;
            }
            rfidEntry[0] = (byte) (locationId & 0xff);
            // The entry length takes one byte, the low eight bits of the data length.
            rfidEntry[1] = (byte) (bytes_rfid.length & 0xff);
            int p = 2;
            for (byte b : bytes_rfid) {
                rfidEntry[p] = b;
                p++;
            }
            contentList.add(rfidEntry);
        }

        //构建打印指令字节数组
        byte[] bytes = new byte[bfl];

        bytes[0] = 0x66;

        //长度
        byte[] b_bfl = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(bfl));
        // A frame of up to 255 bytes uses only the helper's first byte and a zero high slot. A
        // longer frame puts the helper's second byte in slot 1 and its first byte in slot 2.
        if (bfl > 255) {
            bytes[1] = b_bfl[1];
            bytes[2] = b_bfl[0];
        } else {
            bytes[1] = b_bfl[0];
            bytes[2] = 0;
        }
        //指令
        bytes[3] = 0x1A;
        //数据内容
        int seat = 4;
        // Copies the entries back to back from offset 4; the total set by bfl ends exactly at the
        // slot before the checksum.
        for (byte[] bytes_content : contentList) {
            for (byte b : bytes_content) {
                bytes[seat] = b;
                seat++;
            }
        }

        //检验码
        bytes[bytes.length - 1] = operateHelper.getCheckNum(bytes);

        // Uses the two-argument sendMessage form, unlike the status and dot-data frames.
        return operateHelper.sendMessage(bytes, 0);
    }

    /**
     * 操作点阵数组指令
     *
     * @param dotArray    点阵数据字节数组
     * @param packetIndex 剩余数据包数
     * @param dotHeight   点阵高度
     * @param packetSeat  包定位
     */
    private byte[] operate1BCommand(byte[] dotArray, int packetIndex, int dotHeight, int packetSeat) {

        //定义指令总长度
        int bfl = dotArray.length + 17 + 1;

        //构建打印指令字节数组
        byte[] bytes = new byte[bfl];

        // The frame length is the dot data plus 17 header bytes and one checksum byte. For
        // example, 300 bytes of dot data give 318, which takes the two-byte length branch below.
        bytes[0] = 0x66;

        //长度
        byte[] b_bfl = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(bfl));
        if (bfl > 255) {
            bytes[1] = b_bfl[1];
            bytes[2] = b_bfl[0];
        } else {
            bytes[1] = b_bfl[0];
            bytes[2] = 0;
        }
        //指令
        bytes[3] = 0x1B;
        //浓度 + 标签间隙类型
        int controlDensity = operateHelper.getDarkness();
        // Byte 4 packs the darkness into its low five bits and a gap mode into its high three.
        // Zero or negative darkness becomes 0x1F; otherwise only the low five bits are kept, so 40
        // becomes 8.
        if(controlDensity <= 0)
            controlDensity = 0x1F;
        else
            controlDensity &= 0x1F;

        // With a negative DDF gap, the label clearance type picks the high bits: ddf 0x20,
        // blackmark 0x40, translucent none, others 0xE0. Any gap of zero or more forces 0x20.
        // Darkness 10 with blackmark and gap -1 gives 0x0A | 0x40 = 0x4A.
        if(operateHelper.getDdfGap() < 0) {
            switch (operateHelper.getLabelClearanceType()) {
                case ddf:
                    controlDensity |= 0x20;//自动定位
                    break;
                case blackmark:
                    controlDensity |= 0x40;//黑标
                    break;
                case translucent:
                    break;
                default:
                    controlDensity |= 0xE0;
                    break;
            }
        }
        else {
            controlDensity |= 0x20;//优先自动定位
        }

        bytes[4] = (byte) (controlDensity & 0xFF);

        //卡纸设置 + 标签保存类型
        int controlInchWorth = 0;
        // Byte 5 holds the card thickness mode in bits 0-2 (7 when the mode is negative) and the
        // label save type value in bits 3-4. Mode 2 with save value 1 gives 2 | 8 = 0x0A.
        if(operateHelper.getCardThickMode() >= 0)
            controlInchWorth |= operateHelper.getCardThickMode() & 0x7;
        else
            controlInchWorth |= 0x7;
        controlInchWorth |= (operateHelper.getLabelSaveType().getValue() << 3) & 0x18;
        bytes[5] = (byte) (controlInchWorth & 0xFF);

        //总共打印标签数
        byte[] b_labelCount = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getPrintListCount() * operateHelper.getPrintCounts()));
        // The total label count is list size times copies, so 4 labels of 3 copies send 12. The
        // product is recomputed for the branch, and both halves follow the same two-byte rule as
        // the frame length.
        if (operateHelper.getPrintListCount() * operateHelper.getPrintCounts() > 255) {
            bytes[6] = b_labelCount[1];
            bytes[7] = b_labelCount[0];
        } else {
            bytes[6] = b_labelCount[0];
            bytes[7] = 0;
        }
        //当前打印第几个标签
        byte[] b_labelSite = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getCurrPrintNum()));
        // Gives the position of the current copy in the whole job, as run sets it just before the
        // dot data is sent.
        if (operateHelper.getCurrPrintNum() > 255) {
            bytes[8] = b_labelSite[1];
            bytes[9] = b_labelSite[0];
        } else {
            bytes[8] = b_labelSite[0];
            bytes[9] = 0;
        }
        //点阵图片解压模式
        bytes[10] = 1;

        //点阵图片定位
        byte[] b_packetSeat = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(packetSeat));
        // In run this argument carries the Y offset computed from the label rectangle, not a
        // packet number.
        if (packetSeat > 255) {
            bytes[11] = b_packetSeat[1];
            bytes[12] = b_packetSeat[0];
        } else {
            bytes[11] = b_packetSeat[0];
            bytes[12] = 0;
        }
        //点阵图片高度
        byte[] b_dotHeight = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(dotHeight));
        if (dotHeight > 255) {
            bytes[13] = b_dotHeight[1];
            bytes[14] = b_dotHeight[0];
        } else {
            bytes[13] = b_dotHeight[0];
            bytes[14] = 0;
        }
        //剩余数据包数
        bytes[15] = (byte) (packetIndex & 0xff);
        // The remaining-packet count uses one byte followed by a zero. Run passes the number of
        // packets still to come after this one, so the last packet sends 0.
        bytes[16] = 0;

        //数据
        int seat = 17;
        // The dot data starts at offset 17 and ends right before the checksum slot.
        for (byte b : dotArray) {
            bytes[seat] = b;
            seat++;
        }

        //检验码
        bytes[bytes.length - 1] = operateHelper.getCheckNum(bytes);

        // Uses the same sendMessage form as the status frame.
        return this.operateHelper.sendMessage(bytes, 0, true, 10000);
    }


    /**
     * Runs the whole job. Each early return first reports a code through the callback, each
     * completed copy reports 999, finishing every label reports 0, and an exception reports 2.
     */
    @Override
    public void run() {

        // All steps run inside one try, so an exception from sending, parsing or the shared lists
        // ends the job with callback 2.
        try {
            //验证打印机是否连接
            int tryCount = 0;
            // Waits up to ten sleeps of 100 ms, about one second, for the connection, checking for
            // a stop request (code 777) on each pass.
            while (!this.operateHelper.isConnected() && tryCount < 10) {
                if (this.operateHelper.isStopPrintThread()) {
                    //中断打印操作
                    System.out.println("程序请求取消打印操作！");
                    this.operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                tryCount++;
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reports 23 if the printer is still disconnected after ten tries.
            if (tryCount >= 10 && !this.operateHelper.isConnected()) {
                //打印机连接异常
                System.out.println("打印机连接异常！");
                this.operateHelper.callbackPrinterOperateInterface(23);
                return;
            }
            //等待连接检查结束
            while (this.operateHelper.isCheckingConnection()) {
                // Next, waits in 10 ms steps while the helper is still checking the connection;
                // only a stop request breaks this wait.
                if (this.operateHelper.isStopPrintThread()) {
                    //中断打印操作
                    System.out.println("程序请求取消打印操作！");
                    this.operateHelper.callbackPrinterOperateInterface(777);
                    return;
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //验证打印机串口是否被占用
            if (this.operateHelper.isSerialWorking()) {
                // A busy serial port ends the job with code 40 before any frame is sent.
                System.out.println("打印机串口被占用！");
                this.operateHelper.callbackPrinterOperateInterface(40);
                return;
            }
            //等待点阵生成
            while (this.operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0) {
                // Waits in 5 ms steps until the dot-array thread has at least one label ready,
                // showing the waiting texts meanwhile.
                if (this.operateHelper.isStopPrintThread()) {
                    //中断打印操作
                    System.out.println("程序请求取消打印操作！");
                    this.operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                // If the dot thread has stopped before the first label, nothing will arrive, so
                // the job ends with -1.
                if (!this.operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning() &&
                        this.operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0) {
                    //中断打印操作
                    System.out.println("点阵生成线程已终止，异常退出！");
                    this.operateHelper.callbackPrinterOperateInterface(-1);
                    return;
                }
                ixvodorPrinterAsyncProgress.showTitle = this.operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.waiting);
                ixvodorPrinterAsyncProgress.showMessage = this.operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.waiting);
                ixvodorPrinterAsyncProgress.showRemark = "";
                ixvodorPrinterAsyncProgress.showIntro = "";
                try {
                    Thread.sleep(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //初始化打印工作
            //发起控制指令
            while (this.responseResult.responseType == ResponseType.resend) {
                //判断当前打印机结果或者状态是否需要中断线程
                if (this.operateHelper.isStopPrintThread()) {
                    //中断打印操作
                    System.out.println("程序请求取消打印操作！");
                    this.operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                // Sends the restore state frame until the reply is no longer resend, with a stop
                // check (777) before each try. The loop runs only if responseResult holds resend
                // when it is reached. The type it ends with is where the first copy's polling
                // starts.
                this.responseResult = parsingResponseByteArray(this.operateShakeHand(PrintTaskState.restore));
            }
            if (!operateHelper.isHiddenPrintButton()) {
                // Unless the button is hidden, refreshes the pause/resume button to match the
                // current program pause state.
                ixvodorPrinterAsyncProgress.refreshProgressButton(this.operateHelper.isPausePrintThread());
            }

            //业务处理
            for (int i = 0; i < this.operateHelper.getPrintListCount(); i++) {
                // The outer index i walks the print list, one distinct label at a time, and js
                // counts copies from 1. js is decremented after a failed RFID write or packet
                // send, so the loop's increment retries the same copy.
                for (int js = 1; js <= this.operateHelper.getPrintCounts(); js++) {

                    // Polls printer state before each copy. After a completed copy responseResult
                    // holds resend, so at least one status query runs. After a failed send it
                    // holds error, which is polled, or reprint, which is not.
                    operateShakeHandCommand();

                    // If polling left exit or resnull, the job ends with -1.
                    if (this.responseResult.responseType == ResponseType.exit || this.responseResult.responseType == ResponseType.resnull) {

                        if (this.responseResult.responseType == ResponseType.resnull) {
                            System.out.println("打印机无应答！");
                        } else {
                            System.out.println("打印机请求取消打印操作！");
                        }

                        //中断打印操作
                        this.operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }

                    // Re-arms resend so the next send loop sends at least once.
                    this.responseResult.responseType = ResponseType.resend;

                    //判断当前打印机结果或者状态是否需要中断线程
                    if (this.operateHelper.isStopPrintThread()) {
                        //中断打印操作
                        System.out.println("程序请求取消打印操作！");
                        // The cancel frame goes out only if at least one copy has already been
                        // sent, and operateCancelCommand also requires the helper to report
                        // stopping.
                        if (this.operateHelper.getSendPrintNum() > 0)
                            //取消打印
                            operateCancelCommand();
                        this.operateHelper.callbackPrinterOperateInterface(777);
                        return;
                    }

                    //当前打印标签ID
                    operateHelper.setCurrPrintNum((operateHelper.getPrintCounts() * i) + js);
                    // currPrintNum is copies × i + js, so with 3 copies, i = 1 and js = 2 it is 5.
                    // When it reaches list size × copies and nothing is paused, the button is
                    // hidden for the last copy.
                    if (this.operateHelper.getPrintListCount() * this.operateHelper.getPrintCounts() - this.operateHelper.getCurrPrintNum() <= 0 && !this.operateHelper.isPrinterAutoPause() && !this.operateHelper.isPausePrintThread())
                        ixvodorPrinterAsyncProgress.hiddenProgressButton();

                    //等待点阵数组生成
                    while (this.operateHelper.getDotArrayThreadClass().getPrintWaitCount() == 0 ||
                            this.operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0) {

                        // While waiting for this label's dot data, a stop request reports 777 and
                        // a stopped dot thread reports -1. Both first cancel, but only if a copy
                        // was already sent.
                        if (this.operateHelper.isStopPrintThread()) {
                            //中断打印操作
                            System.out.println("程序请求取消打印操作！");
                            if (this.operateHelper.getSendPrintNum() > 0)
                                //取消打印
                                operateCancelCommand();
                            this.operateHelper.callbackPrinterOperateInterface(777);
                            return;
                        }
                        if (!this.operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning()) {
                            //中断打印操作
                            System.out.println("点阵生成线程已终止，异常退出！");
                            if (this.operateHelper.getSendPrintNum() > 0)
                                //取消打印
                                operateCancelCommand();
                            this.operateHelper.callbackPrinterOperateInterface(-1);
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

                    //点阵完成
                    if (
                            this.operateHelper.isRFIDPrinter() ?
                                    (this.operateHelper.getDotArrayThreadClass().getRfidStringList().size() == 0 &&
                                                    this.operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0) :
                                    this.operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0
                    ) {
                        // No dot data, and for an RFID printer no RFID string either, ends the job
                        // with 14, after a cancel if copies were sent.
                        System.out.println("无打印内容！");
                        if (this.operateHelper.getSendPrintNum() > 0)
                            //取消打印
                            operateCancelCommand();
                        this.operateHelper.callbackPrinterOperateInterface(14);
                        return;
                    } else {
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
                    }

                    //RFID
                    String rfid_answer = operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0 ? operateHelper.getDotArrayThreadClass().getRfidStringList().get(0) : "";
                    // RFID data is read from the head of the RFID list, the same index-0 slot as
                    // the dot data, so the lists advance together per label. The storage location
                    // and byte type fall back to epc and single_byte when their lists are empty.
                    if (!rfid_answer.isEmpty()) {
                        //定义RFID存储位置
                        ixvodorPrinterOperateAPI.RFIDStorageLocation location = ixvodorPrinterOperateAPI.RFIDStorageLocation.epc;
                        if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0)
                            location = operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().get(0);
                        //定义RFID存储字节
                        ixvodorPrinterOperateAPI.RFIDStorageByteType rfidStorageByteType = ixvodorPrinterOperateAPI.RFIDStorageByteType.single_byte;
                        if (operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0)
                            rfidStorageByteType = operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().get(0);
                        //对双字节字符转为字节对，判断依据是，只包含双字节的16进制表示字符
                        if (rfidStorageByteType == ixvodorPrinterOperateAPI.RFIDStorageByteType.double_byte) {
                            // double_byte content must be hex digits only. An odd count gets a
                            // trailing '0' so the characters pair up, for example 'ABC' becomes
                            // 'ABC0', giving two pairs. Anything else ends the job with 41.
                            if (rfid_answer.matches("^[A-Fa-f0-9]+$")) {
                                if (rfid_answer.length() % 2 != 0) {
                                    rfid_answer += "0";
                                }
                            } else {
                                System.out.println("RFID内容（" + rfid_answer + "），不符合双字节类型存储规则！");
                                if (this.operateHelper.getSendPrintNum() > 0)
                                    //取消打印
                                    operateCancelCommand();
                                this.operateHelper.callbackPrinterOperateInterface(41);
                                return;
                            }
                        }

                        //定义需要存储的RFID字节数组
                        byte[] rfid_bytes = null;

                        switch (rfidStorageByteType) {
                            case double_byte: {
                                // Each character pair becomes one byte, so the array is half the
                                // padded string length.
                                rfid_bytes = new byte[rfid_answer.length() / 2];

                                for (int l = 0; l < rfid_answer.length(); l += 2) {
                                    char high = rfid_answer.charAt(l);
                                    char low = rfid_answer.charAt(l + 1);
                                    rfid_bytes[l / 2] = ixvodorPrinterByteHelper.HexStringUnite2Bytes(high, low);
                                }

                            }
                            break;
                            default: {
                                // Other byte types convert the string with toHexString and keep
                                // only its first 256 characters. An empty result leaves rfid_bytes
                                // null and skips the write.
                                String hexString = ixvodorPrinterByteHelper.toHexString(rfid_answer);
                                if (!hexString.isEmpty()) {
                                    if (hexString.length() > 256)
                                        hexString = hexString.substring(0, 256);
                                    rfid_bytes = ixvodorPrinterByteHelper.HexString2Bytes(hexString);
                                }
                            }
                            break;
                        }

                        if (rfid_bytes != null) {

                            //如果存储字节是奇数位，则追加一个字节为00补全最后一个字节
                            if (rfid_bytes.length % 2 != 0) {
                                byte[] temp = new byte[rfid_bytes.length + 1];
                                System.arraycopy(rfid_bytes, 0, temp, 0, rfid_bytes.length);
                                temp[temp.length - 1] = 0;
                                rfid_bytes = temp;
                            }
                            ArrayList<byte[]> rfidByteList = new ArrayList<>();
                            rfidByteList.add(rfid_bytes);
                            // The 1A frame is resent while the reply parses as resend;
                            // responseResult holds resend here from the re-arm after polling.
                            while (this.responseResult.responseType == ResponseType.resend) {
                                this.responseResult = parsingResponseByteArray(operate1ACommand(rfidByteList, location));
                            }
                            // resnull, error or reprint undoes the copy count and restarts the
                            // iteration, which polls state again before retrying the same copy.
                            if (this.responseResult.responseType == ResponseType.resnull || this.responseResult.responseType == ResponseType.error || this.responseResult.responseType == ResponseType.reprint) {
                                js--;
                                continue;
                            }
                        }

                        // Re-armed only when an RFID string was present; otherwise responseResult
                        // still holds resend from before.
                        this.responseResult.responseType = ResponseType.resend;
                    }

                    // The current label's packets are read at index 0 and not removed here, so
                    // every copy resends the same packets. An empty packet list skips the copy
                    // without counting it as sent.
                    ArrayList<ixvodorPrinterByteArrayHelper> PacketArrayList = operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().get(0);
                    if (PacketArrayList == null || PacketArrayList.size() <= 0) {
                        continue;
                    }

                    //字节数组写入
                    float mathRatio = CreateCP50DotArray.verticalScale;

                    //计算打印点阵定位坐标
                    int Y = operateHelper.getPrintDirect() == 0 || operateHelper.getPrintDirect() == 2 ?
                            ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(i)[1] * mathRatio) :
                            ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(i)[0] * mathRatio);
                    //是否存在退出标识
                    boolean print_prepare_result = false;
                    //依次发送字节数组
                    for (int m = 0; m < PacketArrayList.size(); m++) {

                        // Every packet of the label carries the same Y. It is element 1 of this
                        // label's rectangle for print directions 0 and 2, otherwise element 0,
                        // scaled by verticalScale and passed through MathFloat.
                        ixvodorPrinterByteArrayHelper printerByteArrayHelper = PacketArrayList.get(m);

                        // Counts the packets remaining after this one, so with three packets the
                        // frames carry 2, 1 and 0.
                        int packetCount = PacketArrayList.size() - m - 1;

                        while (this.responseResult.responseType == ResponseType.resend) {
                            this.responseResult = parsingResponseByteArray(this.operate1BCommand(printerByteArrayHelper.getByteArray(), packetCount, printerByteArrayHelper.getHeight(), Y));
                        }

                        // A wait reply switches to status polling. A resend during polling is
                        // mapped back to wait, so only a different type ends the wait.
                        while (this.responseResult.responseType == ResponseType.wait) {
                            this.responseResult = parsingResponseByteArray(this.operateShakeHand(PrintTaskState.search));
                            if (this.responseResult.responseType == ResponseType.resend)
                                this.responseResult.responseType = ResponseType.wait;
                        }

                        // exit is remembered in print_prepare_result instead of stopping at once,
                        // so the remaining packets of this copy are still sent.
                        if (this.responseResult.responseType == ResponseType.exit)
                            print_prepare_result = true;
                        if (this.responseResult.responseType == ResponseType.resnull) {
                            //中断打印操作
                            this.operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                        // error or reprint undoes the copy count and leaves the packet loop;
                        // resnull has already returned above.
                        if (this.responseResult.responseType == ResponseType.resnull || this.responseResult.responseType == ResponseType.error || this.responseResult.responseType == ResponseType.reprint) {
                            js--;
                            break;
                        }
                        this.responseResult.responseType = ResponseType.resend;
                    }

                    if (this.responseResult.responseType == ResponseType.resnull) {
                        //中断打印操作
                        this.operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }
                    // Mirrors the in-loop check: error or reprint skips the sent-count update, and
                    // the next iteration retries this copy.
                    if (this.responseResult.responseType == ResponseType.resnull || this.responseResult.responseType == ResponseType.error || this.responseResult.responseType == ResponseType.reprint) {
                        continue;
                    }

                    // sendPrintNum counts completed copies with the same formula as currPrintNum,
                    // and 999 reports each completed copy.
                    operateHelper.setSendPrintNum((operateHelper.getPrintCounts() * i) + js);
                    System.out.println("======打印第" + operateHelper.getSendPrintNum() + "张，结束======");
                    this.operateHelper.callbackPrinterOperateInterface(999);

                    // A printer exit seen during this copy ends the job with -1 unless it was the
                    // job's last copy. The cancel frame goes out only if the helper reports
                    // stopping.
                    if (print_prepare_result && operateHelper.getSendPrintNum() < (this.operateHelper.getPrintListCount() * this.operateHelper.getPrintCounts())) {
                        System.out.println("打印机请求取消打印操作！");
                        operateCancelCommand();
                        //中断打印操作
                        this.operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }
                }

                //删除点阵数组
                if (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() > 0) {
                    // After all copies of a label, the head of each per-label list is dropped and
                    // the wait count is decreased, so the next label moves to index 0. The dot
                    // thread reads and fills these same lists and count.
                    operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().remove(0);
                }
                //删除RFID字符串
                if (operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0) {
                    operateHelper.getDotArrayThreadClass().getRfidStringList().remove(0);
                }
                //删除RFID存储字节类型
                if (operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0) {
                    operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().remove(0);
                }
                //删除RFID存储区域
                if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0) {
                    operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().remove(0);
                }
                //待打印数减一
                operateHelper.getDotArrayThreadClass().setPrintWaitCount(operateHelper.getDotArrayThreadClass().getPrintWaitCount() - 1);
            }

            //打印完成
            this.operateHelper.callbackPrinterOperateInterface(0);

            System.out.println("打印操作完成！");
        } catch (Exception e) {
            // The exception message goes to standard output and the job ends with code 2.
            System.out.println("发送打印操作指令异常，原因：" + e.getMessage());
            this.operateHelper.callbackPrinterOperateInterface(2);
        }
    }
}
