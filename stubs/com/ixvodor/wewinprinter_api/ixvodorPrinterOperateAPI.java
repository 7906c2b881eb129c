// Stand-in for the wewin printer SDK's entry point: searches printers (Bluetooth, BLE, Wi-Fi, LAN),
// opens the link (Bluetooth SPP, TCP, USB serial), and runs a print job on its own thread with the
// model's Operate*PrinterRunnable, reporting through the app's listeners.
package com.ixvodor.wewinprinter_api;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.ixvodor.wewinprinter_api.printer.ixvodorPrinterManager;
import com.ixvodor.wewinprinter_connect.bluetooth.BluetoothBLESearchHelper;
import com.ixvodor.wewinprinter_connect.bluetooth.BluetoothConnect_SPP;
import com.ixvodor.wewinprinter_connect.bluetooth.BluetoothSearchHelper;
import com.ixvodor.wewinprinter_connect.network.NetworkResult;
import com.ixvodor.wewinprinter_connect.network.NetworkSearchHelper;
import com.ixvodor.wewinprinter_connect.usb.UsbSerialConnect;
import com.ixvodor.wewinprinter_connect.wifi.WifiSearchHelper;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterAsyncProgress;
import com.ixvodor.wewinprinter_utils.ixvodorPrinterByteHelper;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ixvodorPrinterOperateAPI {

    public enum ixvodorPrinterOperatePrinterType {
        bluetooth,
        bluetooth_ble,
        wifi,
        network,
        serialport,
        usb
    }

    public enum OperatePrinterType {
        operateCheck,
        operateShakeHand,
        operateSendModelId,
        operateDarkness,
        operateManualCuttingPaper,
        operateTearPaper
    }

    public enum OperateCheckStatus {
        printerName,
        printerDPI,
        labelTypeNumber
    }

    public enum PrinterDPI {
        DPI_180,
        DPI_203,
        DPI_300,
        DPI_600
    }

    public enum PrinterDisconnectReason {
        connectionLost
    }

    public enum LabelClearanceType {
        none,
        blackmark,
        ddf,
        translucent,
        transparent
    }

    public enum RFIDStorageLocation {
        reserved,
        epc,
        tid,
        user
    }

    public enum RFIDStorageByteType {
        single_byte,
        double_byte
    }

    public interface IPrinterConnectionInterface {
        void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device);

        void OnPrinterDisconnectChangeListener(PrinterDisconnectReason reason);

        void OnPrinterGetDPIListener(byte[] resultArray);
    }

    public interface IPrinterCheckStatusInterface {
        void OnPrinterCheckStatusEvent(HashMap<OperateCheckStatus, Object> resultHashMap);
    }

    /** Asked once for each label of a job, with its index, to fill in the label's parameters. */
    public interface IPrinterSetLabelParamInterface {
        void SetLabelParamThread(ixvodorPrinterLabelParamHelper helper, int index);
    }

    /** A job's codes (see ixvodorPrinterOperateHelper.callbackPrinterOperateInterface); isOver on its last one. */
    public interface IPrinterOperationInterface {
        void OnPrinterOperationChangeListener(int code, boolean isOver);
    }

    /** The TCP port of LAN printers found without one, and of a printer's own Wi-Fi. */
    private static final int RAW_PRINT_PORT = 9100;

    private static ixvodorPrinterOperateAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ixvodorPrinterOperateHelper helper = new ixvodorPrinterOperateHelper(this);
    private Context context;
    private IPrinterConnectionInterface connectionInterface;
    private IPrinterOperationInterface operationInterface;
    private IPrinterSetLabelParamInterface labelParamInterface;
    private BluetoothSearchHelper bluetoothSearch;
    private BluetoothBLESearchHelper bleSearch;
    private WifiSearchHelper wifiSearch;
    private NetworkSearchHelper networkSearch;
    private boolean outputDebugMessage;
    private String saveDebugImagePath;
    private int dotConvertValue = 128;

    public static synchronized ixvodorPrinterOperateAPI getInstance(Context context) {
        if (instance == null) {
            instance = new ixvodorPrinterOperateAPI();
        }
        if (context != null) {
            instance.setContext(context);
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOutputDebugMessage(boolean outputDebugMessage) {
        this.outputDebugMessage = outputDebugMessage;
    }

    /** With debug output on, each label's picture is also saved there as label_N.png. */
    public void setSaveDebugImagePath(String path) {
        this.saveDebugImagePath = path;
    }

    /** Pixels darker than this (0 to 255) print as dots. */
    public void setDotConvertValue(int value) {
        this.dotConvertValue = value;
    }

    public boolean isIxvodorPrinter(String name) {
        return ixvodorPrinterManager.IsIxvodorPrinter(name);
    }

    public boolean isP30SerialPrinter(String name) {
        String lower = name == null ? "" : name.toLowerCase(Locale.US);
        return lower.startsWith("p30") || lower.startsWith("p31") || lower.startsWith("p20");
    }

    // ---- searching ----

    public void doSearchBluetooth(Context context, BluetoothSearchHelper.SearchBluetoothListener listener) {
        bluetoothSearch = new BluetoothSearchHelper();
        bluetoothSearch.search(context, listener, BluetoothSearchHelper.SearchType.SearchByThread);
    }

    public void doSearchBluetoothBLE(Context context, BluetoothBLESearchHelper.SearchBluetoothBLEListener listener) {
        bleSearch = new BluetoothBLESearchHelper();
        bleSearch.scanLeDevice(context, listener);
    }

    public void doSearchWifi(Context context, WifiSearchHelper.SearchWifiListener listener) {
        wifiSearch = new WifiSearchHelper();
        wifiSearch.search(context, listener);
    }

    public void doSearchNetwork(Context context, NetworkSearchHelper.SearchNetworkListener listener) {
        networkSearch = new NetworkSearchHelper();
        networkSearch.search(context, listener);
    }

    public boolean isScanning() {
        return (bluetoothSearch != null && bluetoothSearch.isScanning()) || (bleSearch != null && bleSearch.isScanning())
                || (wifiSearch != null && wifiSearch.isScanning()) || (networkSearch != null && networkSearch.isScanning());
    }

    public void doStopSearch() {
        if (bluetoothSearch != null) {
            bluetoothSearch.stopSearch();
        }
        if (bleSearch != null) {
            bleSearch.stopScanLeDevice();
        }
        if (wifiSearch != null) {
            wifiSearch.stopSearch();
        }
        if (networkSearch != null) {
            networkSearch.stopSearch();
        }
    }

    // ---- the link ----

    public void setIPrinterConnectionInterface(IPrinterConnectionInterface connectionInterface) {
        this.connectionInterface = connectionInterface;
    }

    public void doOpenConnection(ixvodorPrinterOperatePrinterType type, Object device) {
        doOpenConnection(type, device, 0);
    }

    /**
     * Opens the link to the printer (a BluetoothDevice or its address, a NetworkResult or
     * operate object for the LAN, the printer's Wi-Fi SSID, or nothing for USB) and reports the
     * result to the connection listener on the main thread; timeout in ms, 0 for the default.
     */
    public void doOpenConnection(ixvodorPrinterOperatePrinterType type, Object device, int timeout) {
        doCloseConnection();
        ixvodorPrinterOperateObject printer = new ixvodorPrinterOperateObject();
        printer.deviceType = type;
        switch (type) {
            case bluetooth:
            case bluetooth_ble:
                BluetoothConnect_SPP spp = new BluetoothConnect_SPP();
                spp.setContext(context);
                spp.doConnectDeviceByBluetooth(device instanceof ixvodorPrinterOperateObject ? ((ixvodorPrinterOperateObject) device).bluetoothDevice : device,
                        new BluetoothConnect_SPP.IBluetoothSPPConnectionInterface() {
                            @Override
                            public void OnBluetoothConnectStart() {
                            }

                            @Override
                            public void OnBluetoothConnectOver(boolean success) {
                                if (success) {
                                    BluetoothDevice bt = spp.getBluetoothDevice();
                                    printer.bluetoothDevice = bt;
                                    printer.deviceName = spp.getPrinterName();
                                    printer.deviceAddress = bt.getAddress();
                                    helper.attach(spp.getPrinterName(), spp.getInStream(), spp.getOutStream(), spp::doCloseConnect);
                                }
                                connected(success, printer);
                            }
                        }, timeout);
                break;
            case network:
            case wifi:
                if (device instanceof NetworkResult) {
                    printer.deviceName = ((NetworkResult) device).getDeviceName();
                    printer.deviceAddress = ((NetworkResult) device).getAddress();
                    printer.devicePort = ((NetworkResult) device).getPort();
                } else if (device instanceof ixvodorPrinterOperateObject) {
                    printer.deviceName = ((ixvodorPrinterOperateObject) device).deviceName;
                    printer.deviceAddress = ((ixvodorPrinterOperateObject) device).deviceAddress;
                    printer.devicePort = ((ixvodorPrinterOperateObject) device).devicePort;
                } else if (type == ixvodorPrinterOperatePrinterType.wifi && context != null) {
                    // a printer's own Wi-Fi: the printer is the network's gateway
                    WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    int gateway = wifi.getDhcpInfo().gateway;
                    printer.deviceName = device instanceof ScanResult ? ((ScanResult) device).SSID : String.valueOf(device);
                    printer.deviceAddress = (gateway & 0xFF) + "." + (gateway >> 8 & 0xFF) + "." + (gateway >> 16 & 0xFF) + "." + (gateway >> 24 & 0xFF);
                    printer.wifiInfo = wifi.getConnectionInfo();
                }
                openSocket(printer, timeout > 0 ? timeout : 5000);
                break;
            case usb:
                UsbSerialConnect usb = new UsbSerialConnect(context);
                usb.doConnectDeviceByUSB(new UsbSerialConnect.IUsbSerialConnectionInterface() {
                    @Override
                    public void OnUsbSerialConnectStart() {
                    }

                    @Override
                    public void OnUsbSerialConnectOver(boolean success) {
                        if (!success && helper.isConnected()) {
                            // the link of a connected printer broke
                            helper.detach();
                            disconnected(PrinterDisconnectReason.connectionLost);
                            return;
                        }
                        if (success) {
                            printer.deviceName = usb.getPrinterName();
                            helper.attach(usb.getPrinterName(), usb);
                        }
                        connected(success, printer);
                    }
                });
                break;
            default:
                System.out.println("不支持的连接方式：" + type);
                connected(false, printer);
                break;
        }
    }

    private void openSocket(ixvodorPrinterOperateObject printer, int timeout) {
        new Thread(() -> {
            boolean success = false;
            if (printer.deviceAddress != null) {
                try {
                    Socket socket = new Socket();
                    socket.connect(new InetSocketAddress(printer.deviceAddress, printer.devicePort > 0 ? printer.devicePort : RAW_PRINT_PORT), timeout);
                    helper.attach(printer.deviceName, socket.getInputStream(), socket.getOutputStream(), () -> {
                        try {
                            socket.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    success = true;
                } catch (Exception e) {
                    System.out.println("网络连接失败，原因：" + e.getMessage());
                }
            }
            connected(success, printer);
        }).start();
    }

    /** The result goes to the listener set when it arrives, on the main thread. */
    private void connected(boolean success, ixvodorPrinterOperateObject printer) {
        mainHandler.post(() -> {
            if (connectionInterface != null) {
                connectionInterface.OnPrinterConnectionChangeListener(success, printer);
            }
        });
    }

    void disconnected(PrinterDisconnectReason reason) {
        mainHandler.post(() -> {
            if (connectionInterface != null) {
                connectionInterface.OnPrinterDisconnectChangeListener(reason);
            }
        });
    }

    public void doCloseConnection() {
        if (helper.isPrinting()) {
            helper.stopPrintThread();
        }
        helper.detach();
    }

    public boolean isConnected() {
        return helper.isConnected();
    }

    public String getPrinterName() {
        return helper.getPrinterName();
    }

    /** 300-dpi models carry "300" after the model in their name ("P50-300…"); the others have 203. */
    public PrinterDPI getPrinterHorizontalDPI() {
        return getPrinterName().contains("-300") ? PrinterDPI.DPI_300 : PrinterDPI.DPI_203;
    }

    public boolean isSerialWorking() {
        return helper.isSerialWorking();
    }

    public byte[] doOperatePrinterCommand(OperatePrinterType type, int value) {
        return helper.doOperatePrinterCommand(type, value);
    }

    /** The printer's state: its name, resolution and loaded label (named in the handshake reply). */
    public HashMap<OperateCheckStatus, Object> doOperateCheckPrinter(List<OperateCheckStatus> statuses) {
        HashMap<OperateCheckStatus, Object> result = new HashMap<>();
        for (OperateCheckStatus status : OperateCheckStatus.values()) {
            if (statuses != null && !statuses.isEmpty() && !statuses.contains(status)) {
                continue;
            }
            switch (status) {
                case printerName:
                    result.put(status, getPrinterName());
                    break;
                case printerDPI:
                    result.put(status, getPrinterHorizontalDPI());
                    break;
                case labelTypeNumber:
                    byte[] reply = helper.doOperatePrinterCommand(OperatePrinterType.operateShakeHand, 0);
                    String label = "";
                    if (reply != null && reply.length > 6 && (reply[5] & 0xFF) > 0 && 6 + (reply[5] & 0xFF) < reply.length) {
                        byte[] name = new byte[reply[5] & 0xFF];
                        System.arraycopy(reply, 6, name, 0, name.length);
                        label = ixvodorPrinterByteHelper.decode(ixvodorPrinterByteHelper.Bytes2HexString(name));
                    }
                    result.put(status, label);
                    break;
            }
        }
        return result;
    }

    public void doOperateCheckPrinter(List<OperateCheckStatus> statuses, IPrinterCheckStatusInterface listener) {
        new Thread(() -> {
            HashMap<OperateCheckStatus, Object> result = doOperateCheckPrinter(statuses);
            mainHandler.post(() -> listener.OnPrinterCheckStatusEvent(result));
        }).start();
    }

    // ---- printing ----

    public void setIPrinterOperationInterface(IPrinterOperationInterface operationInterface) {
        this.operationInterface = operationInterface;
    }

    public void setIPrinterSetLabelParamInterface(IPrinterSetLabelParamInterface labelParamInterface) {
        this.labelParamInterface = labelParamInterface;
    }

    public void setPrintListCount(int count) {
        helper.setPrintListCount(count);
    }

    public void setPrintCounts(int counts) {
        helper.setPrintCounts(counts);
    }

    public void setHiddenPrintButton(boolean hidden) {
        helper.setHiddenPrintButton(hidden);
    }

    public void setLabelCutType(int cutType) {
        helper.setLabelCutType(cutType);
    }

    public void setLabelClearanceType(LabelClearanceType type) {
        helper.setLabelClearanceType(type);
    }

    public void setDarkness(Integer darkness) {
        helper.setDarkness(darkness == null ? 0 : darkness);
    }

    public void setDdfGap(int ddfGap) {
        helper.setDdfGap(ddfGap);
    }

    public int getDdfGap() {
        return helper.getDdfGap();
    }

    public boolean isPrinting() {
        return helper.isPrinting();
    }

    /**
     * Starts the job: the labels are asked for and turned into dots on one thread, the model's
     * job sends them on another. With a context a progress window shows it and can cancel it.
     */
    public void doOperatePrinter(Context context) {
        if (helper.isPrinting()) {
            System.out.println("打印机正在打印！");
            return;
        }
        helper.startJob(labelParamInterface, dotConvertValue, outputDebugMessage ? saveDebugImagePath : null);
        Runnable model = ixvodorPrinterManager.createOperateRunnable(helper);
        Runnable job = () -> {
            try {
                model.run();
            } finally {
                helper.finishJob();
            }
        };
        if (context != null) {
            ixvodorPrinterAsyncProgress.progressRingShowCancelButton(context, helper.showAsyncProcessTitle(ixvodorPrinterOperateHelper.AsyncProcessTitle.waiting),
                    helper.showAsyncProcessMessage(ixvodorPrinterOperateHelper.AsyncProcessMessage.waiting), "", "", job, helper::stopPrintThread, null);
        } else {
            new Thread(job).start();
        }
    }

    void operationChanged(int code, boolean isOver) {
        if (outputDebugMessage) {
            System.out.println("打印回调：" + code + (isOver ? "（结束）" : ""));
        }
        if (operationInterface != null) {
            operationInterface.OnPrinterOperationChangeListener(code, isOver);
        }
    }
}
