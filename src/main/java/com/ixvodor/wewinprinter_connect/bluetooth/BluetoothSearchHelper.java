/*
 * Discovers nearby Bluetooth devices, drops unnamed and LE-only ones, and reports the results to a
 * listener on the main thread. search stores the listener and context, then runs the discovery
 * worker either through the progress-ring helper, which has a cancel action, or on a new thread.
 * The worker turns the adapter on if needed, registers the found and finished receivers, starts
 * discovery and blocks on mCondition for up to 15 seconds. Meanwhile the found receiver fills
 * lstDevices, and stopSearch or the finished receiver can wake the worker early. The worker then
 * posts one final callback and unregisters both receivers.
 */
package com.ixvodor.wewinprinter_connect.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ixvodor.wewinprinter_utils.ixvodorPrinterAsyncProgress;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterCommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 搜索蓝牙助手类
 */
public class BluetoothSearchHelper {

    /**
     * 蓝牙搜索超时时间
     */
    private static final int BLUETOOTH_SEARCH_TIMEOUT = 15;

    /**
     * 蓝牙设备列表
     */
    private final List<BluetoothDevice> lstDevices = new ArrayList<>();

    /**
     * 蓝牙适配器
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * 搜索蓝牙监听器
     */
    private SearchBluetoothListener mSearchBluetoothListener;

    /**
     * 是否停止搜索
     */
    private boolean mDiscoveryFinished = true;

    /**
     * 是否已注册了广播接收器
     */
    private boolean hasRegisterReceiver = false;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 是否已搜索完成
     */
    private boolean isSearchOver = false;

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    private Context getContext() {
        // Holds null until search is called with a non-null context, because setContext ignores
        // null.
        return mContext;
    }

    /**
     * 搜索蓝牙工作者
     */
    private final Runnable _discoveryWorker = new Runnable() {
        @Override
        public void run() {

            // Every listener callback in the worker is posted to mHandler, so the listener always
            // runs on the main thread and never on the worker's thread.
            try {
                System.out.println("蓝牙启动搜索");

                // Cleared here so that the finished receiver accepts the finish broadcast from
                // this run.
                isSearchOver = false;

                if (!hasAdapter()) {
                    System.out.println("获取蓝牙设备失败！");
                    mHandler.post(new Runnable() {
                        public void run() {
                            if (mSearchBluetoothListener != null)
                                mSearchBluetoothListener.onSearchBluetoothFailed(BluetoothErrorType.BLUETOOTH_ADAPTER_ERROR);
                        }
                    });

                    return;
                }

                BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();

                // enable() only requests the change, so the loop below polls until the adapter
                // reports enabled.
                if (!bluetoothAdapter.isEnabled())
                    bluetoothAdapter.enable();

                Date dateBeforeEnable = new Date();

                while (true) {

                    if (bluetoothAdapter.isEnabled())
                        break;

                    // Integer division means the loop gives up only once 4000 ms have passed: at
                    // 3999 ms the result is 3, which is not greater than 3, and at 4000 ms it is
                    // 4.
                    if ((new Date().getTime() - dateBeforeEnable.getTime()) / 1000 > 3)
                        break;

                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!bluetoothAdapter.isEnabled()) {
                    System.out.println("蓝牙设备未开启！");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mSearchBluetoothListener != null)
                                mSearchBluetoothListener.onSearchBluetoothFailed(BluetoothErrorType.BLUETOOTH_ENABLE_ERROR);
                        }
                    });

                    return;
                }

                // Sets mDiscoveryFinished and wakes any worker still waiting from an earlier
                // search before this run begins.
                stopSearch();

                // Any scan already running is cancelled, so startDiscovery below begins a fresh
                // one over an empty list.
                if (bluetoothAdapter.isDiscovering())
                    bluetoothAdapter.cancelDiscovery();

                lstDevices.clear();

                // Register the BroadcastReceiver
                try {
                    // The flag is set before registering so that the cleanup after the wait
                    // unregisters both receivers. It is cleared again if either registration
                    // throws.
                    hasRegisterReceiver = true;
                    IntentFilter filterFinish = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                    getContext().registerReceiver(_discoveryFinishedReceiver, filterFinish);
                    IntentFilter filterFound = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                    getContext().registerReceiver(_foundReceiver, filterFound);
                } catch (Exception e) {
                    hasRegisterReceiver = false;
                    System.out.println("注册蓝牙接收器异常，原因：" + e.getMessage());
                    return;
                }
                bluetoothAdapter.startDiscovery();

                mLock.lock();

                // The flag is written under the lock. isScanning turns true only from here until
                // stopSearch runs.
                mDiscoveryFinished = false;

                try {
                    // await releases mLock while waiting, which lets stopSearch and the finished
                    // receiver take it and signal. A signal, the 15-second timeout and an
                    // interrupt all fall through to the same reporting step, because the return
                    // value is ignored.
                    mCondition.await(BLUETOOTH_SEARCH_TIMEOUT, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    System.out.println("搜索蓝牙时阻塞异常，原因：" + e.getMessage());
                }

                // The result is read later, on the main thread, so it sees the list and flag as
                // they are at that moment. The closing stopSearch leaves isScanning false after
                // every report.
                mHandler.post(new Runnable() {
                    public void run() {
                        if (mSearchBluetoothListener != null) {
                            if (lstDevices.isEmpty()) {
                                // An empty list with mDiscoveryFinished true means stopSearch()
                                // ran before the 15 seconds ran out, and it is reported as a
                                // cancel. If the flag is still false, the wait timed out or
                                // discovery finished without a result.
                                if (mDiscoveryFinished) {
                                    mSearchBluetoothListener.onSearchBluetoothFailed(BluetoothErrorType.SEARCH_BLUETOOTH_CANCEL);
                                } else {
                                    mSearchBluetoothListener.onSearchBluetoothFailed(BluetoothErrorType.SEARCH_BLUETOOTH_TIMEOUT);
                                }
                            } else {
                                mSearchBluetoothListener.onSearchBluetoothOver(lstDevices);
                            }
                        }
                        stopSearch();
                    }
                });

                mLock.unlock();

                // After a timeout or a cancel, discovery may still be running, so it is stopped
                // here.
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }
            } catch (Exception e) {
                System.out.println("搜索蓝牙线程异常，原因：" + e.getMessage());
            }

            try {

                // Clearing the flag first makes each registration get unregistered at most once.
                if (hasRegisterReceiver) {
                    hasRegisterReceiver = false;
                    getContext().unregisterReceiver(_foundReceiver);
                    getContext().unregisterReceiver(_discoveryFinishedReceiver);
                }
            } catch (Exception e) {
                System.out.println("卸载蓝牙接收器异常，原因：" + e.getMessage());
            }

            // Shares isSearchOver with the finished receiver, so only one of the two marks the
            // search as over.
            if (isSearchOver) {
                return;
            }

            isSearchOver = true;

            System.out.println("蓝牙搜索结束");
        }
    };

    @SuppressLint("WrongConstant")
    private final BroadcastReceiver _foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;

            // Locks the receiver object itself, so only this receiver's onReceive calls are
            // serialised.
            synchronized (this) {
                try {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    if (device == null)
                        return;

                    if (device.getName() == null || device.getName().isEmpty()) return;

                    if (checkBLEDeviceType(device)) return;

                    // BluetoothDevice equality compares hardware addresses, so a device reported
                    // twice is kept once.
                    if (lstDevices.contains(device)) return;

                    lstDevices.add(device);

                    // The whole list is sent on each new device, so three devices give three calls
                    // with sizes 1, 2 and 3. Each call passes the same list object that the worker
                    // keeps filling.
                    mHandler.post(new Runnable() {
                        public void run() {
                            if (mSearchBluetoothListener != null)
                                mSearchBluetoothListener.onSearchBluetoothSuccess(lstDevices);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 判断是否BLE设备
         * @param device 设备
         * @return 是否BLE设备
         */
        @SuppressWarnings("deprecation")
        private boolean checkBLEDeviceType(BluetoothDevice device) {
            // Only pure LE devices return true. Classic and dual-mode devices pass the filter.
            return device.getType() == BluetoothDevice.DEVICE_TYPE_LE;
        }
    };

    private final BroadcastReceiver _discoveryFinishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (this) {
                // Same guard as at the end of the worker. The first one to finish wins, and
                // the signal here releases the waiting worker.
                if (isSearchOver)
                    return;

                // mDiscoveryFinished is left false here. That is what makes an empty result after
                // a normal finish count as a timeout.
                isSearchOver = true;

                System.out.println("蓝牙搜索结束");

                // signalAll must be called while holding mLock, otherwise it throws
                // IllegalMonitorStateException.
                mLock.lock();
                mCondition.signalAll();
                mLock.unlock();
            }
        }
    };

    /**
     * Pairs the worker's timed wait with the wake-ups from stopSearch and the finished receiver.
     */
    private final Lock mLock = new ReentrantLock();

    private final Condition mCondition = mLock.newCondition();

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread posts
     * them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns a boxed Boolean. Calling it also triggers the adapter lookup and caches the result.
     */
    public Boolean hasAdapter() {
        return getBluetoothAdapter() != null;
    }

    /**
     * 判断蓝牙是否可用
     *
     * @return 如果系统支持并且已开启蓝牙，则返回True
     */
    public boolean isEnabled() {
        return getBluetoothAdapter() != null && getBluetoothAdapter().isEnabled();
    }

    /**
     * 获取蓝牙适配器
     *
     * @return 蓝牙适配器
     */
    public BluetoothAdapter getBluetoothAdapter() {
        // The adapter is looked up once and cached. On API 18 and later it comes from
        // BluetoothManager when a context exists; otherwise the default adapter is used.
        if (mBluetoothAdapter == null) {
            if (getContext() != null) {
                if (Build.VERSION.SDK_INT >= 18) {
                    @SuppressLint("WrongConstant") BluetoothManager bm = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
                    if (bm != null)
                        mBluetoothAdapter = bm.getAdapter();
                }
            }
            if (mBluetoothAdapter == null)
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        return mBluetoothAdapter;
    }

    /**
     * 判断是否正在扫描
     *
     * @return 蓝牙是否正在扫描
     */
    public boolean isScanning() {
        // False before the first search and after any stopSearch, because the flag starts true.
        return !mDiscoveryFinished;
    }

    /**
     * 当地语言环境语言
     */
    private final String localeLanguage = Locale.getDefault().getLanguage();

    /**
     * 搜索蓝牙设备
     *
     * @param context 上下文
     * @param listener 搜索监听器
     * @param searchType 搜索方式
     */
    public void search(Context context, SearchBluetoothListener listener, SearchType searchType) {
        // The listener is stored before the context check, so a NO_CONTEXT failure reaches this
        // new listener.
        this.mSearchBluetoothListener = listener;
        setContext(context);

        try {
            // This is null only if no non-null context has ever been passed. A later null context
            // keeps the earlier one.
            if (getContext() == null) {
                System.out.println("启动蓝牙SPP搜索失败，Context为null！");

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSearchBluetoothListener != null)
                            mSearchBluetoothListener.onSearchBluetoothFailed(BluetoothErrorType.NO_CONTEXT);
                    }
                });
                return;
            }

            // A null searchType makes the switch throw NullPointerException, which is caught and
            // printed below.
            switch (searchType) {
                case Search:
                    // The message is chosen from the default locale's language, captured when the
                    // helper was created, and the Chinese text is used whenever it contains zh.
                    // The worker and a cancel action are handed to the progress helper.
                    ixvodorPrinterAsyncProgress.progressRingShowCancelButton(getContext(), "",
                            localeLanguage.contains("zh") ? "正在搜索..." : "Searching...",
                            "", "", _discoveryWorker, new Runnable() {
                                // Cancelling stops discovery and wakes the waiting worker. If
                                // nothing was found yet, the worker reports
                                // SEARCH_BLUETOOTH_CANCEL, because stopSearch has set
                                // mDiscoveryFinished.
                                public void run() {
                                    BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
                                    if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
                                        bluetoothAdapter.cancelDiscovery();
                                    }
                                    stopSearch();
                                }
                            }, null);
                    break;
                case SearchByThread:
                default:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The worker runs with a Looper prepared on this thread. The looper is
                            // quit once the search returns, so Looper.loop() ends and the thread
                            // exits.
                            Looper.prepare();
                            _discoveryWorker.run();
                            Looper.myLooper().quit();
                            Looper.loop();
                        }
                    }).start();
                    break;
            }
        } catch (Exception e) {
            System.out.println("搜索蓝牙设备列表异常，原因：" + e.getMessage());
        }
    }

    /**
     * 停止搜索
     */
    public void stopSearch() {
        // Locking is needed around signalAll. Setting the flag tells the worker's posted report
        // that the wait ended by request.
        mLock.lock();
        mDiscoveryFinished = true;
        mCondition.signalAll();
        mLock.unlock();
    }

    /**
     * 开启蓝牙
     */
    public void openBluetooth() {
        // Only changes state when needed. enable() returns before the adapter is actually on.
        if (getBluetoothAdapter() != null && !getBluetoothAdapter().isEnabled()) {
            getBluetoothAdapter().enable();
        }
    }

    /**
     * 关闭蓝牙
     */
    public void closeBluetooth() {
        // Only disables when the adapter is currently enabled.
        if (getBluetoothAdapter() != null && getBluetoothAdapter().isEnabled()) {
            getBluetoothAdapter().disable();
        }
    }

    /**
     * 设置上下文
     *
     * @param context 上下文
     */
    private void setContext(Context context) {
        if (context == null)
            return;

        // Stores whatever ixvodorPrinterCommonUtil.getApplicationContext returns for the given
        // context.
        this.mContext = ixvodorPrinterCommonUtil.getApplicationContext(context);
    }

    /**
     * 搜索蓝牙错误类型：
     * SEARCH_BLUETOOTH_TIMEOUT=搜索蓝牙超时；
     * BLUETOOTH_ENABLE_ERROR=开启蓝牙失败!
     * BLUETOOTH_ADAPTER_ERROR=无蓝牙适配器!
     * NO_CONTEXT=设置上下文（Context）失败!
     * SEARCH_BLUETOOTH_CANCEL=取消搜索蓝牙！
     */
    public enum BluetoothErrorType {
        /**
         * NO_CONTEXT comes from search, and BLUETOOTH_ADAPTER_ERROR and BLUETOOTH_ENABLE_ERROR
         * come from the worker before discovery starts. CANCEL and TIMEOUT are used only when the
         * device list is empty at the end.
         */
        SEARCH_BLUETOOTH_TIMEOUT,
        BLUETOOTH_ENABLE_ERROR,
        BLUETOOTH_ADAPTER_ERROR,
        NO_CONTEXT,
        SEARCH_BLUETOOTH_CANCEL
    }

    /**
     * 搜索方式：
     * Search=显示带取消按钮的进度框搜索蓝牙设备；
     * SearchByThread=使用最基本的线程调用；
     */
    public enum SearchType {
        /**
         * Search runs the worker through the progress ring with a cancel action. SearchByThread,
         * and the default branch, run it on a new thread with its own Looper.
         */
        Search,
        SearchByThread
    }

    /**
     * 搜索蓝牙监听器
     */
    public interface SearchBluetoothListener {

        /**
         * 搜索蓝牙设备列表成功事件
         *
         * @param lstBluetoothDevice 搜索到的蓝牙设备列表
         */
        void onSearchBluetoothSuccess(List<BluetoothDevice> lstBluetoothDevice);

        /**
         * 搜索蓝牙设备列表失败事件
         *
         * @param error 错误号BluetoothErrorType
         */
        void onSearchBluetoothFailed(BluetoothErrorType error);

        /**
         * 搜索蓝牙设备列表完毕事件
         */
        void onSearchBluetoothOver(List<BluetoothDevice> lstBluetoothDevice);
    }
}
