/*
 * Turns the asynchronous print callbacks into a blocking result. Each success or error event
 * stores the result and releases the shared semaphore once, so a thread waiting on it can then
 * read getPrintResult.
 */
package cn.com.ixvodor.extapi.imp;

import cn.com.ixvodor.extapi.universal.WwCommon;

import java.util.concurrent.Semaphore;

/**
 * 同步打印的回调类
 */
final public class SyncPrintLabelCallbackClass implements IPrintLabelCallback {

    //等待打印结果的信号量
    private Semaphore mSemaphore;

    public Semaphore getSemaphore() {
        return mSemaphore;
    }

    //打印的结果
    private WwCommon.PrintResult printResult = WwCommon.PrintResult.unknowError;

    /**
     * 构造函数初始化信号量对象
     *
     * @param semaphore 等待打印结果的信号量
     */
    public SyncPrintLabelCallbackClass(Semaphore semaphore) {
        this.mSemaphore = semaphore;
    }

    /**
     * 返回打印的结果
     *
     * @return 打印的结果
     */
    public WwCommon.PrintResult getPrintResult() {
        return printResult;
    }

    /**
     * 设置打印的结果
     *
     * @param printResult 打印的结果
     */
    public void setPrintResult(WwCommon.PrintResult printResult) {
        this.printResult = printResult;
    }


    @Override
    public void OnPrintSuccessEvent() {
        printResult = WwCommon.PrintResult.printSuccess;
        // The result is stored before the release, so the woken waiter reads the new value.
        mSemaphore.release();
    }

    @Override
    public void OnPrintErrorEvent(WwCommon.PrintResult printResult) {
        this.printResult = printResult;
        mSemaphore.release();
    }
}
