/*
 * Runs one print job against a printer over a framed byte protocol. It first waits for a
 * connection, for the dot-array thread to queue data, and for a handshake reply. Then, for each
 * queued label and each copy of it, it may send an RFID write frame (0x1A), followed by the
 * label's dot strips as 0x1B frames. Each reply goes through the inherited
 * parsingResponseByteArray into the shared responseResult field, and every send loop repeats while
 * that result says resend. Before each copy, operateShakeHandCommand settles pause, resume and
 * error state, and the outcome of the job reaches the caller through
 * callbackPrinterOperateInterface codes.
 */
package com.ixvodor.wewinprinter_api.printer;

import com.ixvodor.wewinprinter_api.ixvodorPrinterByteArrayHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateHelper;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterAsyncProgress;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterByteHelper;

import java.util.ArrayList;

/**
 * Implements Runnable, so run() is the entry point; the superclass supplies
 * parsingResponseByteArray and the ResponseType/RequestType values tested throughout.
 */
class OperateL1PrinterRunnable extends ixvodorPrinterParsingProtocol implements Runnable {

    /**
     * Helper shared with the rest of the print pipeline: it sends frames, computes checksums,
     * holds the pause/stop flags and job counters, and gives access to the dot-array thread's
     * queues.
     */
    private final ixvodorPrinterOperateHelper operateHelper;
    /**
     * Last parsed reply, shared by every method here; its responseType decides whether a send loop
     * repeats, whether a copy is retried, and whether the job ends.
     */
    private ixvodorPrinterParsingProtocol.ResponseResult responseResult = new ixvodorPrinterParsingProtocol.ResponseResult();

    public OperateL1PrinterRunnable(ixvodorPrinterOperateHelper operateHelper){
        super(operateHelper);
        this.operateHelper = operateHelper;
    }
    /**
     * Each constant maps to the operation byte of the 0x10 frame built in operateShakeHand: search
     * 0, pause 1, restore 2, cancel 3.
     */
    private enum PrintTaskState{
        search,//查询是否可以打印
        pause,//暂停打印任务
        restore,//恢复打印任务
        cancel//取消打印任务
    }
    /**
     * Builds the fixed 6-byte 0x10 frame for the given operation, fills in the checksum, sends it
     * and returns the raw reply for the caller to parse. For example, pause gives 66 06 00 10 01
     * followed by the checksum byte.
     */
    private byte[] operateShakeHand(PrintTaskState printTaskState){
        //[0]指令帧起始符0x66(102)
        //[1]指令帧长度！低字节在前，高字节在后！
        //[2]指令帧长度！
        //[3]指令标识符0x10(16)
        //[4]打印操作：查询状态、暂停打印、恢复打印、取消打印或退出当前操作
        //[5]指令帧校验！从指令帧起始符开始到校验位前一字节进行校验！
        //创建查询是否正在打印的字节数组
        byte[] dataByteArray = new byte[6];//必须new byte[n]，不能只声明byte[]，没有大小不行！
        //指令帧起始符
        dataByteArray[0] = (byte)102;//0x66
        //指令帧长度
        dataByteArray[1] = (byte)(6);//这里就是6，不用管高字节，只有数据帧长度很长的时候才用两个字节表示长度！
        // High length byte; the frame is always 6 bytes, so it stays zero.
        dataByteArray[2] = (byte)(0);
        //指令标识符
        dataByteArray[3] = (byte)16;//0x10
        //是否操作打印
        switch (printTaskState) {
            case pause:
                //暂停当前打印任务
                dataByteArray[4] = (byte)1;//0x01
                break;
            case restore:
                //恢复当前打印任务
                dataByteArray[4] = (byte)2;//0x02
                break;
            case cancel:
                //取消当前打印任务或退出当前操作
                dataByteArray[4] = (byte)3;//0x03
                break;
            // search and any other value fall through to the query code 0.
            default:
                //查询当前打印机状态
                dataByteArray[4] = (byte)0;//0x00
                break;
        }
        //指令帧校验码
        dataByteArray[5] = operateHelper.getCheckNum(dataByteArray);
        // Uses the four-argument sendMessage overload with 10*1000 as its last argument, as the
        // 0x1B frame does; the 0x1A frame uses the two-argument form.
        return operateHelper.sendMessage(dataByteArray,0,true,10*1000);//发送指令
    }

    /**
     * Keeps querying the printer while the last result is resend, pause, error or wait and no stop
     * is requested. On each pass it pushes the app's pause or resume to the printer, reports
     * printer-side pause (34) and resume (36) requests, and reports error code changes. It returns
     * once a reply falls outside those four types, for example success, exit or reprint.
     */
    private void operateShakeHandCommand(){
        // An exit result is left as it is, so run() sees it right after this call and ends the
        // job.
        if(responseResult.responseType == ResponseType.exit) return;
        // A no-reply result is turned into resend so the loop below runs again instead of giving
        // up.
        if(responseResult.responseType == ResponseType.resnull) responseResult.responseType = ResponseType.resend;
        int currError = 0;
        // Any type outside these four (success, exit, reprint, resnull) ends the loop.
        while((responseResult.responseType == ResponseType.resend || responseResult.responseType == ResponseType.pause || responseResult.responseType == ResponseType.error || responseResult.responseType == ResponseType.wait) && !operateHelper.isStopPrintThread()){
            // A pause request forces the type to pause, which keeps this loop polling even if the
            // next query would otherwise let it leave.
            if(responseResult.requestType == RequestType.pause){
                responseResult.responseType = ResponseType.pause;
            }
            if(responseResult.requestType == RequestType.cancel){//请求取消时，直接退出操作！
                responseResult.responseType = ResponseType.exit;
                break;
            }
            // The app paused but the printer is not yet marked paused: set the flag first, then
            // repeat the pause frame until the reply is no longer resend.
            if(operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()){//通知打印机暂停打印！
                System.out.println("程序请求暂停打印操作！");
                operateHelper.setPrinterAutoPause(true);
                responseResult.responseType = ResponseType.resend;//重发数据
                while(responseResult.responseType == ResponseType.resend){
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.pause));
                }
            }
            // The app resumed while the printer is still marked paused: clear the flag and repeat
            // the restore frame; currError is reset so the next nonzero error is reported again.
            if(!operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()){//通知打印机恢复打印！
                System.out.println("程序请求恢复打印操作！");
                operateHelper.setPrinterAutoPause(false);
                responseResult.responseType = ResponseType.resend;//重发数据
                while(responseResult.responseType == ResponseType.resend){
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
                }
                currError = 0;
            }
            //发送当前打印机状态的查询指令
            responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));
            // A printer error is treated like a pause, so the resume branch above runs once the
            // app clears its own pause.
            if(responseResult.responseType == ResponseType.error){//打印机返回错误，自动进行暂停打印！
                operateHelper.setPrinterAutoPause(true);//设置激活自动暂停的变量为true
            }
            // Callback 34 fires only when neither flag is set yet, so a printer that keeps
            // replying pause is reported once.
            if(responseResult.responseType == ResponseType.pause){
                if(!operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()){//通知上层程序打印机请求暂停打印！
                    System.out.println("打印机请求暂停打印操作！");
                    operateHelper.callbackPrinterOperateInterface(34);
                }
                operateHelper.setPrinterAutoPause(true);
            }
            // Callback 36 fires only if both flags are set, meaning the app is paused and the
            // printer now reports success; the auto-pause flag is cleared either way.
            if(responseResult.responseType == ResponseType.success){//通知上层程序打印机请求恢复打印！
                if(operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()){
                    System.out.println("打印机请求恢复打印操作！");
                    operateHelper.callbackPrinterOperateInterface(36);
                }
                operateHelper.setPrinterAutoPause(false);
                currError = 0;
            }
            // Only changes are reported. For example, replies with reError 5, 5, 0 call back 5
            // once and then refresh the progress texts. The success branch has already zeroed
            // currError, so the refresh happens only when a non-success reply brings the code back
            // to 0.
            if(currError != responseResult.reError){//错误码变化时才进行回调
                currError = responseResult.reError;
                if(currError != 0){
                    operateHelper.callbackPrinterOperateInterface(currError);
                }else{
                    // The progress texts follow the app's pause flag: pausing/printed while
                    // paused, printing/preprint otherwise.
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
     * Repeats the cancel frame until the reply is not resend, and does nothing unless
     * isStoppingPrintThread reports true. Its callers call it only after at least one copy has
     * been sent.
     */
    private void operateCancelCommand(){
        if(!operateHelper.isStoppingPrintThread()) return;
        ResponseType repsonseType = ResponseType.resend;
        while(repsonseType == ResponseType.resend){
            repsonseType = parsingResponseByteArray(operateShakeHand(PrintTaskState.cancel)).responseType;
        }
    }

    /**
     * Builds and sends the 0x1A RFID frame with one block per entry: location code (epc 1, tid 2,
     * user 3, reserved 0, other 1), a one-byte length, then the data. For example, one 12-byte EPC
     * gives blocks of 14 bytes and a 19-byte frame: 66 13 00 1A 01 0C, the 12 bytes, then the
     * checksum.
     */
    private byte[] operate1ACommand(ArrayList<byte[]> rfidDataList, ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation){
        ArrayList<byte[]> rfidSubDataList = new ArrayList<>();
        // The 5 bytes are the start byte, two length bytes, the command byte and the checksum;
        // each block then adds 2 plus its data length.
        int length = 5;
        for (byte[] rfidData : rfidDataList) {
            byte[] rfidSubData = new byte[rfidData.length + 2];
            switch (rfidStorageLocation){
                case epc:
                    rfidSubData[0] = (byte) 1;
                    break;
                case tid:
                    rfidSubData[0] = (byte) 2;
                    break;
                case user:
                    rfidSubData[0] = (byte) 3;
                    break;
                case reserved:
                    rfidSubData[0] = (byte) 0;
                    break;
                default:
                    rfidSubData[0] = (byte) 1;
                    break;
            }
            // Only the low 8 bits are kept, so data longer than 255 bytes gets a wrapped length
            // byte. run() caps the single-byte form at 128 bytes.
            rfidSubData[1] = (byte) (rfidData.length & 0xff);
            int index = 2;
            for(byte by : rfidData){
                rfidSubData[index] = by;
                index++;
            }
            rfidSubDataList.add(rfidSubData);
            length = length + 2 + rfidData.length;
        }
        byte[] data = new byte[length];
        int index = 0;
        data[index] = (byte) 102;
        index++;
        // Frame length, low byte first. Above 255, the helper's two bytes are written in reverse
        // order. Otherwise its first byte is used and the high byte is 0.
        byte[] data02 = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(length));
        if(length > 255){
            data[index] = data02[1];
            index++;
            data[index] = data02[0];
            index++;
        }else{
            data[index] = data02[0];
            index++;
            data[index] = 0;
            index++;
        }
        data[index] = (byte) 26;//0x1a
        index++;
        for(byte[] rfidSubData : rfidSubDataList){
            for(byte by : rfidSubData){
                data[index] = by;
                index++;
            }
        }
        //指令帧校验码
        data[data.length - 1] = operateHelper.getCheckNum(data);
        return operateHelper.sendMessage(data,0);
    }

    /**
     * Builds and sends one 0x1B frame carrying a single dot strip. The 17 header bytes are: start,
     * length (2), command, flag, delivery byte, total count (2), current number (2), a fixed 1, Y
     * position (2), strip height (2), stack index and a zero. The dot bytes and the checksum
     * follow. For example, 48 dot bytes give a 66-byte frame.
     */
    private byte[] operate1BCommand(byte[] dotByteArray,int rectangleIndex,int rectangleHeight,int rectangleLoactionY){
        int length = 17;
        int dotArrayByteCount = dotByteArray.length;
        // Adds the dot bytes and one trailing byte for the checksum.
        length = length + dotArrayByteCount + 1;//最后一个字节是校验码的占位
        byte[] data = new byte[length];
        int index = 0;
        data[index] = (byte) 102;
        index++;
        byte[] data02 = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(length));
        if(length > 255){
            data[index] = data02[1];
            index++;
            data[index] = data02[0];
            index++;
        }else{
            data[index] = data02[0];
            index++;
            data[index] = 0;
            index++;
        }
        data[index] = (byte) 27;//0x1b
        index++;
        // Bits 0–4 hold darkness, defaulting to 31 when darkness is not positive. Otherwise
        // darkness is masked to 5 bits, so 10 stays 10 and 40 becomes 8.
        byte flag = 31;//从第0位至第4位表示浓度值信息
        int themperature = operateHelper.getDarkness();
        if(themperature > 0){
            flag = (byte) (themperature & flag);
        }
        int ddf_gap = operateHelper.getDdfGap();
        //根据间隙类型改变数据帧类型
        if(ddf_gap < 0){
            switch (operateHelper.getLabelClearanceType()){
                case ddf:
                    flag = (byte) (32 | flag);
                    break;
                case blackmark:
                    flag = (byte) (64 | flag);
                    break;
                case translucent:
                    break;
                default:
                    flag = (byte) (224 | flag);
                    break;
            }
        }else{
            flag = (byte) (32 | flag);
        }
        data[index] = flag;
        index++;

        // Bits 0–2 hold the cut type and bits 3–4 the save type. For example, cut 2 with a save
        // value of 1 gives 2 | 8 = 10.
        byte deliverByte = 0;
        int label_cut_type = operateHelper.getLabelCutType();
        // A negative cut type becomes 7, which sets all three cut bits.
        if(label_cut_type < 0) label_cut_type = 7;
        deliverByte = (byte) (deliverByte | (7 & (label_cut_type)));//切刀类型
        deliverByte = (byte) (deliverByte | ((operateHelper.getLabelSaveType().getValue() << 3) & (24)));//收标类型
        data[index] = deliverByte;
        index++;
        // Total sheets in the job: list count times copies each, for example 2 × 3 = 6, in the
        // same low-first two-byte form as the frame length.
        data02 = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getPrintListCount() * operateHelper.getPrintCounts()));
        if (operateHelper.getPrintListCount() * operateHelper.getPrintCounts() > 255) {
            data[index] = data02[1];
            index++;
            data[index] = data02[0];
            index++;
        } else {
            data[index] = data02[0];
            index++;
            data[index] = 0;
            index++;
        }
        data02 = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getCurrPrintNum()));
        if(operateHelper.getCurrPrintNum() > 255){
            data[index] = data02[1];
            index++;
            data[index] = data02[0];
            index++;
        }else{
            data[index] = data02[0];
            index++;
            data[index] = 0;
            index++;
        }
        data[index] = (byte) 1;
        index++;
        data02 = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(rectangleLoactionY));
        if(rectangleLoactionY > 255){
            data[index] = data02[1];
            index++;
            data[index] = data02[0];
            index++;
        }else{
            data[index] = data02[0];
            index++;
            data[index] = 0;
            index++;
        }
        data02 = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(rectangleHeight));
        if(rectangleHeight > 255){
            data[index] = data02[1];
            index++;
            data[index] = data02[0];
            index++;
        }else{
            data[index] = data02[0];
            index++;
            data[index] = 0;
            index++;
        }
        // Stack index from run(): the number of strips still to follow, capped at 255 and masked
        // to one byte.
        data[index] = (byte) (rectangleIndex & (0xFF));
        index++;
        data[index] = 0;//矩形栈大小，固定为0
        index++;

        //矩形点阵内容存放！
        for(byte by : dotByteArray){
            data[index] = by;
            index++;
        }
        //指令帧校验码
        data[data.length - 1] = operateHelper.getCheckNum(data);
        return operateHelper.sendMessage(data,0,true,10*1000);
    }
    /**
     * Runs the whole job. It waits up to 10 checks 100 ms apart for a connection, waits for any
     * connection check to finish, rejects a busy serial port and waits for dot data. After a
     * handshake it prints each copy of each label in order. A stop request at any wait returns
     * with callback 777. The outer catch reports any exception as 2.
     */
    @Override
    public void run() {
        try {
            // Counts connection checks; the loop ends at 10, about one second of sleeps, and the
            // test below turns that into callback 23.
            int ii = 0;
            while (!operateHelper.isConnected()){
                if(ii >= 10){
                    break;
                }
                if(operateHelper.isStopPrintThread()){
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                ii++;
                try {
                    Thread.sleep(100);
                }catch (Exception ie){
                    ie.printStackTrace();
                }
            }
            // ii reaches 10 only when the loop timed out, so a connection that appears on the last
            // check is still accepted.
            if(ii >= 10 && !operateHelper.isConnected()){
                System.out.println("打印机连接异常！");
                operateHelper.callbackPrinterOperateInterface(23);
                return;
            }
            //等待连接检测结束
            while (operateHelper.isCheckingConnection()){
                if(operateHelper.isStopPrintThread()){
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                try {
                    Thread.sleep(10);
                }catch (Exception ie){
                    ie.printStackTrace();
                }
            }
            //判断串口是否被占用
            if(operateHelper.isSerialWorking()){
                System.out.println("打印机串口被占用！");
                operateHelper.callbackPrinterOperateInterface(40);
                return;
            }
            // Polls every 5 ms until the dot-array thread reports at least one label ready,
            // showing waiting texts meanwhile.
            while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0){
                if(operateHelper.isStopPrintThread()){
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.waiting);
                ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.waiting);
                ixvodorPrinterAsyncProgress.showRemark = "";
                ixvodorPrinterAsyncProgress.showIntro = "";
                try {
                    Thread.sleep(5);
                }catch (Exception ie){
                    ie.printStackTrace();
                }
            }
            // Handshake: the restore frame is repeated while the result is resend, so the job
            // begins with the printer in a resumed state.
            while (responseResult.responseType == ResponseType.resend){//重新发送握手指令,确保接收到打印机应答
                if(operateHelper.isStopPrintThread()){
                    System.out.println("程序请求取消打印操作！");
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
            }
            if(!operateHelper.isHiddenPrintButton()) ixvodorPrinterAsyncProgress.refreshProgressButton(operateHelper.isPausePrintThread());
            // ic walks the queued labels and i the copies of each, so the sheet number is i +
            // printCounts × ic. For example, with 3 copies, ic 1 and i 2 give sheet 5. i is not
            // advanced when a copy must be retried.
            for(int ic = 0; ic < operateHelper.getPrintListCount(); ic++){
                int i = 1;
                while (i <= operateHelper.getPrintCounts()){
                    // Settles pause and error state before each copy; an exit or no-reply result
                    // ends the job with callback -1.
                    operateShakeHandCommand();
                    if(responseResult.responseType == ResponseType.exit || responseResult.responseType == ResponseType.resnull){
                        if(responseResult.responseType == ResponseType.resnull) System.out.println("打印机无应答！");
                        else System.out.println("打印机请求取消打印操作！");
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }
                    // On a stop request, a cancel frame is sent only if some sheet has already
                    // been sent; callback 777 follows either way.
                    if(operateHelper.isStopPrintThread()){
                        System.out.println("程序请求取消打印操作！");
                        if(operateHelper.getSendPrintNum() > 0){
                            operateCancelCommand();
                        }
                        operateHelper.callbackPrinterOperateInterface(777);
                        return;
                    }
                    // Reset so the next send loop runs at least once.
                    responseResult.responseType = ResponseType.resend;
                    operateHelper.setCurrPrintNum(i + operateHelper.getPrintCounts()*ic);
                    // On the last sheet, with neither pause flag set, the pause/resume button is
                    // hidden.
                    if((operateHelper.getPrintListCount() * operateHelper.getPrintCounts() - operateHelper.getCurrPrintNum()) <= 0
                            && (!operateHelper.isPrinterAutoPause() && !operateHelper.isPausePrintThread())){
                        ixvodorPrinterAsyncProgress.hiddenProgressButton();
                    }
                    //等待点阵数据生成，点阵生成线程终止时异常退出
                    while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() == 0 || operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0){
                        if(operateHelper.isStopPrintThread()){
                            System.out.println("程序请求取消打印操作！");
                            if(operateHelper.getSendPrintNum() > 0){
                                operateCancelCommand();
                            }
                            operateHelper.callbackPrinterOperateInterface(777);
                            return;
                        }
                        if(!operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning()){//点阵生成线程异常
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
                        try {
                            Thread.sleep(5);
                        }catch (Exception ie){
                            ie.printStackTrace();
                        }
                    }
                    // An RFID printer accepts a label with only RFID data or only dots; other
                    // printers need dot data. With neither, callback 14 ends the job.
                    boolean isExists = false;
                    if(operateHelper.isRFIDPrinter()){//判断是否处理RFID标签操作
                        if(operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0
                                || operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() > 0) isExists = true;
                    }else{
                        if(operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() > 0){
                            isExists = true;
                        }
                    }
                    if(!isExists){//无打印内容
                        System.out.println("无打印内容！");
                        if(operateHelper.getSendPrintNum() > 0){
                            operateCancelCommand();
                        }
                        operateHelper.callbackPrinterOperateInterface(14);
                        return;
                    }
                    System.out.println("======打印第"+operateHelper.getCurrPrintNum()+"张，开始======");
                    if(operateHelper.isPausePrintThread()) {
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.pausing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.printed);
                    }
                    else{
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.printing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.preprint);
                    }
                    ixvodorPrinterAsyncProgress.showRemark = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.totalCount);
                    ixvodorPrinterAsyncProgress.showIntro = "";
                    // Only the head entry of each RFID queue is read; the queues are popped after
                    // all copies of this label, so every copy reuses the same RFID data.
                    String rfidData = "";
                    if(operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0) rfidData = operateHelper.getDotArrayThreadClass().getRfidStringList().get(0);
                    if(!rfidData.isEmpty()){
                        ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation = ixvodorPrinterOperateAPI.RFIDStorageLocation.epc;//默认EPC存储区域
                        if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0){
                            rfidStorageLocation = (ixvodorPrinterOperateAPI.RFIDStorageLocation) operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().get(0);
                        }
                        ixvodorPrinterOperateAPI.RFIDStorageByteType rfidStorageByteType = ixvodorPrinterOperateAPI.RFIDStorageByteType.single_byte;//默认单字节方式存储数据
                        if(operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0){
                            rfidStorageByteType = (ixvodorPrinterOperateAPI.RFIDStorageByteType) operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().get(0);
                        }
                        if (rfidStorageByteType == ixvodorPrinterOperateAPI.RFIDStorageByteType.double_byte) {
                            // Double-byte data must be pure hex text; anything else ends the job
                            // with callback 41.
                            if (!rfidData.matches("^[A-Fa-f0-9]+$")) {
                                System.out.println("RFID内容（"+rfidData+"），不符合双字节类型存储规则！");
                                if(operateHelper.getSendPrintNum() > 0){
                                    operateCancelCommand();
                                }
                                operateHelper.callbackPrinterOperateInterface(41);
                                return;
                            }
                            // An odd-length hex string gets a trailing '0', so "ABC" becomes
                            // "ABC0" and converts to two bytes, one per character pair.
                            if(rfidData.length() % 2 != 0) rfidData = rfidData + "0";
                        }
                        byte[] rfidDataByteArray = null;
                        switch (rfidStorageByteType){
                            case double_byte:
                                rfidDataByteArray = new byte[rfidData.length() / 2];
                                for(int ix = 0; ix < rfidData.length(); ix= ix + 2){
                                    char cl = rfidData.charAt(ix);
                                    char cl01 = rfidData.charAt(ix+1);
                                    rfidDataByteArray[ix/2] = ixvodorPrinterByteHelper.HexStringUnite2Bytes(cl , cl01);
                                }
                                break;
                            case single_byte:
                            default:
                                String hexStr = ixvodorPrinterByteHelper.toHexString(rfidData);
                                // Empty hex text leaves the array null, and no 0x1A frame is sent
                                // for this copy.
                                if(!hexStr.isEmpty()){
                                    // Capped at 256 hex characters, which is 128 bytes, so the
                                    // one-byte length field in the 0x1A frame cannot wrap.
                                    if(hexStr.length() > 256){//数据超过128个字节，截取前128个！
                                        hexStr = hexStr.substring(0,256);
                                    }
                                    rfidDataByteArray = ixvodorPrinterByteHelper.HexString2Bytes(hexStr);
                                }
                                break;
                        }
                        if(rfidDataByteArray != null){
                            // Odd-length data is padded with one zero byte, so 5 bytes become 6.
                            if(rfidDataByteArray.length % 2 != 0){
                                byte[] temp = new byte[rfidDataByteArray.length + 1];
                                System.arraycopy(rfidDataByteArray, 0, temp, 0, rfidDataByteArray.length);
                                temp[temp.length - 1] = 0;
                                rfidDataByteArray = temp;
                            }
                            ArrayList<byte[]> rfidDataList = new ArrayList<>();
                            rfidDataList.add(rfidDataByteArray);
                            // The RFID frame is repeated while the reply is resend.
                            while (responseResult.responseType == ResponseType.resend){
                                responseResult = parsingResponseByteArray(operate1ACommand(rfidDataList, rfidStorageLocation));
                            }
                            // The copy is retried from the top without advancing i. The leftover
                            // result type then steers operateShakeHandCommand: error keeps it
                            // polling and no-reply becomes resend.
                            if(responseResult.responseType == ResponseType.resnull || responseResult.responseType == ResponseType.error || responseResult.responseType == ResponseType.reprint) {//重新打印当前张
                                continue;
                            }
                            responseResult.responseType = ResponseType.resend;
                        }
                    }
                    // The head of the dot queue holds this label's strips in send order.
                    ArrayList<ixvodorPrinterByteArrayHelper> byteArrayHelperList = (ArrayList<ixvodorPrinterByteArrayHelper>) operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().get(0);
                    // A label with no strips counts as done without any 0x1B frame and without
                    // updating sendPrintNum.
                    if(byteArrayHelperList == null || byteArrayHelperList.size() <= 0){
                        i++;
                        continue;
                    }
                    // The strip's Y position is taken from this label's rectangle entry and scaled
                    // vertically: element 0 unless printDirect is 0 or 2, then element 1, each
                    // passed through MathFloat.
                    float scale = CreateL1DotArray.verticalScale;
                    int rectanleLocationY = 0;
                    if(operateHelper.getPrintDirect() != 0 && operateHelper.getPrintDirect() != 2){
                        rectanleLocationY = ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(ic)[0] * scale);
                    }else{
                        rectanleLocationY = ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(ic)[1] * scale);
                    }
                    boolean exitTaskState = false;
                    for(int index = 0; index < byteArrayHelperList.size(); index++){
                        //发送点阵数据
                        ixvodorPrinterByteArrayHelper byteArrayHelper = byteArrayHelperList.get(index);
                        // Counts down to 0 on the last strip; for example, three strips send 2, 1,
                        // 0.
                        int stackIndex = Math.min((byteArrayHelperList.size() - index - 1), 255);
                        while(responseResult.responseType == ResponseType.resend){
                            responseResult = parsingResponseByteArray(operate1BCommand(byteArrayHelper.getByteArray(),stackIndex,byteArrayHelper.getHeight(),rectanleLocationY));
                        }
                        // While the printer replies wait, it is queried; a resend reply during
                        // that polling is turned back into wait so the polling continues.
                        while(responseResult.responseType == ResponseType.wait){
                            //等待状态时持续查询打印机状态
                            if((responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search))).responseType == ResponseType.resend){
                                responseResult.responseType = ResponseType.wait;
                            }
                        }
                        // An exit reply does not stop the strip loop; the remaining strips are
                        // still sent and the exit is handled after the sheet is counted.
                        if(responseResult.responseType == ResponseType.exit) exitTaskState = true;
                        if(responseResult.responseType == ResponseType.resnull){//无应答，超时时告诉上层程序串口故障，打印机异常！
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                        // An error or reprint reply abandons the rest of this copy's strips.
                        if(responseResult.responseType == ResponseType.resnull || responseResult.responseType == ResponseType.error || responseResult.responseType == ResponseType.reprint) {
                            break;
                        }
                        responseResult.responseType = ResponseType.resend;
                    }
                    if(responseResult.responseType == ResponseType.resnull){//无应答，超时时告诉上层程序串口故障，打印机异常！
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }
                    // An incomplete copy is retried without advancing i, sending every strip again
                    // from the first one.
                    if(responseResult.responseType == ResponseType.resnull || responseResult.responseType == ResponseType.error || responseResult.responseType == ResponseType.reprint) {//打印数据不完整，继续循环进行打印操作
                        continue;
                    }
                    // Recorded only after every strip of the copy succeeded; callback 999 reports
                    // each finished sheet.
                    operateHelper.setSendPrintNum(i + operateHelper.getPrintCounts() * ic);//记录点阵数据发送成功的张数
                    System.out.println("======打印第"+operateHelper.getSendPrintNum()+"张，结束======");
                    operateHelper.callbackPrinterOperateInterface(999);
                    // If the printer asked to exit before the last sheet, the job sends cancel and
                    // ends with -1. An exit on the final sheet lets the job complete normally.
                    if (exitTaskState && operateHelper.getSendPrintNum() < (operateHelper.getPrintListCount() * operateHelper.getPrintCounts())) {
                        System.out.println("打印机请求取消打印操作！");
                        operateCancelCommand();
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }
                    i++;
                }
                // After all copies of this label, the head of each shared queue is dropped and the
                // ready count is lowered by one, so the next ic reads the next label.
                if(operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() > 0) operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().remove(0);//移除队列头部数据
                if(operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0) operateHelper.getDotArrayThreadClass().getRfidStringList().remove(0);//移除队列头部数据
                if(operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0) operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().remove(0);
                if(operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0) operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().remove(0);
                operateHelper.getDotArrayThreadClass().setPrintWaitCount(operateHelper.getDotArrayThreadClass().getPrintWaitCount() - 1);//打印列表对象包含的数据数量减少
            }
            // Callback 0 only after every label and copy has been sent.
            operateHelper.callbackPrinterOperateInterface(0);
            System.out.println("打印操作完成！");
        }catch (Exception e){
            // Any exception in the run, including bad casts or index errors on the shared queues,
            // ends the job with callback 2.
            System.out.println("发送打印操作指令异常，原因："+e.getMessage());
            operateHelper.callbackPrinterOperateInterface(2);
        }
    }
}
