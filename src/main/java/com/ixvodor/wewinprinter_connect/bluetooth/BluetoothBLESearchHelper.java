/*
 * Scans for Bluetooth LE devices on a worker thread and reports the results to a listener, mostly
 * through a main-thread Handler. scanLeDevice runs several checks in order: context, BLE support,
 * location service, adapter, and enabling Bluetooth. It then starts a scan through the legacy
 * adapter call or through BluetoothLeScanner, depending on the API level, and blocks on mCondition
 * for up to 15 seconds. The scan callbacks add named devices to scanDevices and report each
 * addition. stopScanLeDevice ends the wait early. The worker then posts the final outcome and
 * stops the scan. scanDevices, mDiscoveryFinished, mScanFailed and the listener are shared by the
 * worker, the scan callbacks and the main thread.
 */
package com.ixvodor.wewinprinter_connect.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ixvodor.wewinprinter_utils.ixvodorPrinterCommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 蓝牙低功耗(BLE)搜索工具类
 */
public class BluetoothBLESearchHelper {

    /**
     * 蓝牙搜索超时时间
     */
    private static final int BLUETOOTH_SEARCH_TIMEOUT = 15;
    /**
     * 硬件上下文
     */
    private Context mContext;
    /**
     * 搜索状态
     */
    private boolean mDiscoveryFinished = true;
    /**
     * 发现设备
     */
    private final List<BluetoothDevice> scanDevices = new ArrayList<>();
    /**
     * 硬件适配器
     */
    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * mLock and mCondition pair the worker's timed wait with stopScanLeDevice, so a signal is sent
     * and received under the same lock.
     */
    private final Lock mLock = new ReentrantLock();
    private final Condition mCondition = mLock.newCondition();
    /**
     * Bound to the main looper, so every runnable posted here runs on the main thread. Most
     * listener calls go through it. The one in onScanFailed does not.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when the system reports that the current scan could not run.
     */
    private volatile boolean mScanFailed = false;

    private Context getContext() {
        return mContext;
    }

    private void setContext(Context context) {
        if (context == null) {
            return;
        }
        // A null context returns earlier and keeps the context from a previous call, so a later
        // search can still pass the null-context check.
        mContext = ixvodorPrinterCommonUtil.getApplicationContext(context);
    }

    /**
     * 蓝牙低功搜索结果监听
     */
    public interface SearchBluetoothBLEListener {
        /**
         * 搜索结果返回
         * <p>
         * 说明：在主线程中返回
         * @param scanResult 扫描到的设备结果集（过滤了名称为空的设备）
         */
        void onSearchBluetoothSuccess(List<BluetoothDevice> scanResult);

        /**
         * 搜索失败
         * @param errorType 错误类型
         */
        void onSearchBluetoothFailed(BluetoothBLEErrorType errorType);

        /**
         * 搜索完成
         * 说明：在主线程中返回
         * @param discoverDevices 已发现设备
         */
        void onSearchBluetoothOver(List<BluetoothDevice> discoverDevices);
    }

    /**
     * Replaced by each scanLeDevice call, so callbacks still arriving from an earlier scan go to
     * the newest listener. Every use checks it for null.
     */
    private SearchBluetoothBLEListener mSearchBluetoothBLEListener;

    /**
     * 获取蓝牙适配器
     * @return 蓝牙适配器
     */
    public BluetoothAdapter getBluetoothAdapter() {
        // The adapter is resolved once and cached. Later calls return it even if a different
        // context is supplied.
        if (mBluetoothAdapter == null) {
            // On API 18 and above, BluetoothManager is tried first. If that yields nothing, the
            // process-wide default adapter is used, which can still be null when the device has no
            // Bluetooth.
            if (getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                BluetoothManager bluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
                if (bluetoothManager != null) {
                    mBluetoothAdapter = bluetoothManager.getAdapter();
                }
            }
            if (mBluetoothAdapter == null) {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
        }
        return mBluetoothAdapter;
    }

    /**
     * 获取扫描状态
     * @return true：正在扫描，false：未扫描
     */
    public boolean isScanning() {
        // This stays true from the moment the worker enters its wait until stopScanLeDevice runs,
        // whether the caller, onScanFailed or the worker's final posted runnable calls it.
        return !mDiscoveryFinished;
    }

    /**
     * 开始BLE搜索设备
     * <p>
     * 说明：
     *  1、设备是否支持蓝牙；
     *  2、蓝牙是否开启；（未开启时会尝试开启蓝牙）
     *  3、蓝牙模式是否支持BLE（低功模式）；
     *  4、定位服务是否开启。
     * <p>
     * 关联方法：
     * startLeScan（API是23及以下的时候使用该方法）
     * getBluetoothLeScanner（API是24及以上的时候使用该方法）
     * stopLeScan（API是23及以下的时候使用该方法）
     * stopScan（API是24及以上的时候使用该方法）
     *
     * @param context                  硬件上下文
     * @param onSearchBluetoothListener 蓝牙低功耗搜索结果监听器
     */
    public void scanLeDevice(Context context, SearchBluetoothBLEListener onSearchBluetoothListener) {
        // Each call stores the listener and context on the caller's thread, then does every check
        // and the scan on a new thread. A call made while another search is waiting first signals
        // that search through stopScanLeDevice.
        mSearchBluetoothBLEListener = onSearchBluetoothListener;
        setContext(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This worker thread gets its own Looper. It is quit right before Looper.loop at
                // the end, so the loop returns after a completed search. Every early return skips
                // the loop and lets the thread end.
                Looper.prepare();
                // The checks run in a fixed order, and the first one that fails decides the
                // reported error. For example, a device with no BLE feature and location turned
                // off gets BLUETOOTH_UNSUPPORT_BLE, not LOCATION_SERVICE_UNENABLE.
                if (getContext() == null) {
                    System.out.println("启动蓝牙BLE搜索失败，Context为null！");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mSearchBluetoothBLEListener != null) {
                                mSearchBluetoothBLEListener.onSearchBluetoothFailed(BluetoothBLEErrorType.NO_CONTEXT);
                            }
                        }
                    });
                    return;
                } else if (!isSupportedBLE(getContext())) {
                    System.out.println("蓝牙设备不支持BLE模式！");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mSearchBluetoothBLEListener != null) {
                                mSearchBluetoothBLEListener.onSearchBluetoothFailed(BluetoothBLEErrorType.BLUETOOTH_UNSUPPORT_BLE);
                            }
                        }
                    });
                    return;
                } else if (!isEnabledLocationService(getContext())) {
                    System.out.println("定位服务未开启！");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mSearchBluetoothBLEListener != null) {
                                mSearchBluetoothBLEListener.onSearchBluetoothFailed(BluetoothBLEErrorType.LOCATION_SERVICE_UNENABLE);
                            }
                        }
                    });
                    return;
                }
                //获取蓝牙设备
                else if (getBluetoothAdapter() == null) {
                    System.out.println("获取蓝牙设备失败！");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mSearchBluetoothBLEListener != null) {
                                mSearchBluetoothBLEListener.onSearchBluetoothFailed(BluetoothBLEErrorType.BLUETOOTH_ADAPTER_ERROR);
                            }
                        }
                    });
                    return;
                } else {
                    //开启蓝牙设备，并等待其开启（最多约3秒）
                    if (!getBluetoothAdapter().isEnabled()) {
                        try {
                            // enable can throw SecurityException when the permission is missing.
                            // It is only logged here, and the polling loop below then decides
                            // whether Bluetooth counts as on.
                            getBluetoothAdapter().enable();
                        }
                        catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                    Date startDate = new Date();
                    // Elapsed milliseconds are divided by 1000 as integers, and polling continues
                    // while the result is at most 3. At 3999 ms the quotient is 3, so it keeps
                    // going, and polling in 100 ms steps can last just under 4 seconds.
                    while (!getBluetoothAdapter().isEnabled() && (new Date().getTime() - startDate.getTime()) / 1000 <= 3) {
                        try {
                            Thread.sleep(100);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //蓝牙设备未开启
                    if (!getBluetoothAdapter().isEnabled()) {
                        System.out.println("蓝牙设备未开启！");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mSearchBluetoothBLEListener != null) {
                                    mSearchBluetoothBLEListener.onSearchBluetoothFailed(BluetoothBLEErrorType.BLUETOOTH_ENABLE_ERROR);
                                }
                            }
                        });
                        return;
                    }
                    //蓝牙设备开启了，则开始搜索
                    else {
                        //关闭BLE搜索设备
                        stopScanLeDevice();
                        // Cleared before the scan starts, so a device reported by the new scan is
                        // never dropped from the list afterwards.
                        scanDevices.clear();
                        // Reset for each scan. Only onScanFailed sets it. It is read before the
                        // wait and again in the final posted runnable, where it suppresses the
                        // normal result.
                        mScanFailed = false;
                        //根据当前SDK版本，启动BLE搜索设备
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                            //Android6.x及以下版本，兼容调用
                            if (leScanCallbackClass == null) {
                                // Created once and reused, so stopLeScan later receives the same
                                // instance that startLeScan registered.
                                leScanCallbackClass = new LeScanCallbackClass();
                            }
                            // A false return means the legacy scan did not start. The worker
                            // reports BLUETOOTH_SCAN_ERROR and ends without waiting.
                            // mDiscoveryFinished stays true from the stopScanLeDevice call above,
                            // so isScanning reports false.
                            boolean isSuccess = getBluetoothAdapter().startLeScan(leScanCallbackClass);
                            if (!isSuccess) {
                                System.out.println("蓝牙设备启动搜索失败！");
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mSearchBluetoothBLEListener != null) {
                                            mSearchBluetoothBLEListener.onSearchBluetoothFailed(BluetoothBLEErrorType.BLUETOOTH_SCAN_ERROR);
                                        }
                                    }
                                });
                                return;
                            }
                        } else {
                            //Android7及以上调用
                            if (scanCallbackClass == null) {
                                // Reused across searches for the same reason as the legacy
                                // callback: stopScan must receive the instance that startScan
                                // registered.
                                scanCallbackClass = new ScanCallbackClass();
                            }
                            // The scanner can be null, for instance when Bluetooth is not on. That
                            // case is reported as BLUETOOTH_SCAN_ERROR before any wait.
                            BluetoothLeScanner scanner = getBluetoothAdapter().getBluetoothLeScanner();
                            if (scanner == null) {
                                System.out.println("蓝牙设备启动搜索失败！");
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mSearchBluetoothBLEListener != null) {
                                            mSearchBluetoothBLEListener.onSearchBluetoothFailed(BluetoothBLEErrorType.BLUETOOTH_SCAN_ERROR);
                                        }
                                    }
                                });
                                return;
                            } else {
                                // The scan uses default settings and no filters, so every
                                // advertiser is seen. The name filtering happens in
                                // ScanCallbackClass.
                                scanner.startScan(scanCallbackClass);
                            }
                        }

                        //启动阻塞模式，以对搜索结果的快速实时反馈
                        mLock.lock();
                        // The scanning flag is set under mLock, in the same critical section as
                        // the wait. A concurrent stopScanLeDevice therefore cannot slip in between
                        // them.
                        //搜索开始
                        mDiscoveryFinished = false;
                        try {
                            // Blocks for at most BLUETOOTH_SEARCH_TIMEOUT (15) seconds. The wait
                            // ends early only when stopScanLeDevice signals mCondition. await
                            // releases mLock while waiting, so stopScanLeDevice can take it.
                            // A scan failure reported before this point skips the wait.
                            if (!mScanFailed) {
                                // The boolean returned by await is ignored. Whether the wait timed
                                // out or was signalled is read later from mDiscoveryFinished,
                                // which only stopScanLeDevice sets.
                                mCondition.await(BLUETOOTH_SEARCH_TIMEOUT, TimeUnit.SECONDS);  //设置搜索超时
                            }
                        }
                        catch (InterruptedException e) {
                            // An interrupt ends the wait like a timeout does. mDiscoveryFinished
                            // is still false, so an empty list is reported as
                            // SEARCH_BLUETOOTH_TIMEOUT.
                            System.out.println("搜索蓝牙时阻塞异常，原因：" + e.getMessage());
                        }
                        // The posted runnable is queued before mLock is released, and it runs
                        // later on the main thread. By then the worker may already have stopped
                        // the scan, but it reads the list and flags as they are at that moment.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A failed scan was already reported by onScanFailed.
                                if (mSearchBluetoothBLEListener != null && !mScanFailed) {
                                    // With no devices, the flag tells the two endings apart. If
                                    // stopScanLeDevice was called after, say, 5 seconds, the flag
                                    // is true and CANCEL is reported. If 15 seconds pass with no
                                    // call, it is false and TIMEOUT is reported. The
                                    // stopScanLeDevice call after this block sets the flag, so
                                    // isScanning turns false only once this runnable has run.
                                    if (scanDevices.isEmpty()) {
                                        //区分是手动stopScanLeDevice结束的，还是超时自动结束的
                                        if (mDiscoveryFinished) {
                                            mSearchBluetoothBLEListener.onSearchBluetoothFailed(BluetoothBLEErrorType.SEARCH_BLUETOOTH_CANCEL);
                                        } else {
                                            mSearchBluetoothBLEListener.onSearchBluetoothFailed(BluetoothBLEErrorType.SEARCH_BLUETOOTH_TIMEOUT);
                                        }
                                    } else {
                                        // The listener receives the scanDevices field itself, so
                                        // the next search's clear empties the same list the
                                        // listener holds.
                                        mSearchBluetoothBLEListener.onSearchBluetoothOver(scanDevices);
                                    }
                                }
                                //关闭BLE搜索设备
                                stopScanLeDevice();
                            }
                        });
                        mLock.unlock();
                        //关闭BLE搜索设备
                        try{
                            // If Bluetooth was switched off during the search, stopping is
                            // skipped. The return also skips the Looper quit and loop at the end
                            // of run.
                            if (!getBluetoothAdapter().isEnabled()) {
                                return;
                            }
                            // This local shadows the field but holds the same cached adapter.
                            BluetoothAdapter mBluetoothAdapter = getBluetoothAdapter();
                            // The stop call matches the API branch used to start the scan, so the
                            // callback instance passed here is the one registered earlier.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                                if (leScanCallbackClass != null && mBluetoothAdapter != null) {
                                    mBluetoothAdapter.stopLeScan(leScanCallbackClass);    //Android6.x及以下版本，关闭
                                }
                            } else {
                                if (scanCallbackClass != null && mBluetoothAdapter != null) {
                                    BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
                                    if (scanner != null) {
                                        scanner.stopScan(scanCallbackClass);                //Android7及以上调用
                                    }
                                }
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    /**
     * Null until the first legacy scan, then kept for the life of the helper.
     */
    private LeScanCallbackClass leScanCallbackClass;
    /**
     * BLE搜索
     * 适用于：API为23及以下时，使用该方法
     */
    class LeScanCallbackClass implements BluetoothAdapter.LeScanCallback {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Devices with a null or empty name are ignored. contains skips a device already in
            // the list, so each device is added and reported once. This callback comes on a binder
            // thread, so the list is read and changed on the main thread, where the listener reads it.
            if (device != null && device.getName() != null && !device.getName().isEmpty()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The duplicate check and the add both run on the main thread, in posted
                        // order. BluetoothDevice equality compares hardware addresses, so one
                        // device is listed once even if its advertisements repeat.
                        if (scanDevices.contains(device)) {
                            return;
                        }
                        scanDevices.add(device);
                        if (mSearchBluetoothBLEListener != null) {
                            mSearchBluetoothBLEListener.onSearchBluetoothSuccess(scanDevices);
                        }
                    }
                });
            }
        }
    }

    /**
     * Null until the first scan on API 24 and above, then kept for the life of the helper.
     */
    private ScanCallbackClass scanCallbackClass;
    /**
     * BLE搜索
     * <p>
     * 适用于：API为24及以上时，使用该方法
     */
    class ScanCallbackClass extends ScanCallback {
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // The scanner is stopped with this same callback instance. The adapter comes from the
            // cached getter, which the worker has already resolved by this point.
            BluetoothLeScanner scanner = getBluetoothAdapter().getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(this);
            }
            System.out.println("蓝牙BLE搜索设备异常，错误码：======>" + errorCode);
            // Set before stopScanLeDevice wakes the worker, so the final posted runnable sees the
            // failure and reports nothing more for this scan.
            mScanFailed = true;
            if (mSearchBluetoothBLEListener != null) {
                // This listener call is made directly on the thread delivering the scan callback,
                // not posted through mHandler like the others.
                mSearchBluetoothBLEListener.onSearchBluetoothFailed(BluetoothBLEErrorType.BLUETOOTH_SCAN_ERROR);
            }
            // The waiting search ends now and reports nothing more for this scan.
            stopScanLeDevice();
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice mBluetoothDevice = result.getDevice();
            // The same filter as the legacy callback: devices with a null or empty name are never
            // added.
            if (mBluetoothDevice != null && mBluetoothDevice.getName() != null && !mBluetoothDevice.getName().isEmpty()) {
                // Here the duplicate check and the add run on the callback's own thread, and only
                // the listener call is posted to the main thread.
                if (scanDevices.contains(mBluetoothDevice)) {
                    return;
                }
                scanDevices.add(mBluetoothDevice);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSearchBluetoothBLEListener != null) {
                            mSearchBluetoothBLEListener.onSearchBluetoothSuccess(scanDevices);
                        }
                    }
                });
            }
        }
    }

    /**
     * 关闭BLE低功耗搜索设备
     * 说明：解除搜索的阻塞，随后由搜索线程停止扫描并返回结果
     */
    public void stopScanLeDevice() {
        // Taking mLock means the flag change and the signal cannot fall between the worker setting
        // the flag and starting its await. If no search is waiting, only the flag changes and
        // signalAll wakes nobody.
        mLock.lock();
        mDiscoveryFinished = true;
        //解除阻塞模式，即停止搜索
        mCondition.signalAll();
        mLock.unlock();
    }

    /**
     * 判断当前蓝牙设备是否支持低功（BLE）模式
     * @param context 硬件上下文
     * @return true：支持低功模式，false：不支持低功模式
     */
    public boolean isSupportedBLE(Context context) {
        // A null context yields false, and scanLeDevice then reports BLUETOOTH_UNSUPPORT_BLE. In
        // practice scanLeDevice has already caught a null context earlier.
        if (context == null) {
            System.out.println("判断设备是否支持蓝牙BLE失败，Context为null！");
            return false;
        }
        // Both parts must hold: API 18 or later and the system BLE feature. On older releases the
        // result is false whatever hardware exists.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 判断定位服务是否开启
     * @param context 硬件上下文
     * @return true：开启定位服务，false：未开启定位服务
     */
    public boolean isEnabledLocationService(Context context) {
        if (context == null) {
            System.out.println("判断设备是否支持蓝牙BLE失败，Context为null！");
            return false;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as location being off, so the search reports
        // LOCATION_SERVICE_UNENABLE.
        if (locationManager == null) {
            return false;
        }
        // Either provider is enough. For example, a device with GPS off but network location on
        // passes this check.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 蓝牙搜索失败错误类型
     */
    public enum BluetoothBLEErrorType{
        /**
         * 上下文为null
         */
        NO_CONTEXT,
        /**
         * 搜索BLE蓝牙设备超时
         */
        SEARCH_BLUETOOTH_TIMEOUT,
        /**
         * 搜索取消（调用stopScanLeDevice取消搜索）
         */
        SEARCH_BLUETOOTH_CANCEL,
        /**
         * 蓝牙设备未开启
         */
        BLUETOOTH_ENABLE_ERROR,
        /**
         * 设备不支持蓝牙低功（BLE）模式
         */
        BLUETOOTH_UNSUPPORT_BLE,
        /**
         * 获取蓝牙设备失败
         */
        BLUETOOTH_ADAPTER_ERROR,
        /**
         * 蓝牙搜索设备异常
         */
        BLUETOOTH_SCAN_ERROR,
        /**
         * 定位服务未开启
         */
        LOCATION_SERVICE_UNENABLE,

    }
}
