/*
 * Drives one print job on a printer through a framed byte protocol, running as a Runnable on its
 * own thread. run waits for the connection, for any connection check to finish and for the
 * dot-array generator to queue data. It then walks every list item and every copy: a handshake
 * query gates each copy, an optional RFID command (0x1A) goes first, and the image is sent segment
 * by segment with the 0x1B command. Each frame starts with 'f', carries a two-byte length and an
 * opcode, and ends with a checksum from the helper. Replies are parsed by the inherited
 * parsingResponseByteArray into the shared responseResult field, whose responseType drives every
 * retry loop, so code must reset it to resend before the next command can go out.
 */
package com.ixvodor.wewinprinter_api.printer;

import com.ixvodor.wewinprinter_api.ixvodorPrinterByteArrayHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateHelper;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterAsyncProgress;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterByteHelper;

import java.util.ArrayList;

/**
 * 操作H51打印机线程类
 */
class OperateH51PrinterRunnable extends ixvodorPrinterParsingProtocol implements Runnable{
    /**
     * Also handed to the parent protocol class by the constructor. It supplies settings (darkness,
     * cut type, counts), sendMessage, checksums, pause and stop flags, callbacks, and the
     * dot-array generator whose queues run consumes.
     */
    private final ixvodorPrinterOperateHelper operateHelper;
    /**
     * Replaced by most parsed replies and read by every method here. Its responseType works as a
     * state: resend means "send the next command", and each send loop only transmits while it
     * holds resend.
     */
    private ixvodorPrinterParsingProtocol.ResponseResult responseResult;  //协议操作应答结果类

    //打印任务状态类型
    private enum PrintTaskState{
        search,     //查询打印任务
        pause,      //暂停打印任务
        restore,    //恢复打印任务
        cancel      //取消打印任务
    }

    /**
     * 操作H51打印机线程类构造函数
     * @param operateHelper 操作助手类对象
     */
    public OperateH51PrinterRunnable(ixvodorPrinterOperateHelper operateHelper) {
        super(operateHelper);
        // This object's initial responseType decides whether the opening restore loop in run sends
        // anything.
        responseResult = new ResponseResult();
        this.operateHelper = operateHelper;
    }

    //==========基础操作指令==========
    /**
     * 操作打印握手指令
     * @param printTaskState 打印任务状态
     * @return 操作响应数据
     */
    private byte[] operateShakeHand(PrintTaskState printTaskState){
        //封装打印握手指令数据
        byte[] byte0E = new byte[6];
        // Fixed six-byte handshake frame: start flag, length low and high bytes (6 counts the
        // whole frame, flag and checksum included), the 0x10 opcode, the task action and the
        // checksum. The raw reply is returned to the caller for parsing.
        byte0E[0] = 'f';            //指令开始标志
        byte0E[1] = 0x06;           //数据长度
        byte0E[2] = 0x00;           //高八位数据长度，暂无
        byte0E[3] = 0x10;           //操作类型指令，打印操作固定为0x10

        // Maps the action to its code: search 0x00, pause 0x01, restore 0x02, cancel 0x03. The
        // default branch also sends search.
        switch (printTaskState){
            case search: byte0E[4] = 0x00;break;    //查询打印任务
            case pause: byte0E[4] = 0x01;break;     //暂停打印任务
            case restore: byte0E[4] = 0x02;break;   //恢复打印任务
            case cancel: byte0E[4] = 0x03;break;    //取消打印任务
            default: byte0E[4] = 0x00;break;        //查询打印任务
        }
        //计算校验和
        byte0E[5] = operateHelper.getCheckNum(byte0E);

        //发送打印指令
        return operateHelper.sendMessage(byte0E, 0, true, 1000 * 10);
    }

    /**
     * 操作打印握手指令
     */
    private void operateShakeHandCommand(){
        // Called before every copy. It leaves at once if an earlier reply asked to exit, so run
        // sees exit and aborts. Otherwise it polls with search handshakes until the reply is no
        // longer resend, pause, error or wait, handling pause and resume requests from both the
        // program and the printer along the way.
        if (responseResult.responseType == ResponseType.exit){
            //收到打印机请求取消打印操作指令，退出打印操作
            return;
        }

        //收到打印机回复REsnull类型指令解析后的结果响应类型，重新发送
        if (responseResult.responseType == ResponseType.resnull)
            responseResult.responseType = ResponseType.resend;

        // Holds the last error code passed to the callback. A reply's reError is reported only
        // when it differs, so a lasting error is announced once, and a change back to 0 refreshes
        // the progress text instead. Example: replies with reError 5, 5, 0 give one error
        // callback, then one progress update.
        int iReError = 0;
        //收到打印握手指令响应结果，循环等待接收数据
        while ((responseResult.responseType == ResponseType.resend || responseResult.responseType == ResponseType.pause ||
                responseResult.responseType == ResponseType.error || responseResult.responseType == ResponseType.wait)){
            //检查是否设置停止打印线程，停止打印线程退出打印操作
            if (operateHelper.isStopPrintThread()) break;

            //打印机发送暂停指令，设置打印任务为暂停
            if (responseResult.requestType == RequestType.pause) responseResult.responseType = ResponseType.pause;
            //打印机发送取消打印指令，设置打印任务为需要取消
            if (responseResult.requestType == RequestType.cancel){
                // exit ends the loop here, and run then aborts the job with the -1 callback.
                responseResult.responseType = ResponseType.exit;break;
            }

            //检查程序是否请求暂停打印操作，并且打印机还未暂停打印，程序主动请求暂停打印
            if (operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()){
                // The program asked to pause but the printer is not yet paused. The flag is set
                // first so this branch runs only once, then pause handshakes repeat until the
                // reply is no longer resend.
                System.out.println("程序请求暂停打印操作！");
                operateHelper.setPrinterAutoPause(true);
                responseResult.responseType = ResponseType.resend;
                //发送打印指令
                while (responseResult.responseType == ResponseType.resend){
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.pause));
                }
            }

            //检查程序是否请求恢复打印操作，并且打印机暂停打印，程序主动请求恢复打印
            if (!operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()){
                // Mirror of the pause branch: a cleared program pause while the printer is still
                // paused sends restore handshakes. iReError is reset so an error seen before the
                // pause is reported again if it recurs.
                System.out.println("程序请求恢复打印操作！");
                operateHelper.setPrinterAutoPause(false);
                responseResult.responseType = ResponseType.resend;
                //发送打印指令
                while (responseResult.responseType == ResponseType.resend){
                    responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
                }
                iReError = 0;
            }

            //查询打印机当前打印状态
            responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));

            //收到打印机回复ERROR类型指令解析后的结果响应类型，设置打印机暂停
            if (responseResult.responseType == ResponseType.error) operateHelper.setPrinterAutoPause(true);

            //打印机请求暂停打印
            if (responseResult.responseType == ResponseType.pause){
                //检查程序是否请求暂停打印操作，并且打印机还未暂停打印，打印机主动暂停打印
                if (!operateHelper.isPausePrintThread() && !operateHelper.isPrinterAutoPause()){
                    // The callback fires only when neither the program nor an earlier reply has
                    // paused. The flag set just below stops later pause replies from repeating the
                    // callback.
                    System.out.println("打印机请求暂停打印操作！");
                    //发送打印机打印暂停回调消息
                    operateHelper.callbackPrinterOperateInterface(34);
                }
                operateHelper.setPrinterAutoPause(true);
            }

            //打印机请求恢复打印（暂停打印状态下，程序没有主动请求暂停打印，打印机请求恢复打印）
            if (responseResult.responseType == ResponseType.success){
                //检查程序是否请求暂停打印操作，并且打印机已经暂停打印，打印机主动请求恢复打印
                if (operateHelper.isPausePrintThread() && operateHelper.isPrinterAutoPause()){
                    // The resume callback fires only while the program still requests a pause and
                    // the printer was marked paused.
                    System.out.println("打印机请求恢复打印操作！");
                    //发送打印机打印恢复回调消息
                    operateHelper.callbackPrinterOperateInterface(36);
                }
                // A success reply ends the loop. Clearing the flag and iReError lets the next copy
                // start from a clean state.
                operateHelper.setPrinterAutoPause(false);
                iReError = 0;
            }

            //检查打印机是否返回了打印机状态信息
            if (iReError != responseResult.reError){
                iReError = responseResult.reError;

                //打印机有报错信息时，发送打印机返回的错误提示信息
                if (iReError != 0){
                    // continue skips the progress text update and returns to the while test, so
                    // polling carries on only if the reply type still matches the loop condition.
                    operateHelper.callbackPrinterOperateInterface(iReError);
                    continue;
                }

                //更新异步进度条文字提示信息
                if (operateHelper.isPausePrintThread()) {
                    //程序已请求暂停打印
                    ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.pausing);
                    ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.printed);
                }else{
                    //程序未请求暂停打印
                    ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.printing);
                    ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.preprint);
                }
                // Reached only when the error code has just changed back to 0. The title and
                // message follow the program's pause request, as in the per-copy update in run.
                ixvodorPrinterAsyncProgress.showRemark = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.totalCount);
                ixvodorPrinterAsyncProgress.showIntro = "";
            }
        }
    }

    /**
     * 操作取消打印任务指令
     */
    private void operateCancelCommand(){
        // Sends only when the helper reports a stop in progress. The cancel handshake repeats
        // until the parsed reply is not resend, and the result goes into a local variable rather
        // than into responseResult.
        if (!operateHelper.isStoppingPrintThread()) return;

        //发送取消打印任务指令
        ResponseType cancelResponseType = ResponseType.resend;
        while (cancelResponseType == ResponseType.resend) {
            cancelResponseType = parsingResponseByteArray(operateShakeHand(PrintTaskState.cancel)).responseType;
        }
    }

    //==========打印业务指令==========
    /**
     * 操作RFID参数指令
     * @param alByteList RFID数据列表
     * @param rfidStorageLocation 标签操作参数存储位置类型实例
     * @return 操作响应数据
     */
    private byte[] operate1ACommand(ArrayList<byte[]> alByteList, ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation){
        //统计RFID数据指令总长度，初始默认包含数据头长度
        int iLength = 5;

        //临时存储RFID数据项二进制数据列表
        ArrayList<byte[]> alRfidByte = new ArrayList<>();

        //遍历RFID数据列表，将二进制数据取出重新封装，并且累计指令总长度
        for (byte[] sourceArray : alByteList){
            // Each item becomes a location byte, a length byte, then the data, and only the low 8
            // bits of the length are written. The starting 5 covers the start flag, two length
            // bytes, opcode and checksum. Example: a 12-byte EPC item becomes 14 bytes (0x01,
            // 0x0C, data), giving a frame of 5 + 14 = 19 bytes.
            int iDataLength = sourceArray.length;

            //累计数据项指令总长度 = 数据项所有字节数据长度 + 标签操作参数存储位置类型长度 + 标签操作参数字节数据长度值
            iLength = iLength + iDataLength + 2;

            //重新封装RFID数据项二进制数据
            byte[] tempByte = new byte[iDataLength + 2];
            //标签操作参数存储位置类型
            int iDestDataIndex = 0;
            // Every item gets the same location code from the argument: reserved 0x00, epc 0x01,
            // tid 0x02, user 0x03, default epc.
            switch (rfidStorageLocation){
                case reserved: tempByte[iDestDataIndex++] = 0x00;break;    //预留区
                case epc: tempByte[iDestDataIndex++] = 0x01;break;         //EPC区
                case tid: tempByte[iDestDataIndex++] = 0x02;break;         //TID区
                case user: tempByte[iDestDataIndex++] = 0x03;break;        //USER区
                default: tempByte[iDestDataIndex++] = 0x01;break;          //EPC区
            }
            //标签操作参数字节数据长度值
            tempByte[iDestDataIndex++] = (byte) (iDataLength & 0xff);
            //标签操作参数字节数据
            for (byte iChar : sourceArray){
                tempByte[iDestDataIndex++] = iChar;
            }

            alRfidByte.add(tempByte);
        }

        //根据指令总长度定义指令数据
        byte[] byte1A = new byte[iLength];

        //指令开始标志
        int iDestDataIndex = 0;
        // The header comes first, then the items in list order. The checksum is written last into
        // the final slot, so getCheckNum runs while that slot still holds its default zero.
        byte1A[iDestDataIndex++] = 'f';
        //数据长度
        byte[] byteLength = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(iLength));
        // Above 0xff, the two bytes from the helper are written in swapped order; otherwise its
        // single byte is written, followed by a 0x00 high byte. The same rule is used for every
        // two-byte field in the print frame.
        if (iLength > 0xff){
            byte1A[iDestDataIndex++] = byteLength[1];
            byte1A[iDestDataIndex++] = byteLength[0];
        }else{
            byte1A[iDestDataIndex++] = byteLength[0];
            byte1A[iDestDataIndex++] = 0x00;
        }
        //操作类型指令，RFID参数操作固定为0x1A
        byte1A[iDestDataIndex++] = 0x1A;
        //数据项打印内容添加进指令数据
        for (byte[] sourceArray : alRfidByte){
            for (byte iChar : sourceArray){
                byte1A[iDestDataIndex++] = iChar;
            }
        }
        //计算校验和
        byte1A[iLength - 1] = operateHelper.getCheckNum(byte1A);

        // Uses the two-argument sendMessage, while the handshake and print frames pass true and
        // 1000 * 10 as extra arguments.
        return operateHelper.sendMessage(byte1A, 0);
    }

    /**
     * 操作打印任务指令
     * @param alData 打印内容
     * @param iRemainIndex 当前点阵分段之后剩余的分段数量
     * @param iRectangleHeight 打印内容高度
     * @param iPositionX 打印内容起始位置
     * @return 操作响应数据
     */
    private byte[] operate1BCommand(byte[] alData, int iRemainIndex, int iRectangleHeight, int iPositionX){
        //解析打印内容数据，获取打印内容数据长度
        int iDataLength = alData.length;

        //根据打印内容数据长度和固定数据封装长度（0x11）定义指令数据长度
        int iLength = 0x11 + iDataLength + 1;
        //重新定义指令数据
        byte[] byte1B = new byte[iLength];

        //指令开始标志
        int iDestDataIndex = 0;
        // Layout: 'f', length (2), 0x1B, paper byte, cut/save byte, total count (2), current
        // number (2), 0x01, start X (2), height (2), remaining segments, 0x00, dot data, checksum.
        // The fixed fields add up to 0x11 = 17 bytes, so 48 bytes of dot data give a frame of 17 +
        // 48 + 1 = 66 bytes.
        byte1B[iDestDataIndex++] = 'f';
        //数据长度
        byte[] byteLength = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(iLength));
        // Same two-byte rule as the RFID frame: above 0xff the helper's bytes are written swapped,
        // otherwise the low byte then 0x00.
        if (iLength > 0xff){
            byte1B[iDestDataIndex++] = byteLength[1];
            byte1B[iDestDataIndex++] = byteLength[0];
        }else{
            byte1B[iDestDataIndex++] = byteLength[0];
            byte1B[iDestDataIndex++] = 0x00;
        }
        //操作类型指令，打印操作固定为0x1B
        byte1B[iDestDataIndex++] = 0x1B;

        /**
         * 纸张打印参数：
         * 低5位表示该纸张的打印浓度（0~31，未设置时为31）
         * 高3位表示标签间隙类型
         */
        int iDarkness = operateHelper.getDarkness();
        // Darkness 1..31 passes through unchanged. Larger values keep only their low five bits (40
        // gives 8), and 0 or a negative value falls back to 31.
        iDarkness = iDarkness > 0 ? iDarkness & 0x1f : 0x1f;
        // A non-negative gap size forces the gap bit 0x20 whatever the clearance type. Otherwise
        // the type sets the top three bits: translucent none, ddf 0x20, blackmark 0x40, anything
        // else 0xe0. Example: darkness 20 with blackmark gives 0x14 | 0x40 = 0x54.
        if (operateHelper.getDdfGap() < 0){
            //未设置间隙大小，按标签间隙类型设置
            switch (operateHelper.getLabelClearanceType()){
                case translucent: byte1B[iDestDataIndex++] = (byte) iDarkness;break;    //透光
                case ddf: byte1B[iDestDataIndex++] = (byte)(iDarkness | 0x20);break;    //间隙
                case blackmark: byte1B[iDestDataIndex++] = (byte)(iDarkness | 0x40);break;  //黑标
                default: byte1B[iDestDataIndex++] = (byte)(iDarkness | 0xe0);break;     //默认参数
            }
        }else{
            //当前设置了间隙大小，默认启用间隙参数
            byte1B[iDestDataIndex++] = (byte)(iDarkness | 0x20);
        }

        /**
         * 纸张裁切与保存参数:
         * 低3位表示裁切类型（未设置时为7）
         * 第3、4位表示保存类型
         */
        int iRollNumber = operateHelper.getLabelCutType();
        // A negative cut type becomes 7; other values keep their low three bits. The save value is
        // shifted into bits 3 and 4 and masked, so only its two low bits survive. Example: save
        // value 1 with cut type 2 gives 0x08 | 0x02 = 0x0A.
        iRollNumber = iRollNumber >= 0 ? iRollNumber & 0x7 : 0x7;
        byte1B[iDestDataIndex++] = (byte) ((operateHelper.getLabelSaveType().getValue() << 3 & 0x18) | iRollNumber);

        //该纸张总的打印张数
        int iPrintTotalNumber = operateHelper.getPrintListCount() * operateHelper.getPrintCounts();
        // The total is list items times copies per item, e.g. 3 items with 2 copies gives 6,
        // written with the two-byte rule.
        byte[] byteTotalNumber = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(iPrintTotalNumber));
        if (iPrintTotalNumber > 0xff){
            byte1B[iDestDataIndex++] = byteTotalNumber[1];
            byte1B[iDestDataIndex++] = byteTotalNumber[0];
        }else{
            byte1B[iDestDataIndex++] = byteTotalNumber[0];
            byte1B[iDestDataIndex++] = 0x00;
        }
        //当前打印的张数
        byte[] bytePrintNumber = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(operateHelper.getCurrPrintNum()));
        // The current number is the 1-based page index that run stores before building this frame,
        // counted across all items.
        if (operateHelper.getCurrPrintNum() > 0xff){
            byte1B[iDestDataIndex++] = bytePrintNumber[1];
            byte1B[iDestDataIndex++] = bytePrintNumber[0];
        }else{
            byte1B[iDestDataIndex++] = bytePrintNumber[0];
            byte1B[iDestDataIndex++] = 0x00;
        }
        //固定为1
        byte1B[iDestDataIndex++] = 0x01;

        //打印内容起始位置
        byte[] byteBeginX = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(iPositionX));
        if (iPositionX > 0xff){
            byte1B[iDestDataIndex++] = byteBeginX[1];
            byte1B[iDestDataIndex++] = byteBeginX[0];
        }else{
            byte1B[iDestDataIndex++] = byteBeginX[0];
            byte1B[iDestDataIndex++] = 0x00;
        }
        //打印内容高度
        byte[] byteHeight = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(iRectangleHeight));
        if (iRectangleHeight > 0xff){
            byte1B[iDestDataIndex++] = byteHeight[1];
            byte1B[iDestDataIndex++] = byteHeight[0];
        }else{
            byte1B[iDestDataIndex++] = byteHeight[0];
            byte1B[iDestDataIndex++] = 0x00;
        }
        //剩余的点阵分段数量
        byte1B[iDestDataIndex++] = (byte) (iRemainIndex & 0xff);
        //固定为0
        byte1B[iDestDataIndex++] = 0x0;

        //打印内容添加进指令数据
        for (byte iChar : alData){
            byte1B[iDestDataIndex++] = iChar;
        }
        //计算校验和
        byte1B[iLength - 1] = operateHelper.getCheckNum(byte1B);

        // Uses the same extra send arguments as the handshake. The raw reply goes back to run for
        // parsing.
        return operateHelper.sendMessage(byte1B, 0, true, 1000 * 10);
    }

    /**
     * Runnable接口实现方法，执行打印操作
     */
    @Override
    public void run() {
        // The stages run strictly in order: connection wait, connection-check wait, serial check,
        // generator wait, opening restore, then the copy loop. Each early return is preceded by an
        // outcome callback, and any exception falls through to the catch.
        try {
            //获取延时时间
            int iWaitTime = 0;

            //等待打印连接成功，检查连接状态每次延时100毫秒
            while (!operateHelper.isConnected() && iWaitTime < 10){
                //检查是否设置停止打印线程，停止打印线程退出连接重试操作
                if (operateHelper.isStopPrintThread()){
                    System.out.println("程序请求取消打印操作！");
                    //发送打印机打印取消回调消息
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                //继续检测是否连接成功
                iWaitTime++;
                try{
                    // Up to 10 checks 100 ms apart, about one second, before the connection counts
                    // as failed. An interrupted sleep is only printed, and the count has already
                    // advanced.
                    Thread.sleep(100);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            //打印机连接异常
            if (iWaitTime >= 10 && !operateHelper.isConnected()) {
                // Needs both the count limit and a still-missing connection, so a connection that
                // arrives on the last check passes.
                System.out.println("打印机连接异常！");
                //发送打印机连接异常回调消息
                operateHelper.callbackPrinterOperateInterface(23);
                return;
            }

            //等待打印机连接检查完成，每次延时10毫秒
            while(operateHelper.isCheckingConnection()){
                //检查是否设置停止打印线程，停止打印线程退出连接重试操作
                if (operateHelper.isStopPrintThread()){
                    System.out.println("程序请求取消打印操作！");
                    //发送打印机打印取消回调消息
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                try{
                    // No count limit here: the loop waits for as long as the helper reports a
                    // connection check, leaving early only on a stop request.
                    Thread.sleep(10);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            //串口被占用，直接退出
            if (operateHelper.isSerialWorking()) {
                // Checked after the connection waits, so a busy serial port ends the job before
                // any frame is sent.
                System.out.println("打印机串口被占用！");
                //发送打印机打印串口被占用回调消息
                operateHelper.callbackPrinterOperateInterface(40);
                return;
            }

            //等待点阵生成线程生成打印点阵数据，检查生成线程状态每次延时5毫秒
            while(operateHelper.getDotArrayThreadClass().getPrintWaitCount() <= 0){
                //检查是否设置停止打印线程，停止打印线程退出生成点阵数据操作
                if (operateHelper.isStopPrintThread()){
                    System.out.println("程序请求取消打印操作！");
                    //发送打印机打印取消回调消息
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                //异步等待进度条
                ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.waiting);
                ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.waiting);
                ixvodorPrinterAsyncProgress.showRemark = "";
                ixvodorPrinterAsyncProgress.showIntro = "";
                //延时继续检测是否点阵生成
                try{
                    Thread.sleep(5);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            /**
             * 打印操作：等待打印机应答
             */
            //恢复打印任务
            while (responseResult.responseType == ResponseType.resend){
                //检查是否设置停止打印线程，停止打印线程退出生成点阵数据操作
                if (operateHelper.isStopPrintThread()){
                    // Stop is checked before each restore attempt, so a printer that keeps
                    // answering resend cannot hold the thread after a stop request. The last
                    // parsed reply stays in responseResult for the first operateShakeHandCommand
                    // call.
                    System.out.println("程序请求取消打印操作！");
                    //发送打印机打印取消回调消息
                    operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                //发送恢复打印任务指令
                responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.restore));
            }

            //更新打印/暂停按钮状态
            if (!operateHelper.isHiddenPrintButton())
                ixvodorPrinterAsyncProgress.refreshProgressButton(operateHelper.isPausePrintThread());

            /**
             * 打印操作：按打印列表与每项打印份数逐张发送
             */
            for (int i = 0; i < operateHelper.getPrintListCount(); i++) {
                // i walks list items and j walks copies from 1. A retry does j-- before continue
                // or break, so the loop's j++ lands on the same copy again.
                // operateShakeHandCommand runs first so that any pause or busy state is settled
                // before a frame goes out.
                for (int j = 1; j <= operateHelper.getPrintCounts(); j++) {
                    //每次发送打印任务指令前，都需要等待打印机响应后，才能进行下一次的操作
                    operateShakeHandCommand();

                    //等待应答异常，取消打印任务操作
                    if (responseResult.responseType == ResponseType.exit || responseResult.responseType == ResponseType.resnull){
                        // exit comes from a printer cancel request and resnull from an unanswered
                        // poll; both abort without a cancel frame.
                        if (responseResult.responseType == ResponseType.resnull) System.out.println("打印机无应答！");
                        else System.out.println("打印机请求取消打印操作！");
                        //退出打印操作，发送打印机打印异常回调消息
                        operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }

                    //检查是否设置停止打印线程，停止打印线程退出生成点阵数据操作
                    if (operateHelper.isStopPrintThread()){
                        // A cancel frame goes out only once some page has been sent, and
                        // operateCancelCommand also requires the stopping flag.
                        System.out.println("程序请求取消打印操作！");
                        //已发送打印指令，需要取消打印操作
                        if (operateHelper.getSendPrintNum() > 0) operateCancelCommand();
                        //发送打印机打印取消回调消息
                        operateHelper.callbackPrinterOperateInterface(777);
                        return;
                    }

                    //重置应答结果类型，准备发送后续指令
                    responseResult.responseType = ResponseType.resend;

                    // 1-based page number across the job: with 2 copies per item, i = 1 and j = 2
                    // give 2 * 1 + 2 = 4. It is set before the frame is built because
                    // operate1BCommand reads it.
                    operateHelper.setCurrPrintNum((operateHelper.getPrintCounts() * i) + j);

                    //当前打印完毕后，未打印数量为空，隐藏打印按钮
                    if (operateHelper.getPrintListCount() * operateHelper.getPrintCounts() - operateHelper.getCurrPrintNum()
                            <= 0 && !operateHelper.isPrinterAutoPause() && !operateHelper.isPausePrintThread())
                        ixvodorPrinterAsyncProgress.hiddenProgressButton();

                    //等待当前打印内容点阵数据生成，检查生成线程生成数据状态每次延时5毫秒
                    while (operateHelper.getDotArrayThreadClass().getPrintWaitCount() == 0 ||
                            operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0){
                        //检查是否设置停止打印线程，停止打印线程退出生成点阵数据操作
                        if (operateHelper.isStopPrintThread()){
                            // The wait needs both a positive queued count and a non-empty current
                            // dot list.
                            System.out.println("程序请求取消打印操作！");
                            //已发送打印指令，需要取消打印操作
                            if (operateHelper.getSendPrintNum() > 0) operateCancelCommand();
                            //发送打印机打印取消回调消息
                            operateHelper.callbackPrinterOperateInterface(777);
                            return;
                        }
                        //检查点阵生成线程是否运行中，异步异常处理以及异步退出打印操作
                        if (!operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning()){
                            // With the generator thread stopped, nothing new would arrive, so the
                            // job aborts and sends a cancel frame if pages were already sent.
                            System.out.println("点阵生成线程已终止，异常退出！");
                            //已发送打印指令，需要取消打印操作
                            if (operateHelper.getSendPrintNum() > 0) operateCancelCommand();
                            //发送打印机打印异常回调消息
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                        //异步等待进度条
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.waiting);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.waiting);
                        ixvodorPrinterAsyncProgress.showRemark = "";
                        ixvodorPrinterAsyncProgress.showIntro = "";
                        //延时继续检测点阵生成
                        try{
                            Thread.sleep(5);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }

                    //检查是否有RFID打印与标签刷新内容，RFID、点阵数据都为空，取消打印任务操作
                    boolean bRfidOrDotNotNull = operateHelper.isRFIDPrinter() ? (operateHelper.getDotArrayThreadClass().getRfidStringList().size() != 0 ||
                            operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() != 0) :
                            (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() != 0);
                    // On an RFID printer, pending RFID text alone is enough; otherwise the current
                    // dot list must be non-empty.
                    if (!(bRfidOrDotNotNull)){
                        System.out.println("无打印内容！");
                        //已发送打印指令，需要取消打印操作
                        if (operateHelper.getSendPrintNum() > 0) operateCancelCommand();
                        //发送打印机打印无内容回调消息
                        operateHelper.callbackPrinterOperateInterface(14);
                        return;
                    }

                    System.out.println("======打印第" + operateHelper.getCurrPrintNum() + "张，开始======");
                    //更新异步进度条提示信息，是否暂停状态
                    if (operateHelper.isPausePrintThread()){
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.pausing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.printed);
                    }else{
                        ixvodorPrinterAsyncProgress.showTitle = operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.printing);
                        ixvodorPrinterAsyncProgress.showMessage = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.preprint);
                    }
                    ixvodorPrinterAsyncProgress.showRemark = operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.totalCount);
                    ixvodorPrinterAsyncProgress.showIntro = "";

                    /**
                     * 打印操作：图片打印任务指令
                     */
                    //====RFID操作指令====
                    String strRFID = operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0 ?
                            operateHelper.getDotArrayThreadClass().getRfidStringList().get(0) : "";
                    //默认存放在EPC区
                    ixvodorPrinterOperateAPI.RFIDStorageLocation rfidStorageLocation = ixvodorPrinterOperateAPI.RFIDStorageLocation.epc;
                    // Only the head entry of each RFID list is read, the one that belongs to list
                    // item i; the lists are popped together after that item's copies. Missing
                    // entries fall back to EPC location and single-byte storage.
                    rfidStorageLocation = operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0 ?
                            operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().get(0) : rfidStorageLocation;
                    //默认单字节类型存储
                    ixvodorPrinterOperateAPI.RFIDStorageByteType rfidStorageByteType = ixvodorPrinterOperateAPI.RFIDStorageByteType.single_byte;
                    rfidStorageByteType = operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0 ?
                            operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().get(0) : rfidStorageByteType;

                    //发送RFID数据，根据RFID的是否有数据和存储数据类型决定
                    if (!strRFID.isEmpty()){
                        //RFID数据二进制数据
                        byte[] byteRfidData = null;

                        //RFID的双字节数据检查，不满足输入规范时退出打印操作
                        if (rfidStorageByteType == ixvodorPrinterOperateAPI.RFIDStorageByteType.double_byte){
                            //双字节类型只允许16进制字符
                            if (!strRFID.matches("^[A-Fa-f0-9]+$")){
                                // Double-byte text must be hex digits only; e.g. "12G4" fails the
                                // pattern and aborts with the rule-violation callback.
                                System.out.println("RFID内容（" + strRFID + "），不符合双字节类型存储规则！");
                                //已发送打印指令，需要取消打印操作
                                if (operateHelper.getSendPrintNum() > 0) operateCancelCommand();
                                //发送RFID内容不符合规则的错误回调消息
                                operateHelper.callbackPrinterOperateInterface(41);
                                return;
                            }
                            //双字节RFID字符长度补0
                            if (strRFID.length() % 2 != 0) strRFID = strRFID + "0";
                        }

                        //将RFID内容转为二进制字节数据
                        switch (rfidStorageByteType){
                            // Double-byte: each pair of hex characters becomes one byte. Odd text
                            // was padded with "0" above, so "ABC" becomes "ABC0", two pairs and
                            // two bytes.
                            case double_byte:
                                //双字节类型存储
                                byteRfidData = new byte[strRFID.length() / 2];
                                for (int iCharIndex = 0; iCharIndex < strRFID.length(); iCharIndex = iCharIndex + 2) {
                                    char rfid1 = strRFID.charAt(iCharIndex);
                                    char rfid2 = strRFID.charAt(iCharIndex + 1);
                                    byte rfidByte = ixvodorPrinterByteHelper.HexStringUnite2Bytes(rfid1, rfid2);
                                    byteRfidData[iCharIndex / 2] = rfidByte;
                                }
                                break;
                            // Single-byte: the text goes through the helper's hex conversion and
                            // is cut to 256 hex characters before decoding. If the conversion is
                            // empty, byteRfidData stays null and no RFID frame is sent for this
                            // copy.
                            default:
                                //单字节类型存储
                                strRFID = ixvodorPrinterByteHelper.toHexString(strRFID);
                                if (!strRFID.isEmpty()){
                                    //最多128个字节大小
                                    if (strRFID.length() > 256)
                                        strRFID = strRFID.substring(0, 256);
                                    byteRfidData = ixvodorPrinterByteHelper.HexString2Bytes(strRFID);
                                }
                                break;
                        }

                        //检查数据长度是否正确，奇数时补0对齐
                        if (byteRfidData != null){
                            // An odd byte count gets a trailing 0x00, so 5 bytes become 6.
                            if (byteRfidData.length % 2 != 0){
                                //补0对齐
                                byte[] temp = byteRfidData;
                                byteRfidData = new byte[temp.length + 1];
                                System.arraycopy(temp, 0, byteRfidData, 0, temp.length);
                                byteRfidData[byteRfidData.length - 1] = 0x00;
                            }

                            //封装RFID数据项列表
                            ArrayList<byte[]> alRfidData = new ArrayList<>();
                            // The frame carries just this one item.
                            alRfidData.add(byteRfidData);

                            //发送RFID参数指令
                            while (responseResult.responseType == ResponseType.resend){
                                //操作RFID参数指令
                                responseResult = parsingResponseByteArray(operate1ACommand(alRfidData, rfidStorageLocation));
                            }

                            //收到无应答、错误或重新打印结果，重新打印当前张
                            if (responseResult.responseType == ResponseType.resnull || responseResult.responseType == ResponseType.error
                                    || responseResult.responseType == ResponseType.reprint) {
                                //RFID数据写入异常，继续下一次循环操作
                                j--;continue;
                            }
                            // On success the state is reset so the segment loop below transmits.
                            // The failure branch above instead retries this copy, and its leftover
                            // reply is handled by the next operateShakeHandCommand call before the
                            // reset near the top of the copy loop.
                            responseResult.responseType = ResponseType.resend;
                        }
                    }

                    //====图片打印操作指令====
                    ArrayList<ixvodorPrinterByteArrayHelper> byteArrayList = operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().get(0);
                    //点阵生成异常，跳过打印操作
                    if (byteArrayList != null && byteArrayList.size() > 0){
                        //根据打印方向取标签尺寸，计算打印内容起始位置
                        float fPixelsHeight = CreateH51DotArray.verticalScale;

                        // Directions 0 and 2 take the start position from element 1 of item i's
                        // label rectangle, other directions from element 0. Either value is scaled
                        // by CreateH51DotArray.verticalScale and passed through MathFloat.
                        int printDirection = 0;
                        if (!(operateHelper.getPrintDirect() == 0 || operateHelper.getPrintDirect() == 2))
                            printDirection = 1;

                        int iPrintPositionX = 0;
                        if (printDirection == 0)
                            //打印方向为0或2
                            iPrintPositionX = ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList()
                                    .get(i)[1] * fPixelsHeight);
                        else
                            //其他打印方向
                            iPrintPositionX = ixvodorPrinterManager.MathFloat(operateHelper.getDotArrayThreadClass().getLabelRectangleList()
                                    .get(i)[0] * fPixelsHeight);

                        //打印机是否请求取消打印
                        boolean bLastDot = false;

                        //点阵数据分段发送
                        int iRectangleHeight = 0;
                        // Each segment is sent with its own height, and the same start position is
                        // used for every segment. A null or empty dot list skips this block, so no
                        // image is sent and no page callback fires for the copy.
                        for (int iSegmentIndex = 0; iSegmentIndex < byteArrayList.size(); iSegmentIndex++) {
                            ixvodorPrinterByteArrayHelper byteArrayHelperPrintData = byteArrayList.get(iSegmentIndex);
                            iRectangleHeight = byteArrayHelperPrintData.getHeight();
                            // Counts down the segments still to come: with 3 segments iRemainIndex
                            // goes 2, 1, 0. After the frame is answered, a wait reply makes the
                            // thread poll with search handshakes, and a resend answer during that
                            // poll is turned back into wait so polling continues instead of
                            // resending the segment.
                            int iRemainIndex = byteArrayList.size() - iSegmentIndex - 1;

                            //发送图片打印任务指令
                            while (responseResult.responseType == ResponseType.resend){
                                //操作打印任务指令
                                responseResult = parsingResponseByteArray(operate1BCommand(byteArrayHelperPrintData.getByteArray(), iRemainIndex,
                                        iRectangleHeight, iPrintPositionX));
                            }

                            //收到打印机回复WAIT类型指令解析后的结果响应类型，循环查询打印任务状态
                            while(responseResult.responseType == ResponseType.wait){
                                //打印机忙碌，查询打印任务
                                responseResult = parsingResponseByteArray(operateShakeHand(PrintTaskState.search));
                                //WAIT指令重新发送
                                if (responseResult.responseType == ResponseType.resend)
                                    responseResult.responseType = ResponseType.wait;
                            }

                            //收到打印机请求取消打印操作指令
                            if (responseResult.responseType == ResponseType.exit) bLastDot = true;

                            //收到打印机回复Resnull类型指令解析后的结果响应类型，异常退出
                            if (responseResult.responseType == ResponseType.resnull){
                                //发送打印机打印异常回调消息
                                operateHelper.callbackPrinterOperateInterface(-1);
                                // resnull after a segment aborts without a cancel frame.
                                return;
                            }

                            //收到打印机回复重新打印结果
                            if (responseResult.responseType == ResponseType.reprint){
                                //重新打印当前张
                                j--; break;
                            }

                            //收到REsnull类型指令解析后的结果，ERROR有异常，重新发送
                            if (responseResult.responseType == ResponseType.resnull || responseResult.responseType == ResponseType.error) {
                                //打印内容数据发送异常，继续下一次循环操作
                                j--; break;
                            }
                            // exit also falls through to here: it is kept in bLastDot and the
                            // remaining segments of this page are still sent.
                            responseResult.responseType = ResponseType.resend;
                        }

                        //收到打印机无应答结果，异常退出
                        if (responseResult.responseType == ResponseType.resnull){
                            //发送打印机打印异常回调消息
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }

                        //收到打印机回复ERROR类型指令解析后的结果响应类型，打印内容数据发送异常，继续下一次循环操作
                        if (responseResult.responseType == ResponseType.resnull || responseResult.responseType == ResponseType.error
                                || responseResult.responseType == ResponseType.reprint) continue;

                        //更新已发送的打印数量
                        operateHelper.setSendPrintNum(operateHelper.getPrintCounts() * i + j);
                        // The sent count uses the same formula as the current page number and is
                        // updated only after every segment of the copy was answered. Later cancel
                        // frames depend on it being above zero.
                        System.out.println("======打印第" + operateHelper.getSendPrintNum() + "张，结束======");
                        //发送打印机打印成功回调消息
                        operateHelper.callbackPrinterOperateInterface(999);

                        //检查打印机是否请求取消打印操作，检查当前发送的打印数量是否为所有打印数量，未发完需要取消打印操作
                        if (bLastDot && operateHelper.getSendPrintNum() <
                                (operateHelper.getPrintListCount() * operateHelper.getPrintCounts())){
                            // When the printer asked to exit during this page and pages remain,
                            // the job stops after reporting the page. operateCancelCommand sends a
                            // cancel only if the helper reports stopping, and the failure callback
                            // follows.
                            System.out.println("打印机请求取消打印操作！");
                            //取消打印操作
                            operateCancelCommand();
                            //发送打印机打印异常回调消息
                            operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                    }
                }

                //删除已导入当前打印任务中的打印点阵数据、RFID数据
                if (operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() > 0)
                    operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().remove(0);
                // The generator's lists work as a queue whose head is the current item. The dot,
                // RFID text, byte type and location heads are dropped together, and printWaitCount
                // drops by one, so index 0 lines up with the next item.
                if (operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0)
                    operateHelper.getDotArrayThreadClass().getRfidStringList().remove(0);
                if (operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0)
                    operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().remove(0);
                if (operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0)
                    operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().remove(0);

                //递减已导入当前打印任务中的打印数量
                operateHelper.getDotArrayThreadClass().setPrintWaitCount(operateHelper.getDotArrayThreadClass().getPrintWaitCount() - 1);
            }
            //发送打印机打印成功回调消息
            operateHelper.callbackPrinterOperateInterface(0);
            // Reached only when every item and copy finished without an early return. The catch
            // turns any exception from the stages above into the code 2 callback.
            System.out.println("打印操作完成！");
        }catch (Exception ex){
            System.out.println("发送打印操作指令异常，原因：" + ex.getMessage());
            //发送打印机打印异常回调消息
            operateHelper.callbackPrinterOperateInterface(2);
        }
    }
}
