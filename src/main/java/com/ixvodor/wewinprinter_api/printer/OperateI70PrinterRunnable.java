/*
 * Runs one print job on its own thread. It waits for the printer link and for label images from a
 * separate dot-array generator, then sends a restore handshake. For each label in the list and
 * each of its copies, it sends a heartbeat, an optional RFID write and the label's image blocks,
 * and reports progress and results as numeric codes through the helper's callback. Every exchange
 * is built by operateShakeHand, operate1ACommand or operate1BCommand and parsed by the inherited
 * parsingResponseByteArray into the shared responseResult field. That field's responseType drives
 * each retry loop: a command is sent again while it reads resend, and after a good reply the code
 * sets it back to resend to arm the next send. The generator's lists are read at index 0 and
 * trimmed once per label, with its printWaitCount lowered to match.
 */
package com.ixvodor.wewinprinter_api.printer;

import com.ixvodor.wewinprinter_api.ixvodorPrinterByteArrayHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateHelper;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterAsyncProgress;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterByteHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * I70打印机的打印操作线程类
 */
class OperateI70PrinterRunnable extends ixvodorPrinterParsingProtocol implements Runnable{
    /**
     * Shared by run and operateShakeHandCommand, and replaced after each parsed reply, so its
     * responseType carries state from one exchange into the next loop. For example, a pause seen
     * during the heartbeat is still held here when the block-sending loop starts.
     */
    private ResponseResult responseResult = new ResponseResult();
    private final ixvodorPrinterOperateHelper operateHelper;

    /**
     * The helper goes both to the parent parser and to this field, which is read for connection
     * state, print settings, progress text and the result callback.
     */
    public OperateI70PrinterRunnable(ixvodorPrinterOperateHelper helper){
        super(helper);
        operateHelper = helper;
    }

    @Override
    public void run() {
        // Any exception thrown below ends the job with callback code 2 and the exception message
        // printed.
        try{
            //判断打印机是否连接
            int n = 0;
            // Polls the link up to 10 times at 100 ms, about one second in all. A stop request
            // during this wait reports 777 and ends the job before anything is sent.
            while(!operateHelper.isConnected() && n < 10){
                if(operateHelper.isStopPrintThread()){
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                n++;
                try{
                    Thread.sleep(100);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // n can reach 10 with the link up, when it came up during the last wait.
            if(n >= 10 && !operateHelper.isConnected()){
                System.out.println("打印机连接异常！");
                operateHelper.callbackPrinterOperateInterface(23);
                return;
            }
            // No retry cap here: the thread waits in 10 ms steps for as long as a connection check
            // runs, and only a stop request ends the wait early.
            while(operateHelper.isCheckingConnection()){
                if(operateHelper.isStopPrintThread()){
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                try{
                    Thread.sleep(10);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // A busy serial port ends the job with code 40 before any frame is sent.
            if(operateHelper.isSerialWorking()){
                System.out.println("打印机串口被占用！");
                operateHelper.callbackPrinterOperateInterface(40);
                return;
            }

            //等待点阵线程生成数据
            while(operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0){
                if(operateHelper.isStopPrintThread()) {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }

                ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.waiting);
                ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.waiting);
                ixvodorPrinterAsyncProgress.showRemark = "";
                ixvodorPrinterAsyncProgress.showIntro = "";

                try{
                    Thread.sleep(5);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            //向打印机发送恢复指令，直到收到有效响应
            while(responseResult.responseType == ResponseType.resend) {
                if(operateHelper.isStopPrintThread()){
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
            }
            //刷新异步进度控件的按钮
            if(!operateHelper.isHiddenPrintButton()){
                ixvodorPrinterAsyncProgress.refreshProgressButton(operateHelper.isPausePrintThread());
            }
            // n0 indexes the label in the list and n1 runs from 1 to printCounts copies. A copy's
            // running number is printCounts*n0+n1: with 3 copies, the second label (n0=1) third
            // copy (n1=3) is number 6.
            for(int n0 = 0;n0 < operateHelper.getPrintListCount(); n0++) {
                for (int n1 = 1; n1 <= operateHelper.getPrintCounts(); n1++) {
                    /***************************执行心跳包操作***************************/
                    operateShakeHandCommand();
                    // The heartbeat returns with exit when the printer asked to cancel, or with
                    // resnull when it gave no answer; both end the job with -1.
                    if(responseResult.responseType == ResponseType.exit || responseResult.responseType == ResponseType.resnull){
                        if (responseResult.responseType == ResponseType.resnull) {
                            System.out.println("打印机无应答！");
                        }else{
                            System.out.println("打印机请求取消打印操作！");
                        }
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }else if(operateHelper.isStopPrintThread()){
                        System.out.println("程序请求取消打印操作！");
                        // A cancel frame is only worth sending once at least one label has gone
                        // out; operateCancelCommand also checks the helper's stopping flag before
                        // sending.
                        if(operateHelper.getSendPrintNum() > 0){
                            operateCancelCommand();
                        }
                        operateHelper.callbackPrinterOperateInterface(777);
                        return;
                    }else {
                        // Re-arms the send loops. If the heartbeat left success here, the while
                        // loops for the RFID write and the blocks would not run and nothing would
                        // be sent.
                        responseResult.responseType = ResponseType.resend;
                    }

                    // Set before the data wait and the block frames, so both the progress text and
                    // the current-number field in the 1B header carry this copy's number.
                    operateHelper.setCurrPrintNum(operateHelper.getPrintCounts() * n0 + n1);
                    //最后一张且未暂停时，隐藏进度控件的按钮
                    if(operateHelper.getPrintListCount() * operateHelper.getPrintCounts() - operateHelper.getCurrPrintNum() <= 0 && !operateHelper.isPrinterAutoPause() && !operateHelper.isPausePrintThread()){
                        ixvodorPrinterAsyncProgress.hiddenProgressButton();
                    }

                    /***************************等待点阵数据生成***************************/
                    while(operateHelper.getDotArrayThreadClass().getPrintWaitCount() == 0 || operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0){
                        if(operateHelper.isStopPrintThread()) {
                            System.out.println("程序请求取消打印操作！");
                            if(operateHelper.getSendPrintNum() > 0){
                                operateCancelCommand();
                            }
                            operateHelper.callbackPrinterOperateInterface(777);
                            return;
                        }

                        // Cancels any labels already sent before reporting -1, in the same way as
                        // a stop request.
                        if(!operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning()){
                            System.out.println("点阵生成线程已终止，异常退出！");
                            if(operateHelper.getSendPrintNum() > 0){
                                operateCancelCommand();
                            }
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }

                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.waiting);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.waiting);
                        ixvodorPrinterAsyncProgress.showRemark = "";
                        ixvodorPrinterAsyncProgress.showIntro = "";

                        try{
                            Thread.sleep(5);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    //检测点阵数据是否为空
                    boolean dotFlage, rfidFlag;
                    // An RFID printer goes on if either RFID strings or dot arrays are queued; any
                    // other printer needs a dot array. When neither holds, the else branch reports
                    // 14.
                    if(operateHelper.isRFIDPrinter()){
                        rfidFlag = !(operateHelper.getDotArrayThreadClass().getRfidStringList().size() == 0 && operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0);
                        dotFlage = false;
                    }else{
                        rfidFlag = false;
                        dotFlage = operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() != 0;
                    }
                    if (dotFlage || rfidFlag) {
                        /***************************如果有RFID信息需要写入，那就执行写入操作***************************/
                        System.out.println("======打印第"+operateHelper.getCurrPrintNum()+"张，开始======");
                        //更新进度提示
                        if(operateHelper.isPausePrintThread()){
                            ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.pausing);
                            ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.printed);
                        }else{
                            ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.printing);
                            ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.preprint);
                        }
                        ixvodorPrinterAsyncProgress.showRemark = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.totalCount);
                        ixvodorPrinterAsyncProgress.showIntro = "";

                        // Only the head of each RFID list is used for this label. The storage
                        // location falls back to epc and the byte type to single_byte when their
                        // lists are empty. An empty string skips the write.
                        if(operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0){
                            String epcString = operateHelper.getDotArrayThreadClass().getRfidStringList().get(0);
                            if(!epcString.isEmpty()){
                                ixvodorPrinterOperateAPI.RFIDStorageLocation location = ixvodorPrinterOperateAPI.RFIDStorageLocation.epc;
                                if(operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0){
                                    location = operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().get(0);
                                }
                                ixvodorPrinterOperateAPI.RFIDStorageByteType byteType = ixvodorPrinterOperateAPI.RFIDStorageByteType.single_byte;
                                if(operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0){
                                    byteType = operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().get(0);
                                }
                                //如果是双字节存储，则校验字符规则，否则不校验，直接转16进制
                                if(byteType == ixvodorPrinterOperateAPI.RFIDStorageByteType.double_byte){
                                    // Double-byte content must be hex digits only. An odd count
                                    // gets a trailing "0", so "ABC" becomes "ABC0" and is written
                                    // as the bytes AB and C0. Anything else ends the job with code
                                    // 41.
                                    if(epcString.matches("^[A-Fa-f0-9]+$")){
                                        if(epcString.length() % 2 != 0){
                                            //字符个数为奇数时补一个0
                                            epcString += "0";
                                        }
                                    }else{
                                        System.out.println("RFID内容（"+epcString+"），不符合双字节类型存储规则！");
                                        if(operateHelper.getSendPrintNum() > 0){
                                            operateCancelCommand();
                                        }
                                        operateHelper.callbackPrinterOperateInterface(41);
                                        return;
                                    }
                                }
                                byte[] rfidByte = null;
                                switch (byteType){
                                    case double_byte:
                                        // Each pair of hex characters becomes one byte, so the
                                        // length halves: "ABCD" gives 2 bytes. The padding above
                                        // makes sure epcChars[i+1] exists.
                                        rfidByte = new byte[(epcString.length() / 2)];
                                        char[] epcChars = epcString.toCharArray();
                                        for(int i = 0; i < epcString.length(); i += 2){
                                            //每两个十六进制字符合成一个字节
                                            char hight = epcChars[i];
                                            char low = epcChars[i+1];
                                            byte orgByte = ixvodorPrinterByteHelper.HexStringUnite2Bytes(hight,low);
                                            rfidByte[(i / 2)] = orgByte;
                                        }
                                        break;
                                    default:
                                        //如果不是使用双字节存储，EPC全部转为十六进制字符串
                                        String rfidHex = ixvodorPrinterByteHelper.toHexString(epcString);
                                        if(!rfidHex.isEmpty()){
                                            //最多保留256个十六进制字符，即128个字节
                                            if(rfidHex.length() > 256){
                                                rfidHex = rfidHex.substring(0,256);
                                            }
                                            rfidByte = ixvodorPrinterByteHelper.HexString2Bytes(rfidHex);
                                        }
                                        break;
                                }
                                if(rfidByte != null){
                                    // The write is always sent with an even byte count. For
                                    // example, 3 bytes become 4, and the copy's new last slot is
                                    // set to 0x00.
                                    if(rfidByte.length % 2 != 0){
                                        //字节数为奇数时补一个0字节
                                        rfidByte = Arrays.copyOf(rfidByte, rfidByte.length + 1);
                                        rfidByte[(rfidByte.length - 1)] = 0x00;
                                    }
                                    ArrayList<byte[]> rfidList = new ArrayList<>();
                                    rfidList.add(rfidByte);
                                    //执行写入指令，如果写入错误，自动重新执行打印
                                    while(responseResult.responseType == ResponseType.resend) {
                                        responseResult = parsingResponseByteArray(operate1ACommand(rfidList, location));
                                    }
                                    // n1-- followed by continue makes the for loop's n1++ land on
                                    // the same copy again. That copy restarts from the heartbeat,
                                    // which turns resnull back into resend, and then repeats the
                                    // RFID write.
                                    if(responseResult.responseType == ResponseType.reprint || responseResult.responseType == ResponseType.resnull || responseResult.responseType == ResponseType.error){
                                        n1--;
                                        continue;
                                    }else{
                                        responseResult.responseType = ResponseType.resend;
                                    }
                                }
                            }
                        }
                        // The head entry is this label's list of image blocks. It is removed only
                        // after all copies of the label are sent, so every copy reuses it. A null
                        // or empty entry skips this copy without sending.
                        ArrayList<ixvodorPrinterByteArrayHelper> dataList = operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().get(0);
                        if(dataList == null || dataList.size() <= 0){
                            continue;
                        }
                        float verticalScale = CreateI70DotArray.verticalScale;
                        int height = 0;
                        // Directions 0 and 2 take the label rectangle's element 1, and other
                        // directions take element 0. The value is multiplied by
                        // CreateI70DotArray.verticalScale and passed through MathFloat, then sent
                        // as the offset field of every block.
                        if(operateHelper.getPrintDirect() == 0 || operateHelper.getPrintDirect() == 2){
                            //按垂直比例换算标签长度
                            height = ixvodorPrinterManager.MathFloat(((float)operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(n0)[1]) * verticalScale);
                        }else{
                            height = ixvodorPrinterManager.MathFloat(((float)operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(n0)[0]) * verticalScale);
                        }
                        boolean exit = false;
                        for(int n2 = 0; n2 < dataList.size(); n2++) {
                            /**************************生成并执行打印数据**************************/
                            ixvodorPrinterByteArrayHelper arrayData = dataList.get(n2);
                            // y counts the blocks still to come after this one. With 3 blocks the
                            // frames carry 2, 1 and 0, so 0 marks the last block.
                            int y = dataList.size() - n2 - 1;
                            while (responseResult.responseType == ResponseType.resend) {
                                responseResult = parsingResponseByteArray(operate1BCommand(arrayData.getByteArray(),y,arrayData.getHeight(),height));
                            }

                            while (responseResult.responseType == ResponseType.wait) {
                                //打印机正在忙，则循环请求打印机状态，直到收到有效响应
                                responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));
                                // A resend during busy polling is put back to wait. Otherwise the
                                // loop would end and the next block would be sent while the
                                // printer is still busy.
                                if (responseResult.responseType == ResponseType.resend) {
                                    responseResult.responseType = ResponseType.wait;
                                }
                            }

                            // A printer-side exit does not stop the label being sent. It is only
                            // flagged here and handled after the label is counted.
                            if (responseResult.responseType == ResponseType.exit) {
                                exit = true;
                            }
                            if (responseResult.responseType == ResponseType.resnull) {
                                operateHelper.callbackPrinterOperateInterface(-1);
                                return;
                            }
                            // A failed block leaves the block loop. n1-- makes the same copy start
                            // again from the heartbeat, and the check after the loop skips the
                            // counting and callback for it.
                            if(responseResult.responseType == ResponseType.reprint || responseResult.responseType == ResponseType.resnull || responseResult.responseType == ResponseType.error){
                                n1--;
                                break;
                            }else{
                                responseResult.responseType = ResponseType.resend;
                            }
                        }
                        if (responseResult.responseType == ResponseType.resnull) {
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                        if(responseResult.responseType == ResponseType.reprint || responseResult.responseType == ResponseType.resnull || responseResult.responseType == ResponseType.error){
                            continue;
                        }
                        // sendPrintNum records the last copy fully sent; several places send a
                        // cancel frame only when this is above zero. Code 999 is reported once per
                        // completed copy.
                        operateHelper.setSendPrintNum(operateHelper.getPrintCounts() * n0 + n1);
                        System.out.println("======打印第"+operateHelper.getSendPrintNum()+"张，结束======");
                        operateHelper.callbackPrinterOperateInterface(999);
                        // A printer exit is only acted on while copies remain. If it arrives
                        // during the final copy, the job finishes normally with code 0.
                        if (exit && operateHelper.getSendPrintNum() < operateHelper.getPrintListCount() * operateHelper.getPrintCounts()) {
                            System.out.println("打印机请求取消打印操作！");
                            operateCancelCommand();
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                    } else {
                        System.out.println("无打印内容！");
                        if(operateHelper.getSendPrintNum() > 0){
                            operateCancelCommand();
                        }
                        operateHelper.callbackPrinterOperateInterface(14);
                        return;
                    }
                }
                // After all copies of a label, the head of each generator list is dropped so that
                // index 0 holds the next label. The size checks allow RFID lists that are shorter
                // than the image list.
                if(operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() > 0) {
                    operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().remove(0);
                }
                if(operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0) {
                    operateHelper.getDotArrayThreadClass().getRfidStringList().remove(0);
                }
                if(operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0) {
                    operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().remove(0);
                }
                if(operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0) {
                    operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().remove(0);
                }
                // Lowers the ready count by one label, so the wait loops block again if the
                // generator has not yet produced the next one.
                operateHelper.getDotArrayThreadClass().setPrintWaitCount(operateHelper.getDotArrayThreadClass().getPrintWaitCount() - 1);
            }
            // Reached only after every label and copy has been sent without an early return.
            operateHelper.callbackPrinterOperateInterface(0);
            System.out.println("打印操作完成！");
        } catch (Exception e) {
            System.out.println("发送打印操作指令异常，原因："+e.getMessage());
            operateHelper.callbackPrinterOperateInterface(2);
        }
    }

    /**
     * 该类方法为打印机任务状态枚举，主要用于设置给打印机驱动
     */
    private enum PrintTaskState{
        /**
         * 检测打印机打印状态
         */
        search,

        /**
         * 让打印机暂停打印
         */
        pause,

        /**
         * 让打印机恢复打印
         */
        restore,

        /**
         * 让打印机取消打印
         */
        cancel
    }

    /**
     * 向打印机发送心跳包（主动请求打印机回应响应）
     * @return 打印机返回的数据
     */
    private byte[] operateShakeHand(PrintTaskState taskState){
        // The 6-byte frame starts with 0x66, then its own length 6 in bytes 1 and 2, then command
        // 0x10 and a task code: search 0, pause 1, restore 2, cancel 3. Byte 5 takes the checksum.
        byte[] sendBytes = new byte[6];
        sendBytes[0] = (byte)0x66;
        sendBytes[1] = (byte)0x06;
        sendBytes[2] = (byte)0x00;
        sendBytes[3] = (byte)0x10;
        switch (taskState){
            case pause:
                sendBytes[4] = (byte)0x01;
                break;
            case restore:
                sendBytes[4] = (byte)0x02;
                break;
            case cancel:
                sendBytes[4] = (byte)0x03;
                break;
            default:
                sendBytes[4] = (byte)0x00;
                break;
        }
        // The checksum is taken over the whole array while its last slot is still zero, so all
        // other bytes must already be set.
        sendBytes[5] = operateHelper.getCheckNum(sendBytes);
        return operateHelper.sendMessage(sendBytes,0, true,10000);
    }

    /**
     * 向打印机发送心跳包，查询打印机状态并处理暂停、恢复和异常
     */
    private void operateShakeHandCommand(){
        // Leaves an exit untouched so that run sees it when this method returns and ends the job.
        if(responseResult.responseType == ResponseType.exit){
            //如果当前打印机指令请求正在结束退出，则不执行后面的操作
            return;
        }
        if(responseResult.responseType == ResponseType.resnull){
            //如果打印机无响应，则执行重新发送操作
            responseResult.responseType = ResponseType.resend;
        }

        //循环查询打印机的状态
        int reError = 0;
        // Keeps polling while the state is resend, pause, error or wait and no stop is requested.
        // A paused or failing printer therefore holds the job here until a success reply or
        // another type arrives.
        while((responseResult.responseType == ResponseType.resend ||
                responseResult.responseType == ResponseType.pause ||
                responseResult.responseType == ResponseType.error ||
                responseResult.responseType == ResponseType.wait) && !operateHelper.isStopPrintThread()){
            //如果当前打印指令被请求暂停了，那就标记为暂停状态
            if(responseResult.requestType == RequestType.pause){
                responseResult.responseType = ResponseType.pause;
            }
            if(responseResult.requestType == RequestType.cancel){
                //如果当前打印指令请求取消了，则退出操作
                responseResult.responseType = ResponseType.exit;
                break;
            }

            // printerAutoPause records that the printer is known to be paused. Setting it true
            // here means the pause frame is sent once, not on every pass.
            if(operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()){
                //程序请求暂停时，循环向打印机发送暂停指令
                System.out.println("程序请求暂停打印操作！");
                operateHelper.setPrinterAutoPause(true);
                responseResult.responseType = ResponseType.resend;
                while(responseResult.responseType == ResponseType.resend){
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.pause));
                }
            }
            // When the program resumes while the printer is marked paused, restore is sent once.
            // reError is cleared so that an error that is still present is reported again.
            if(!operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()){
                //程序请求恢复时，循环向打印机发送恢复指令
                System.out.println("程序请求恢复打印操作！");
                operateHelper.setPrinterAutoPause(false);
                responseResult.responseType = ResponseType.resend;
                while(responseResult.responseType == ResponseType.resend){
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
                }
                reError = 0;
            }
            // Every pass ends with a status query. An error reply marks the printer paused, so on
            // the next pass, if the program is not paused, the branch above sends restore.
            responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));
            if(responseResult.responseType == ResponseType.error){
                operateHelper.setPrinterAutoPause(true);
            }
            //到这里，如果打印机控制板响应有效，那就检测打印机状态
            if(responseResult.responseType == ResponseType.pause){
                //如果检测到打印机已请求暂停打印操作，并且原来的状态不是暂停打印状态，那就请求回调方法
                if(!operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()){
                    System.out.println("打印机请求暂停打印操作！");
                    operateHelper.callbackPrinterOperateInterface(34);
                }
                operateHelper.setPrinterAutoPause(true);
            }
            if(responseResult.responseType == ResponseType.success){
                //如果检测到打印机为可打印状态，而程序处于暂停状态，那就请求回调方法
                if(operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()){
                    System.out.println("打印机请求恢复打印操作！");
                    operateHelper.callbackPrinterOperateInterface(36);
                }
                operateHelper.setPrinterAutoPause(false);
                reError = 0;
            }
            //如果打印机返回的错误码发生变化，那就请求回调反馈
            if(reError != responseResult.reError){
                reError = responseResult.reError;
                if(reError != 0){
                    operateHelper.callbackPrinterOperateInterface(reError);
                }else{
                    //如果打印机恢复正常了，那就根据当前状态显示按钮和提示
                    if(operateHelper.isPausePrintThread()){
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
     * 如果程序正在停止打印，那就给打印机发送取消指令
     */
    private void operateCancelCommand(){
        // Does nothing unless the helper is in its stopping state. It uses a local type, so
        // responseResult keeps its value.
        if(!operateHelper.isStoppingPrintThread()){
            return;
        }
        ResponseType responseType = ResponseType.resend;
        while(responseType == ResponseType.resend) {
            responseType = parsingResponseByteArray(operateShakeHand(PrintTaskState.cancel)).responseType;
        }
    }

    /**
     * 构造并发送写入RFID信息的数据
     * @param epcList EPC列表
     * @param storageLocation RFID存储位置
     * @return 打印机返回的数据
     */
    private byte[] operate1ACommand(ArrayList<byte[]> epcList, ixvodorPrinterOperateAPI.RFIDStorageLocation storageLocation){
        // The 5 counts the 0x66 byte, two length bytes, command 0x1A and the trailing checksum.
        // Each entry adds a location byte, a length byte and its data, so one 4-byte EPC gives a
        // frame of 11 bytes.
        int dataLength = 5;
        ArrayList<byte[]> encodedList = new ArrayList<>();
        for(byte[] epcItemByte : epcList){
            dataLength += epcItemByte.length + 2;
            byte[] encodedBytes = new byte[epcItemByte.length + 2];
            int location = 1;
            // Location codes are reserved 0, epc 1, tid 2, user 3; any other value keeps 1.
            switch (storageLocation){
                case reserved:
                    location = 0;
                    break;
                case tid:
                    location = 2;
                    break;
                case epc:
                    location = 1;
                    break;
                case user:
                    location = 3;
                    break;
            }
            encodedBytes[0] = (byte)location;
            encodedBytes[1] = (byte)(epcItemByte.length & 0xFF);
            int i = 2;
            for(byte b : epcItemByte){
                encodedBytes[i++] = b;
            }
            encodedList.add(encodedBytes);
        }

        byte[] sendBytes = new byte[dataLength];
        sendBytes[0] = (byte)0x66;
        // Lengths up to 0xFF fill byte 1 and zero byte 2. Larger lengths take the helper's two
        // result bytes in swapped order.
        byte[] lengthBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(dataLength));
        if(dataLength > 0xFF){
            //超过一个字节时，低字节在前
            sendBytes[1] = lengthBytes[1];
            sendBytes[2] = lengthBytes[0];
        }else{
            sendBytes[1] = lengthBytes[0];
            sendBytes[2] = 0x00;
        }
        sendBytes[3] = (byte)0x1A;
        int i = 4;
        for(byte[] bytes : encodedList) {
            for(byte b : bytes){
                sendBytes[i++] = b;
            }
        }
        // Written last, for the same reason as in operateShakeHand: the checksum covers the frame
        // with its final slot still empty.
        sendBytes[sendBytes.length - 1] = operateHelper.getCheckNum(sendBytes);
        return operateHelper.sendMessage(sendBytes,0);
    }

    /**
     * 构造并发送打印的数据
     * @param printData 点阵数据
     * @param pageIndex 当前标签剩余未发送的数据块数量（最后一块为0）
     * @param height 数据块高度
     * @param offset 按垂直比例换算后的标签长度
     * @return 打印机返回的数据
     */
    private byte[] operate1BCommand(byte[] printData, int pageIndex, int height, int offset){
        // A 17-byte header, then the block data, then one checksum byte, so a 100-byte block gives
        // a frame of 118 bytes.
        int dataLength = 17 + printData.length + 1;
        byte[] sendBytes = new byte[dataLength];
        sendBytes[0] = (byte)0x66;
        byte[] lengthBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(dataLength));
        if(dataLength > 0xFF){
            //超过一个字节时，低字节在前
            sendBytes[1] = lengthBytes[1];
            sendBytes[2] = lengthBytes[0];
        }else{
            sendBytes[1] = lengthBytes[0];
            sendBytes[2] = 0x00;
        }
        sendBytes[3] = (byte)0x1B;
        //打印浓度
        int darknessSetting = operateHelper.getDarkness();
        int darkness = (byte)0x1F;
        if(darknessSetting > 0){
            darkness = (byte)(darknessSetting & 0x1F);
        }
        //低5位为打印浓度，高3位由标签间隙类型决定
        if(operateHelper.getDdfGap() < 0){
            switch (operateHelper.getLabelClearanceType()){
                case blackmark:
                    sendBytes[4] = (byte) (darkness | 0x40);
                    break;
                case transparent:
                    sendBytes[4] = (byte) (darkness | 0x60);
                    break;
                case ddf:
                    sendBytes[4] = (byte) (darkness | 0x20);
                    break;
                case translucent:
                    sendBytes[4] = (byte) (darkness);
                    break;
                default:
                    sendBytes[4] = (byte) (darkness | 0xE0);
                    break;
            }
        }else{
            sendBytes[4] = (byte) (darkness | 0x20);
        }
        // Byte 5 puts the save type's value in bits 3 and 4 and the cut type in bits 0 to 2. Save
        // value 2 with cut 1 gives 0x10|0x01 = 0x11.
        int cutProperty = operateHelper.getLabelCutType();
        if(cutProperty < 0){
            //未设置切纸方式时取7
            cutProperty = 7;
        }else{
            //只取低3位
            cutProperty &= 0x07;
        }
        int saveType = operateHelper.getLabelSaveType().getValue() << 3 & 0x18;
        sendBytes[5] = (byte)(saveType | cutProperty);
        // Bytes 6 and 7 hold the job total, list count times copies, encoded the same way as the
        // frame length. Bytes 8 and 9 hold the current copy number, and byte 10 is fixed at 0x01.
        lengthBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getPrintListCount() * operateHelper.getPrintCounts()));
        if(operateHelper.getPrintListCount() * operateHelper.getPrintCounts() > 0xFF){
            //超过一个字节时，低字节在前
            sendBytes[6] = lengthBytes[1];
            sendBytes[7] = lengthBytes[0];
        }else{
            sendBytes[6] = lengthBytes[0];
            sendBytes[7] = 0x00;
        }
        lengthBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getCurrPrintNum()));
        if(operateHelper.getCurrPrintNum() > 0xFF){
            //超过一个字节时，低字节在前
            sendBytes[8] = lengthBytes[1];
            sendBytes[9] = lengthBytes[0];
        }else{
            sendBytes[8] = lengthBytes[0];
            sendBytes[9] = 0x00;
        }
        sendBytes[10] = (byte)0x01;
        // Bytes 11 and 12 carry the scaled label length from run, and bytes 13 and 14 the block's
        // own height.
        lengthBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(offset));
        if(offset > 0xFF){
            //超过一个字节时，低字节在前
            sendBytes[11] = lengthBytes[1];
            sendBytes[12] = lengthBytes[0];
        }else{
            sendBytes[11] = lengthBytes[0];
            sendBytes[12] = 0x00;
        }
        lengthBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(height));
        if(height > 0xFF){
            //超过一个字节时，低字节在前
            sendBytes[13] = lengthBytes[1];
            sendBytes[14] = lengthBytes[0];
        }else{
            sendBytes[13] = lengthBytes[0];
            sendBytes[14] = 0x00;
        }
        // Only the low 8 bits of the remaining-block count are sent, followed by a fixed 0x00. The
        // block data starts at byte 17.
        sendBytes[15] = (byte)(pageIndex & 0xFF);
        sendBytes[16] = (byte)0x00;
        int i = 17;
        for(byte b : printData) {
            sendBytes[i++] = b;
        }
        sendBytes[sendBytes.length - 1] = operateHelper.getCheckNum(sendBytes);
        // Sent with the same extra arguments as the handshake frames; the RFID write frame uses
        // the two-argument call instead.
        return operateHelper.sendMessage(sendBytes,0,true,10000);
    }

}
