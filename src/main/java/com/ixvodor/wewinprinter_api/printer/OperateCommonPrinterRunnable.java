/*
 * Runs one print job on its own thread. It first waits for the printer link, for the connection
 * check to finish, and for the bitmap-generation object reached through getDotArrayThreadClass to
 * have pages ready. Then, for each page, it checks printer status, polls for a go-ahead, sends
 * each bitmap band as a header frame plus a data frame, and closes the page with an end frame. The
 * helper is the one shared object: it carries the stop and pause flags polled throughout, the
 * per-page queues that the generator fills and this class removes from, the send methods and the
 * checksum. Results go out through callbackPrinterOperateInterface as numeric codes, 999 after
 * each page and 0 at the end.
 */
package com.ixvodor.wewinprinter_api.printer;

import com.ixvodor.wewinprinter_api.ixvodorPrinterByteArrayHelper;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateHelper;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterAsyncProgress;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterByteHelper;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterCommonUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 普通打印机命令操作线程类，发送打印位图的指令。
 */
class OperateCommonPrinterRunnable implements Runnable {

    /**
     * Shared with the caller and, through getDotArrayThreadClass, with the bitmap generator; the
     * field is final, and this class polls its stop, pause and connection flags in every wait
     * loop.
     */
    private final ixvodorPrinterOperateHelper operateHelper;

    /**
     * Only stores the helper; run reads the print list, printer name, label name and generator
     * from it, so these have to be in place before the thread is started.
     */
    public OperateCommonPrinterRunnable(ixvodorPrinterOperateHelper operateHelper){
        this.operateHelper = operateHelper;
    }

    /**
     * Drives the whole job through four waits (connection, connection check, serial port, first
     * ready pages) and then a per-page loop; any exception thrown inside is caught at the end and
     * reported as code 2.
     */
    @Override
    public void run() {
        try {
            // i is declared outside the loop so its final value shows whether all 10 tries ran; it
            // is reused later as the page index.
            int i;
            // Gives the connection up to 10 tries 100 ms apart, about one second. The link is
            // checked once more after the last sleep, since it may have come up during it.
            for(i=0; i<10; ++i){
                if(this.operateHelper.isConnected()){
                    break;
                }
                // A stop request during the connection wait ends the job at once with code 777,
                // the same code used by every later stop check.
                if(this.operateHelper.isStopPrintThread()){
                    System.out.println("程序请求取消打印操作！");
                    this.operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                else {
                    // An interrupt during a sleep is printed and ignored, and the loop simply goes
                    // on; every sleep in this class handles it this way.
                    try {
                        Thread.sleep(100);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Code 23 ends the job before the serial port, the page queues or any frame are
            // touched.
            if(i >= 10 && !this.operateHelper.isConnected()){
                System.out.println("打印机连接异常！");
                this.operateHelper.callbackPrinterOperateInterface(23);
                return;
            }
            while(this.operateHelper.isCheckingConnection()){ //先等待连接线程检查完毕
                if(this.operateHelper.isStopPrintThread()){
                    System.out.println("程序请求取消打印操作！");
                    this.operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                try {
                    Thread.sleep(10);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Checked only after the connection check has finished; a busy port ends the job with
            // code 40 before any frame is sent.
            if(this.operateHelper.isSerialWorking()){
                System.out.println("打印机串口被占用！");
                this.operateHelper.callbackPrinterOperateInterface(40);
                return;
            }
            // printWaitCount is the generator's count of ready pages; this class lowers it after
            // each page it sends, so it is the hand-off counter between the two threads.
            int printWaitCount;
            while((printWaitCount = this.operateHelper.getDotArrayThreadClass().getPrintWaitCount()) < 5){ //等待点阵生成
                if(this.operateHelper.isStopPrintThread()){
                    System.out.println("程序请求取消打印操作！");
                    this.operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                // The progress texts are static fields of ixvodorPrinterAsyncProgress, so each
                // wait loop rewrites all four, and the blank remark and intro clear whatever an
                // earlier state left there.
                ixvodorPrinterAsyncProgress.showTitle = this.operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.waiting);
                ixvodorPrinterAsyncProgress.showMessage = this.operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.waiting);
                ixvodorPrinterAsyncProgress.showRemark = "";
                ixvodorPrinterAsyncProgress.showIntro = "";
                // Short jobs cannot reach five ready pages: with 3 pages in the list and
                // currPrintNum at 0, 3 - 0 < 5, so the loop leaves as soon as one page is ready
                // instead of waiting forever.
                if(this.operateHelper.getPrintListCount() - this.operateHelper.getCurrPrintNum() < 5 && printWaitCount > 0){
                    break;
                }
                try {
                    Thread.sleep(5);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The button is refreshed with the current pause state once before the first page,
            // unless the caller asked to keep it hidden.
            if(!this.operateHelper.isHiddenPrintButton()) {
                ixvodorPrinterAsyncProgress.refreshProgressButton(this.operateHelper.isPausePrintThread());
            }
            // i indexes the page. A retry decrements i, so the for loop's ++i lands on the same
            // page again, and every pass re-sets currPrintNum to i + 1 and re-checks pause and
            // stop before anything is sent.
            for(i = 0; i < this.operateHelper.getPrintListCount(); ++i) {
                this.operateHelper.setCurrPrintNum(i + 1);
                this.operateHelper.pausedPrintThread(null);
                if(this.operateHelper.isStopPrintThread()){
                    System.out.println("程序请求取消打印操作！");
                    this.operateHelper.callbackPrinterOperateInterface(777);
                    return;
                }
                // On the last page, when not paused, the button is hidden; it is hidden once more
                // after the go-ahead reply below.
                if(this.operateHelper.getCurrPrintNum() == this.operateHelper.getPrintListCount() && !this.operateHelper.isPausePrintThread()) {
                    ixvodorPrinterAsyncProgress.hiddenProgressButton();
                }
                // Waits for each page until the generator reports a ready page and a bitmap list
                // is queued; if the generator has stopped running, the wait could not end, so the
                // job fails with -1.
                while(this.operateHelper.getDotArrayThreadClass().getPrintWaitCount() == 0 || this.operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() == 0){
                    if(this.operateHelper.isStopPrintThread()){
                        System.out.println("程序请求取消打印操作！");
                        this.operateHelper.callbackPrinterOperateInterface(777);
                        return;
                    }
                    if(!this.operateHelper.getDotArrayThreadClass().isDotArrayThreadRunning()){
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
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // RFID printers may go on with only RFID data queued; other printers need a bitmap
                // list, and without one the job ends with code 14.
                if(!(this.operateHelper.isRFIDPrinter() ? this.operateHelper.getDotArrayThreadClass().getRfidStringList().size() != 0 || this.operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() != 0 : this.operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() != 0)) {
                    System.out.println("无打印内容！");
                    this.operateHelper.callbackPrinterOperateInterface(14);
                    return;
                }
                System.out.println("======打印第" + (i + 1) + "张，开始======");
                boolean result;
                // Every false return from operateCheckStatusCommand has already reported its own
                // code, so ending here adds no callback; when that check also set the auto-pause
                // flag, the page is retried instead of ending the job.
                if(!this.operateCheckStatusCommand()){
                    if(!this.operateHelper.isPrinterAutoPause()){
                        System.out.println("打印机异常，请检查打印机！");
                        return;
                    }
                    if(!this.operateHelper.isPausePrintThread()) {
                        System.out.println("打印机请求暂停打印操作！");
                    }
                    result = false;
                }else{
                    // A passing check while paused reports code 36 only if the printer did not
                    // pause itself and its name does not start with p1200, whose status check is
                    // skipped and always passes.
                    if(this.operateHelper.isPausePrintThread() && !this.operateHelper.isPrinterAutoPause() && !this.operateHelper.getPrinterName().toLowerCase(Locale.US).startsWith("p1200")) {
                        System.out.println("打印机请求恢复打印操作！");
                        this.operateHelper.callbackPrinterOperateInterface(36);
                    }
                    result = true;
                }
                // Auto-paused retry: after 50 ms i is decremented so the same page is checked
                // again, and this repeats until the printer clears the condition or a stop is
                // requested at the top of the loop.
                if(!result){
                    try {
                        Thread.sleep(50);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    --i;
                }
                else{
                    byte[] dotArrayResultBytes;
                    boolean operateSuccess;
                    // The label-length and gap frame goes out once, before the first page, and
                    // only when getDdfGap is 0 or more.
                    if(this.operateHelper.getDdfGap() >= 0 && i == 0) {
                        dotArrayResultBytes = new byte[8];
                        dotArrayResultBytes[0] = (byte)102;
                        dotArrayResultBytes[1] = (byte)8;
                        dotArrayResultBytes[2] = (byte)167;
                        int labelLength;
                        // Print directions 0 and 2 take element 1 of the first label rectangle;
                        // any other direction takes element 0.
                        if(this.operateHelper.getPrintDirect() == 0 || this.operateHelper.getPrintDirect() == 2) {
                            labelLength = this.operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(i)[1];
                        } else {
                            labelLength = this.operateHelper.getDotArrayThreadClass().getLabelRectangleList().get(i)[0];
                        }
                        byte[] valueBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(labelLength));
                        // Two-byte fields: a value up to 255 takes the helper's single byte
                        // followed by 0, and a larger value takes the helper's two bytes in
                        // reverse order. Every two-byte field below uses the same layout.
                        if(labelLength > 255) {
                            dotArrayResultBytes[3] = valueBytes[1];
                            dotArrayResultBytes[4] = valueBytes[0];
                        }
                        else {
                            dotArrayResultBytes[3] = valueBytes[0];
                            dotArrayResultBytes[4] = 0;
                        }
                        valueBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(this.operateHelper.getDdfGap()));
                        if(this.operateHelper.getDdfGap() > 255) {
                            dotArrayResultBytes[5] = valueBytes[1];
                            dotArrayResultBytes[6] = valueBytes[0];
                        }
                        else {
                            dotArrayResultBytes[5] = valueBytes[0];
                            dotArrayResultBytes[6] = 0;
                        }
                        // getCheckNum receives the whole frame with its last byte still 0, and its
                        // result fills that last byte; each fixed-size frame below is finished the
                        // same way.
                        dotArrayResultBytes[7] = this.operateHelper.getCheckNum(dotArrayResultBytes);
                        // Only a null reply counts as failure here; the reply's contents are not
                        // inspected.
                        dotArrayResultBytes = this.operateHelper.sendMessage(dotArrayResultBytes);
                        if(dotArrayResultBytes == null){
                            this.operateHelper.callbackPrinterOperateInterface(-1);
                            return;
                        }
                    }
                    // Go-ahead request: resent every 10 ms until a reply echoes 174 in byte 2 with
                    // status 0 in byte 3.
                    dotArrayResultBytes = new byte[4];
                    dotArrayResultBytes[0] = (byte)102;
                    dotArrayResultBytes[1] = (byte)4;
                    dotArrayResultBytes[2] = (byte)174;
                    dotArrayResultBytes[3] = this.operateHelper.getCheckNum(dotArrayResultBytes);
                    boolean pause = false;
                    // err is the number of extra sends allowed after a null reply; any non-null
                    // reply resets it to 5, so only consecutive failures use it up.
                    int err = 5;
                    byte[] responseBytes;
                    do {
                        if(this.operateHelper.isStopPrintThread()){
                            System.out.println("程序请求取消打印操作！");
                            this.operateHelper.callbackPrinterOperateInterface(777);
                            return;
                        }
                        responseBytes = this.operateHelper.sendMessage(dotArrayResultBytes, 0, false, 0);
                        // While replies stay null, up to err more sends are tried, and the last of
                        // them (err == 1) uses the one-argument sendMessage instead of the
                        // four-argument form. If all of them fail, responseBytes stays null and
                        // the loop breaks out so -1 can be reported.
                        for(operateSuccess = false; responseBytes == null && err > 0; --err) {
                            if(this.operateHelper.isStopPrintThread()){
                                System.out.println("程序请求取消打印操作！");
                                this.operateHelper.callbackPrinterOperateInterface(777);
                                return;
                            }
                            if(err == 1) {
                                responseBytes = this.operateHelper.sendMessage(dotArrayResultBytes);
                            } else {
                                responseBytes = this.operateHelper.sendMessage(dotArrayResultBytes, 0, false, 0);
                            }
                        }
                        if(responseBytes == null) {
                            break;
                        }
                        // Status 0 is the go-ahead, status 1 marks the printer as paused and keeps
                        // polling, and status 2 ends the job with code 30. Any other status, or a
                        // reply without the 174 echo, just polls again.
                        if(responseBytes.length >= 4 && responseBytes[2] == (byte)174) {
                            if(responseBytes[3] == 0) {
                                operateSuccess = true;
                                if(this.operateHelper.getCurrPrintNum() == this.operateHelper.getPrintListCount() && !this.operateHelper.isPausePrintThread()) {
                                    ixvodorPrinterAsyncProgress.hiddenProgressButton();
                                }
                                break;
                            }
                            err = 5;
                            if(responseBytes[3] == 1) {
                                pause = true;
                            }
                            if(responseBytes[3] == 2) {
                                System.out.println("打印机请求取消打印操作！");
                                this.operateHelper.callbackPrinterOperateInterface(30);
                                return;
                            }
                        } else {
                            err = 5;
                        }
                        // Once pause is set it stays set for the rest of this page's polling; the
                        // texts show paused while the helper's pause flag is on and waiting
                        // otherwise.
                        if(pause) {
                            if(this.operateHelper.isPausePrintThread()) {
                                ixvodorPrinterAsyncProgress.showTitle = this.operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.pausing);
                                ixvodorPrinterAsyncProgress.showMessage = this.operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.printed);
                                ixvodorPrinterAsyncProgress.showRemark = this.operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.totalCount);
                                ixvodorPrinterAsyncProgress.showIntro = "";
                            } else {
                                ixvodorPrinterAsyncProgress.showTitle = this.operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.waiting);
                                ixvodorPrinterAsyncProgress.showMessage = this.operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.waiting);
                                ixvodorPrinterAsyncProgress.showRemark = "";
                                ixvodorPrinterAsyncProgress.showIntro = "";
                            }
                        }
                        try {
                            Thread.sleep(10);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (true);
                    // Reached only through the break taken after the null-reply retries ran out.
                    if(responseBytes == null){
                        this.operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }
                    if(!operateSuccess){
                        System.out.println("打印机繁忙！");
                        this.operateHelper.callbackPrinterOperateInterface(12);
                        return;
                    }
                    if(this.operateHelper.isPausePrintThread()) {
                        ixvodorPrinterAsyncProgress.showTitle = this.operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.pausing);
                        ixvodorPrinterAsyncProgress.showMessage = this.operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.printed);
                    } else {
                        ixvodorPrinterAsyncProgress.showTitle = this.operateHelper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.printing);
                        ixvodorPrinterAsyncProgress.showMessage = this.operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.preprint);
                    }
                    ixvodorPrinterAsyncProgress.showRemark = this.operateHelper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.totalCount);
                    ixvodorPrinterAsyncProgress.showIntro = "";
                    // Only the head of the bitmap queue is sent, a list of bands that each carry
                    // their own position, size and bytes. If that head list is null or empty,
                    // nothing is sent for the page and the queues are left untouched before the
                    // loop moves on.
                    if(this.operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() > 0) {
                        ArrayList dotArrayResultList = (ArrayList)this.operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().get(0);
                        if(dotArrayResultList != null && dotArrayResultList.size() > 0) {
                            // For this page, err now counts how many header rejections are still
                            // allowed.
                            err = 5;
                            int q;
                            // q is decremented to resend the same band, so the loop only moves
                            // past a band once both its header and its data frame are accepted.
                            for(q = 0; q < dotArrayResultList.size(); ++q) {
                                ixvodorPrinterByteArrayHelper dotArray = (ixvodorPrinterByteArrayHelper)dotArrayResultList.get(q);
                                byte[] printImageSizeBytes = new byte[10];
                                printImageSizeBytes[0] = (byte)102;
                                printImageSizeBytes[1] = (byte)10;
                                printImageSizeBytes[2] = (byte)170;
                                // Left is sent in units of 8 dots, truncated and cut to 8 bits: a
                                // left of 20 becomes 2.
                                printImageSizeBytes[3] = (byte)(dotArray.getLeft() / 8 & 255);
                                responseBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(dotArray.getTop()));
                                if(dotArray.getTop() > 255) {
                                    printImageSizeBytes[4] = responseBytes[1];
                                    printImageSizeBytes[5] = responseBytes[0];
                                } else {
                                    printImageSizeBytes[4] = responseBytes[0];
                                    printImageSizeBytes[5] = 0;
                                }
                                // Width is rounded up to whole bytes: 100 dots is 12 whole bytes
                                // with 4 dots left over, so 13.
                                int widthInBytes = dotArray.getWidth() / 8;
                                if(dotArray.getWidth() % 8 > 0) {
                                    ++widthInBytes;
                                }
                                printImageSizeBytes[6] = (byte)(widthInBytes & 255);
                                // Top and height use the two-byte layout: a value of 300 takes the
                                // reversed two-byte path, and 200 takes the single byte with a 0
                                // after it.
                                responseBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(dotArray.getHeight()));
                                if(dotArray.getHeight() > 255) {
                                    printImageSizeBytes[7] = responseBytes[1];
                                    printImageSizeBytes[8] = responseBytes[0];
                                } else {
                                    printImageSizeBytes[7] = responseBytes[0];
                                    printImageSizeBytes[8] = 0;
                                }
                                printImageSizeBytes[9] = this.operateHelper.getCheckNum(printImageSizeBytes);
                                // A null reply to the header ends the job with -1 at once.
                                byte[] sendResultBytes = this.operateHelper.sendMessage(printImageSizeBytes);
                                if(sendResultBytes == null) {
                                    this.operateHelper.callbackPrinterOperateInterface(-1);
                                    return;
                                }
                                // -86 is 170 as a signed byte, so the header counts as accepted
                                // when the reply echoes its command code with status 0.
                                boolean headerAccepted = ((sendResultBytes.length > 2) ? Byte.valueOf(sendResultBytes[2]) : null).byteValue() == -86 && ((sendResultBytes.length > 3) ? Byte.valueOf(sendResultBytes[3]) : null).byteValue() == 0;
                                // A rejected header is retried after 50 ms; once err has reached 0
                                // the job ends as busy with code 12. Starting from 5, that allows
                                // 5 retries, so 6 tries in all.
                                if(!headerAccepted) {
                                    if(err <= 0) {
                                        System.out.println("打印机繁忙！");
                                        this.operateHelper.callbackPrinterOperateInterface(12);
                                        return;
                                    }
                                    --q;
                                    --err;
                                    try {
                                        Thread.sleep(50);
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Data frame: 102, 171, a two-byte length that counts these 4
                                    // bytes plus the band, then the band bytes; unlike the fixed
                                    // frames it has no checksum byte. A 1000-byte band gives a
                                    // length of 1004.
                                    byte[] bandBytes = dotArray.getByteArray();
                                    byte[] operateData = new byte[4 + bandBytes.length];
                                    operateData[0] = (byte)102;
                                    operateData[1] = (byte)171;
                                    byte[] lengthBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(4 + bandBytes.length));
                                    if(4 + bandBytes.length > 255) {
                                        operateData[2] = lengthBytes[1];
                                        operateData[3] = lengthBytes[0];
                                    } else {
                                        operateData[2] = lengthBytes[0];
                                        operateData[3] = 0;
                                    }
                                    int index = 4;
                                    for (byte b : bandBytes) {
                                        operateData[index] = b;
                                        ++index;
                                    }
                                    responseBytes = this.operateHelper.sendMessage(operateData);
                                    boolean resend;
                                    // A null reply is retried only while the link is still up; a
                                    // lost link ends the job with -1.
                                    if(responseBytes == null) {
                                        if(!this.operateHelper.isConnected()){
                                            this.operateHelper.callbackPrinterOperateInterface(-1);
                                            return;
                                        }
                                        resend = true;
                                    } else {
                                        // -85 is 171 as a signed byte; any reply other than that
                                        // echo with status 0 counts as a failed send.
                                        resend = !(((responseBytes.length > 2) ? Byte.valueOf(responseBytes[2]) : null).byteValue() == -85 && ((responseBytes.length > 3) ? Byte.valueOf(responseBytes[3]) : null).byteValue() == 0);
                                    }
                                    // A failed data frame resends the whole band, header first,
                                    // after 50 ms and leaves err at 4, so a data failure also
                                    // lowers the header retry budget; a good one restores it to 5.
                                    if(resend) {
                                        --q;
                                        try {
                                            Thread.sleep(50);
                                        }
                                        catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        err = 4;
                                    } else {
                                        err = 5;
                                    }
                                }
                            }
                            // End-of-page frame: the total number of pages in the list,
                            // getPrintCounts, and a last-page flag that is 1 only when
                            // currPrintNum equals the list count.
                            int printListCount = this.operateHelper.getPrintListCount();
                            dotArrayResultBytes = new byte[9];
                            dotArrayResultBytes[0] = (byte)102;
                            dotArrayResultBytes[1] = (byte)9;
                            dotArrayResultBytes[2] = (byte)173;
                            byte[] valueBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(printListCount));
                            if(printListCount > 255) {
                                dotArrayResultBytes[3] = valueBytes[1];
                                dotArrayResultBytes[4] = valueBytes[0];
                            } else {
                                dotArrayResultBytes[3] = valueBytes[0];
                                dotArrayResultBytes[4] = 0;
                            }
                            valueBytes = ixvodorPrinterByteHelper.HexString2Bytes(ixvodorPrinterByteHelper.Integer2HexString(this.operateHelper.getPrintCounts()));
                            if(this.operateHelper.getPrintCounts() > 255) {
                                dotArrayResultBytes[5] = valueBytes[1];
                                dotArrayResultBytes[6] = valueBytes[0];
                            } else {
                                dotArrayResultBytes[5] = valueBytes[0];
                                dotArrayResultBytes[6] = 0;
                            }
                            dotArrayResultBytes[7] = (byte)((this.operateHelper.getCurrPrintNum() == this.operateHelper.getPrintListCount()) ? 1 : 0);
                            dotArrayResultBytes[8] = this.operateHelper.getCheckNum(dotArrayResultBytes);
                            // First sent with the four-argument form. If that brings no reply, a
                            // reply under 4 bytes or a non-zero status, it is sent once more with
                            // the one-argument form, and only a null second reply fails the job.
                            byte[] CmdResultBytes = this.operateHelper.sendMessage(dotArrayResultBytes, 0, false, 0);
                            if(CmdResultBytes == null || CmdResultBytes.length < 4 || CmdResultBytes[3] != 0) {
                                CmdResultBytes = this.operateHelper.sendMessage(dotArrayResultBytes);
                            }
                            if(CmdResultBytes == null){
                                this.operateHelper.callbackPrinterOperateInterface(-1);
                                return;
                            }
                            // After a page is finished, sendPrintNum records it, the head of the
                            // bitmap queue and of each RFID queue is removed so the next page's
                            // data moves to the front, and printWaitCount is lowered by one to
                            // match.
                            this.operateHelper.setSendPrintNum(i + 1);
                            if(this.operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().size() > 0) {
                                this.operateHelper.getDotArrayThreadClass().getCurrDotByteArrayList().remove(0);
                            }
                            if(this.operateHelper.getDotArrayThreadClass().getRfidStringList().size() > 0) {
                                this.operateHelper.getDotArrayThreadClass().getRfidStringList().remove(0);
                            }
                            if(this.operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().size() > 0) {
                                this.operateHelper.getDotArrayThreadClass().getRfidStorageByteTypeList().remove(0);
                            }
                            if(this.operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().size() > 0) {
                                this.operateHelper.getDotArrayThreadClass().getRfidStorageLocationList().remove(0);
                            }
                            this.operateHelper.getDotArrayThreadClass().setPrintWaitCount(this.operateHelper.getDotArrayThreadClass().getPrintWaitCount() - 1);
                            System.out.println("======打印第" + (i + 1) + "张，结束======");
                            // Code 999 is reported once for each finished page.
                            this.operateHelper.callbackPrinterOperateInterface(999);
                        }
                    } else {
                        // Reached when the bitmap queue is empty after the status check and the
                        // go-ahead.
                        System.out.println("点阵缺失，异常退出！");
                        this.operateHelper.callbackPrinterOperateInterface(-1);
                        return;
                    }
                }
            }
            // After the last page, the template's model id is sent through the helper, and then
            // code 0 reports completion.
            this.operateHelper.doOperatePrinterCommand(ixvodorPrinterOperateAPI.OperatePrinterType.operateSendModelId, this.operateHelper.getModelId());
            this.operateHelper.callbackPrinterOperateInterface(0);
            System.out.println("打印操作完成！");
        }catch (Exception e){
            System.out.println("发送打印操作指令异常，原因：" + e.getMessage());
            this.operateHelper.callbackPrinterOperateInterface(2);
        }
    }

    /**
     * 发送打印机状态检查指令
     * @return boolean
     */
    private boolean operateCheckStatusCommand() {
        // The auto-pause flag is cleared first, so afterwards it reflects only this check; run
        // reads it to choose between retrying the page and ending the job.
        this.operateHelper.setPrinterAutoPause(false);
        // Printers whose name starts with p1200 skip both the status check and the handshake and
        // always pass.
        if(!this.operateHelper.getPrinterName().toLowerCase(Locale.US).startsWith("p1200")) {
            byte[] replyBytes = this.operateHelper.doOperatePrinterCommand(ixvodorPrinterOperateAPI.OperatePrinterType.operateCheck);
            // No reply fails the check with -1, and since auto-pause stays false, run ends the
            // job.
            if(replyBytes == null){
                this.operateHelper.callbackPrinterOperateInterface(-1);
                return false;
            }
            // -95 is 161 as a signed byte; a reply that is shorter or lacks that byte skips every
            // further check and passes.
            if(replyBytes.length >= 4 && replyBytes[2] == -95) {
                byte callbackCode;
                // A non-zero status byte maps to a callback code through one of two tables, chosen
                // by whether the printer name starts with p30. Statuses that set auto-pause make
                // run retry the page; the rest end the job.
                if(replyBytes[3] != 0) {
                    if(this.operateHelper.getPrinterName().toLowerCase(Locale.US).startsWith("p30")) {
                        switch (replyBytes[3]) {
                            case 1:
                                this.operateHelper.setPrinterAutoPause(true);
                                callbackCode = 17;
                                break;
                            case 2:
                                callbackCode = 18;
                                break;
                            case 3:
                                this.operateHelper.setPrinterAutoPause(true);
                                callbackCode = 15;
                                break;
                            case 4:
                                this.operateHelper.setPrinterAutoPause(true);
                                callbackCode = 19;
                                break;
                            case 5:
                                this.operateHelper.setPrinterAutoPause(true);
                                callbackCode = 20;
                                break;
                            case 6:
                                callbackCode = 6;
                                this.operateHelper.setPrinterAutoPause(true);
                                break;
                            case 7:
                                callbackCode = 42;
                                break;
                            case 8:
                                this.operateHelper.setPrinterAutoPause(true);
                                callbackCode = 27;
                                break;
                            default:
                                callbackCode = 5;
                        }
                    } else {
                        // In this table status 6 shares code 5 with any unlisted status, and only
                        // statuses 1, 3, 4, 5 and 8 set auto-pause.
                        switch (replyBytes[3]) {
                            case 1:
                                callbackCode = 6;
                                this.operateHelper.setPrinterAutoPause(true);
                                break;
                            case 2:
                                callbackCode = 7;
                                break;
                            case 3:
                                callbackCode = 8;
                                this.operateHelper.setPrinterAutoPause(true);
                                break;
                            case 4:
                                this.operateHelper.setPrinterAutoPause(true);
                                callbackCode = 9;
                                break;
                            case 5:
                                this.operateHelper.setPrinterAutoPause(true);
                                callbackCode = 10;
                                break;
                            case 6:
                            default:
                                callbackCode = 5;
                                break;
                            case 7:
                                callbackCode = 42;
                                break;
                            case 8:
                                this.operateHelper.setPrinterAutoPause(true);
                                callbackCode = 45;
                        }
                    }
                    this.operateHelper.callbackPrinterOperateInterface(callbackCode);
                    return false;
                }
                // The handshake reply is parsed only when it is exactly 26 bytes and byte 5 is not
                // 255; any other reply lets the check pass.
                replyBytes = this.operateHelper.doOperatePrinterCommand(ixvodorPrinterOperateAPI.OperatePrinterType.operateShakeHand, 0);
                if(replyBytes != null && replyBytes.length == 26 && replyBytes[5] != -1) {
                    // Byte 5 gives the label name length and the name starts at byte 6. It is
                    // turned into a hex string, decoded by the helper, then lowercased with its
                    // spaces removed.
                    byte[] labelNameBytes = new byte[replyBytes[5] & 255];
                    System.arraycopy(replyBytes, 6, labelNameBytes, 0, labelNameBytes.length);
                    String printerLabelName = ixvodorPrinterByteHelper.Bytes2HexString(labelNameBytes);
                    printerLabelName = ixvodorPrinterByteHelper.decode(printerLabelName).toLowerCase(Locale.US).replace(" ", "");
                    String templateName = this.operateHelper.getLabelName().toLowerCase(Locale.US);
                    // If either name is empty, the comparison is skipped.
                    if(!printerLabelName.isEmpty() && !templateName.isEmpty()) {
                        // For pairs that IsDDFAndP30SeriesPrinter accepts, the template name is
                        // cut at its first '-', so 50x30-2 becomes 50x30.
                        if(ixvodorPrinterManager.IsDDFAndP30SeriesPrinter(this.operateHelper.getPrinterName(), printerLabelName) && templateName.contains("-")) {
                            templateName = templateName.substring(0, templateName.indexOf("-"));
                        } else {
                            // Otherwise trailing characters are dropped one at a time until the
                            // last one passes the stop test or the name is empty; an empty result
                            // matches any printer name in the check below.
                            while(templateName.length() > 0) {
                                String strChar = templateName.substring(templateName.length() - 1);
                                if (ixvodorPrinterCommonUtil.isNumeric(strChar) || strChar.equals("-")
                                        || strChar.equals("F") || strChar.equals("T")) {
                                    break;
                                }
                                templateName = templateName.substring(0, templateName.length() - 1);
                            }
                        }
                        // Names match when either one is a prefix of the other, so a printer label
                        // of 50x30b matches a template of 50x30.
                        if(!printerLabelName.startsWith(templateName) && !templateName.startsWith(printerLabelName)) {
                            System.out.println("标签名与模板名不符！");
                            this.operateHelper.callbackPrinterOperateInterface(16);
                            return false;
                        }
                    }
                    // The remaining label count is a 16-bit little-endian value from bytes 20 and
                    // 21: 0x2C and 0x01 give 0x012C, which is 300.
                    int remainingLabels = replyBytes[20] & 255 | replyBytes[21] << 8 & '\uff00';
                    // Zero remaining labels sets auto-pause and reports code 15, so run keeps
                    // retrying the page rather than ending the job.
                    if(remainingLabels == 0) {
                        System.out.println("标签已用完！");
                        this.operateHelper.setPrinterAutoPause(true);
                        this.operateHelper.callbackPrinterOperateInterface(15);
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
