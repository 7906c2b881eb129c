/*
 * Opens a Bluetooth serial (SPP) link to a printer on a background thread and reports the outcome
 * through a start callback and a single completion callback. A connect call wraps the caller's
 * callback, starts a thread that switches Bluetooth on, resolves the target device and runs
 * initSocket. initSocket pairs the device if needed, waiting on a pairing-request broadcast, then
 * tries the standard SPP service UUID and, failing that, RFCOMM ports 1 to 30 by reflection. A
 * Timer shares the volatile isCheckingConnectionTimeout flag with the connect thread, so whichever
 * side finishes first reports and the other stays silent. On success the socket's streams are kept
 * in fields for callers to read and write, and doCloseConnect releases them.
 */
package com.ixvodor.wewinprinter_connect.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ixvodor.wewinprinter_api.printer.ixvodorPrinterManager;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterCommonUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BluetoothConnect_SPP {
    /**
     * Default limit in seconds; multiplied by 1000 it gives the 10000 ms start value of
     * ConnectionTimeout.
     */
    private static final int BLUETOOTH_CONNECT_TIMEOUT = 10;  //  蓝牙连接超时时间（秒）
    /**
     * Written by both the connect thread and the timer thread. It is set when the socket timer is
     * armed and cleared by whichever side finishes first, so the other side returns without a
     * second report.
     */
    private volatile boolean isCheckingConnectionTimeout = false;  //  是否检测连接超时

    private Timer connectTimeoutTimer;                       //  连接超时定时器

    /**
     * Set by the pairing-request receiver. While it is true and the device is bonding, the pairing
     * wait keeps restarting its timeout.
     */
    private boolean isRequestDevicePairing = false;         //  是否已请求配对（即弹出系统配对确认窗口）

    private Context mContext;
    /**
     * Set on the connect thread from the address or device passed in, and cleared by
     * doCloseConnect.
     */
    private BluetoothDevice mBluetoothDevice = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothSocket bluetoothSocket = null;

    /**
     * Both streams stay null until a socket connects and its streams are fetched, and
     * doCloseConnect closes them and nulls them again.
     */
    private OutputStream outStream = null;
    private InputStream inStream = null;

    /**
     * Takes the device name only once a socket has connected, and doCloseConnect resets it to "".
     */
    private String printerName = "";
    /**
     * initSocket polls this flag before pairing, inside the pairing loop, after failed socket
     * attempts and before each RFCOMM port.
     */
    private boolean isStopConnection = false;       //  是否停止连接
    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        // Fetched lazily and cached. After doCloseConnect nulls the field, the next call fetches
        // the default adapter again; it stays null where the platform returns none.
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return mBluetoothAdapter;
    }

    private Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        if (context == null) return;
        // A null context is ignored, so an earlier context stays in use. Without any context the
        // pairing receiver is never registered.
        mContext = ixvodorPrinterCommonUtil.getApplicationContext(context);
    }

    public OutputStream getOutStream() {
        return outStream;
    }

    public InputStream getInStream() {
        return inStream;
    }

    public String getPrinterName() {
        return printerName;
    }

    public boolean isStopConnection() {
        return isStopConnection;
    }

    public void setStopConnection(boolean stopConnection) {
        isStopConnection = stopConnection;
        // Only true schedules the delayed "cancelled" report. Passing false, as each connect and
        // doCloseConnect do, just clears the flag.
        if (!isStopConnection) return;

        // The cancel callback runs on the main looper 1000 ms later and is dropped if this
        // connection has already reported its result.
        mHandler.postDelayed(() -> {
            System.out.println("连接取消！");
            if (mIBluetoothSPPConnectionInterface != null)
                mIBluetoothSPPConnectionInterface.OnBluetoothConnectOver(false);
        }, 1000);
    }

    public int getConnectionTimeout() {
        return ConnectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        ConnectionTimeout = connectionTimeout;
    }

    /**
     * Used both as the pairing wait limit and as the delay of the socket timeout timer; it can be
     * changed by setConnectionTimeout or the three-argument connect.
     */
    private int ConnectionTimeout = BLUETOOTH_CONNECT_TIMEOUT * 1000;  //  连接超时时间（毫秒）
    private IBluetoothSPPConnectionInterface mIBluetoothSPPConnectionInterface;

    /*配对请求广播接收器*/
    private final BroadcastReceiver mBluetoothBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //判断广播是否是配对请求广播
            if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                // The receiver only raises the flag; initSocket registers it just while an
                // unbonded device is being paired and unregisters it afterwards.
                isRequestDevicePairing = true;
            }
        }
    };

    /**
     * 蓝牙连接（SPP）
     *
     * @param device：             要连接的设备(地址或BluetoothDevice)
     * @param timeout：视情况修改连接超时（毫秒）（>0生效）
     * @param iBluetoothConnectionInterface：连接状态回调
     */
    public synchronized void doConnectDeviceByBluetooth(Object device, IBluetoothSPPConnectionInterface iBluetoothConnectionInterface, int timeout) {
        // A value of zero or less keeps the current timeout, and a positive value stays in effect
        // for later calls too.
        if (timeout > 0) {
            setConnectionTimeout(timeout);
        }

        doConnectDeviceByBluetooth(device, iBluetoothConnectionInterface);
    }

    /**
     * 蓝牙连接（SPP）
     *
     * @param device：             要连接的设备(地址或BluetoothDevice)
     * @param iBluetoothConnectionInterface：连接状态回调
     */
    public synchronized void doConnectDeviceByBluetooth(Object device, IBluetoothSPPConnectionInterface iBluetoothConnectionInterface) {
        // A fresh wrapper is built on each call, and its isConnectOver latch forwards only the
        // first completion report, whether that comes from a result, the timeout timer or the
        // delayed cancel.
        mIBluetoothSPPConnectionInterface = iBluetoothConnectionInterface == null ? null : new IBluetoothSPPConnectionInterface() {
            private boolean isConnectOver = false;

            @Override
            public void OnBluetoothConnectStart() {
                iBluetoothConnectionInterface.OnBluetoothConnectStart();
            }

            @Override
            public synchronized void OnBluetoothConnectOver(boolean success) {
                if (isConnectOver) return;
                isConnectOver = true;
                iBluetoothConnectionInterface.OnBluetoothConnectOver(success);
            }
        };
        if (iBluetoothConnectionInterface != null)
            iBluetoothConnectionInterface.OnBluetoothConnectStart();

        // Clears a stop request left over from an earlier cancelled attempt, so this attempt is
        // not aborted at once.
        setStopConnection(false);

        // The work runs on a new thread, so this synchronized method returns right after
        // OnBluetoothConnectStart has been called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This may block for about 6 seconds while Bluetooth is switched on.
                doOpenBluetooth();
                if (getBluetoothAdapter() == null) {
                    System.out.println("获取蓝牙设备失败！");
                    if (iBluetoothConnectionInterface != null)
                        iBluetoothConnectionInterface.OnBluetoothConnectOver(false);
                    return;
                }
                if (!getBluetoothAdapter().isEnabled()) {
                    System.out.println("蓝牙设备未启动！");
                    if (iBluetoothConnectionInterface != null)
                        iBluetoothConnectionInterface.OnBluetoothConnectOver(false);
                    return;
                }
                if (device == null)  //  未指定设备则返回false
                {
                    System.out.println("获取连接设备失败！");
                    if (iBluetoothConnectionInterface != null)
                        iBluetoothConnectionInterface.OnBluetoothConnectOver(false);
                    return;
                }

                // A String must pass checkBluetoothAddress before getRemoteDevice is used, while
                // an object of any type other than String or BluetoothDevice clears the device so
                // that initSocket reports failure.
                if (device instanceof String) {
                    String address = (String) device;
                    if (BluetoothAdapter.checkBluetoothAddress(address)) {
                        mBluetoothDevice = getBluetoothAdapter().getRemoteDevice(address);
                    } else {
                        System.out.println("蓝牙地址无效！");
                    }
                } else if (device instanceof BluetoothDevice) {
                    mBluetoothDevice = (BluetoothDevice) device;
                } else {
                    mBluetoothDevice = null;
                }

                // initSocket makes the completion report itself. The timer is cancelled after it
                // returns so that no timeout fires later for a finished attempt.
                initSocket();
                cancelConnectTimeoutTimer();
            }
        }).start();
    }


    /**
     * It runs on the connect thread holding this object's lock, so a second connect thread waits
     * here until the first attempt ends. Each exit path reports through the wrapper or returns
     * silently once the timer has already reported.
     */
    private synchronized void initSocket() {
        if (mBluetoothDevice == null) {
            bluetoothSocket = null;
            System.out.println("连接失败，未获取远程设备！");
            if (mIBluetoothSPPConnectionInterface != null)
                mIBluetoothSPPConnectionInterface.OnBluetoothConnectOver(false);
            return;
        }

        /* 获取打印机名（用于判断是否H50机型） */
        String deviceName;
        try {
            // A missing name becomes "". The name feeds the IsH50SeriesPrinter checks below and
            // becomes printerName on success, and any exception while reading it ends the attempt
            // with failure.
            deviceName = mBluetoothDevice.getName()== null ? "": mBluetoothDevice.getName();
        } catch (Exception e) {
            bluetoothSocket = null;
            System.out.println("连接失败，无法获取打印机名！");
            if (mIBluetoothSPPConnectionInterface != null)
                mIBluetoothSPPConnectionInterface.OnBluetoothConnectOver(false);
            return;
        }

        if (isStopConnection()) {
            bluetoothSocket = null;
            System.out.println("连接取消！");
            if (mIBluetoothSPPConnectionInterface != null)
                mIBluetoothSPPConnectionInterface.OnBluetoothConnectOver(false);
            return;
        }

        // Cleared before pairing starts, so a flag raised by an earlier attempt does not extend
        // this one's wait.
        isRequestDevicePairing = false;
        boolean isRequestBoned = false;  //  是否请求了配对
        // Pairing is attempted only when the device is not already bonded. A bonded device goes
        // straight to the socket stage with isRequestBoned false.
        if (mBluetoothDevice != null && mBluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
            // Without a context no broadcast can arrive, so the code treats the pairing dialog as
            // already shown.
            if (getContext() != null)
                getContext().registerReceiver(mBluetoothBroadcastReceiver, new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST));    //	注册配对请求事件
            else
                isRequestDevicePairing = true;

            System.out.println("请求配对！");
            try {

                // If createBond is refused, the wait loop is skipped and isRequestBoned stays
                // false, which leads to the "cannot pair" report below.
                if (createBondedDevice(mBluetoothDevice))
                {
                    System.out.println("等待配对...");

                    // One retry is allowed. The first timeout drops the count to 0, removes the
                    // bond and asks again; the second drops it to -1 and leaves the loop unbonded,
                    // which the bond check after the loop reports as a failed pairing.
                    int MaxRepeatCount = 1;  //  最大重复请求配对次数
                    Date startDate = new Date();
                    while (true) {
                        if (mBluetoothDevice == null) break;
                        if (mBluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                            break;
                        }

                        if (isStopConnection()) {
                            if (getContext() != null)
                                getContext().unregisterReceiver(mBluetoothBroadcastReceiver);

                            bluetoothSocket = null;
                            System.out.println("连接取消！");
                            if (mIBluetoothSPPConnectionInterface != null)
                                mIBluetoothSPPConnectionInterface.OnBluetoothConnectOver(false);
                            return;
                        }

                        // This check runs on each 10 ms poll, so the timeout only counts time
                        // during which no pairing dialog is up and bonding is not in progress.
                        if (isRequestDevicePairing && mBluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDING) {
                            startDate = new Date();  //  已经弹出系统配对确认窗口，所以重置超时计时
                        }
                        // With the default 10000 ms, 10 seconds without bonding or a pairing
                        // dialog trigger the retry or the final give-up.
                        if (new Date().getTime() - startDate.getTime() > getConnectionTimeout()) {
                            MaxRepeatCount--;
                            //  请求重置配对
                            if (MaxRepeatCount >= 0) {
                                // Only a bond of the device being paired is removed.
                                removeBondedDevice(mBluetoothDevice);
                                System.out.println("移除现有配对！");
                                isRequestDevicePairing = false;
                                try {
                                    // A 1-second pause between dropping the old bond and
                                    // requesting a new one.
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // If the new request is refused, startDate is not reset, so the
                                // next poll is already past the timeout and the loop gives up.
                                if (createBondedDevice(mBluetoothDevice)) {
                                    startDate = new Date();
                                    System.out.println("重新请求配对！");
                                }
                            } else {
                                bluetoothSocket = null;
                                System.out.println("配对超时！");
                                break;
                            }
                        } else {
                            try {
                                Thread.sleep(10);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // This is set whenever a bond request was accepted, even after a pairing
                    // timeout, and the bond check after the loop then decides between success and
                    // "pairing failed".
                    isRequestBoned = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Balances the registration made before the bond request. The cancel path inside the
            // loop unregisters on its own before returning.
            if (getContext() != null)
                getContext().unregisterReceiver(mBluetoothBroadcastReceiver);
            if (!isRequestBoned) {
                bluetoothSocket = null;
                System.out.println("无法配对！");
                if (mIBluetoothSPPConnectionInterface != null)
                    mIBluetoothSPPConnectionInterface.OnBluetoothConnectOver(false);
                return;
            }
        }

        if (mBluetoothDevice == null) {
            bluetoothSocket = null;
            System.out.println("连接失败，未获取远程设备！");
            if (mIBluetoothSPPConnectionInterface != null)
                mIBluetoothSPPConnectionInterface.OnBluetoothConnectOver(false);
            return;
        }

        // When the device was paired in this attempt, it must be bonded by now or the attempt
        // fails.
        if (isRequestBoned) {
            if (mBluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                System.out.println("配对失败！");
                if (mIBluetoothSPPConnectionInterface != null)
                    mIBluetoothSPPConnectionInterface.OnBluetoothConnectOver(false);
                return;
            }
            System.out.println("配对成功！");
        }

        // 创建socket
        System.out.println("开始Socket连接！");
        // Discovery is cancelled before any connect attempt.
        getBluetoothAdapter().cancelDiscovery();
        isCheckingConnectionTimeout = false;
        if (mBluetoothDevice != null && mBluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            try {
                // 1.SppUUID方式
                UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");    //  SppUUID
                // One timer covers the SPP attempt and every RFCOMM port attempt after it, because
                // it is armed only once here.
                if (connectTimeoutTimer != null) {
                    connectTimeoutTimer.cancel();
                }
                connectTimeoutTimer = new Timer();
                isCheckingConnectionTimeout = true;
                connectTimeoutTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The connect thread clears the flag when it finishes first, and then this
                        // task does nothing.
                        if (!isCheckingConnectionTimeout) return;
                        isCheckingConnectionTimeout = false;
                        // Closing the socket makes the blocking connect throw on the connect
                        // thread. Its catch block then finds the flag cleared and returns without
                        // a second report.
                        closeBluetoothSocket();

                        System.out.println("打印机连接超时！");
                        if (mIBluetoothSPPConnectionInterface != null)
                            mIBluetoothSPPConnectionInterface.OnBluetoothConnectOver(false);
                    }
                }, getConnectionTimeout());
                // The UUID is the standard Serial Port Profile service UUID.
                bluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(uuid);
                bluetoothSocket.connect();//通过socket连接设备
            } catch (Exception e) {
                // The timer has already reported a timeout, so this thread stops silently.
                if (!isCheckingConnectionTimeout) return;
                String errorMessage = e.getMessage();
                System.out.println("创建蓝牙通信失败［SPP_UUID］，原因：" + errorMessage);

                //非H50机型：socket关闭或超时视为打印机未开机
                if (errorMessage != null && errorMessage.contains("socket might closed or timeout") && !ixvodorPrinterManager.IsH50SeriesPrinter(deviceName.toLowerCase(Locale.US))) {
                    isCheckingConnectionTimeout = false;
                    //本次请求过配对则解除配对
                    if (isRequestBoned) {
                        // A bond created by this attempt is removed, so the next attempt starts
                        // pairing from scratch.
                        removeBondedDevice(mBluetoothDevice);
                    }
                    // Besides the streams and socket, this also clears the device and adapter
                    // fields and the stop flag.
                    doCloseConnect();
                    System.out.println("打印机未开机！");
                    if (mIBluetoothSPPConnectionInterface != null)
                        mIBluetoothSPPConnectionInterface.OnBluetoothConnectOver(false);
                    return;
                }

                if (isStopConnection()) {
                    isCheckingConnectionTimeout = false;
                    doCloseConnect();
                    System.out.println("连接取消！");
                    if (mIBluetoothSPPConnectionInterface != null)
                        mIBluetoothSPPConnectionInterface.OnBluetoothConnectOver(false);
                    return;
                }

                // The failed SPP socket is closed and nulled, which lets the RFCOMM port fallback
                // below run.
                closeBluetoothSocket();
                bluetoothSocket = null;
            }
        }

        //    2.Rfcomm方式（按端口逐个尝试）
        if (bluetoothSocket == null && mBluetoothDevice != null && !isStopConnection()) {
            // The loop tries ports 1 to 30 in turn and stops at the first socket that connects.
            for (int port = 1; port < 31; port++) {
                // The timer has already fired and reported, so the remaining ports are not tried.
                if (!isCheckingConnectionTimeout) return;

                if (mBluetoothDevice == null) {
                    isCheckingConnectionTimeout = false;
                    bluetoothSocket = null;
                    System.out.println("连接失败，未获取远程设备！");
                    if (mIBluetoothSPPConnectionInterface != null)
                        mIBluetoothSPPConnectionInterface.OnBluetoothConnectOver(false);
                    return;
                }
                if (isStopConnection()) {
                    isCheckingConnectionTimeout = false;
                    bluetoothSocket = null;
                    System.out.println("连接取消！");
                    if (mIBluetoothSPPConnectionInterface != null)
                        mIBluetoothSPPConnectionInterface.OnBluetoothConnectOver(false);
                    return;
                }

                try {
                    // Calls the device's createRfcommSocket(int) by reflection to get a socket
                    // bound to this port number.
                    Method m = mBluetoothDevice.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                    bluetoothSocket = (BluetoothSocket) m.invoke(mBluetoothDevice, port);
                    // A null socket ends the loop, and the final check then reports failure.
                    if (bluetoothSocket == null)
                        break;
                    bluetoothSocket.connect();
                    break;

                } catch (Exception ex1) {
                    if (!isCheckingConnectionTimeout) return;
                    String errorMessage = ex1.getMessage();
                    System.out.println("创建蓝牙通信失败［端口" + port + "、Rfcomm］，原因：" + errorMessage);

                    //非H50机型：socket关闭或超时视为打印机未开机
                    if (errorMessage != null && errorMessage.contains("socket might closed or timeout") && !ixvodorPrinterManager.IsH50SeriesPrinter(deviceName.toLowerCase(Locale.US))) {
                        isCheckingConnectionTimeout = false;
                        //本次请求过配对则解除配对
                        if (isRequestBoned) {
                            removeBondedDevice(mBluetoothDevice);
                        }
                        doCloseConnect();
                        System.out.println("打印机未开机！");
                        if (mIBluetoothSPPConnectionInterface != null)
                            mIBluetoothSPPConnectionInterface.OnBluetoothConnectOver(false);
                        return;
                    }
                    if (isStopConnection()) {
                        isCheckingConnectionTimeout = false;
                        doCloseConnect();
                        System.out.println("连接取消！");
                        if (mIBluetoothSPPConnectionInterface != null)
                            mIBluetoothSPPConnectionInterface.OnBluetoothConnectOver(false);
                        return;
                    }

                    try {
                        // After the secure socket fails on a port, the insecure variant is tried
                        // on the same port.
                        Method m = mBluetoothDevice.getClass().getMethod("createInsecureRfcommSocket", new Class[]{int.class});
                        bluetoothSocket = (BluetoothSocket) m.invoke(mBluetoothDevice, port);
                        if (bluetoothSocket == null)
                            break;
                        bluetoothSocket.connect();
                        break;

                    } catch (Exception ex2) {
                        if (!isCheckingConnectionTimeout) return;
                        errorMessage = ex2.getMessage();
                        System.out.println("创建蓝牙通信失败［端口" + port + "、Insecure］，原因：" + ex2.getMessage());

                        //非H50机型：socket关闭或超时视为打印机未开机
                        if (errorMessage != null && errorMessage.contains("socket might closed or timeout") && !ixvodorPrinterManager.IsH50SeriesPrinter(deviceName.toLowerCase(Locale.US))) {
                            isCheckingConnectionTimeout = false;
                            //本次请求过配对则解除配对
                            if (isRequestBoned) {
                                removeBondedDevice(mBluetoothDevice);
                            }
                            doCloseConnect();
                            System.out.println("打印机未开机！");
                            if (mIBluetoothSPPConnectionInterface != null)
                                mIBluetoothSPPConnectionInterface.OnBluetoothConnectOver(false);
                            return;
                        }
                        if (isStopConnection()) {
                            isCheckingConnectionTimeout = false;
                            doCloseConnect();
                            System.out.println("连接取消！");
                            if (mIBluetoothSPPConnectionInterface != null)
                                mIBluetoothSPPConnectionInterface.OnBluetoothConnectOver(false);
                            return;
                        }

                        // Both variants failed on this port, so the socket is closed and nulled
                        // and the next port is tried.
                        closeBluetoothSocket();
                        bluetoothSocket = null;
                    }
                }
            }
        }

        //check socket is OK
        boolean result = true;
        // Success needs a connected socket left over from either the SPP attempt or a port
        // attempt.
        if (bluetoothSocket == null || !bluetoothSocket.isConnected()) {
            System.out.println("连接Socket失败！");
            result = false;
        } else {
            //create streams
            try {
                // The streams are kept in fields so that callers can read and write through
                // getInStream and getOutStream.
                outStream = bluetoothSocket.getOutputStream();
                inStream = bluetoothSocket.getInputStream();
                this.printerName = deviceName;
                if (printerName == null) {
                    System.out.println("获取打印机名失败！");
                    result = false;
                } else if (inStream == null || outStream == null) {
                    System.out.println("获取读/写流对象失败！");
                    result = false;
                } else {
                    System.out.println("连接Socket成功！");
                }
            } catch (Exception e) {
                System.out.println("获取读/写流对象失败，原因：" + e.getMessage());
                result = false;
            }

        }

        // Cleared before reporting, so a timer that fires before it is cancelled does nothing.
        isCheckingConnectionTimeout = false;
        if (mIBluetoothSPPConnectionInterface != null)
            mIBluetoothSPPConnectionInterface.OnBluetoothConnectOver(result);
    }

    /**
     * A given device is matched by address. The method stops after the first match
     * whether or not removeBond succeeded.
     */
    private synchronized void removeBondedDevice(BluetoothDevice device) {
        // Scans the bonded devices and unpairs the first that has a non-null name accepted by
        // IsIxvodorPrinter and, when a device is given, the same address; a null device matches
        // any such printer.
        Set<BluetoothDevice> devices = getBluetoothAdapter().getBondedDevices();
        if (devices == null) return;
        for (BluetoothDevice bondedDevice : devices) {
            if (bondedDevice != null && bondedDevice.getName() != null && (device == null || bondedDevice.getAddress().equals(device.getAddress())) && (ixvodorPrinterManager.IsIxvodorPrinter(bondedDevice.getName()))) {
                //  解除选中打印机的配对
                try {
                    // removeBond is invoked by reflection on the matched device, and an exception
                    // is only logged.
                    Method m = BluetoothDevice.class.getMethod("removeBond");
                    m.invoke(bondedDevice);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * Synchronized like initSocket, so when the connect thread calls it, it stops the timer only
     * after the attempt has finished.
     */
    private synchronized void cancelConnectTimeoutTimer() {
        if (connectTimeoutTimer != null) {
            connectTimeoutTimer.cancel();
            connectTimeoutTimer = null;
        }
    }

    /**
     * Not synchronized, because the timer thread calls it while initSocket holds the lock and is
     * blocked in connect. The field is copied to a local so a concurrent reset cannot cause a null
     * dereference.
     */
    private void closeBluetoothSocket() {
        BluetoothSocket socket = bluetoothSocket;
        if (socket == null) return;
        try {
            socket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized boolean createBondedDevice(BluetoothDevice device)
    {
        boolean result = false;
        // On API 19 and higher createBond is called directly, and on older versions it is looked
        // up by reflection.
        if (Build.VERSION.SDK_INT >= 19) {
            result = device.createBond();
        } else {
            try {
                Method m = BluetoothDevice.class.getMethod("createBond");
                // The reflective result is turned into a boolean through its text. Any exception
                // leaves the result false, which counts as a refused bond.
                result = Boolean.parseBoolean(m.invoke(device).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 关闭连接
     */
    public void doCloseConnect() {
        // Drops the cached adapter and device, then closes the input stream, the flushed output
        // stream and the socket in that order. A failing close is only logged, and the reference
        // is cleared anyway.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter = null;
        }
        if (mBluetoothDevice != null) {
            mBluetoothDevice = null;
        }

        if (inStream != null) {
            try {
                inStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            inStream = null;
        }

        if (outStream != null) {
            try {
                outStream.flush();
                outStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            outStream = null;
        }
        if (bluetoothSocket != null) {
            try {
                bluetoothSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            bluetoothSocket = null;
        }

        printerName = "";
        // Passing false clears any stop request without scheduling the delayed cancel report.
        setStopConnection(false);
    }

    /**
     * 打开蓝牙设备
     */
    public void doOpenBluetooth() {
        // Returns at once when Bluetooth is already on. Otherwise it asks to enable it and polls
        // every 500 ms until it reports enabled or the wait runs out.
        if (getBluetoothAdapter() == null) return;

        try {
            if (getBluetoothAdapter().isEnabled()) {
                return;
            }

            System.out.println("启动蓝牙设备！");
            // If the enable request is refused, the method returns without waiting, and the
            // connect thread then finds the adapter disabled.
            if (!getBluetoothAdapter().enable()) {
                System.out.println("启动蓝牙设备失败！");
                return;
            }

            boolean isTimeOut = false;
            Date runDate = new Date();
            while (true) {
                if (getBluetoothAdapter().isEnabled()) {
                    break;
                }
                // Integer seconds must exceed 5: at 5999 ms, 5999 / 1000 is 5 and polling
                // continues, while at 6000 ms it is 6 and the wait ends.
                if ((new Date().getTime() - runDate.getTime()) / 1000 > 5) {
                    isTimeOut = true;
                    break;
                }
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A timeout is only logged. Callers must check isEnabled themselves, as the connect
            // thread does.
            if (isTimeOut) {
                System.out.println("启动蓝牙设备失败======>超时！");
            }
        } catch (Exception ex) {
            System.out.println("启动蓝牙设备失败，原因：" + ex.getMessage());
        }
    }

    /**
     * 关闭蓝牙设备
     */
    public void doCloseBluetooth() {
        // The getter fills mBluetoothAdapter when it is null, so the field is non-null by the time
        // disable is called.
        if (getBluetoothAdapter() == null) return;
        mBluetoothAdapter.disable();
    }

    /**
     * 蓝牙监听
     */
    public interface IBluetoothSPPConnectionInterface {
        /**
         * 开始连接
         */
        public void OnBluetoothConnectStart();

        /**
         * 连接完成
         *
         * @param success：是否成功
         */
        public void OnBluetoothConnectOver(boolean success);
    }


    //=========================================================================================================================

    /**
     * 主线程Handler
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
}
