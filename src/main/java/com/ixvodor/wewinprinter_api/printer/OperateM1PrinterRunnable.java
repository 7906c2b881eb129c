/*
 * Runs one print job on a label printer that speaks a framed byte protocol. run() waits for a
 * connection and for label data from a dot-array generator. Then, for each label list entry and
 * each copy, it polls printer status, sends an optional RFID write frame (opcode 0x1A) and one or
 * more image segment frames (opcode 0x1B). Every frame starts with 0x66, puts a length in bytes
 * 1–2, puts the opcode in byte 3 and ends with a checksum byte. Replies are parsed into the shared
 * responseResult, whose responseType drives the retry, wait, abort and reprint paths. Other
 * threads share state through operateHelper's stop, pause and auto-pause flags and through the
 * generator's lists, which this loop consumes from index 0.
 */
package com.ixvodor.wewinprinter_api.printer;

import com.ixvodor.wewinprinter_api.ixvodorPrinterByteArrayHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateHelper;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterAsyncProgress;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterByteHelper;

import java.util.ArrayList;

/**
 * parsingResponseByteArray is called unqualified and is not defined here, so it is inherited from
 * ixvodorPrinterParsingProtocol; every reply frame passes through it.
 */
class OperateM1PrinterRunnable extends ixvodorPrinterParsingProtocol implements Runnable {
    private final ixvodorPrinterOperateHelper operateHelper;
    /**
     * This field is replaced by each parsed reply and is also mutated in place. Every send loop
     * below transmits only while responseType is resend, so each step must leave it at resend
     * before the next frame can go out.
     */
    private ResponseResult responseResult = new ResponseResult();

    /**
     * The helper is passed to the parent and also kept here, because the frame builders and run()
     * call it directly.
     */
    public OperateM1PrinterRunnable(ixvodorPrinterOperateHelper operateHelper) {
        super(operateHelper);
        this.operateHelper = operateHelper;
    }

    /*查询打印任务命令：66 06 00 10 00 CC
      暂停打印任务命令：66 06 00 10 01 CC
      恢复打印任务命令：66 06 00 10 02 CC
      取消打印任务命令：66 06 00 10 03 CC*/
    private enum PrintTaskState{
        search,
        pause,
        restore,
        cancel;
    }
    /**
     * Builds the 6-byte frame 66 06 00 10 <op> <checksum> and returns the raw reply. For example,
     * pause gives 66 06 00 10 01 followed by the checksum. search and any unmatched value fall to
     * the default branch and send 0x00.
     */
    private byte[] operateShakeHand(PrintTaskState printTaskState)
    {
        byte[] arrByte = new byte[6];
        arrByte[0] = 102;//帧头
        arrByte[1] = 0x06;//数据长度（指令长度+字节校验）
        arrByte[2] = 0;//数据长度（指令长度+字节校验）
        arrByte[3] = 0x10;//指令
        switch (printTaskState)
        {
            case pause:
                arrByte[4] = 0x01;
                break;
            case restore:
                arrByte[4] = 0x02;
                break;
            case cancel:
                arrByte[4] = 0x03;
                break;
            default:
                arrByte[4] = 0x00;
                break;
        }
        // The checksum is computed over the whole array while byte 5 is still 0, so the checksum
        // slot contributes nothing.
        arrByte[5] = operateHelper.getCheckNum(arrByte);//校验字节

        // The same sendMessage arguments are used for the cancel and image frames. The RFID frame
        // uses the two-argument form instead.
        byte[] result = operateHelper.sendMessage(arrByte, 0, true, 10000);
        return result;
    }
    //查询打印机状态
    private void operateShakeHandCommand() {
        // An exit left by an earlier step means the job is ending, so no poll is sent and run()
        // reports the exit.
        if(responseResult.responseType== ResponseType.exit)
            return;
        // Turning resnull into resend makes the loop run at least once. Any other type outside the
        // loop's set, such as success, skips the poll entirely.
        if(responseResult.responseType== ResponseType.resnull)
            responseResult.responseType= ResponseType.resend;
        // Holds the last error code reported during this call, so an unchanged code is reported
        // once. It is reset to 0 on resume and on success so that the same code after recovery is
        // reported again.
        int errorKey=0;
        while((responseResult.responseType == ResponseType.resend || responseResult.responseType == ResponseType.pause
                || responseResult.responseType == ResponseType.error
                || responseResult.responseType == ResponseType.wait) && !operateHelper.isStopPrintThread())
        {
            //用户请求暂停打印
            if(responseResult.requestType== RequestType.pause)
                responseResult.responseType= ResponseType.pause;
            //用户请求取消打印
            if (responseResult.requestType == RequestType.cancel) {
                responseResult.responseType = ResponseType.exit;
                break;
            }

            //当前未暂停，请求暂停
            if(operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause())
            {
                System.out.println("程序请求暂停打印操作！");
                operateHelper.setPrinterAutoPause(true);
                //发送操作指令
                responseResult.responseType=ResponseType.resend;
                while(responseResult.responseType==ResponseType.resend)
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.pause));
            }
            // This mirrors the pause branch. The program has resumed while the printer is still
            // marked paused, so a restore frame is sent until it is accepted.
            if(!operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause())
            {
                System.out.println("程序请求恢复打印操作！");
                operateHelper.setPrinterAutoPause(false);
                //发送操作指令
                responseResult.responseType=ResponseType.resend;
                while(responseResult.responseType==ResponseType.resend)
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
                //重置上次错误码
                errorKey=0;
            }

            // The status query's reply decides whether the loop continues. Only a type outside
            // resend, pause, error and wait lets it finish.
            responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));
            //返回错误，则标识为自动暂停模式
            if (responseResult.responseType == ResponseType.error) {
                operateHelper.setPrinterAutoPause(true);
            }
            //打印机返回暂停，如果当前程序没有暂停，则认为是打印机主动请求暂停打印操作
            if(responseResult.responseType == ResponseType.pause)
            {
                if (!operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()) {
                    System.out.println("打印机请求暂停打印操作！");
                    operateHelper.callbackPrinterOperateInterface(34);
                }
                operateHelper.setPrinterAutoPause(true);
            }
            //打印机返回空闲状态，如果当前程序为暂停打印状态，则认为是打印机主动请求恢复打印操作
            if(responseResult.responseType== ResponseType.success)
            {
                if(operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause())
                {
                    System.out.println("打印机请求恢复打印操作！");
                    operateHelper.callbackPrinterOperateInterface(36);
                }
                operateHelper.setPrinterAutoPause(false);
                //重置上次错误码
                errorKey=0;
            }
            //<editor-fold desc="窗口进度">
            if(errorKey!=responseResult.reError) {
                errorKey = responseResult.reError;
                if(errorKey!=0)
                    operateHelper.callbackPrinterOperateInterface(errorKey);
                else {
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
            //</editor-fold>
        }
    }
    //发送取消打印指令
    private void operateCancelCommand()
    {
        if(!operateHelper.isStoppingPrintThread())
            return;
        //发送操作指令
        ResponseType responseType=ResponseType.resend;
        // A fresh frame is built on each retry, so the checksum is always recomputed over a zero
        // last byte.
        while(responseType==ResponseType.resend)
        {
            byte[] arrByte = new byte[6];
            arrByte[0] = 0x66;//起始字符
            arrByte[1] = 0x06;//负载长度（指令长度+校验长度），高字节在前低字节在后
            arrByte[2] = 0x00;//负载长度（指令长度+校验长度），高字节在前低字节在后
            arrByte[3] = 0x10;//操作码
            arrByte[4] = 0x03;//0:查询 1:暂停 2:重新开始 3:取消
            arrByte[5] = operateHelper.getCheckNum(arrByte);//校验码

            responseType=parsingResponseByteArray(operateHelper.sendMessage(arrByte,0,true,10000)).responseType;
        }
    }
    //写入RFID标签数据命令（单张）l字节数组集合、b写入区域
    private byte[] operate1ACommand(ArrayList<byte[]> arrByteList,ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation)
    {
        ArrayList<byte[]> arrByteArrayList=new ArrayList<>();//二维字节数组数据
        // The starting value 5 counts the 4 header bytes plus the checksum byte. Each array then
        // adds its data length plus 2 for the area and length bytes.
        int byteCount=5;
        for(byte[] arrByte:arrByteList)
        {
            byteCount+=arrByte.length+2;
            byte[] arrTempByte=new byte[arrByte.length+2];
            //写入RFID数据的区域
            byte rfidStorageLocationValue=0;
            // The area code is the same for every block. epc and any value not listed map to 0x01,
            // reserved to 0x00, tid to 0x02 and user to 0x03.
            switch (rfidStorageLocation)
            {
                case reserved:
                    rfidStorageLocationValue=0x00;
                    break;
                case tid:
                    rfidStorageLocationValue=0x02;
                    break;
                case user:
                    rfidStorageLocationValue=0x03;
                    break;
                default:
                    rfidStorageLocationValue=0x01;
                    break;
            }
            //写入RFID数据的区域
            arrTempByte[0]=rfidStorageLocationValue;
            //写入数据的长度
            arrTempByte[1]= (byte) (arrByte.length&0xff);
            //写入数据内容
            int index=2;
            for(byte dataByte:arrByte)
                arrTempByte[index++]=dataByte;

            arrByteArrayList.add(arrTempByte);
        }
        byte[] arrByte=new byte[byteCount];
        arrByte[0]=0x66;//起始字符
        //负载长度（指令长度+数据+校验长度），高字节在前低字节在后
        byte[] sizeBytes=ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(byteCount));
        if(byteCount>255) {
            arrByte[1]=sizeBytes[1];
            arrByte[2]=sizeBytes[0];
        }
        else {
            arrByte[1]=sizeBytes[0];
            arrByte[2]=0x00;
        }

        arrByte[3]=0x1A;//操作码
        //写入标签数据
        int index=4;
        // The blocks are copied back to back from index 4, in list order, so the offset of each
        // block depends on the lengths before it.
        for(byte[] byteDataArray:arrByteArrayList)
            for(byte data:byteDataArray)
                arrByte[index++]=data;
        //校验码
        arrByte[byteCount-1]=operateHelper.getCheckNum(arrByte);

        byte[] resultBytes = operateHelper.sendMessage(arrByte,0);
        return resultBytes;
    }
    //发送打印1张标签数据（调用之前先检测打印机状态）
    private byte[] operate1BCommand(byte[] arrByte,int finishCount,int bmpWidth,int bmpHeight)
    {
        byte[] byteArray=new byte[arrByte.length+17+1];
        byteArray[0]=0x66;//起始字符
        //负载长度（指令长度+数据+校验长度），高字节在前低字节在后
        byte[] sizeBytes=ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(byteArray.length));
        if(byteArray.length>255) {
            byteArray[1] = sizeBytes[1];
            byteArray[2] = sizeBytes[0];
        }
        else {
            byteArray[1] = sizeBytes[0];
            byteArray[2]=0x00;//负载长度（指令长度+数据+校验长度），高字节在前低字节在后
        }

        byteArray[3]=0x1B;//操作码
        //<editor-fold desc="打印设置">
        //打印浓度（未设置时取最大值）
        int darkness = operateHelper.getDarkness();
        // The darkness setting fills the low 5 bits of byte 4. A value of 0 or below keeps the
        // maximum 0x1f; a value of 40, for example, gives 40 & 0x1f = 8.
        int labelSensitive = 0x1f;
        if(darkness>0)
            labelSensitive = 0x1f & darkness;
        //纸张类型
        int labelClearanceTypeValue=0x00;
        // Bits 5–7 of byte 4 hold the paper type. A negative DdfGap selects the bits from the
        // clearance type, with 0xE0 for any type not listed. A gap of 0 or more forces the same
        // bit as ddf (0x20).
        if(operateHelper.getDdfGap()<0)
        {
            switch (operateHelper.getLabelClearanceType()) {
                case ddf:
                    labelClearanceTypeValue = 0x01 << 5;
                    break;
                case blackmark:
                    labelClearanceTypeValue = 0x01 << 6;
                    break;
                case translucent:
                    labelClearanceTypeValue = 0x00;
                    break;
                default:
                    labelClearanceTypeValue = 0x07 << 5;
                    break;
            }
        }
        else {
            labelClearanceTypeValue = 0x01 << 5;
        }
        byteArray[4]=(byte)(labelSensitive|labelClearanceTypeValue);
        //切纸功能
        int cutterValue=operateHelper.getLabelCutType();
        int finalCutterValue=0x07;
        if(cutterValue>=0)
            finalCutterValue = 0x07 & cutterValue;
        //剥离/垂直出纸
        byteArray[5]=(byte)(finalCutterValue | operateHelper.getLabelSaveType().getValue()<<3 & 0x18);
        //打印份数
        byte[] printCountArrByte=ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getPrintListCount()*operateHelper.getPrintCounts()));
        if(operateHelper.getPrintListCount()*operateHelper.getPrintCounts()>255)
        {
            byteArray[6]=printCountArrByte[1];
            byteArray[7]=printCountArrByte[0];
        }
        else
        {
            byteArray[6]=printCountArrByte[0];
            byteArray[7]=0x00;
        }
        //当前打印份数
        byte[] finishCounArrByte=ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getCurrPrintNum()));
        if(operateHelper.getCurrPrintNum()>255)
        {
            byteArray[8]=finishCounArrByte[1];
            byteArray[9]=finishCounArrByte[0];
        }
        else
        {
            byteArray[8]=finishCounArrByte[0];
            byteArray[9]=0x00;
        }
        byteArray[10] =0x01;//卷轴标签
        //<editor-fold desc="间距">
        //标签长度
        byte[] pitchArrByte=ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(bmpHeight));
        if(bmpHeight>255) {
            byteArray[11] = pitchArrByte[1];
            byteArray[12] = pitchArrByte[0];
        }
        else {
            byteArray[11] = pitchArrByte[0];
            byteArray[12] = 0x00;
        }
        //点阵段高度
        byte[] labelRealSpaceArrByte=ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(bmpWidth));
        if(bmpWidth>255) {
            byteArray[13] = labelRealSpaceArrByte[1];
            byteArray[14] = labelRealSpaceArrByte[0];
        } else {
            byteArray[13] = labelRealSpaceArrByte[0];
            byteArray[14] = 0x00;
        }
        //</editor-fold>
        byteArray[15]=(byte)(finishCount&0xff);//剩余段数
        byteArray[16]=0x00;
        //</editor-fold>

        //写入BMP图片数据
        int index=17;
        for(byte dataByte:arrByte)
            byteArray[index++]=dataByte;
        //校验码
        byteArray[byteArray.length-1]=operateHelper.getCheckNum(byteArray);

        //发送数据
        byte[] resultBytes = operateHelper.sendMessage(byteArray,0,true,10000);
        return resultBytes;
    }
    //运行
    @Override
    public void run() {
        try {
            //检测打印机连接是否正常
            int i=0;
            while (!operateHelper.isConnected() && i<10)
            {
                if(operateHelper.isStopPrintThread())
                {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                i++;
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Reaching here with i at 10 and still no connection means the wait timed out.
            if(i>=10 && !operateHelper.isConnected())
            {
                System.out.println("打印机连接异常！");
                //连接超时，返回异常
                operateHelper.callbackPrinterOperateInterface(23);
                return;
            }
            // The loop waits in 10 ms steps while another part of the program is checking the
            // connection, so that check and this job do not send at the same time.
            while(operateHelper.isCheckingConnection())
            {
                if(operateHelper.isStopPrintThread())
                {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                else {
                    try {
                        Thread.sleep(10);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            if(operateHelper.isSerialWorking())
            {
                System.out.println("打印机串口被占用！");
                operateHelper.callbackPrinterOperateInterface(40);
                return;
            }
            // The loop waits until the generator reports at least one prepared label, showing the
            // waiting text every 5 ms.
            while(operateHelper.getDotArrayThreadClass().getPrintWaitCount()<=0){
                if(operateHelper.isStopPrintThread())
                {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                else {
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
            }
            //恢复打印机操作
            while (responseResult.responseType == ResponseType.resend) {
                if(operateHelper.isStopPrintThread())
                {
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
            }
            if(!operateHelper.isHiddenPrintButton())
                ixvodorPrinterAsyncProgress.refreshProgressButton(operateHelper.isPausePrintThread());
            //list集合开始循环打印
            for (int printListNum = 0; printListNum < operateHelper.getPrintListCount(); printListNum++) {
                //循环打印条码图片
                for (int printNum = 1; printNum <= operateHelper.getPrintCounts(); printNum++) {
                    operateShakeHandCommand();
                    // Either an exit or no reply after the status poll aborts the job with -1.
                    if (responseResult.responseType == ResponseType.exit || responseResult.responseType == ResponseType.resnull) {
                        if (responseResult.responseType == ResponseType.resnull)
                            System.out.println("打印机无应答！");
                        else
                            System.out.println("打印机请求取消打印操作！");
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }
                    // A cancel frame is sent only if at least one copy has already been sent to
                    // the printer.
                    if (operateHelper.isStopPrintThread()) {
                        System.out.println("程序请求取消打印操作！");
                        if (operateHelper.getSendPrintNum() > 0)
                            operateCancelCommand();
                        operateHelper.callbackPrinterOperateInterface(777);
                        return;
                    }
                    // Resetting to resend is what lets the RFID and image send loops below
                    // transmit.
                    responseResult.responseType = ResponseType.resend;
                    // The value is the 1-based index across the whole job. With 5 copies per list,
                    // list index 2 and copy 3, it is 5 × 2 + 3 = 13.
                    operateHelper.setCurrPrintNum(operateHelper.getPrintCounts() * printListNum + printNum);//当前打印张数
                    // When the last copy starts and nothing is paused, the pause and resume button
                    // is hidden.
                    if ((operateHelper.getPrintListCount() * operateHelper.getPrintCounts() - operateHelper.getCurrPrintNum())<=0 && !operateHelper.isPrinterAutoPause() && !operateHelper.isPausePrintThread())
                    {
                        ixvodorPrinterAsyncProgress.hiddenProgressButton();
                    }
                    //等待点阵数据生成
                    while ((operateHelper.getDotArrayThreadClass().getPrintWaitCount() == 0 || operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0)) {
                        if(operateHelper.isStopPrintThread())
                        {
                            System.out.println("程序请求取消打印操作！");
                            if (operateHelper.getSendPrintNum() > 0)
                                operateCancelCommand();
                            operateHelper.callbackPrinterOperateInterface(777);
                            return;
                        }
                        if(!operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning()) {
                            System.out.println("点阵生成线程已终止，异常退出！");
                            if (operateHelper.getSendPrintNum() > 0)
                                operateCancelCommand();
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                        else {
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
                    }
                    // For an RFID printer, a label counts as having content if it has either RFID
                    // text or dot data.
                    boolean isPrintDataEmpty=operateHelper.isRFIDPrinter()?
                            operateHelper.getDotArrayThreadClass().getRfidStringList().size()==0
                                    && operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size()==0
                            : operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size()==0;
                    if (isPrintDataEmpty) {
                        System.out.println("无打印内容！");
                        if (operateHelper.getSendPrintNum() > 0)
                            operateCancelCommand();
                        operateHelper.callbackPrinterOperateInterface(14);
                        return;
                    }
                    System.out.println("======打印第" + operateHelper.getCurrPrintNum() + "张，开始======");
                    if (operateHelper.isPausePrintThread())
                    {
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.pausing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.printed);
                    }else
                    {
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.printing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.preprint);
                    }
                    ixvodorPrinterAsyncProgress.showRemark = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.totalCount);
                    ixvodorPrinterAsyncProgress.showIntro = "";

                    //写入RFID数据
                    String rfidData=operateHelper.getDotArrayThreadClass().getRfidStringList().size()>0?operateHelper.getDotArrayThreadClass().getRfidStringList().get(0) : "";
                    if (!rfidData.isEmpty()) {
                        //存储区域
                        ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation = ixvodorPrinterOperateAPI.RFIDStorageLocation.epc;
                        //存储字节类型
                        ixvodorPrinterOperateAPI.RFIDStorageByteType rfidStorageByteType=ixvodorPrinterOperateAPI.RFIDStorageByteType.single_byte;
                        // The defaults epc and single_byte apply when the generator supplied no
                        // area or byte type for this entry.
                        if(operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size()>0)
                            rfidStorageLocation=operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().get(0);
                        if(operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size()>0)
                            rfidStorageByteType=operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().get(0);
                        // In double_byte mode the text must be hex, and an odd count of digits is
                        // padded with '0'. For example, "ABC" becomes "ABC0" and is sent as the
                        // bytes AB and C0.
                        if(rfidStorageByteType==ixvodorPrinterOperateAPI.RFIDStorageByteType.double_byte)
                        {
                            if(!rfidData.matches("^[A-Fa-f0-9]+$"))
                            {
                                System.out.println("RFID内容（" + rfidData + "），不符合双字节类型存储规则！");
                                //存在数据发送后打印异常，则发送取消
                                if (operateHelper.getSendPrintNum() > 0)
                                    operateCancelCommand();
                                //RFID内容类型错误
                                operateHelper.callbackPrinterOperateInterface(41);
                                return;
                            }
                            if(rfidData.length()%2!=0)//奇数字节
                                rfidData+="0";
                        }
                        //存储区域数据字节数组
                        byte[] rfidByteData=null;
                        switch (rfidStorageByteType)
                        {
                            case double_byte:
                                rfidByteData=new byte[rfidData.length()/2];
                                for(int j=0;j<rfidData.length();j+=2)
                                {
                                    char char1=rfidData.charAt(j);
                                    char char2=rfidData.charAt(j+1);
                                    rfidByteData[j/2]=ixvodorPrinterByteHelper.HexStringUnite2Bytes(char1,char2);
                                }
                                break;
                            case single_byte:
                            default:
                                // In single_byte mode the helper turns the text into a hex string,
                                // which is cut to 256 hex digits, that is at most 128 bytes.
                                String rfidHexString = ixvodorPrinterByteHelper.toHexString(rfidData);
                                if (!rfidHexString.isEmpty()) {
                                    if (rfidHexString.length() > 256)
                                        rfidHexString = rfidHexString.substring(0, 256);
                                    rfidByteData = ixvodorPrinterByteHelper.HexString2Bytes(rfidHexString);
                                }
                                break;
                        }
                        // The data is padded to an even length with a trailing zero byte, so 5
                        // bytes become 6.
                        if(rfidByteData!=null)
                        {
                            //保证数组长度为偶数
                            if(rfidByteData.length%2!=0)
                            {
                                byte[] rfidByteArr=new byte[rfidByteData.length+1];
                                System.arraycopy(rfidByteData, 0, rfidByteArr, 0, rfidByteData.length);
                                rfidByteArr[rfidByteArr.length-1]=0x00;
                                rfidByteData=rfidByteArr;
                            }
                            ArrayList<byte[]> rfidArrByteList = new ArrayList<>();
                            rfidArrByteList.add(rfidByteData);
                            //发送写入标签数据
                            while (responseResult.responseType == ResponseType.resend)
                                responseResult = parsingResponseByteArray(operate1ACommand(rfidArrByteList,rfidStorageLocation));
                            // After a failed write, printNum-- followed by continue restarts this
                            // same copy from the status poll.
                            if (responseResult.responseType == ResponseType.resnull || responseResult.responseType == ResponseType.error || responseResult.responseType == ResponseType.reprint) {
                                printNum--;
                                continue;
                            }
                            // The write succeeded, so the state is put back to resend for the
                            // image send.
                            responseResult.responseType = ResponseType.resend;
                        }
                    }
                    //发送打印数据
                    ArrayList<ixvodorPrinterByteArrayHelper> currDotByteArrayList= operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().get(0);
                    // With no segments, the loop moves on to the next copy without the 999
                    // callback and without updating sendPrintNum.
                    if(currDotByteArrayList==null || currDotByteArrayList.size()<=0) {
                        continue;
                    }
                    float realMillimeterPerPoint= CreateM1DotArray.verticalScale;//操作面板与实际纸张比例
                    //标签长度
                    int bmpHeight;
                    // Print directions 0 and 2 take the label's stored height (index 1) as its
                    // length; any other direction takes its width (index 0). The chosen value is
                    // scaled by verticalScale and passed through MathFloat.
                    if (operateHelper.getPrintDirect() == 0 || operateHelper.getPrintDirect() == 2)//横向打印
                        bmpHeight = ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(printListNum)[1] * realMillimeterPerPoint);//标签高度
                    else//纵向打印
                        bmpHeight = ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(printListNum)[0] * realMillimeterPerPoint);//标签宽度
                    boolean isStorageFinishCommand=false;//打印机是否返回结束
                    for (int index = 0; index < currDotByteArrayList.size(); index++) {
                        ixvodorPrinterByteArrayHelper currDotByteArray=currDotByteArrayList.get(index);
                        //计算剩余字节数组段长度（最大余数为255）
                        int finishCount=currDotByteArrayList.size()-1-index>255?255:currDotByteArrayList.size()-1-index;
                        while (responseResult.responseType == ResponseType.resend) {
                            responseResult = parsingResponseByteArray(operate1BCommand(currDotByteArray.getByteArray(), finishCount, currDotByteArray.getHeight(), bmpHeight));
                        }
                        // While the printer asks to wait, it is polled with status queries. A
                        // resend reply is turned back into wait, so the loop keeps polling instead
                        // of resending the segment.
                        while (responseResult.responseType == ResponseType.wait) {
                            responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));
                            if(responseResult.responseType== ResponseType.resend)
                                responseResult.responseType= ResponseType.wait;
                        }
                        // An exit after a segment is remembered as the printer ending the job. It
                        // is checked after the whole copy has been sent.
                        if(responseResult.responseType== ResponseType.exit)
                            isStorageFinishCommand=true;
                        if (responseResult.responseType == ResponseType.resnull) {
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                        //当接收数据异常时，须返回重新打印
                        if (responseResult.responseType == ResponseType.resnull || responseResult.responseType == ResponseType.error || responseResult.responseType == ResponseType.reprint) {
                            printNum--;
                            break;
                        } else
                            responseResult.responseType = ResponseType.resend;
                    }

                    if (responseResult.responseType == ResponseType.resnull) {
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }

                    // The copy went through, so sendPrintNum is set to the same job-wide index as
                    // currPrintNum. The cancel paths test this value.
                    if (responseResult.responseType != ResponseType.resnull && responseResult.responseType != ResponseType.error && responseResult.responseType != ResponseType.reprint) {
                        //已完成张数累加（用于异常中断时返回取消命令数据使用）
                        operateHelper.setSendPrintNum(operateHelper.getPrintCounts() * printListNum + printNum);
                        System.out.println("======打印第" + operateHelper.getSendPrintNum() + "张，结束======");
                        //调用一次标签打印完成函数
                        operateHelper.callbackPrinterOperateInterface(999);
                        //打印机返回结束且未全部打印，则取消打印
                        if(isStorageFinishCommand && operateHelper.getSendPrintNum()<operateHelper.getPrintListCount() * operateHelper.getPrintCounts()) {
                            System.out.println("打印机请求取消打印操作！");
                            operateCancelCommand();
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                    }
                }
                // Removing the head entry of every generator list keeps them aligned, so the next
                // list entry is found at index 0.
                if (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() > 0)
                    operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().remove(0);//将已打印标签数据移除
                if (operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0)
                    operateHelper.getDotArrayThreadClass().getRfidStringList().remove(0);//将RFID标签数据移除
                if (operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0)
                    operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().remove(0);//将RFID存储字节类型移除
                if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0)
                    operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().remove(0);//将RFID存储区域移除
                // The generator's ready count is lowered by one for the entry just consumed.
                operateHelper.getDotArrayThreadClass().setPrintWaitCount(operateHelper.getDotArrayThreadClass().getPrintWaitCount() - 1);
            }
            //调用全部标签打印完成函数
            operateHelper.callbackPrinterOperateInterface(0);
            System.out.println("打印操作完成！");
        }
        catch (Exception e)
        {
            System.out.println("发送打印操作指令异常，原因："+e.getMessage());
            operateHelper.callbackPrinterOperateInterface(2);
        }
    }
}
