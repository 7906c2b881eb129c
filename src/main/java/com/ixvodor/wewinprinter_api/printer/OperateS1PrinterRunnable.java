/*
 * Drives one print job for the S1 printer protocol on a worker thread. run waits for a connection
 * and for rendered dot data, then for each queued label and each copy it does a handshake, may
 * write RFID data, and streams the label's dot blocks, reporting progress through numeric
 * callbacks on the helper. Every outgoing packet has the frame head 0x66, a two-byte length that
 * counts the whole packet, a command byte, the payload and a trailing checksum from the helper,
 * and each send is repeated while the parsed reply says resend. The responseResult field is shared
 * by run and the handshake loop, so each step leaves it in a state the next step reads, often
 * reset to resend so the next send loop fires. Labels are taken from the head of the dot-array
 * thread's queues, which are popped, and whose wait count is decremented, after all copies of a
 * label are sent.
 */
package com.ixvodor.wewinprinter_api.printer;

import com.ixvodor.wewinprinter_api.ixvodorPrinterByteArrayHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateHelper;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterAsyncProgress;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterByteHelper;

import java.util.ArrayList;

/** @noinspection ALL*/
class OperateS1PrinterRunnable extends ixvodorPrinterParsingProtocol implements Runnable {
    /**
     * Helper shared with the parent parser; it supplies print settings, sends packets, holds the
     * pause and stop flags, and receives every status callback code.
     */
    private final ixvodorPrinterOperateHelper operateHelper;

    /**
     * Last parsed reply, shared across methods: run and operateShakeHandCommand read its
     * responseType to decide whether to resend, wait, retry a copy or stop, and many steps either
     * replace it with a newly parsed result or reset its type to resend before the next send loop.
     */
    private ixvodorPrinterParsingProtocol.ResponseResult responseResult = new ixvodorPrinterParsingProtocol.ResponseResult();//操作指令成功回应类

    //打印任务状态
    private enum PrintTaskState{
        /**
         * Each state maps to the payload byte of the 0x10 handshake: search 0x00, pause 0x01,
         * restore 0x02, cancel 0x03; search is also the switch default.
         */
        search,
        pause,
        restore,
        cancel
    }

    /****
     * 构造函数
     * @param helper                            操作辅助类
     */
    public OperateS1PrinterRunnable(ixvodorPrinterOperateHelper helper){
        // The parent parser receives the same helper, so parsing and sending work on one shared
        // state.
        super(helper);

        operateHelper = helper;
    }

    /****
     * 发送“打印握手指令”
     * @param printTaskState                    PrintTaskState: 打印任务状态【搜索 暂停 恢复 取消】
     * @return                                  应答数据字节数组
     */
    private byte[] operateShakeHand(PrintTaskState printTaskState) {
        // Fixed six-byte handshake whose length field value 6 counts every byte from the frame
        // head through the checksum; a pause handshake is 66 06 00 10 01 followed by its checksum.
        byte[] packByteArray = new byte[6];

        packByteArray[0] = 0x66;                        //帧头
        packByteArray[1] = (byte)0x06;                  //包长LSB
        packByteArray[2] = 0x00;                        //包长MSB
        packByteArray[3] = (byte)0x10;                  //命令字
        switch (printTaskState) {
            case pause://暂停
                packByteArray[4] = 0x01;
                break;
            case restore://恢复
                packByteArray[4] = 0x02;
                break;
            case cancel://取消
                packByteArray[4] = 0x03;
                break;
            default://搜索
                packByteArray[4] = 0x00;
                break;
        }
        // The checksum is computed over the filled array, so it must stay the last byte written
        // before sending.
        packByteArray[5] = operateHelper.getCheckNum(packByteArray);//完成包校验

        //发送指令
        return operateHelper.sendMessage(packByteArray,0,true,10000);
    }

    /***
     * 发送“打印握手指令”（广播）
     */
    private void operateShakeHandCommand() {
        // An exit left by an earlier step, such as a printer cancel request, makes this method
        // return at once so run sees exit and ends the job.
        if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.exit){//标记退出，结束指令执行
            return;
        }
        // A no-reply result becomes resend so the loop below sends at least one search handshake
        // instead of giving up at once.
        if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull){
            responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;
        }
        // Holds the last error code already reported, so the callback fires only when the
        // printer's code changes, not on every poll.
        int lastError = 0;
        // Keeps polling while the reply is resend, pause, error or wait; it leaves once the reply
        // is anything else (for example success, exit, no reply or reprint) or the stop flag is
        // set, and the caller then inspects responseResult.
        while (((responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend) ||
                (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.pause) ||
                (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.error) ||
                (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.wait)) && (!operateHelper.isStopPrintThread())){//只有重发、暂停、等待、异常状态，需要循环发送握手
            // A pause carried in the reply's request type forces the pause state so this loop
            // keeps polling.
            if (responseResult.requestType == ixvodorPrinterParsingProtocol.RequestType.pause){
                responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.pause;
            }
            // A cancel carried in the reply's request type becomes exit and breaks out; run then
            // ends the job with callback -1.
            if (responseResult.requestType == ixvodorPrinterParsingProtocol.RequestType.cancel){
                responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.exit;
                break;
            }
            //*************************请求暂停打印操作*************************
            if (operateHelper.isPausePrintThread()){//已请求暂停
                // The auto-pause flag works as a latch, so the pause handshake goes out only on
                // the transition into pause, not on every poll while the pause flag stays set.
                if (!operateHelper.isPrinterAutoPause()){
                    System.out.println("程序请求暂停打印操作！");
                    operateHelper.setPrinterAutoPause(true);
                    // Forcing resend makes the pause handshake go out at least once and repeat
                    // until the reply is something other than resend.
                    responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;
                    while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend){//重发指令
                        byte[] returnBytes = operateShakeHand(PrintTaskState.pause);
                        responseResult = parsingResponseByteArray(returnBytes);//解析应答数据包
                    }
                }
            }
            //**************************************************************

            //*************************请求恢复打印操作*************************
            if (!operateHelper.isPausePrintThread()){//已点击启动打印按钮
                // Mirror of the pause branch: it acts only when the latch is set and the pause
                // flag has been cleared; after the restore handshake lastError is reset so an
                // error that is still present is reported again.
                if (operateHelper.isPrinterAutoPause()){
                    System.out.println("程序请求恢复打印操作！");
                    operateHelper.setPrinterAutoPause(false);
                    responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend;
                    while (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resend){//重发指令
                        byte[] returnBytes = operateShakeHand(PrintTaskState.restore);
                        responseResult = parsingResponseByteArray(returnBytes);//解析应答数据包
                    }
                    lastError = 0;
                }
            }
            //**************************************************************

            byte[] returnBytes = operateShakeHand(PrintTaskState.search);
            // The search reply replaces the shared result and drives every check below in this
            // pass.
            responseResult = parsingResponseByteArray(returnBytes);//解析应答数据包
            // An error reply sets the latch so a later success is treated as the printer
            // recovering.
            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.error){//打印机异常
                operateHelper.setPrinterAutoPause(true);//设置自动暂停打印
            }
            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.pause){//程序暂停执行
                //*************************打印机请求暂停打印*************************
                if ((!operateHelper.isPausePrintThread()) && (!operateHelper.isPrinterAutoPause())){//未请求暂停，未点击暂停打印按钮
                    System.out.println("打印机请求暂停打印操作！");
                    operateHelper.callbackPrinterOperateInterface(34);
                }
                //****************************************************************
                operateHelper.setPrinterAutoPause(true);//设置自动暂停打印
            }
            if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.success){//程序恢复执行
                //*************************打印机恢复打印*************************
                if (operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()){//已点击启动打印按钮，打印机已排除异常进入暂停状态
                    System.out.println("打印机请求恢复打印操作！");
                    operateHelper.callbackPrinterOperateInterface(36);
                }
                //****************************************************************
                operateHelper.setPrinterAutoPause(false);//设置取消自动暂停打印
                lastError = 0;
            }
            // Example: reError values 5, 5, 0 over three polls give callback 5 once, nothing on
            // the second poll, then a refresh of the progress text on the third.
            if (lastError != responseResult.reError){//应答错误信息
                lastError = responseResult.reError;
                if (lastError != 0){
                    operateHelper.callbackPrinterOperateInterface(lastError);
                }else{
                    // When the error clears, the progress window gets the paused or the printing
                    // text, depending on the pause flag.
                    if (operateHelper.isPausePrintThread()){//已点击暂停打印按钮
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.pausing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.printed);
                    }else{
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
     * 发送“退出打印指令”
     */
    private void operateCancelCommand() {
        // Sends only while the helper reports a stop in progress; otherwise it returns without
        // sending anything.
        if (!operateHelper.isStoppingPrintThread()){
            return;
        }
        // Uses a local result so the cancel exchange leaves the shared responseResult untouched,
        // and repeats the cancel handshake until the reply is not resend.
        ResponseType responseType = ResponseType.resend;
        while (responseType == ResponseType.resend){//重发指令
            byte[] returnBytes = operateShakeHand(PrintTaskState.cancel);
            ResponseResult responseResult = parsingResponseByteArray(returnBytes);//解析应答数据包
            responseType = responseResult.responseType;
        }
    }

    /****
     * 发送“RFID指令”
     * @param rfidDotByteArrayList              RFID数据字节集合
     * @param rfidStorageLocation               ixvodorPrinterOperateAPI.RFIDStorageLocation: RFID存储位置
     * @return                                  应答数据字节数组
     */
    private byte[] operate1ACommand(ArrayList<byte[]> rfidDotByteArrayList, ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation) {
        ArrayList<byte[]> sendDataList = new ArrayList<>();

        // Fixed overhead is five bytes, and each RFID entry adds two header bytes plus its data;
        // one 12-byte EPC gives 5 + 14 = 19 bytes.
        int packLen = 1 + 1 + 1 + 1 + 1;//（帧头）+（包长LSB）+（包长MSB）+（命令字）+（检验码）
        for (byte[] dotByteArray : rfidDotByteArrayList) {
            packLen += (dotByteArray.length + 2);//每一个RFID，长度需要+（存储区（1字节）+数据长度（1字节））

            byte[] sendRfidByteArray = new byte[dotByteArray.length + 2];//存储区（1字节）+数据长度（1字节）+数据
            // Storage area codes are reserved 0, epc 1, tid 2 and user 3; any other value falls
            // back to 1, the same as epc.
            switch (rfidStorageLocation) {
                case reserved:
                    sendRfidByteArray[0] = (byte) 0;//存储区（1字节）
                    break;
                case epc:
                    sendRfidByteArray[0] = (byte) 1;//存储区（1字节）
                    break;
                case tid:
                    sendRfidByteArray[0] = (byte) 2;//存储区（1字节）
                    break;
                case user:
                    sendRfidByteArray[0] = (byte) 3;//存储区（1字节）
                    break;
                default:
                    sendRfidByteArray[0] = (byte) 1;
                    break;
            }

            // The length byte keeps only the low eight bits of the data length.
            int dotByteLen = (0xff & dotByteArray.length);//数据长度（1字节）
            sendRfidByteArray[1] = (byte) dotByteLen;//数据长度（1字节）
            int i = 2;
            for (byte a : dotByteArray) {
                sendRfidByteArray[i] = a;
                i++;
            }

            sendDataList.add(sendRfidByteArray);//RFID数据
        }

        //封装指令数据
        byte[] packByteArray = new byte[packLen];

        packByteArray[0] = 0x66;                        //帧头
        // Below 256 the single converted byte becomes the LSB and the MSB is 0. Above 255, element
        // 1 is taken as the LSB and element 0 as the MSB, reading the converted bytes most
        // significant first. A 19-byte packet gives 13 00.
        byte [] packSize = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(packLen));
        if (packLen > 255){
            packByteArray[1] = packSize[1];             //包长LSB
            packByteArray[2] = packSize[0];	            //包长MSB
        } else {
            packByteArray[1] = packSize[0];             //包长LSB
            packByteArray[2] = 0x00;	                //包长MSB
        }
        packByteArray[3] = (byte)0x1A;                  //命令字（写RFID命令）
        // Entries are copied back to back from offset 4, just after the command byte, and end just
        // before the checksum slot.
        int j = 4;
        for (byte[] aSendDataList : sendDataList) {
            for (byte a : aSendDataList) {
                packByteArray[j] = a;
                j++;
            }
        }
        // The checksum goes into the final slot after every other byte is in place.
        packByteArray[packLen - 1] = operateHelper.getCheckNum(packByteArray);//完成包校验

        return operateHelper.sendMessage(packByteArray,0);//发送指令
    }

    /****
     * 发送“打印内容指令”
     * @param printDotByteArray                 打印点阵字节数据
     * @param currY                             剩余点阵块数
     * @param printHeight                       点阵高度
     * @param horizontalOffset                  水平偏移值
     * @return                                  应答数据字节数组
     */
    private byte[] operate1BCommand(byte[] printDotByteArray, int currY, int printHeight, int horizontalOffset) {
        // Bytes 0 to 16 are the header, then the dot data, then the checksum; 96 dot bytes give 17
        // + 96 + 1 = 114 (0x72), so the length field is 72 00.
        int packLen = 17 + printDotByteArray.length + 1;//（帧头至起始行数，17字节）+（点阵内容…）+（检验码）
        byte[] packByteArray = new byte[packLen];

        packByteArray[0] = 0x66;                        //帧头
        byte [] packSize = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(packLen));
        if (packLen > 255){
            packByteArray[1] = packSize[1];             //包长LSB
            packByteArray[2] = packSize[0];	            //包长MSB
        } else {
            packByteArray[1] = packSize[0];             //包长LSB
            packByteArray[2] = 0x00;	                //包长MSB
        }
        packByteArray[3] = (byte)0x1B;                  //命令字

        // Byte 4 packs darkness into its low five bits and the paper type into its top three.
        // Darkness of 0 or below uses the maximum 0x1F, and larger values are masked, so 40
        // becomes 8.
        int darkNessValue = operateHelper.getDarkness();//浓度设置（0~31间选择）
        byte darkNessByte = (byte) 0x1F;
        if (darkNessValue > 0){
            darkNessByte = (byte) (0x1F & darkNessValue);
        }
        // A negative gap setting means the configured clearance type is used: translucent 0x00,
        // gap 0x20, black mark 0x40, anything else 0xE0; otherwise the gap bits 0x20 are forced.
        // Darkness 10 with black mark gives 0x4A.
        if (operateHelper.getDdfGap() < 0){//不启用智能判断纸张间隙
            switch (operateHelper.getLabelClearanceType()) {
                case translucent://透明
                    packByteArray[4] = darkNessByte;
                    break;
                case ddf://间隙
                    packByteArray[4] = (byte) ((0x20) | darkNessByte);
                    break;
                case blackmark://黑标
                    packByteArray[4] = (byte) ((0x40) | darkNessByte);
                    break;
                default:
                    packByteArray[4] = (byte) ((0xE0) | darkNessByte);
                    break;
            }
        } else {//启动智能判断纸张间隙
            packByteArray[4] = (byte) ((0x20) | darkNessByte);
        }

        // Byte 5 holds the cut mode in bits 0 to 2 (7 when the mode is negative) and the save type
        // in bits 3 and 4. Because & binds tighter than |, it is ((save<<3)&0x18)|cut, so save 1
        // and cut 2 give 0x0A.
        int savePaper = operateHelper.getLabelCutType();//标签裁切模式
        byte[] saveModeFilter = new byte[]{
                (byte) 0x07 };
        if (savePaper >= 0){
            saveModeFilter[0] = (byte) (saveModeFilter[0] & (byte) savePaper);
        }
        packByteArray[5] = (byte)((operateHelper.getLabelSaveType().getValue() <<3) & (0x18) | saveModeFilter[0]);

        // Bytes 6 and 7 carry the job's total copies, list count times copies per label, split by
        // the same rule as the length; 4 labels times 3 copies is 12, giving 0C 00.
        byte[] saveTimesBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getPrintListCount() * operateHelper.getPrintCounts()));//保存打印份数
        if ((operateHelper.getPrintListCount() * operateHelper.getPrintCounts()) > 255){
            packByteArray[6] = saveTimesBytes[1];       //设置打印份数LSB
            packByteArray[7] = saveTimesBytes[0];   	//设置打印份数MSB
        } else{
            packByteArray[6] = saveTimesBytes[0];       //设置打印份数LSB
            packByteArray[7] = 0x00;   	                //设置打印份数MSB
        }

        // Bytes 8 and 9 carry the current copy number, which run sets before it builds any block
        // packet.
        byte[] printNoBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getCurrPrintNum()));//当前打印份数
        if (operateHelper.getCurrPrintNum() > 255){
            packByteArray[8] = printNoBytes[1];         //当前打印份数LSB
            packByteArray[9] = printNoBytes[0];	        //当前打印份数MSB
        } else{
            packByteArray[8] = printNoBytes[0];         //当前打印份数LSB
            packByteArray[9] = 0x00;	                //当前打印份数MSB
        }

        // Byte 10 is always 0x01.
        packByteArray[10] = (byte)0x01;                 //禁用检测缺纸开关

        // Bytes 11 and 12 carry the column offset that run derives from the label rectangle.
        byte[] shftBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(horizontalOffset));//设置打印列偏移值
        if (horizontalOffset > 255){
            packByteArray[11] = shftBytes[1];           //设置列偏移LSB
            packByteArray[12] = shftBytes[0];           //设置列偏移MSB
        } else{
            packByteArray[11] = shftBytes[0];           //设置列偏移LSB
            packByteArray[12] = 0x00;                   //设置列偏移MSB
        }

        // Bytes 13 and 14 carry the height of this block.
        byte[] printHeightBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(printHeight));//当前打印的高度
        if (printHeight > 255){
            packByteArray[13] = printHeightBytes[1];    //LSB
            packByteArray[14] = printHeightBytes[0];    //MSB
        } else{
            packByteArray[13] = printHeightBytes[0];    //LSB
            packByteArray[14] = 0x00;                   //MSB
        }

        // Byte 15 carries the number of blocks still to come after this one, low byte only, so the
        // last block of a label carries 0; byte 16, the start row, is always 0.
        packByteArray[15] = (byte) (0xFF & currY);
        packByteArray[16] = (byte) 0x00;	            //起始行数
        int k = 17;
        for (byte a : printDotByteArray) {
            packByteArray[k] = a;
            k++;
        }
        packByteArray[packLen - 1] = operateHelper.getCheckNum(packByteArray);//完成包校验
        // Sent through the same four-argument sendMessage call, with true and 10000, that the
        // handshake uses.
        return operateHelper.sendMessage(packByteArray,0,true,10000);//发送指令
    }

	/**
	 * Worker entry point; it runs the whole job and ends each path with a final callback: 0 when
	 * done, 777 for a program cancel, 23 when there is no connection, 40 when the serial port is
	 * busy, -1 for a printer exit, no reply or a stopped dot thread, 14 when there is no content,
	 * 41 for invalid hex RFID text, and 2 for any caught exception. Callback 999 follows each
	 * completed copy.
	 */
	@Override
	public void run() {
		try {

            //<editor-fold desc="检测10次超时退出">
            int over = 0;
            // Checks the connection up to ten times, 100 ms apart (about one second), before
            // giving up; a stop request during the wait ends the job with 777.
            while (!operateHelper.isConnected()){
                if (over >= 10){
                    break;
                }
                if (operateHelper.isStopPrintThread()){
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                over++;
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The connection is checked again because the loop above can also end by break with
            // the printer still unconnected.
            if (!operateHelper.isConnected()){
                System.out.println("打印机连接异常！");
                operateHelper.callbackPrinterOperateInterface(23);
                return;
            }
            //</editor-fold>

            //<editor-fold desc="正在检测连接">
            while (operateHelper.isCheckingConnection()){
                // Polls every 10 ms while the helper is checking the connection; only a stop
                // request ends this wait early.
                if (operateHelper.isStopPrintThread()){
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
            //</editor-fold>

            //<editor-fold desc="串口已被占用">
            if (operateHelper.isSerialWorking()){
                // A busy serial port ends the job with 40 before any packet is sent.
                System.out.println("打印机串口被占用！");
                operateHelper.callbackPrinterOperateInterface(40);
                return;
            }
            //</editor-fold>

            //<editor-fold desc="等点阵生成">
            while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0){
                // Waits until the dot-array thread reports at least one label ready, refreshing
                // the waiting text every 5 ms.
                if (operateHelper.isStopPrintThread()){
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                //进度窗口显示“系统等待”
                ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.waiting);//标题
                ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.waiting);//消息
                ixvodorPrinterAsyncProgress.showRemark = "";//SN
                ixvodorPrinterAsyncProgress.showIntro = "";//简介

                try {
                    Thread.sleep(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //</editor-fold>

            //<editor-fold desc="打印前统一握手">
            while (responseResult.responseType == ResponseType.resend){//重发指令
                // The opening handshake uses the restore state and repeats while the shared result
                // is resend; a stop request cancels the job with 777.
                if (operateHelper.isStopPrintThread()){
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                byte[] returnBytes = operateShakeHand(PrintTaskState.restore);
                responseResult = parsingResponseByteArray(returnBytes);//解析应答数据包
            }
            //</editor-fold>

            //刷新互动窗口中的暂停/恢复按钮
            if (!operateHelper.isHiddenPrintButton()) {
                // The pause/resume button is refreshed to match the current pause flag unless the
                // button is hidden.
                ixvodorPrinterAsyncProgress.refreshProgressButton(operateHelper.isPausePrintThread());
            }

            // The outer loop handles one queued label and the inner loop its copies 1 to
            // printCounts; because j starts at 1, copy numbers come out as printCounts*i + j.
            for (int i = 0; i < operateHelper.getPrintListCount(); i++) {
                for (int j = 1; j <= operateHelper.getPrintCounts(); j++) {

                    //*********************************************************************************一、发送请求打印状态指令（广播指令）*********************************************************************************
                    //**#############################握手指令#############################
                    //**#############################握手指令#############################
                    //**#############################握手指令#############################
                    operateShakeHandCommand();
                    // After the handshake, an exit (printer cancel) or a no-reply result ends the
                    // job with -1.
                    if ((responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.exit)
                            || (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull)){
                        if (responseResult.responseType == ixvodorPrinterParsingProtocol.ResponseType.resnull){
                            System.out.println("打印机无应答！");
                        } else {//打印机请求取消打印操作
                            System.out.println("打印机请求取消打印操作！");
                        }
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }
                    //***########################请求打印状态指令#############################
                    //***########################请求打印状态指令#############################
                    //***########################请求打印状态指令#############################
                    int currHeight = 0;				        //剩余点阵块数
                    int horizontalOffset = 0; 			    //设置打印列偏移值
                    // The reset to resend makes the RFID and dot send loops below transmit at
                    // least once.
                    responseResult.responseType = ixvodorPrinterParsingProtocol.ResponseType.resend; // 重发指令

                    // On a program stop, a cancel packet is attempted only if at least one copy
                    // was already reported sent, and operateCancelCommand sends it only while a
                    // stop is in progress; the job then ends with 777.
                    if (operateHelper.isStopPrintThread()){
                        System.out.println("程序请求取消打印操作！");
                        if (operateHelper.getSendPrintNum() > 0) {
                            operateCancelCommand();
                        }
                        operateHelper.callbackPrinterOperateInterface(777);
                        return;
                    }
                    // With printCounts 3, i = 1 and j = 2 give copy number 5.
                    operateHelper.setCurrPrintNum((operateHelper.getPrintCounts() * i) + j);//当前打印份

                    // When this is the last copy of the job and nothing is paused, the
                    // pause/resume button is hidden.
                    if (((operateHelper.getPrintListCount() * operateHelper.getPrintCounts()) - operateHelper.getCurrPrintNum() <= 0)
                            && (!operateHelper.isPrinterAutoPause()) && (!operateHelper.isPausePrintThread())){//整个打印进度已满，隐藏暂停打印/恢复打印按钮
                        ixvodorPrinterAsyncProgress.hiddenProgressButton();
                    }
                    // Blocks until the dot thread has a label ready and a dot list at the head; if
                    // that thread has stopped, the job ends with -1 instead of waiting forever.
                    while ((operateHelper.getDotArrayThreadClass().getPrintWaitCount() == 0) ||
                            (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0)){
                        if (operateHelper.isStopPrintThread()){
                            System.out.println("程序请求取消打印操作！");
                            if (operateHelper.getSendPrintNum() > 0) {
                                operateCancelCommand();
                            }
                            operateHelper.callbackPrinterOperateInterface(777);
                            return;
                        }
                        if (!operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning()){//点阵结束退出
                            System.out.println("点阵生成线程已终止，异常退出！");
                            if (operateHelper.getSendPrintNum() > 0) {
                                operateCancelCommand();
                            }
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                        //进度窗口显示“系统等待”
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.waiting);//标题
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.waiting);//消息
                        ixvodorPrinterAsyncProgress.showRemark = "";//SN
                        ixvodorPrinterAsyncProgress.showIntro = "";//简介

                        try {
                            Thread.sleep(5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // RFID printers accept either RFID text or dot data as content, while others
                    // need dot data; with neither, the job ends with 14.
                    boolean isPrintRfid = false;//是否有打印内容
                    if (operateHelper.isRFIDPrinter()){//RFID打印机
                        if ((operateHelper.getDotArrayThreadClass().getRfidStringList().size() != 0) ||
                                (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() != 0)){
                            isPrintRfid = true;
                        }
                    }else{
                        if (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() != 0){
                            isPrintRfid = true;
                        }
                    }
                    if (!isPrintRfid){
                        System.out.println("无打印内容！");
                        if (operateHelper.getSendPrintNum() > 0) {
                            operateCancelCommand();
                        }
                        operateHelper.callbackPrinterOperateInterface(14);
                        return;
                    }
                    System.out.println("======打印第" + operateHelper.getCurrPrintNum() + "张，开始======");

                    // The progress text shows paused or printing to match the pause flag.
                    if (operateHelper.isPausePrintThread()){//等待打印按钮
                        //进度窗口显示“等待打印”
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.pausing);//标题
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.printed);//消息
                    }else{//运行自动打印通道
                        //进度窗口显示“等待打印”
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.printing);//标题
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.preprint);//消息
                    }
                    ixvodorPrinterAsyncProgress.showRemark = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.totalCount);//SN
                    ixvodorPrinterAsyncProgress.showIntro = "";//简介

                    //*********************************************************************************二、发送写入RFID指令指令*********************************************************************************
                    if (operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0){
                        // Only the head entry of each RFID queue is used, and those queues are
                        // popped together with the dot list after all copies of the label, so
                        // every copy of a label writes the same data.
                        String rfidString = operateHelper.getDotArrayThreadClass().getRfidStringList().get(0);
                        // An empty RFID string skips the write entirely.
                        if (!rfidString.isEmpty()){
                            //获取发送EPC的存储位置数据
                            ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation = ixvodorPrinterOperateAPI.RFIDStorageLocation.epc;
                            if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0){
                                rfidStorageLocation = operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().get(0);
                            }
                            //获取发送EPC的存储字节类型数据
                            ixvodorPrinterOperateAPI.RFIDStorageByteType rfidStorageByteType = ixvodorPrinterOperateAPI.RFIDStorageByteType.single_byte;
                            if (operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0){
                                rfidStorageByteType = operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().get(0);
                            }
                            byte[] sendRfidByteArray;
                            if (rfidStorageByteType == ixvodorPrinterOperateAPI.RFIDStorageByteType.double_byte) {//双字节类型
                                // Double-byte content must be hex digits only; otherwise the job
                                // ends with 41, after a cancel if copies were already sent.
                                if (!rfidString.matches("^[A-Fa-f0-9]+$")){//判断RFID上添加的内容是否为有效的十六进制数据
                                    System.out.println("RFID内容（" + rfidString + "），不符合双字节类型存储规则！");
                                    if (operateHelper.getSendPrintNum() > 0) {
                                        operateCancelCommand();
                                    }
                                    operateHelper.callbackPrinterOperateInterface(41);
                                    return;
                                }
                                // An odd length is padded with '0', so "ABC" becomes "ABC0" and
                                // then the bytes AB C0.
                                if ((rfidString.length() % 2) != 0) {//数据长度为奇数，转化时添补去尾数据+"0"
                                    rfidString = rfidString + "0";
                                }
                            }
                            switch (rfidStorageByteType) {
                                case double_byte:
                                    // Each pair of hex characters becomes one byte.
                                    sendRfidByteArray = new byte[rfidString.length() / 2];//十六进制数据 转化为二进制数组
                                    for (int y = 0; y < rfidString.length(); y+= 2) {
                                        char h = rfidString.charAt(y);
                                        char l = rfidString.charAt(y + 1);
                                        byte hex = ixvodorPrinterByteHelper.HexStringUnite2Bytes(h,l);
                                        sendRfidByteArray[y / 2] = hex;
                                    }
                                    break;
                                default:
                                    // For other byte types, the text is turned into a hex string
                                    // by the helper and cut to its first 256 hex characters, at
                                    // most 128 bytes; an empty result gives null and skips the
                                    // RFID write.
                                    String hexString = ixvodorPrinterByteHelper.toHexString(rfidString);//字符串转16进制
                                    if (!hexString.isEmpty()){
                                        if (hexString.length() > 256) {//最多取256个十六进制字符
                                            hexString = hexString.substring(0, 256);
                                        }
                                        sendRfidByteArray = ixvodorPrinterByteHelper.HexString2Bytes(hexString);
                                    } else {
                                        sendRfidByteArray = null;
                                    }
                                    break;
                            }
                            if (sendRfidByteArray != null){
                                // An odd byte count is padded with a trailing zero byte, so 5
                                // bytes become 6.
                                if ((sendRfidByteArray.length % 2) != 0) {//数据长度为奇数，添补去尾数据
                                    byte[] byteSrc = new byte[sendRfidByteArray.length + 1];
                                    System.arraycopy(sendRfidByteArray, 0, byteSrc, 0, sendRfidByteArray.length);
                                    byteSrc[byteSrc.length - 1] = (byte) 0;
                                    sendRfidByteArray = byteSrc;
                                }
                                ArrayList<byte[]> rfidDotByteArrayList = new ArrayList<>();
                                rfidDotByteArrayList.add(sendRfidByteArray);
                                // The RFID write repeats while the reply is resend.
                                while (responseResult.responseType == ResponseType.resend){//重发指令
                                    byte[] returnBytes = operate1ACommand(rfidDotByteArrayList, rfidStorageLocation);
                                    responseResult = parsingResponseByteArray(returnBytes);//解析应答数据包
                                }
                                // No reply, error or reprint: j-- followed by continue reruns the
                                // same copy number from the handshake, which handles those states.
                                if ((responseResult.responseType == ResponseType.resnull) || (responseResult.responseType == ResponseType.error) || (responseResult.responseType == ResponseType.reprint)){
                                    j--;
                                    continue;
                                }
                                // The reset to resend makes the first block's send loop fire.
                                responseResult.responseType = ResponseType.resend;
                            }
                        }
                    }
                    //***#############################发送打印内容#############################
                    //***#############################发送打印内容#############################
                    //***#############################发送打印内容#############################
                    ArrayList<ixvodorPrinterByteArrayHelper> dotByteArrayHelperList = operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().get(0);
                    // The head dot list holds the current label's blocks; if it is null or empty,
                    // nothing is sent and this copy gets no 999 callback.
                    if ((dotByteArrayHelperList != null) && (dotByteArrayHelperList.size() > 0)){
                        // The offset comes from the rectangle at index i, using element 1 for
                        // print direction 0 or 2 and element 0 otherwise, scaled by verticalScale
                        // and passed through MathFloat.
                        float printScale = CreateS1DotArray.verticalScale;
                        if ((operateHelper.getPrintDirect() == 0)
                                || (operateHelper.getPrintDirect() == 2)){
                            horizontalOffset = ixvodorPrinterManager.MathFloat((operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(i)[1]) * printScale);//设置打印列偏移值
                        } else{
                            horizontalOffset = ixvodorPrinterManager.MathFloat((operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(i)[0]) * printScale);//设置打印列偏移值
                        }
                        // Records a printer exit seen during the copy; the remaining blocks are
                        // still sent, and the decision is made once the copy is finished.
                        boolean isStop = false;//是否结束循环，退出程序
                        for (int k = 0; k < dotByteArrayHelperList.size(); k++) {
                            ixvodorPrinterByteArrayHelper dotByteArrayHelper = dotByteArrayHelperList.get(k);//点阵数据
                            // Four blocks give remaining counts 3, 2, 1 and 0.
                            currHeight = dotByteArrayHelperList.size() - k - 1;//剩余点阵块数
                            // Each block is sent again until the reply is not resend.
                            while (responseResult.responseType == ResponseType.resend){//重发指令
                                byte[] returnBytes = operate1BCommand(dotByteArrayHelper.getByteArray(), currHeight, dotByteArrayHelper.getHeight(), horizontalOffset);
                                responseResult = parsingResponseByteArray(returnBytes);//解析应答数据包
                            }
                            // A wait reply starts polling with search handshakes; a resend during
                            // waiting is kept as wait, so only another state ends the polling.
                            while (responseResult.responseType == ResponseType.wait){//等待状态，循环发送握手
                                byte[] returnBytes = operateShakeHand(PrintTaskState.search);
                                responseResult = parsingResponseByteArray(returnBytes);//解析应答数据包
                                if (responseResult.responseType == ResponseType.resend){
                                    responseResult.responseType = ResponseType.wait;
                                }
                            }
                            if (responseResult.responseType == ResponseType.exit){//打印机请求取消打印操作；解析应答数据包：请求“程序退出”应答 符合条件，程序结束
                                isStop = true;
                            }
                            // No reply during block sending ends the job with -1 at once.
                            if (responseResult.responseType == ResponseType.resnull){//打印机无应答，同时结束打印
                                operateHelper.callbackPrinterOperateInterface(-1);
                                return;
                            }
                            // Error or reprint drops the remaining blocks, and j-- makes the outer
                            // continue resend the same copy from its first block.
                            if ((responseResult.responseType == ResponseType.resnull) || (responseResult.responseType == ResponseType.error) || (responseResult.responseType == ResponseType.reprint)){
                                j--;
                                break;
                            }
                            // The reset to resend makes the next block go out.
                            responseResult.responseType = ResponseType.resend;
                        }
                        if (responseResult.responseType == ResponseType.resnull){//打印机无应答，同时结束打印
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                        // continue skips the completion reporting, so a copy being retried is not
                        // counted.
                        if ((responseResult.responseType == ResponseType.resnull) || (responseResult.responseType == ResponseType.error) || (responseResult.responseType == ResponseType.reprint)){
                            continue;
                        }

                        // Records the copies fully sent; the cancel paths use it to decide whether
                        // a cancel packet is needed.
                        operateHelper.setSendPrintNum((operateHelper.getPrintCounts() * i) + j);
                        System.out.println("======打印第" + operateHelper.getSendPrintNum() + "张，结束======");
                        // Callback 999 marks each completed copy.
                        operateHelper.callbackPrinterOperateInterface(999);
                        // After a printer exit, if copies remain, a cancel is attempted and the
                        // job ends with -1; an exit on the last copy lets the job finish normally.
                        if (isStop){
                            if (operateHelper.getSendPrintNum() < (operateHelper.getPrintListCount() * operateHelper.getPrintCounts())){
                                System.out.println("打印机请求取消打印操作！");
                                operateCancelCommand();
                                operateHelper.callbackPrinterOperateInterface(-1);
                                return;
                            }
                        }
                    }
                }
                // After all copies of the label, the head entries of the dot, RFID text, byte type
                // and location queues are dropped so the next label's data becomes the head; each
                // pop is guarded against an empty queue.
                if (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() > 0){
                    operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().remove(0);
                }
                if (operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0){
                    operateHelper.getDotArrayThreadClass().getRfidStringList().remove(0);
                }
                if (operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0){
                    operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().remove(0);
                }
                if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0){
                    operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().remove(0);
                }
                // Decrementing the ready count tells the waiting loops of the next label whether
                // the producer has another label ready.
                operateHelper.getDotArrayThreadClass().setPrintWaitCount(operateHelper.getDotArrayThreadClass().getPrintWaitCount() - 1);
            }

            // Reached only after all labels and copies are done.
            operateHelper.callbackPrinterOperateInterface(0);
            System.out.println("打印操作完成！");
        } catch (Exception e) {
            // Any exception inside the job is reported as callback 2.
            System.out.println("发送打印操作指令异常，原因：" + e.getMessage());
            operateHelper.callbackPrinterOperateInterface(2);
        }
    }
}
