/*
 * Manages one USB serial link from an Android app to a printer. It finds attached devices that
 * either the default prober or a small custom VID/PID table recognises, connects to the first one,
 * and asks for USB permission through a broadcast if it is missing. It then opens port 0 at the
 * configured baud rate and starts a SerialInputOutputManager whose callbacks arrive in onNewData.
 * Commands are synchronous request/reply: SendData writes, and readData blocks on mCondition until
 * onNewData has assembled a complete reply frame or READ_WAIT_MILLIS runs out. The reading flag
 * and the reply buffers are shared between these two paths under mLock. Connection results go to
 * IUsbSerialConnectionInterface, a Timer bounds the connect attempt, and every failure path that
 * reports goes through callBackDisconnected.
 */
package com.ixvodor.wewinprinter_connect.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import com.ixvodor.wewinprinter_api.printer.ixvodorPrinterManager;
import com.ixvodor.wewinprinter_connect.usb.usbserial.driver.CdcAcmSerialDriver;
import com.ixvodor.wewinprinter_connect.usb.usbserial.driver.ProbeTable;
import com.ixvodor.wewinprinter_connect.usb.usbserial.driver.UsbSerialDriver;
import com.ixvodor.wewinprinter_connect.usb.usbserial.driver.UsbSerialPort;
import com.ixvodor.wewinprinter_connect.usb.usbserial.driver.UsbSerialProber;
import com.ixvodor.wewinprinter_connect.usb.usbserial.util.SerialInputOutputManager;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterByteHelper;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterCommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements the I/O manager listener so that received bytes and run errors come back into this
 * object. Instances need their connect callback set through doConnectDeviceByUSB before the
 * outcome can be reported.
 */
public class UsbSerialConnect implements SerialInputOutputManager.Listener {
    /**
     * Action string both for the PendingIntent passed to requestPermission and for the
     * IntentFilter of mBroadcastReceiver, so the permission result is delivered back here.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.usb.USB_PERMISSION";
    private static final int USB_READ_TIMEOUT = 5;                 //usb读取数据超时时间（秒）
    /**
     * Seconds, turned into milliseconds for WRITE_WAIT_MILLIS, which is also the value
     * setWriteDataTimeout falls back to.
     */
    private static final int USB_WRITE_TIMEOUT = 2;
    private static final int USB_CONNECT_TIMEOUT = 5;              //usb连接超时时间（秒）
    /**
     * Only Unknown allows a permission request. Once Requested, Granted or Denied, connectDevice
     * will not ask again until doCloseConnect resets it to Unknown.
     */
    private UsbPermission usbPermission = UsbPermission.Unknown;
    /**
     * Set only by callBackConnected; SendData and SendDataPro refuse to write while it is false.
     */
    private boolean isConnected = false;
    /**
     * True from the start of doConnectDeviceByUSB until a success or a close; the connect timer
     * reports a failure only while it is still set.
     */
    private boolean isConnecting = false;
    /**
     * Replaced by a new Timer after every cancel, because a cancelled java.util.Timer rejects
     * further schedule calls.
     */
    private Timer connectTimeout = new Timer();
    private Context mContext;
    /**
     * Filled from the USB product name on connect. onNewData passes it to IsNewProtocolPrinter to
     * choose how a frame length is encoded.
     */
    private String printerName = "";
    /**
     * 串口管理
     */
    private UsbSerialPort usbSerialPort;
    /**
     * 输入输出管理
     */
    private SerialInputOutputManager usbIoManager;
    /**
     * 默认写入超时
     */
    private int WRITE_WAIT_MILLIS = USB_WRITE_TIMEOUT * 1000;
    /**
     * 默认读取超时
     */
    private int READ_WAIT_MILLIS = USB_READ_TIMEOUT * 1000;
    /**
     * Delay before connectTimeoutRunnable fires: 5 × 1000 = 5000 ms.
     */
    private int CONNECT_WAIT_MILLIS = USB_CONNECT_TIMEOUT * 1000;
    /**
     * USB连接波特率
     */
    private final int USB_BAUD_RATE = 2000000;
    /**
     * 系统回调读取缓冲区
     */
    private byte[] readBufferArray = null;
    /**
     * True while readData waits for a reply, and only changed through setReadingBuffer, so that
     * clearing it also wakes the waiter.
     */
    private boolean isReadingBuffer = false;
    /**
     * Chunks received for the current reply that do not yet make a complete frame. It is rebuilt
     * on every callback and is cleared before each send.
     */
    private List<byte[]> readBufferArrays = new ArrayList<>();
    private Context getContext() { return this.mContext; }
    /**
     * A null argument keeps the previous context. Otherwise the application context is stored, and
     * it is used for system services and for registering the receiver.
     */
    public void setContext(Context mContext)
    {
        if(mContext==null) return;
        this.mContext = ixvodorPrinterCommonUtil.getApplicationContext(mContext);
    }
    public String getPrinterName()
    {
        return this.printerName;
    }
    public boolean isReadingBuffer() { return this.isReadingBuffer; }
    /**
     * Clearing the flag signals all waiters on mCondition, which is how onNewData and the timeout
     * path end the wait in readData. The lock is reentrant, so callers that already hold mLock can
     * call this.
     */
    private void setReadingBuffer(boolean isReadingBuffer) {
        this.mLock.lock();
        this.isReadingBuffer = isReadingBuffer;
        if(!isReadingBuffer) mCondition.signalAll();
        this.mLock.unlock();
    }
    /**
     * Remembered by connectDevice so the permission broadcast can retry the same device and port;
     * both are -1 when there is no connection.
     */
    private int deviceId = -1, portNum = -1, baudRate = USB_BAUD_RATE;
    /**
     * 是否取消连接
     */
    private boolean isStopConnection = false;
    /**
     * 设置波特率
     * @param baudrate  波特率
     */
    public void setBaudRate(int baudrate)
    {
        // Only applied by setParameters inside connectDevice, so a change affects the next
        // connection, not an open one.
        this.baudRate = baudrate;
    }
    /**
     * 连接是否被取消
     * @return  返回是否取消
     */
    private boolean isStopConnection()
    {
        return this.isStopConnection;
    }
    /**
     * 主动停止USB连接
     * @param isStop    是否停止连接
     */
    public void setStopConnection(boolean isStop)
    {
        // Setting true posts stopConnectionRunnable after 1000 ms, so a stop closes the link and
        // reports failure even when no connect step is running to notice the flag. A new
        // doConnectDeviceByUSB removes that pending post.
        this.isStopConnection = isStop;
        if(!isStop) return;
        mHandler.postDelayed(stopConnectionRunnable,1000);
    }
    private final Runnable stopConnectionRunnable = new Runnable() {
        @Override
        public void run() {
            System.out.println("连接取消！");
            callBackDisconnected();
        }
    };
    /**
     * 设置读数据超时时间
     * @param milliseconds  超时时间（毫秒）
     */
    public void setReadDataTimeout(int milliseconds)
    {
        // A zero or negative value resets the timeout to the 5000 ms default instead of disabling
        // it.
        if(milliseconds>0)
            READ_WAIT_MILLIS =milliseconds;
        else READ_WAIT_MILLIS = USB_READ_TIMEOUT * 1000;
    }
    /**
     * 设置写数据超时时间
     * @param milliseconds  超时时间（毫秒）
     */
    public void setWriteDataTimeout(int milliseconds)
    {
        // As with reads, a value that is not positive resets the timeout to the 2000 ms default.
        if(milliseconds>0)
            WRITE_WAIT_MILLIS =milliseconds;
        else WRITE_WAIT_MILLIS = USB_WRITE_TIMEOUT * 1000;
    }

    private boolean isOutputDebugMessage = false;
    public boolean isOutputDebugMessage() { return isOutputDebugMessage; }
    /**
     * The flag is forwarded only to the I/O manager that exists at the time of the call.
     */
    public void setOutputDebugMessage(boolean bln) {
        isOutputDebugMessage = bln;
        if(this.usbIoManager !=null)this.usbIoManager.setDEBUG(bln);
    }
    private enum UsbPermission {Unknown, Requested, Granted, Denied };
    /**
     * USB连接回调接口
     */
    private IUsbSerialConnectionInterface mIUsbSerialConnectionInterface;
    /**
     * Bound to the main looper. Stop requests and re-posted received data run on the main thread.
     */
    private Handler mHandler;


    /**
     * The lock and condition are created here, before any send or callback can use them.
     */
    public UsbSerialConnect(Context context)
    {
        setContext(context);
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mLock = new ReentrantLock();
        this.mCondition = mLock.newCondition();
    }
    /**
     * 连接USB
     * @param iUsbSerialConnectionInterface USB连接回调接口
     */
    public void doConnectDeviceByUSB(IUsbSerialConnectionInterface iUsbSerialConnectionInterface)
    {
        // Cancels a stop requested earlier so its delayed close cannot end this new attempt.
        this.mHandler.removeCallbacks(stopConnectionRunnable);
        this.mIUsbSerialConnectionInterface = iUsbSerialConnectionInterface;
        if(this.mIUsbSerialConnectionInterface != null)
            this.mIUsbSerialConnectionInterface.OnUsbSerialConnectStart();
        // Only devices whose driver has at least one port are listed. When none are found, failure
        // is reported at once and no timer is started.
        List<UsbDevice> list = getUsbDeviceList();
        if(list.size() <= 0)
        {
            System.out.println("连接USB失败，未查找到USB连接的打印机！");
            if(this.mIUsbSerialConnectionInterface != null)
                this.mIUsbSerialConnectionInterface.OnUsbSerialConnectOver(false);
        }
        else
        {
            // The timer is armed before connectDevice runs. Paths that return without a callback,
            // such as a missing driver or a pending permission dialog, are then still ended by the
            // timeout after 5000 ms.
            this.isConnecting = true;
            this.connectTimeout.schedule(new TimerTask() {
                @Override
                public void run() {
                    connectTimeoutRunnable.run();
                }
            },CONNECT_WAIT_MILLIS);
            // Always the first listed device and port 0. Which device comes first follows the
            // iteration order of the UsbManager device map.
            connectDevice(list.get(0).getDeviceId(),0);
        }
    }
    /**
     * 断开当前连接
     */
    public void doCloseConnect() {
        // Resets all connection state but invokes no callback; callBackDisconnected wraps this to
        // notify listeners.
        this.usbPermission = UsbPermission.Unknown;
        this.deviceId = -1;
        this.portNum = -1;
        this.printerName = "";
        this.isConnected = false;
        this.isConnecting = false;
        if(this.usbIoManager != null)
        {
            // The listener is detached before stopping so late callbacks from the stopping manager
            // do not reach onNewData or onRunError.
            this.usbIoManager.setListener(null);
            this.usbIoManager.stop();
        }
        this.usbIoManager = null;
        try {
            if(this.usbSerialPort != null)
            {
                this.usbSerialPort.close();
                this.usbSerialPort = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Clears any stop request, so the next connect attempt starts without it.
        setStopConnection(false);
    }
    /**
     * 发送数据
     * @param data  发送数据
     * @param readBufferLength 期望接收数据大小
     */
    public synchronized byte[] SendData(byte[] data, int readBufferLength)
    {
        if(!this.isConnected)
        {
            System.out.println("USB发送数据失败，未连接！");
            return null;
        }
        //等待之前的命令执行完成
        while (isReadingBuffer())
            try {
                Thread.sleep(10);
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }
        // A positive length fixes the expected reply size. For example, 8 makes onNewData wait
        // until 8 bytes from the header onward have arrived.
        this.readBufferArray = new byte[readBufferLength];
        readBufferArrays.clear();
        // Marked before writing, so a reply that arrives before readData sets the reading flag is
        // held and retried instead of being discarded.
        isAwaitingReply = true;
        // One retry is made. A second failure closes the whole connection and reports failure.
        if(!writeData(data))
        {
            System.out.println("发送数据失败，并执行重发！");
            if(!writeData(data))
            {
                System.out.println("发送数据失败！");
                callBackDisconnected();
                return null;
            }
        }
        return readData();
    }
    /**
     * 只发送数据，不读取回调，不接收数据。
     */
    public synchronized void SendDataPro(byte[] data)
    {
        if(!this.isConnected)
        {
            System.out.println("USB发送数据失败，未连接！");
            return;
        }
        //等待之前的命令执行完成
        while (isReadingBuffer())
            try {
                Thread.sleep(10);
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }
        this.readBufferArray = new byte[0];
        readBufferArrays.clear();
        isAwaitingReply = true;
        if(!writeData(data))
        {
            System.out.println("发送数据失败，并执行重发！");
            if(!writeData(data))
            {
                System.out.println("发送数据失败！");
                callBackDisconnected();
                return;
            }
        }
        readData();
    }
    /**
     * 写数据
     * @param data  写入数据
     * @return  是否写入成功
     */
    private boolean writeData(byte[] data)
    {
        // Null or empty data counts as a failed write, so the caller retries once and then closes
        // the connection.
        if(data == null || data.length <= 0)
        {
            System.out.println("USB发送数据失败，未获取到发送内容！");
            return false;
        }
        if(this.usbSerialPort == null)
        {
            System.out.println("USB发送数据失败，未获取到发送端口！");
            return false;
        }
        try {
            // Writes blocking for up to WRITE_WAIT_MILLIS; an IOException means failure instead of
            // propagating.
            this.usbSerialPort.write(data,WRITE_WAIT_MILLIS);
            return true;
        } catch (IOException e) {
            System.out.println("USB写入数据失败！");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Guards the reading flag and reply buffers shared by readData and onNewData; mCondition is
     * the signal that a reply is complete.
     */
    private Lock mLock;
    private Condition mCondition;
    /**
     * Volatile because onNewData reads it on another thread without first taking mLock.
     */
    private volatile boolean isAwaitingReply = false;
    /**
     * Runs only under mLock from readData. Clearing readBufferArray makes the send return null,
     * and clearing the chunks drops partial data.
     */
    private final Runnable readDataTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if(isReadingBuffer())
            {
                setReadingBuffer(false);
                readBufferArray = null;
                readBufferArrays.clear();
            }
            System.out.println("USB读取数据超时！");
        }
    };
    /**
     * 读取系统回调数据
     * @return  返回USB读取到的数据
     */
    private synchronized byte[] readData()
    {
        // readData takes mLock before setting the flag, so onNewData cannot complete a frame
        // between the flag being set and the wait starting.
        this.mLock.lock();
        setReadingBuffer(true);
        try {
            // The budget is in nanoseconds, for example 5000 ms gives 5,000,000,000 ns. awaitNanos
            // returns what remains, so spurious wakeups keep waiting for the rest of the budget.
            long remainingNanos = TimeUnit.MILLISECONDS.toNanos(READ_WAIT_MILLIS);
            while (isReadingBuffer() && remainingNanos > 0)
                remainingNanos = mCondition.awaitNanos(remainingNanos);
        } catch (InterruptedException e) {
            System.out.println("读取USB数据超时阻塞异常，原因："+e.getMessage());
        }
        // A timeout is detected from the reading flag still being set once the wait ends. On timeout
        // the flag is cleared and readBufferArray set to null, so the caller gets null.
        if(isReadingBuffer())
            readDataTimeoutRunnable.run();
        // From here on, data that arrives with no reader waiting is dropped by onNewData instead
        // of re-posted.
        isAwaitingReply = false;
        this.mLock.unlock();
        // On success this is the frame copied by onNewData, sized either by the caller or from the
        // header.
        return readBufferArray;
    }

    /**
     * 获取所有可用USB连接
     * @return  返回USB连接列表
     */
    private List<UsbDevice> getUsbDeviceList()
    {
        // Returns an empty list when there is no context, which doConnectDeviceByUSB reports as no
        // printer found.
        List<UsbDevice> list = new ArrayList<>();
        if(getContext() == null)
        {
            System.out.println("获取USB列表失败，Context为null！");
            return list;
        }
        UsbManager usbManager = (UsbManager) this.getContext().getSystemService(Context.USB_SERVICE);
        UsbSerialProber prober = UsbSerialProber.getDefaultProber();
        UsbSerialProber customProber = getCustomProber();
        HashMap<String, UsbDevice> usbDevices = usbManager.getDeviceList();        //获取设备列表
        for (final UsbDevice usbDevice : usbDevices.values()) {                   //得到usb设备列表
            UsbSerialDriver driver = prober.probeDevice(usbDevice);              //根据usb设备生成匹配的设备驱动
            // The custom table is tried only when the default prober does not recognise the
            // device.
            if(driver == null) driver = customProber.probeDevice(usbDevice);
            if (driver == null) {                                                   //未找到设备
                continue;
            } else {
                if(driver.getPorts().size() <= 0) continue;
                list.add(usbDevice);
            }
        }
        return list;
    }
    /**
     * 连接设备
     * @param deviceId  设备ID
     * @param portNum   端口号
     */
    private void connectDevice(int deviceId, int portNum) {
        // Stored first so that a permission broadcast arriving later can call this method again
        // with the same target.
        this.deviceId = deviceId;
        this.portNum = portNum;
        // Clears any earlier stop. Only a stop requested while this attempt is running is seen by
        // the checks below.
        setStopConnection(false);
        if(getContext() == null)
        {
            System.out.println("启动USB连接失败，Context为null！");
            callBackDisconnected();
            return ;
        }
        System.out.println("开始USB连接！");
        if(isStopConnection())
        {
            System.out.println("连接取消！");
            callBackDisconnected();
            return;
        }
        UsbManager usbManager = (UsbManager) (getContext().getSystemService(Context.USB_SERVICE));
        UsbDevice device = null;
        //得到UsbDevice
        HashMap<String, UsbDevice> usbDevices = usbManager.getDeviceList();
        // Finds the device by id in the current device list, so a printer unplugged since listing
        // leaves device null.
        for (final UsbDevice usbDevice : usbDevices.values())
        {
            if(isStopConnection())
            {
                System.out.println("连接取消！");
                callBackDisconnected();
                return;
            }
            if(usbDevice.getDeviceId() == deviceId)
            {
                device = usbDevice;
                break;
            }
        }
        // This return and the missing-driver and missing-port returns below invoke no callback and
        // leave isConnecting set, so the connect timer ends them.
        if(device == null){
            System.out.println("连接USB失败，未发现设备！");
            return;
        }
        // Same probing order as getUsbDeviceList: default prober first, then the custom table.
        UsbSerialDriver driver = UsbSerialProber.getDefaultProber().probeDevice(device);
        if (driver == null) driver = getCustomProber().probeDevice(device); //根据usb设备生成匹配的设备驱动
        if (driver == null) {
            System.out.println("连接USB失败，没有此设备驱动！");
            return;
        } else {
            // portNum is zero-based, so a driver with one port accepts only port 0.
            if (driver.getPorts().size() <= portNum)
            {
                System.out.println("连接USB失败，设备上没有足够的端口！");
                return;
            } else
            {
                if(isStopConnection())
                {
                    System.out.println("连接取消！");
                    callBackDisconnected();
                    return;
                }
                this.usbSerialPort = driver.getPorts().get(portNum);    //取出指定端口

            }
        }
        //有可能遇到没有权限的情况
        UsbDeviceConnection usbConnection = null;
        // openDevice returns null without permission; any exception is printed and treated the
        // same way.
        try {
            //获取连接
            usbConnection = usbManager.openDevice(driver.getDevice());
        }catch (Exception ex){ ex.printStackTrace(); }
        //尚未申请过权限时，申请USB操作权限
        if (usbConnection == null && this.usbPermission == UsbPermission.Unknown && !usbManager.hasPermission(driver.getDevice())) {
            // The attempt ends here while the system dialog is shown. mBroadcastReceiver calls
            // connectDevice again once permission is granted. If the request itself cannot be
            // made, failure is reported at once.
            this.usbPermission = UsbPermission.Requested;
            if(!requestUsbPermission(usbManager,device)) callBackDisconnected();
            return;
        }
        // A second attempt lands here when permission was already requested or denied; only a log
        // line is written and the timer ends the attempt.
        if(usbConnection == null)
        {
            if (!usbManager.hasPermission(driver.getDevice()))System.out.println("连接USB失败，没有操作权限！"); //设备USB权限不够
            else System.out.println("连接USB失败，建立连接失败！");
            return;
        }
        if(isStopConnection())
        {
            System.out.println("连接取消！");
            callBackDisconnected();
            return;
        }
        //启动输入输出管理
        try {
            //启动连接
            this.usbSerialPort.open(usbConnection);                  //开启串口连接
            // Fixed frame format of 8 data bits, 1 stop bit and no parity; only the baud rate can
            // be configured.
            this.usbSerialPort.setParameters(baudRate,8,1,UsbSerialPort.PARITY_NONE);                                        // 设置通讯参数
            // The manager delivers received bytes to onNewData and errors to onRunError of this
            // object.
            this.usbIoManager = new SerialInputOutputManager(usbSerialPort,this); //开启串口输入输出管理
            this.usbIoManager.start();
            // Sets the connected state and the printer name before any command can be sent.
            callBackConnected();
            printUSBSupportedControlLines();
        } catch (Exception ex)
        {
            System.out.println("连接USB失败，原因："+ex.getMessage());
            callBackDisconnected();
        }
    }
    /**
     * 自定义Prober
     * @return  返回自定义Prober
     */
    private UsbSerialProber getCustomProber(){
        // Built again on every call. Both entries map a vendor and product id pair to the CDC ACM
        // driver.
        ProbeTable customTable = new ProbeTable();
        customTable.addProduct(0x16D0, 0x087E, CdcAcmSerialDriver.class);  //如需添加自定义VID和PID请在此添加
        customTable.addProduct(0x0525, 0xa4b6, CdcAcmSerialDriver.class);
        return new UsbSerialProber(customTable);
    }
    /**
     * 回调通知连接已断开
     */
    private void callBackDisconnected()
    {
        // Also cancels the connect timer and replaces it, so an attempt that has already failed
        // does not report failure a second time when the timer fires.
        this.doCloseConnect();
        this.connectTimeout.cancel();
        this.connectTimeout = new Timer();
        if(this.mIUsbSerialConnectionInterface != null)
            this.mIUsbSerialConnectionInterface.OnUsbSerialConnectOver(false);
    }
    /**
     * 回调通知连接已连接
     */
    private void callBackConnected()
    {
        System.out.println("连接USB成功！");
        this.isConnected = true;
        this.isConnecting = false;
        // The product name read here decides the header length format in onNewData through
        // IsNewProtocolPrinter.
        this.printerName = this.usbSerialPort.getDevice().getProductName();
        this.connectTimeout.cancel();
        this.connectTimeout = new Timer();
        if(this.mIUsbSerialConnectionInterface != null)
            this.mIUsbSerialConnectionInterface.OnUsbSerialConnectOver(true);
    }
    /**
     * USB连接超时
     */
    private final Runnable connectTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // isConnecting is cleared by both success and close, so a timer that fires after
            // either has no effect.
            if(!isConnecting) return;//已连接或未连接
            System.out.println("USB连接超时！");
            callBackDisconnected();
        }
    };
    /**
     * 广播接收器，接收USB权限申请结果
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {                    //接收到自定义广播
                // Unregisters itself on the first result, so each permission request has exactly
                // one receiver registration.
                synchronized (this) {
                    if(getContext() != null)
                        getContext().unregisterReceiver(mBroadcastReceiver);
                    usbPermission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                            ? UsbPermission.Granted : UsbPermission.Denied;
                    System.out.println("设置USB操作权限："+ usbPermission);
                    if (usbPermission != UsbPermission.Granted) return;
                    // With usbPermission now Granted, this second call skips the permission
                    // request and opens the device directly.
                    connectDevice(deviceId,portNum);                        //用户选择了次设备并同意此应用连接，重新尝试连接
                }
            }
        }
    };
    /**
     * 申请USB权限
     * @param usbManager    USB管理
     * @param usbDevice     UsbDevice
     */
    private boolean requestUsbPermission(UsbManager usbManager, UsbDevice usbDevice) {
        System.out.println("申请USB操作权限！");
        if(getContext() == null)
        {
            System.out.println("申请USB权限失败，Context为null！");
            return false;
        }
        try {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getContext(), 0, new Intent(ACTION_USB_PERMISSION), 0);
            IntentFilter usbFilter = new IntentFilter(ACTION_USB_PERMISSION);
            // Registered before requestPermission so the result broadcast cannot be missed.
            this.getContext().registerReceiver(mBroadcastReceiver, usbFilter);
            usbManager.requestPermission(usbDevice, pendingIntent);            //该代码执行后，系统弹出一个对话框
            return true;
        }catch (Exception ex)
        {
            System.out.println("申请USB权限失败，"+ex.getMessage());
            return false;
        }
    }
    /**
     * 打印USB支持的控制线路
     */
    private void printUSBSupportedControlLines()
    {
        try {
            // Runs only in debug mode, right after a successful connect.
            if(!isOutputDebugMessage()) return;
            StringBuilder stringBuilder = new StringBuilder();
            // Builds a list such as "RTS、DTR" in the fixed order RTS, CTS, DTR, DSR, CD, RI, with
            // the separator added only after the first entry.
            EnumSet<UsbSerialPort.ControlLine> controlLines = usbSerialPort.getSupportedControlLines();
            if(controlLines.contains(UsbSerialPort.ControlLine.RTS))
                stringBuilder.append("RTS");
            if(controlLines.contains(UsbSerialPort.ControlLine.CTS))
            {
                if(!stringBuilder.toString().isEmpty()) stringBuilder.append("、");
                stringBuilder.append("CTS");
            }
            if(controlLines.contains(UsbSerialPort.ControlLine.DTR))
            {
                if(!stringBuilder.toString().isEmpty()) stringBuilder.append("、");
                stringBuilder.append("DTR");
            }
            if(controlLines.contains(UsbSerialPort.ControlLine.DSR))
            {
                if(!stringBuilder.toString().isEmpty()) stringBuilder.append("、");
                stringBuilder.append("DSR");
            }
            if(controlLines.contains(UsbSerialPort.ControlLine.CD))
            {
                if(!stringBuilder.toString().isEmpty()) stringBuilder.append("、");
                stringBuilder.append("CD");
            }
            if(controlLines.contains(UsbSerialPort.ControlLine.RI))
            {
                if(!stringBuilder.toString().isEmpty()) stringBuilder.append("、");
                stringBuilder.append("RI");
            }
            System.out.println(String.format("USB已支持的ControlLines：%s", stringBuilder.toString()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 实现SerialInputOutputManager_Listener接口
     */
    @Override
    public void onNewData(byte[] data) {
        // Data that arrives after a command is written but before its reader is waiting is
        // re-posted to the main thread every 20 ms; data that no command awaits is dropped.
        this.mLock.lock();
        // The whole body runs under mLock, so it never overlaps the check-and-wait in readData.
        try {
        if(!isReadingBuffer())
        {
            // The re-post calls this method again on the main thread. It keeps doing so until
            // readData starts waiting or finishes.
            if(!isAwaitingReply) return;
            this.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onNewData(data);
                }
            },20);
            return;
        }
        if(data == null || data.length < 1)
        {
            if(isOutputDebugMessage()) System.out.println("无数据回调！");
            return;
        }
        if(isOutputDebugMessage())
        {
            System.out.print("系统回调内容：===========>");
            ixvodorPrinterByteHelper.printHexString(data);
        }
        this.readBufferArrays.add(data);                  //添加到接收缓冲区
        int length = 0;
        byte[] tempData;
        /*
          检查接收到的数据大小是否符合预定报文大小，若符合则赋值给全局变量，若未符合则返回不改变全局变量
         */
        for (byte[] bs : this.readBufferArrays)
            length += bs.length;
        // Fewer than 3 bytes in total cannot hold a header and length, so the chunks stay queued
        // for the next callback.
        if(length < 3)
        {
            if(isOutputDebugMessage()) System.out.println("数据未接收完，当前接收："+length);
            return;
        }
        tempData = new byte[length];
        int offset = 0;
        for (byte[] bs : this.readBufferArrays)               //将所有数据从集合移动到数组中
        {
            int blockLength = bs.length;
            System.arraycopy(bs,0,tempData,offset,blockLength);
            offset += blockLength;
        }
        // All chunks are now in tempData. Any incomplete tail below is queued again, so nothing is
        // counted twice.
        this.readBufferArrays.clear();                             //清空接收缓冲区数据
        //--------------------处理接收到的数据 开始--------------------
        int start = 0;
        // Replies of at least 9 bytes whose first two bytes are 42 bypass header and length
        // parsing, and the whole buffer becomes the reply.
        if(length >= 9 && tempData[0] == 42 && tempData[1] == 42)  //过滤调试命令返回数据
        {
            this.readBufferArray = tempData;
            setReadingBuffer(false);
            return;
        }
        else
            while (true)
            {
                // Skips leading bytes until the header byte. For example, 00 00 66 0A gives start
                // = 2.
                if (tempData[start] != 0x66)//0x66为报文包头标识（f）
                {
                    start++;
                    if(start >= length) break;
                    continue;
                }else
                    break;
            }
        byte[] receivedData = tempData;                                 //合并后的全部接收数据
        int totalLength = length;
        // When no header byte is found the received bytes are dropped, because the chunk list was
        // already cleared.
        if(start >= length)                                             //未读取到包头标识/校验值
        {
            if(isOutputDebugMessage()) System.out.println("数据未接收完，接收总数："+length+"，当前接收：0");
            return;
        }else                                                           //最后面的报文
        {
            tempData = new byte[length - start];
            System.arraycopy(receivedData,start,tempData,0,tempData.length);//去除包头标识之前的报文
            length -= start;                                            //总报文中除去包头标识长度的数据大小
        }
        // A header with fewer than 2 bytes after it is queued again, trimmed to start at the
        // header.
        if(length < 3)
        {
            this.readBufferArrays.add(tempData);
            if(isOutputDebugMessage())
            {//原始数据
                System.out.println("数据未接收完，缓存字节：===========>");
                ixvodorPrinterByteHelper.printHexString(receivedData);
            }
            return;
        }
        // Size taken from the header when the sender gave none. For new-protocol printers it is a
        // little-endian 16-bit value at offsets 1 and 2, so 66 0A 00 gives 10. Otherwise byte 1
        // alone is used, so 66 0A gives 10. The result is the full frame length, counted from the
        // header byte.
        if(readBufferArray == null || readBufferArray.length == 0)
        {
            //USB串口判断报文总包大小 =（包头、单包长度包【包头+报文内容】、校验和）3+count
            int plen = ixvodorPrinterManager.IsNewProtocolPrinter(getPrinterName()) ? (tempData[2] & 0xff)<<8|(tempData[1] & 0xff) : tempData[1] & 0xff;
            readBufferArray = new byte[plen];
        }
        // A frame length of 0 never completes, and the read ends by timeout. Short data stays
        // queued, trimmed to begin at the header.
        if(readBufferArray.length == 0 || length < readBufferArray.length)//判断是否获取到数据报
        {
            this.readBufferArrays.add(tempData);
            if(isOutputDebugMessage())
                System.out.println("数据未接收完，接收总数："+readBufferArray.length+"，当前接收："+totalLength);
            return;
        }
        // Copies exactly the expected number of bytes; any bytes after the frame are discarded.
        System.arraycopy(tempData,0,readBufferArray,0,readBufferArray.length);            //返回校验之后的有效报文；
        // Signals readData, which returns readBufferArray to the sender.
        setReadingBuffer(false);
        } finally {
            this.mLock.unlock();
        }
    }
    /**
     * USB连接出错
     */
    @Override
    public void onRunError(Exception e) {
        // Any error from the I/O manager closes the whole connection and reports
        // failure.
        System.out.println("连接断开，原因: "+e.getMessage());
        // Also cancels the connect timer and notifies the listener with false.
        callBackDisconnected();
    }

    /**
     * OnUsbSerialConnectOver is called with true once on success. It is called with false on each
     * failure that reports, including timeouts, stops and later I/O errors.
     */
    public interface IUsbSerialConnectionInterface
    {
        void OnUsbSerialConnectStart();             //USB开始连接
        void OnUsbSerialConnectOver(boolean success);   //USB连接完成
    }
}
