/*
 * Wraps one printer-operation API instance in a facade that checks permissions, finds or connects
 * a printer, and prints lists of Label objects or Bitmaps over Bluetooth, BLE, Wi-Fi, LAN, serial
 * port or USB. Static flags configure each operation, and clearSearchParams puts the search
 * settings and the user-chosen connection type back to defaults after most operations finish, fail
 * or are cancelled. The public entry points (asyncPrint, syncPrint, previewPrint,
 * singleSetDarkness, singleSetCutOption, getPrinterInfo) check permissions, then either show
 * SearchDeviceDialog while nothing is connected or go straight to a private worker. Connection
 * listeners call back into that worker once the link is up. autoConnectType picks the transport,
 * commonPrint installs the result callbacks before it starts a print, and syncPrint blocks on a
 * Semaphore that commonPrint's callbacks release.
 */
package cn.com.ixvodor.extapi.universal;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Looper;

import cn.com.ixvodor.extapi.bitmap.BitmapUtils;
import cn.com.ixvodor.extapi.crash.CrashHandler;
import cn.com.ixvodor.extapi.declare.PrinterH50;
import cn.com.ixvodor.extapi.declare.PrinterW10;
import cn.com.ixvodor.extapi.imp.IPrintLabelCallback;
import cn.com.ixvodor.extapi.imp.IPrintParamsCallback;
import cn.com.ixvodor.extapi.imp.IPrintPieceLabelCallback;
import cn.com.ixvodor.extapi.imp.IPrintPreviewCallback;
import cn.com.ixvodor.extapi.imp.IPrintSetCallback;
import cn.com.ixvodor.extapi.imp.ISearchDeviceSelectedCallback;
import cn.com.ixvodor.extapi.imp.ISearchDialogCallback;
import cn.com.ixvodor.extapi.imp.OperatePrinterThreadClass;
import cn.com.ixvodor.extapi.imp.SetLabelParamThreadClass;
import cn.com.ixvodor.extapi.imp.SyncPrintLabelCallbackClass;
import cn.com.ixvodor.extapi.imp.SyncPrinterConnectionClass;
import cn.com.ixvodor.extapi.model.Label;
import cn.com.ixvodor.extapi.permissions.WwPermissionsUtils;
import cn.com.ixvodor.extapi.toast.ApplicationUtil;
import cn.com.ixvodor.extapi.toast.ToastUtils;
import cn.com.ixvodor.extapi.ui.AlertDialogUtils;
import cn.com.ixvodor.extapi.ui.PreviewDialog;
import cn.com.ixvodor.extapi.ui.SearchDeviceDialog;
import cn.com.ixvodor.extapi.ui.UIUtils;

import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateObject;
import com.ixvodor.wewinprinter_connect.bluetooth.BluetoothBLESearchHelper;
import com.ixvodor.wewinprinter_connect.bluetooth.BluetoothSearchHelper;
import com.ixvodor.wewinprinter_connect.network.NetworkResult;
import com.ixvodor.wewinprinter_connect.wifi.WifiSearchHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Meant to be used as a singleton through getInstance. Instance fields hold the API and the
 * W10/H50 helpers. All configuration, the current Context and the shared connection flags are
 * static, so every caller sees and changes the same settings.
 */
public class WwPrintUtils {
    /**
     * 每次操作必须在调用最后一个方法是初始化
     */
    //检查标签类型是否匹配
    public static boolean ifCheckLabelType = false;
    //调试模式
    public static boolean ifDebug = false;
    //打印时弹出提示
    public static boolean ifShowPrintingAlert = true;

    //预览界面数量编辑框显示
    public static boolean ifShowPrintCountEdit = false;
    //显示蓝牙列表
    @Deprecated
    public static boolean ifShowBluetoothList = false;

    //Label的标题
    public static String labelTitle = "";
    public static String popMessage = "";

    //预览务必跟随
    public static boolean previewFollowPaperDirection = true;
    //取消对齐自动切换
    public static boolean cancelAlignmentAutoSwitch = true;

    /**
     * Overwritten on every getInstance call, so the Context from the latest caller is the one used
     * for all dialogs, permission checks, toasts and connections. isShowDeviceList treats a null
     * value as "no dialog possible".
     */
    private static Context context;

    // 以下每次操作均自动还原
    public final static int WwSearchTypeBluetooth = 1;
    /**
     * The search types are bit flags. setSearchType tests them with &, and the default
     * ifSearchType of 3 is 1|2, which enables both Bluetooth and LAN buttons in
     * SearchDeviceDialog.
     */
    public final static int WwSearchTypeLAN = 2;
    //默认搜索按钮
    private static int ifDefaultSearchType = WwSearchTypeBluetooth;
    //搜索类型
    private static int ifSearchType = 3; // 设定可选择的类型，否则只显示一种类型，WwSearchTypeBluetooth 1|WwSearchTypeLAN 2
    //筛选包含指定名称的设备
    private static String ifSearchDeviceStartWith = "";
    //是否显示弹出列表
    private static boolean ifShowDeviceList = true;
    //是否同步打印
    private static boolean ifSyncPrint = false;
    //是否检查权限并提示
    public static boolean ifCheckPermissionPop = true;

    /**
     * Read each time commonPrint builds an OperatePrinterThreadClass, so it must be set before a
     * print starts to take effect for that print.
     */
    private IPrintPieceLabelCallback iPrintPieceLabelCallback;

    /**
     * An instance setter; when the object came from getInstance, the value stays on the shared
     * singleton for every later print.
     */
    public void setiPrintPieceLabelCallback(IPrintPieceLabelCallback iPrintPieceLabelCallback) {
        this.iPrintPieceLabelCallback = iPrintPieceLabelCallback;
    }

    /**
     * Set together with isSearchingBluetoothBLE when searchDevice starts both scans. A scan clears
     * its own flag when it fails or finishes, and a failure is passed on only once the other scan
     * has also cleared its flag.
     */
    private boolean isSearchingBluetooth = false;

    private boolean isSearchingBluetoothBLE = false;

    private static final int CONNECT_DEVICE_TIMEOUT = 5;

    /**
     * Position in the LAN scan result list that the stepping connection listeners try next. It is
     * reset to 0 before each probe sequence and advanced once for every connection event.
     */
    private int testConnectPrinterIndex = 0;

    /**
     * Obtained from ixvodorPrinterOperateAPI.getInstance in the constructor. Every connect, search
     * and print call in this class goes through this field.
     */
    private ixvodorPrinterOperateAPI operateApi;
    private PrinterW10 w10;
    private PrinterH50 h50;

    /**
     * Returns the raw stored type. autoConnectType may instead pick a type from the saved Wi-Fi
     * device when no type was chosen through setConnectType.
     */
    public WwCommon.ConnectType getConnectType() {
        return mConnectType;
    }
    /**
     * Written by setConnectType and by connect() after a successful connection. Every disconnect
     * listener in this class sets it back to unknow.
     */
    private WwCommon.ConnectType mConnectType = WwCommon.ConnectType.unknow;

    /**
     * Creates the API with debug output turned off, creates the W10 and H50 helpers, and installs
     * the crash handler with the given Context. ToastUtils.init is posted to the main looper, so
     * it runs after the constructor returns, not inline on the calling thread.
     */
    public WwPrintUtils(Context context) {
        if (operateApi == null) {
            operateApi = ixvodorPrinterOperateAPI.getInstance(context);
            operateApi.setOutputDebugMessage(false);

        }
        if (w10 == null) {
            w10 = new PrinterW10();
        }
        if (h50 == null) {
            h50 = new PrinterH50();
        }
        CrashHandler.getInstance().init(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.init(ApplicationUtil.application());
            }
        });
    }

    /**
     * The search dialog is offered only when all three hold: the flag is on, a Context exists, and
     * no printer is connected. For example, once a connection is open this returns false, so the
     * callers run their worker or print directly.
     */
    private boolean isShowDeviceList() {
        return ifShowDeviceList && context != null && !operateApi.isConnected();
    }

    /**
     * Static setter that returns the singleton for chaining. Matching is a case-insensitive prefix
     * test on device names or SSIDs, and null or "" disables the filter.
     */
    public WwPrintUtils setSearchDeviceStartWith(String ifSearchDeviceStartWith) {
        WwPrintUtils.ifSearchDeviceStartWith = ifSearchDeviceStartWith;
        return instance;
    }


    /**
     * Ignored while a printer is connected. It is also ignored once a type has been chosen, until
     * clearSearchParams clears ifSetConnectTypeByUser. Example: setConnectType(wifi) then
     * setConnectType(network) leaves wifi in place. This is why the dialog callbacks clear the
     * flag before they call it.
     */
    public WwPrintUtils setConnectType(WwCommon.ConnectType connectType) {
        if(isConnected()){
            return instance;
        }
        if (ifSetConnectTypeByUser) {
            return instance;
        }
        ifSetConnectTypeByUser = true;
        mConnectType = connectType;
        return instance;
    }

    /**
     * When true and mConnectType is not unknow, autoConnectType returns mConnectType instead of
     * deciding from the saved Wi-Fi device.
     */
    private static boolean ifSetConnectTypeByUser = false;

    /**
     * Static. clearSearchParams sets it back to true, so a false value lasts only until the
     * current operation ends.
     */
    public WwPrintUtils setShowDeviceList(boolean ifShowDeviceList) {
        WwPrintUtils.ifShowDeviceList = ifShowDeviceList;
        return instance;
    }

    /**
     * The LAN bit is tested before the Bluetooth bit, so when both are set Bluetooth ends up as
     * the default button. Examples: 3 gives default 1, 2 gives default 2, and 0 leaves the
     * previous default unchanged.
     */
    public WwPrintUtils setSearchType(int ifSearchType) {
        WwPrintUtils.ifSearchType = ifSearchType;
        if ((ifSearchType & WwSearchTypeLAN) != 0) {
            setDefaultSearchType(WwSearchTypeLAN);
        }
        if ((ifSearchType & WwSearchTypeBluetooth) != 0) {
            setDefaultSearchType(WwSearchTypeBluetooth);
        }
        return instance;
    }

    /**
     * Chooses which search button SearchDeviceDialog starts with. setSearchType can overwrite this
     * value, so calling it after setSearchType keeps the chosen default.
     */
    public WwPrintUtils setDefaultSearchType(int ifDefaultSearchType) {
        WwPrintUtils.ifDefaultSearchType = ifDefaultSearchType;
        return instance;
    }

    /**
     * 以下为单例启动
     */
    private volatile static WwPrintUtils instance;

    /**
     * Double-checked locking on the volatile field builds the singleton once. The Context is
     * replaced on every call, and clearSearchParams runs only on the call that found no instance
     * yet.
     */
    public static WwPrintUtils getInstance(Context context) {
        WwPrintUtils.context = context;
        if (instance == null) {
            synchronized (WwPrintUtils.class) {
                if (instance == null) {
                    instance = new WwPrintUtils(context);
                }
            }
            instance.clearSearchParams();
        }
        return instance;
    }

    /**
     * 单独设置打印机的打印黑度
     */
    public void singleSetDarkness(int darkness, IPrintSetCallback iPrintSetCallback) {
        // With ifCheckPermissionPop on and permissions missing, the permission window is shown and
        // darknessSetfailed is reported at once. With the flag off, no permission check is made at
        // all.
        if(ifCheckPermissionPop && !WwPermissionsUtils.checkPermission(context, WwPermissionsUtils.PRINT_PERMISSIONS)) {
            WwPermissionsUtils.popPermissionWindow(context, null, WwPermissionsUtils.PRINT_PERMISSIONS);
            iPrintSetCallback.OnSetResultEvent(WwCommon.SetResult.darknessSetfailed);
            return;
        }
        // Not connected and a dialog is possible: the user picks a device, and the darkness
        // command is sent from the connection listener. Otherwise singleSetDarknessPrivate handles
        // both the connected case and connecting to the bound device.
        if (isShowDeviceList() && !operateApi.isConnected()) {
            SearchDeviceDialog.getInstance(operateApi, context)
                    .setSearchDeviceType(ifSearchType)
                    .setDefaultSearchButtonType(ifDefaultSearchType)
                    .setSearchDeviceStartWith(ifSearchDeviceStartWith)
                    .show(new ISearchDeviceSelectedCallback() {
                        @Override
                        public void OnSelected(Object selectedDevice) {
                            // Maps the picked object to a connection type: NetworkResult gives
                            // network, ScanResult gives wifi, and BluetoothDevice gives bluetooth
                            // unless bluetooth or BLE is already set. The by-user flag is cleared
                            // first, because setConnectType ignores calls while that flag is set.
                            if (selectedDevice instanceof NetworkResult) {
                                if(getConnectType() != WwCommon.ConnectType.network || !ifSetConnectTypeByUser) {
                                    ifSetConnectTypeByUser = false;
                                    setConnectType(WwCommon.ConnectType.network);
                                }
                            }
                            if (selectedDevice instanceof ScanResult) {
                                if(getConnectType() != WwCommon.ConnectType.wifi || !ifSetConnectTypeByUser) {
                                    ifSetConnectTypeByUser = false;
                                    setConnectType(WwCommon.ConnectType.wifi);
                                }
                            }
                            if (selectedDevice instanceof BluetoothDevice) {
                                if(getConnectType() != WwCommon.ConnectType.bluetooth_ble
                                        && getConnectType() != WwCommon.ConnectType.bluetooth) {
                                    ifSetConnectTypeByUser = false;
                                    setConnectType(WwCommon.ConnectType.bluetooth);
                                }
                            }

                            // getPrinterOperateObject wraps a NetworkResult only when the type is
                            // network, which the step just above has set for such a selection. The
                            // listener is installed after doOpenConnection has been called.
                            operateApi.setContext(WwPrintUtils.context);
                            operateApi.doOpenConnection(getConnectPrinterType(),getPrinterOperateObject(selectedDevice));
                            operateApi.setIPrinterConnectionInterface(new SyncPrinterConnectionClass(operateApi, WwPrintUtils.context, new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
                                @Override
                                public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                                    // isPrinterConnected is static and shared by every listener.
                                    // The failure toast appears only when the previous state and
                                    // the new state are both disconnected, so a failure right
                                    // after a drop shows no toast.
                                    if (!isPrinterConnected && !isConnected) {
                                        ToastUtils.show("打印机连接失败");
                                    }
                                    isPrinterConnected = isConnected;
                                    if (isConnected) {
                                        SearchDeviceDialog.getInstance(operateApi, WwPrintUtils.context).close();
                                        // Once connected, this goes back into the private worker,
                                        // which now takes its connected branch and sends the
                                        // darkness command.
                                        singleSetDarknessPrivate(darkness, iPrintSetCallback);
                                    }
                                }

                                @Override
                                public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                                    ToastUtils.show("连接断开，原因:" + reason);
                                    // Resetting to unknow means the next autoConnectType call
                                    // returns mConnectType only if a type is chosen again.
                                    mConnectType = WwCommon.ConnectType.unknow;
                                }

                                @Override
                                public void OnPrinterGetDPIListener(byte[] resultArray) {
                                }
                            }));


                        }

                        @Override
                        public void OnCancel() {
                            // Cancelling the dialog gives the caller no callback. Only the search
                            // settings and the by-user flag are reset.
                            clearSearchParams();
                        }

                        @Override
                        public void OnScanResult(List<NetworkResult> networkResultList) {
                            // The LAN scan found nothing: a toast is shown, iPrintSetCallback is
                            // not called, and the dialog is left open.
                            if (networkResultList.size() <= 0) {
                                ToastUtils.show("打印机连接失败");
                                return;
                            }

                            if(getConnectType() != WwCommon.ConnectType.network || !ifSetConnectTypeByUser) {
                                ifSetConnectTypeByUser = false;
                                setConnectType(WwCommon.ConnectType.network);
                            }

                            // Built here but not installed on the API. It receives events only
                            // through the stepping listener below, once probing ends.
                            SyncPrinterConnectionClass syncPrinterConnectionClass = new SyncPrinterConnectionClass(operateApi, context, new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
                                @Override
                                public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                                    if (!isPrinterConnected && !isConnected) {
                                        ToastUtils.show("打印机连接失败");
                                    }
                                    isPrinterConnected = isConnected;
                                    if (isConnected) {
                                        SearchDeviceDialog.getInstance(operateApi, WwPrintUtils.context).close();
                                        singleSetDarknessPrivate(darkness, iPrintSetCallback);
                                    }

                                }

                                @Override
                                public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                                    ToastUtils.show("连接断开，原因:" + reason);
                                    mConnectType = WwCommon.ConnectType.unknow;
                                }

                                @Override
                                public void OnPrinterGetDPIListener(byte[] resultArray) {

                                }
                            });

                            operateApi.setContext(context);
                            // Tries the scan results one at a time. With three results: open 0; a
                            // failure moves the index to 1 and opens 1; a success there moves it
                            // to 2 and passes true to the delegate. If all three fail, the third
                            // failure makes the index 3, which is not less than 3, so the delegate
                            // gets false.
                            testConnectPrinterIndex = 0;
                            operateApi.doOpenConnection(getConnectPrinterType(),getPrinterOperateObject(networkResultList.get(testConnectPrinterIndex)));
                            operateApi.setIPrinterConnectionInterface(new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
                                @Override
                                public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                                    testConnectPrinterIndex++;
                                    if (!isConnected && testConnectPrinterIndex < networkResultList.size()) {
                                        operateApi.doOpenConnection(getConnectPrinterType(),getPrinterOperateObject(networkResultList.get(testConnectPrinterIndex)));
                                    }else{
                                        syncPrinterConnectionClass.OnPrinterConnectionChangeListener(isConnected, device);
                                    }
                                }

                                @Override
                                public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                                    syncPrinterConnectionClass.OnPrinterDisconnectChangeListener(reason);
                                }

                                @Override
                                public void OnPrinterGetDPIListener(byte[] resultArray) {
                                    syncPrinterConnectionClass.OnPrinterGetDPIListener(resultArray);
                                }
                            });

                        }
                    });
        } else {
            singleSetDarknessPrivate(darkness, iPrintSetCallback);
        }
    }

    /**
     * Shows the device dialog whatever the current connection or permission state.
     * iSearchDialogCallback.onSuccess fires only after a connection succeeds; on failure or cancel
     * it is never called.
     */
    public void showSearchDialog(ISearchDialogCallback iSearchDialogCallback) {
        SearchDeviceDialog.getInstance(operateApi, context)
                .setSearchDeviceType(ifSearchType)
                .setDefaultSearchButtonType(ifDefaultSearchType)
                .setSearchDeviceStartWith(ifSearchDeviceStartWith)
                .show(new ISearchDeviceSelectedCallback() {
                    @Override
                    public void OnSelected(Object selectedDevice) {
                        // Uses the same object-to-type mapping as the other dialog callbacks; the
                        // only difference is that the connect listener ends in
                        // iSearchDialogCallback instead of a printer command.
                        if (selectedDevice instanceof NetworkResult) {
                            if(getConnectType() != WwCommon.ConnectType.network || !ifSetConnectTypeByUser) {
                                ifSetConnectTypeByUser = false;
                                setConnectType(WwCommon.ConnectType.network);
                            }
                        }
                        if (selectedDevice instanceof ScanResult) {
                            if(getConnectType() != WwCommon.ConnectType.wifi || !ifSetConnectTypeByUser) {
                                ifSetConnectTypeByUser = false;
                                setConnectType(WwCommon.ConnectType.wifi);
                            }
                        }
                        if (selectedDevice instanceof BluetoothDevice) {
                            if(getConnectType() != WwCommon.ConnectType.bluetooth_ble
                                    && getConnectType() != WwCommon.ConnectType.bluetooth) {
                                ifSetConnectTypeByUser = false;
                                setConnectType(WwCommon.ConnectType.bluetooth);
                            }
                        }

                        operateApi.setContext(WwPrintUtils.context);
                        operateApi.doOpenConnection(getConnectPrinterType(),getPrinterOperateObject(selectedDevice));
                        operateApi.setIPrinterConnectionInterface(new SyncPrinterConnectionClass(operateApi, WwPrintUtils.context, new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
                            @Override
                            public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                                if (!isPrinterConnected && !isConnected) {
                                    ToastUtils.show("打印机连接失败");
                                }
                                isPrinterConnected = isConnected;
                                if (isConnected) {
                                    SearchDeviceDialog.getInstance(operateApi, WwPrintUtils.context).close();
                                    // The dialog is closed before onSuccess, so the caller's
                                    // callback runs with the search dialog already dismissed.
                                    iSearchDialogCallback.onSuccess();
                                }
                            }

                            @Override
                            public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                                ToastUtils.show("连接断开，原因:" + reason);
                                mConnectType = WwCommon.ConnectType.unknow;
                            }

                            @Override
                            public void OnPrinterGetDPIListener(byte[] resultArray) {

                            }
                        }));


                    }

                    @Override
                    public void OnCancel() {
                        clearSearchParams();
                    }

                    @Override
                    public void OnScanResult(List<NetworkResult> networkResultList) {
                        // An empty LAN result list ends the attempt with only a toast, and
                        // onSuccess is never reached.
                        if (networkResultList.size() <= 0) {
                            ToastUtils.show("打印机连接失败");
                            return;
                        }

                        if(getConnectType() != WwCommon.ConnectType.network || !ifSetConnectTypeByUser) {
                            ifSetConnectTypeByUser = false;
                            setConnectType(WwCommon.ConnectType.network);
                        }

                        SyncPrinterConnectionClass syncPrinterConnectionClass = new SyncPrinterConnectionClass(operateApi, context, new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
                            @Override
                            public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                                if (!isPrinterConnected && !isConnected) {
                                    ToastUtils.show("打印机连接失败");
                                }
                                isPrinterConnected = isConnected;
                                if (isConnected) {
                                    SearchDeviceDialog.getInstance(operateApi, WwPrintUtils.context).close();
                                    iSearchDialogCallback.onSuccess();
                                }

                            }

                            @Override
                            public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                                ToastUtils.show("连接断开，原因:" + reason);
                                mConnectType = WwCommon.ConnectType.unknow;
                            }

                            @Override
                            public void OnPrinterGetDPIListener(byte[] resultArray) {

                            }
                        });

                        operateApi.setContext(context);
                        testConnectPrinterIndex = 0;
                        // Starts probing at index 0. The listener installed next moves through the
                        // remaining results until one connects or the list runs out, then passes
                        // the final event to syncPrinterConnectionClass.
                        operateApi.doOpenConnection(getConnectPrinterType(),getPrinterOperateObject(networkResultList.get(testConnectPrinterIndex)));
                        operateApi.setIPrinterConnectionInterface(new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
                            @Override
                            public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                                testConnectPrinterIndex++;
                                if (!isConnected && testConnectPrinterIndex < networkResultList.size()) {
                                    operateApi.doOpenConnection(getConnectPrinterType(),getPrinterOperateObject(networkResultList.get(testConnectPrinterIndex)));
                                }else{
                                    syncPrinterConnectionClass.OnPrinterConnectionChangeListener(isConnected, device);
                                }
                            }

                            @Override
                            public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                                syncPrinterConnectionClass.OnPrinterDisconnectChangeListener(reason);
                            }

                            @Override
                            public void OnPrinterGetDPIListener(byte[] resultArray) {
                                syncPrinterConnectionClass.OnPrinterGetDPIListener(resultArray);
                            }
                        });

                    }
                });
    }

    /**
     * 单独设置打印机的切刀方式
     */
    public void singleSetCutOption(WwCommon.CutOption cutOption, IPrintSetCallback iPrintSetCallback) {
        // Matches singleSetDarkness, except that permission failure reports cutOptionSetfailed and
        // every success path ends in singleSetCutOptionPrivate.
        if(ifCheckPermissionPop && !WwPermissionsUtils.checkPermission(context, WwPermissionsUtils.PRINT_PERMISSIONS)) {
            WwPermissionsUtils.popPermissionWindow(context, null, WwPermissionsUtils.PRINT_PERMISSIONS);
            iPrintSetCallback.OnSetResultEvent(WwCommon.SetResult.cutOptionSetfailed);
            return;
        }
        if (isShowDeviceList() && !operateApi.isConnected()) {
            SearchDeviceDialog.getInstance(operateApi, context)
                    .setSearchDeviceType(ifSearchType)
                    .setDefaultSearchButtonType(ifDefaultSearchType)
                    .setSearchDeviceStartWith(ifSearchDeviceStartWith)
                    .show(new ISearchDeviceSelectedCallback() {
                        @Override
                        public void OnSelected(Object selectedDevice) {
                            // Selection handling matches the other dialogs; the chosen type
                            // decides getConnectPrinterType and whether getPrinterOperateObject
                            // wraps the object.
                            if (selectedDevice instanceof NetworkResult) {
                                if(getConnectType() != WwCommon.ConnectType.network || !ifSetConnectTypeByUser) {
                                    ifSetConnectTypeByUser = false;
                                    setConnectType(WwCommon.ConnectType.network);
                                }
                            }
                            if (selectedDevice instanceof ScanResult) {
                                if(getConnectType() != WwCommon.ConnectType.wifi || !ifSetConnectTypeByUser) {
                                    ifSetConnectTypeByUser = false;
                                    setConnectType(WwCommon.ConnectType.wifi);
                                }
                            }
                            if (selectedDevice instanceof BluetoothDevice) {
                                if(getConnectType() != WwCommon.ConnectType.bluetooth_ble
                                        && getConnectType() != WwCommon.ConnectType.bluetooth) {
                                    ifSetConnectTypeByUser = false;
                                    setConnectType(WwCommon.ConnectType.bluetooth);
                                }
                            }

                            operateApi.setContext(WwPrintUtils.context);
                            operateApi.doOpenConnection(getConnectPrinterType(),getPrinterOperateObject(selectedDevice));
                            operateApi.setIPrinterConnectionInterface(new SyncPrinterConnectionClass(operateApi, WwPrintUtils.context, new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
                                @Override
                                public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                                    if (!isPrinterConnected && !isConnected) {
                                        ToastUtils.show("打印机连接失败");
                                    }
                                    isPrinterConnected = isConnected;
                                    if (isConnected) {
                                        SearchDeviceDialog.getInstance(operateApi, WwPrintUtils.context).close();
                                        // Called after connection, the private method sees the
                                        // printer connected and sends the cut command right away.
                                        singleSetCutOptionPrivate(cutOption, iPrintSetCallback);
                                    }
                                }

                                @Override
                                public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                                    ToastUtils.show("连接断开，原因:" + reason);
                                    mConnectType = WwCommon.ConnectType.unknow;
                                }

                                @Override
                                public void OnPrinterGetDPIListener(byte[] resultArray) {
                                }
                            }));


                        }

                        @Override
                        public void OnCancel() {
                            clearSearchParams();
                        }

                        @Override
                        public void OnScanResult(List<NetworkResult> networkResultList) {
                            // No LAN devices found: only a toast, with no cutOptionSetfailed
                            // callback.
                            if (networkResultList.size() <= 0) {
                                ToastUtils.show("打印机连接失败");
                                return;
                            }

                            if(getConnectType() != WwCommon.ConnectType.network || !ifSetConnectTypeByUser) {
                                ifSetConnectTypeByUser = false;
                                setConnectType(WwCommon.ConnectType.network);
                            }

                            SyncPrinterConnectionClass syncPrinterConnectionClass = new SyncPrinterConnectionClass(operateApi, context, new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
                                @Override
                                public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                                    if (!isPrinterConnected && !isConnected) {
                                        ToastUtils.show("打印机连接失败");
                                    }
                                    isPrinterConnected = isConnected;
                                    if (isConnected) {
                                        SearchDeviceDialog.getInstance(operateApi, WwPrintUtils.context).close();
                                        singleSetCutOptionPrivate(cutOption, iPrintSetCallback);
                                    }

                                }

                                @Override
                                public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                                    ToastUtils.show("连接断开，原因:" + reason);
                                    mConnectType = WwCommon.ConnectType.unknow;
                                }

                                @Override
                                public void OnPrinterGetDPIListener(byte[] resultArray) {

                                }
                            });

                            operateApi.setContext(context);
                            testConnectPrinterIndex = 0;
                            // Sequential probing works as in singleSetDarkness, and its final
                            // outcome reaches the cut-option delegate.
                            operateApi.doOpenConnection(getConnectPrinterType(),getPrinterOperateObject(networkResultList.get(testConnectPrinterIndex)));
                            operateApi.setIPrinterConnectionInterface(new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
                                @Override
                                public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                                    testConnectPrinterIndex++;
                                    if (!isConnected && testConnectPrinterIndex < networkResultList.size()) {
                                        operateApi.doOpenConnection(getConnectPrinterType(),getPrinterOperateObject(networkResultList.get(testConnectPrinterIndex)));
                                    }else{
                                        syncPrinterConnectionClass.OnPrinterConnectionChangeListener(isConnected, device);
                                    }
                                }

                                @Override
                                public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                                    syncPrinterConnectionClass.OnPrinterDisconnectChangeListener(reason);
                                }

                                @Override
                                public void OnPrinterGetDPIListener(byte[] resultArray) {
                                    syncPrinterConnectionClass.OnPrinterGetDPIListener(resultArray);
                                }
                            });
                        }
                    });
        } else {
            singleSetCutOptionPrivate(cutOption, iPrintSetCallback);
        }

    }

    /**
     * 查询打印机是否连接
     * @return
     */
    public boolean isConnected() {
        // Passes straight through to the API. isShowDeviceList and every worker rely on this state
        // to choose between connecting and acting at once.
        return operateApi.isConnected();
    }

    /**
     * 查询打印机是否打印中
     *
     * @return
     */
    public boolean isPrinting() {
        // Used by the private asyncPrint to refuse a new job while one is running.
        return operateApi.isPrinting();
    }

    public String getPrinterName() {
        return operateApi.getPrinterName();
    }

    /**
     * 打印调试日志
     */
    public void setOutputLogAndImage(boolean isOutputDebugMessage) {
        // Guards against a missing API before changing the debug output setting.
        if (operateApi == null) {
            return;
        }
        operateApi.setOutputDebugMessage(isOutputDebugMessage);
    }

    public void setSaveDebugImagePath(String path) {
        if (operateApi == null) {
            return;
        }
        operateApi.setSaveDebugImagePath(path);
    }

    /**
     * 获取打印机DPI对应的点数
     *
     * @return
     */
    public float getPrinterDpiDot() {
        // Converts the connected printer's horizontal DPI to a dot value through DotsUtils. When
        // nothing is connected, the Dots8 value is returned as a fallback.
        if (operateApi.isConnected()) {
            return DotsUtils.dpiConvert2Dots(operateApi.getPrinterHorizontalDPI()).getValue();
        } else {
            return WwCommon.DPIDots.Dots8.getValue();
        }
    }

    /**
     * 设置打印机DPI点数转换
     */
    public void setDotConvertValue(int setValue) {
        // Passed straight to the API; this class does not check or use the value itself.
        operateApi.setDotConvertValue(setValue);
    }

    /**
     * The Bluetooth search uses this same API test to keep only devices it accepts as printers.
     */
    public boolean isIxvodorPrinter(String deviceName) {
        return operateApi.isIxvodorPrinter(deviceName);
    }

    /**
     * 搜索蓝牙设备
     *
     * @param searchBluetoothListener
     */
    public void searchDevice(BluetoothSearchHelper.SearchBluetoothListener searchBluetoothListener) {
        // Runs a classic Bluetooth scan and a BLE scan at the same time, feeding both into one
        // searchList. Every success or over event reports the whole list gathered so far, not just
        // the new devices.
        if(ifCheckPermissionPop && !WwPermissionsUtils.checkPermission(context, WwPermissionsUtils.PRINT_PERMISSIONS)) {
            WwPermissionsUtils.popPermissionWindow(context, null, WwPermissionsUtils.PRINT_PERMISSIONS);
            return;
        }
        // Only one scan at a time: while the API reports scanning, the call ends with a toast and
        // the listener hears nothing.
        if (operateApi.isScanning()) {
            ToastUtils.show("正在搜索蓝牙打印机");
            return;
        }
        // Shared by both scans. contains() skips devices already found, and BluetoothDevice
        // equality compares hardware addresses, so a device seen by both scans is listed once.
        List<BluetoothDevice> searchList = new ArrayList<>();
        isSearchingBluetooth = true;
        isSearchingBluetoothBLE = true;
        operateApi.doSearchBluetooth(context, new BluetoothSearchHelper.SearchBluetoothListener() {

            @Override
            public void onSearchBluetoothFailed(BluetoothSearchHelper.BluetoothErrorType errorType) {
                // A classic failure is passed on only if the BLE scan has already ended; otherwise
                // it is dropped and BLE results may still arrive.
                isSearchingBluetooth = false;
                if (!isSearchingBluetoothBLE) {
                    searchBluetoothListener.onSearchBluetoothFailed(errorType);
                }
            }

            @Override
            public void onSearchBluetoothSuccess(List<BluetoothDevice> deviceList) {
                for (BluetoothDevice device : deviceList) {
                    // Devices with no name are skipped. A device is kept when the prefix filter is
                    // empty or matches its upper-cased name, and the API accepts the name as a
                    // printer. Example: filter "ab" keeps "ABC-1" and drops "XYZ".
                    if (device != null && device.getName() != null) {
                        if (ifSearchDeviceStartWith == null
                                || "".equals(ifSearchDeviceStartWith)
                                || device.getName().toUpperCase().startsWith(ifSearchDeviceStartWith.toUpperCase())
                        ) {
                            if (!searchList.contains(device) && operateApi.isIxvodorPrinter(device.getName())) {
                                searchList.add(device);
                            }
                        }
                    }
                }
                // Reports the combined list, which may already hold devices from the BLE scan.
                searchBluetoothListener.onSearchBluetoothSuccess(searchList);
            }

            @Override
            public void onSearchBluetoothOver(List<BluetoothDevice> deviceList) {
                // Marks the classic scan as ended, so a later BLE failure can be passed on.
                isSearchingBluetooth = false;
                for (BluetoothDevice device : deviceList) {
                    if (device != null && device.getName() != null) {
                        if (ifSearchDeviceStartWith == null
                                || "".equals(ifSearchDeviceStartWith)
                                || device.getName().toUpperCase().startsWith(ifSearchDeviceStartWith.toUpperCase())
                        ) {
                            if (!searchList.contains(device) && operateApi.isIxvodorPrinter(device.getName())) {
                                searchList.add(device);
                            }
                        }
                    }
                }
                searchBluetoothListener.onSearchBluetoothSuccess(searchList);
            }
        });

        operateApi.doSearchBluetoothBLE(context, new BluetoothBLESearchHelper.SearchBluetoothBLEListener() {
            @Override
            public void onSearchBluetoothFailed(BluetoothBLESearchHelper.BluetoothBLEErrorType errorType) {
                // BLE errors are converted to the classic error type so the caller needs only one
                // listener type. A BLE error type with no match in the switch produces no
                // callback.
                isSearchingBluetoothBLE = false;
                if (!isSearchingBluetooth) {
                    BluetoothSearchHelper.BluetoothErrorType bluetoothErrorType = null;
                    switch (errorType) {
                        case BLUETOOTH_ADAPTER_ERROR:
                            bluetoothErrorType = BluetoothSearchHelper.BluetoothErrorType.BLUETOOTH_ADAPTER_ERROR;
                            break;
                        case BLUETOOTH_ENABLE_ERROR:
                            bluetoothErrorType = BluetoothSearchHelper.BluetoothErrorType.BLUETOOTH_ENABLE_ERROR;
                            break;
                        case SEARCH_BLUETOOTH_CANCEL:
                            bluetoothErrorType = BluetoothSearchHelper.BluetoothErrorType.SEARCH_BLUETOOTH_CANCEL;
                            break;
                        case SEARCH_BLUETOOTH_TIMEOUT:
                            bluetoothErrorType = BluetoothSearchHelper.BluetoothErrorType.SEARCH_BLUETOOTH_TIMEOUT;
                            break;
                        case NO_CONTEXT:
                            bluetoothErrorType = BluetoothSearchHelper.BluetoothErrorType.NO_CONTEXT;
                            break;
                        default:
                            break;
                    }
                    if (bluetoothErrorType == null) {
                        return;
                    }
                    searchBluetoothListener.onSearchBluetoothFailed(bluetoothErrorType);
                }
            }

            @Override
            public void onSearchBluetoothSuccess(List<BluetoothDevice> deviceList) {
                for (BluetoothDevice device : deviceList) {
                    if (device != null && device.getName() != null) {
                        if (ifSearchDeviceStartWith == null
                                || "".equals(ifSearchDeviceStartWith)
                                || device.getName().toUpperCase().startsWith(ifSearchDeviceStartWith.toUpperCase())
                        ) {
                            if (!searchList.contains(device) && operateApi.isIxvodorPrinter(device.getName())) {
                                searchList.add(device);
                            }
                        }
                    }
                }
                searchBluetoothListener.onSearchBluetoothSuccess(searchList);
            }

            @Override
            public void onSearchBluetoothOver(List<BluetoothDevice> deviceList) {
                // Marks BLE as ended, then adds its final devices to the shared list under the
                // same filter.
                isSearchingBluetoothBLE = false;
                for (BluetoothDevice device : deviceList) {
                    if (device != null && device.getName() != null) {
                        if (ifSearchDeviceStartWith == null
                                || "".equals(ifSearchDeviceStartWith)
                                || device.getName().toUpperCase().startsWith(ifSearchDeviceStartWith.toUpperCase())
                        ) {
                            if (!searchList.contains(device) && operateApi.isIxvodorPrinter(device.getName())) {
                                searchList.add(device);
                            }
                        }
                    }
                }
                searchBluetoothListener.onSearchBluetoothSuccess(searchList);
            }
        });
    }

    /**
     * 搜索WIFI打印机
     *
     * @param searchWifiListener
     */
    public void searchDevice(WifiSearchHelper.SearchWifiListener searchWifiListener) {
        // Same permission and busy checks as the Bluetooth search. Failures are passed on
        // unchanged.
        if(ifCheckPermissionPop && !WwPermissionsUtils.checkPermission(context, WwPermissionsUtils.PRINT_PERMISSIONS)) {
            WwPermissionsUtils.popPermissionWindow(context, null, WwPermissionsUtils.PRINT_PERMISSIONS);
            return;
        }
        if (operateApi.isScanning()) {
            ToastUtils.show("正在搜索WIFI打印机");
            return;
        }
        operateApi.doSearchWifi(context, new WifiSearchHelper.SearchWifiListener() {
            @Override
            public void onSearchWifiFailed(WifiSearchHelper.ErrorType errorType) {
                searchWifiListener.onSearchWifiFailed(errorType);
            }

            @Override
            public void onSearchWifiSuccess(List<ScanResult> scanResults) {
                // Filtering removes items in place through the iterator, so the list given by the
                // helper is changed before being passed on. Entries with a null SSID are kept, and
                // an empty filter passes every entry through.
                if (ifSearchDeviceStartWith != null && !"".equals(ifSearchDeviceStartWith)) {
                    for (Iterator<ScanResult> iterator = scanResults.iterator(); iterator.hasNext(); ) {
                        ScanResult device = iterator.next();
                        if (device != null && device.SSID != null) {
                            if (!device.SSID.toUpperCase().startsWith(ifSearchDeviceStartWith.toUpperCase())) {
                                iterator.remove();
                            }
                        }
                    }
                }
                searchWifiListener.onSearchWifiSuccess(scanResults);
            }

            @Override
            public void onSearchWifiOver(List<ScanResult> scanResults) {
                // The over event uses the same prefix filter and ends in onSearchWifiOver, not
                // onSearchWifiSuccess.
                if (ifSearchDeviceStartWith != null && !"".equals(ifSearchDeviceStartWith)) {
                    for (Iterator<ScanResult> iterator = scanResults.iterator(); iterator.hasNext(); ) {
                        ScanResult device = iterator.next();
                        if (device != null && device.SSID != null) {
                            if (!device.SSID.toUpperCase().startsWith(ifSearchDeviceStartWith.toUpperCase())) {
                                iterator.remove();
                            }
                        }
                    }
                }
                searchWifiListener.onSearchWifiOver(scanResults);
            }
        });
    }

    /**
     * 停止搜索设备
     */
    public void stopSearchDevice() {
        // Stops the scan only if one is running, so calling it when idle does nothing.
        if (operateApi.isScanning()) {
            operateApi.doStopSearch();
        }
    }

    /**
     * 连接打印机
     */
    public void connectDevice(ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType connectionPrinterType,
                              Object connectionDeviceObject, ixvodorPrinterOperateAPI.IPrinterConnectionInterface ipci) {
        // Only wifi, bluetooth and BLE get the permission check and have an existing connection
        // closed first. Network, serial port and USB go straight to connect() without either step.
        if(connectionPrinterType == ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.wifi
                || connectionPrinterType == ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.bluetooth
                || connectionPrinterType == ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.bluetooth_ble) {
            if(ifCheckPermissionPop && !WwPermissionsUtils.checkPermission(context, WwPermissionsUtils.PRINT_PERMISSIONS)) {
                WwPermissionsUtils.popPermissionWindow(context, null, WwPermissionsUtils.PRINT_PERMISSIONS);
                return;
            }
            if (operateApi.isConnected()) {
                closeConnection();
            }
        }
        connect(connectionPrinterType, connectionDeviceObject, ipci);
    }

    /**
     * 关闭连接
     */
    public void closeConnection() {
        // Closes the API connection and also the W10 and H50 helpers, because those print paths
        // keep their own connections.
        operateApi.doCloseConnection();
        w10.Close();
        h50.Close();
    }

    /**
     * While disconnected, installs a listener that sends the darkness command once connected, then
     * opens a connection to the saved device with a 5000 ms timeout. When already connected, the
     * command is sent and success is reported right away; success here means the command was
     * issued, not that the printer confirmed it.
     */
    private void singleSetDarknessPrivate(int darkness, IPrintSetCallback iPrintSetCallback) {
        if (!operateApi.isConnected()) {
            operateApi.setIPrinterConnectionInterface(new SyncPrinterConnectionClass(operateApi, WwPrintUtils.context, new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
                @Override
                public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                    if (!isPrinterConnected && !isConnected) {
                        ToastUtils.show("打印机连接失败");
                    }
                    isPrinterConnected = isConnected;
                    if (isConnected) {
                        SearchDeviceDialog.getInstance(operateApi, WwPrintUtils.context).close();
                        // 设置黑度
                        operateApi.doOperatePrinterCommand(ixvodorPrinterOperateAPI.OperatePrinterType.operateDarkness, darkness);
                        if (iPrintSetCallback != null) {
                            iPrintSetCallback.OnSetResultEvent(WwCommon.SetResult.darknessSetSuccess);
                        }
                    } else {
                        if (iPrintSetCallback != null) {
                            iPrintSetCallback.OnSetResultEvent(WwCommon.SetResult.darknessSetfailed);
                        }
                    }
                }

                @Override
                public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                    ToastUtils.show("连接断开，原因:" + reason);
                    mConnectType = WwCommon.ConnectType.unknow;
                }

                @Override
                public void OnPrinterGetDPIListener(byte[] resultArray) {

                }
            }));
            operateApi.setContext(context);
            // Bluetooth and BLE use the bound device, while Wi-Fi uses the saved Wi-Fi device and
            // also needs a Context. Any other type shows a toast and reports failure without
            // trying to connect.
            WwCommon.ConnectType connectType = autoConnectType();
            if (connectType == WwCommon.ConnectType.bluetooth || connectType == WwCommon.ConnectType.bluetooth_ble) {
                operateApi.doOpenConnection(getConnectPrinterType(),getPrinterOperateObject(WwBoundDeviceUtils.getWwBoundDevice(context).getDevice()), 5000);
            } else if (connectType == WwCommon.ConnectType.wifi && context != null) {
                operateApi.doOpenConnection(ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.wifi, getPrinterOperateObject(WwBoundDeviceUtils.getWwWifiDevice(context).getDevice()), 5000);
            } else {
                ToastUtils.show("黑度设置失败");
                if (iPrintSetCallback != null) {
                    iPrintSetCallback.OnSetResultEvent(WwCommon.SetResult.darknessSetfailed);
                }
            }
        } else {
            operateApi.doOperatePrinterCommand(ixvodorPrinterOperateAPI.OperatePrinterType.operateDarkness, darkness);
            if (iPrintSetCallback != null) {
                iPrintSetCallback.OnSetResultEvent(WwCommon.SetResult.darknessSetSuccess);
            }
        }
    }

    /**
     * Sends tear paper for Option0 or manual cutting for Option1. Option2, Option3 and Default
     * send no command, yet success is still reported in both branches.
     */
    private void singleSetCutOptionPrivate(WwCommon.CutOption cutOption, IPrintSetCallback iPrintSetCallback) {
        if (!operateApi.isConnected()) {
            operateApi.setIPrinterConnectionInterface(new SyncPrinterConnectionClass(operateApi, WwPrintUtils.context, new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
                @Override
                public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                    if (!isPrinterConnected && !isConnected) {
                        ToastUtils.show("打印机连接失败");
                    }
                    isPrinterConnected = isConnected;
                    if (isConnected) {
                        SearchDeviceDialog.getInstance(operateApi, WwPrintUtils.context).close();
                        //切刀选项0:撕纸模式、1:手动切刀
                        if (cutOption == WwCommon.CutOption.Option0) {
                            operateApi.doOperatePrinterCommand(ixvodorPrinterOperateAPI.OperatePrinterType.operateTearPaper, 0);
                        } else if (cutOption == WwCommon.CutOption.Option1) {
                            operateApi.doOperatePrinterCommand(ixvodorPrinterOperateAPI.OperatePrinterType.operateManualCuttingPaper, 0);
                        }
                        if (iPrintSetCallback != null) {
                            iPrintSetCallback.OnSetResultEvent(WwCommon.SetResult.cutOptionSetSuccess);
                        }
                    } else {
                        if (iPrintSetCallback != null) {
                            iPrintSetCallback.OnSetResultEvent(WwCommon.SetResult.cutOptionSetfailed);
                        }
                    }
                }

                @Override
                public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                    ToastUtils.show("连接断开，原因:" + reason);
                    mConnectType = WwCommon.ConnectType.unknow;
                }

                @Override
                public void OnPrinterGetDPIListener(byte[] resultArray) {

                }
            }));
            // Chooses the device the same way as singleSetDarknessPrivate, with a 5000 ms
            // connection timeout and failure reported for unsupported types.
            operateApi.setContext(context);
            WwCommon.ConnectType connectType = autoConnectType();
            if (connectType == WwCommon.ConnectType.bluetooth || connectType == WwCommon.ConnectType.bluetooth_ble) {
                operateApi.doOpenConnection(getConnectPrinterType(),getPrinterOperateObject(WwBoundDeviceUtils.getWwBoundDevice(context).getDevice()), 5000);
            } else if (connectType == WwCommon.ConnectType.wifi && context != null) {
                operateApi.doOpenConnection(ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.wifi, getPrinterOperateObject(WwBoundDeviceUtils.getWwWifiDevice(context).getDevice()), 5000);
            } else {
                ToastUtils.show("切刀设置失败");
                if (iPrintSetCallback != null) {
                    iPrintSetCallback.OnSetResultEvent(WwCommon.SetResult.cutOptionSetfailed);
                }
            }
        } else {
            //切刀选项0:撕纸模式、1:手动切刀
            if (cutOption == WwCommon.CutOption.Option0) {
                operateApi.doOperatePrinterCommand(ixvodorPrinterOperateAPI.OperatePrinterType.operateTearPaper, 0);
            } else if (cutOption == WwCommon.CutOption.Option1) {
                operateApi.doOperatePrinterCommand(ixvodorPrinterOperateAPI.OperatePrinterType.operateManualCuttingPaper, 0);
            }
            if (iPrintSetCallback != null) {
                iPrintSetCallback.OnSetResultEvent(WwCommon.SetResult.cutOptionSetSuccess);
            }
        }

    }


    /**
     * 获取打印机参数
     * reason: iPrintParamsCallback = null时不会弹出连接选择框
     *
     * @param iPrintParamsCallback
     */
    public void getPrinterInfo(IPrintParamsCallback iPrintParamsCallback) {
        // A permission failure returns without calling the callback. A null callback also returns
        // early, before any dialog or connection attempt.
        if(ifCheckPermissionPop && !WwPermissionsUtils.checkPermission(context, WwPermissionsUtils.PRINT_PERMISSIONS)) {
            WwPermissionsUtils.popPermissionWindow(context, null, WwPermissionsUtils.PRINT_PERMISSIONS);
            return;
        }
        if (iPrintParamsCallback == null) {
            return;
        }
        if (isShowDeviceList() && !operateApi.isConnected()) {
            SearchDeviceDialog.getInstance(operateApi, context)
                    .setSearchDeviceType(ifSearchType)
                    .setDefaultSearchButtonType(ifDefaultSearchType)
                    .setSearchDeviceStartWith(ifSearchDeviceStartWith)
                    .show(new ISearchDeviceSelectedCallback() {
                        @Override
                        public void OnSelected(Object selectedDevice) {
                            // Selection handling matches the other dialogs; after connecting, the
                            // flow goes back into the public getPrinterInfo.
                            if (selectedDevice instanceof NetworkResult) {
                                if(getConnectType() != WwCommon.ConnectType.network || !ifSetConnectTypeByUser) {
                                    ifSetConnectTypeByUser = false;
                                    setConnectType(WwCommon.ConnectType.network);
                                }
                            }
                            if (selectedDevice instanceof ScanResult) {
                                if(getConnectType() != WwCommon.ConnectType.wifi || !ifSetConnectTypeByUser) {
                                    ifSetConnectTypeByUser = false;
                                    setConnectType(WwCommon.ConnectType.wifi);
                                }
                            }
                            if (selectedDevice instanceof BluetoothDevice) {
                                if(getConnectType() != WwCommon.ConnectType.bluetooth_ble
                                        && getConnectType() != WwCommon.ConnectType.bluetooth) {
                                    ifSetConnectTypeByUser = false;
                                    setConnectType(WwCommon.ConnectType.bluetooth);
                                }
                            }

                            operateApi.setContext(WwPrintUtils.context);
                            operateApi.doOpenConnection(getConnectPrinterType(),getPrinterOperateObject(selectedDevice));
                            operateApi.setIPrinterConnectionInterface(new SyncPrinterConnectionClass(operateApi, WwPrintUtils.context, new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
                                @Override
                                public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                                    if (!isPrinterConnected && !isConnected) {
                                        ToastUtils.show("打印机连接失败");
                                    }
                                    isPrinterConnected = isConnected;
                                    if (isConnected) {
                                        SearchDeviceDialog.getInstance(operateApi, WwPrintUtils.context).close();
                                        // Calls the public method again: the permission check
                                        // repeats, and since the printer is now connected, control
                                        // reaches getPrinterInfoPrivate.
                                        getPrinterInfo(iPrintParamsCallback);
                                    }
                                }

                                @Override
                                public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                                    ToastUtils.show("连接断开，原因:" + reason);
                                    mConnectType = WwCommon.ConnectType.unknow;
                                }

                                @Override
                                public void OnPrinterGetDPIListener(byte[] resultArray) {
                                }
                            }));


                        }

                        @Override
                        public void OnCancel() {
                            clearSearchParams();
                        }

                        @Override
                        public void OnScanResult(List<NetworkResult> networkResultList) {
                            // No LAN devices found: only a toast, and the callback never receives
                            // a status map.
                            if (networkResultList.size() <= 0) {
                                ToastUtils.show("打印机连接失败");
                                return;
                            }

                            if(getConnectType() != WwCommon.ConnectType.network || !ifSetConnectTypeByUser) {
                                ifSetConnectTypeByUser = false;
                                setConnectType(WwCommon.ConnectType.network);
                            }

                            SyncPrinterConnectionClass syncPrinterConnectionClass = new SyncPrinterConnectionClass(operateApi, context, new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
                                @Override
                                public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                                    if (!isPrinterConnected && !isConnected) {
                                        ToastUtils.show("打印机连接失败");
                                    }
                                    isPrinterConnected = isConnected;
                                    if (isConnected) {
                                        SearchDeviceDialog.getInstance(operateApi, WwPrintUtils.context).close();
                                        getPrinterInfo(iPrintParamsCallback);
                                    }

                                }

                                @Override
                                public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                                    ToastUtils.show("连接断开，原因:" + reason);
                                    mConnectType = WwCommon.ConnectType.unknow;
                                }

                                @Override
                                public void OnPrinterGetDPIListener(byte[] resultArray) {

                                }
                            });

                            operateApi.setContext(context);
                            testConnectPrinterIndex = 0;
                            // Probing moves through the scan results in order as in the other
                            // dialogs, and the first success leads back to getPrinterInfo.
                            operateApi.doOpenConnection(getConnectPrinterType(),getPrinterOperateObject(networkResultList.get(testConnectPrinterIndex)));
                            operateApi.setIPrinterConnectionInterface(new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
                                @Override
                                public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                                    testConnectPrinterIndex++;
                                    if (!isConnected && testConnectPrinterIndex < networkResultList.size()) {
                                        operateApi.doOpenConnection(getConnectPrinterType(),getPrinterOperateObject(networkResultList.get(testConnectPrinterIndex)));
                                    }else{
                                        syncPrinterConnectionClass.OnPrinterConnectionChangeListener(isConnected, device);
                                    }
                                }

                                @Override
                                public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                                    syncPrinterConnectionClass.OnPrinterDisconnectChangeListener(reason);
                                }

                                @Override
                                public void OnPrinterGetDPIListener(byte[] resultArray) {
                                    syncPrinterConnectionClass.OnPrinterGetDPIListener(resultArray);
                                }
                            });
                        }
                    });
        } else {
            getPrinterInfoPrivate(iPrintParamsCallback);
        }

    }

    /**
     * While disconnected, connects to the saved device and queries status once connected. If the
     * connection fails, the callback gets a map with every OperateCheckStatus key mapped to "", so
     * callers always receive the full key set.
     */
    private void getPrinterInfoPrivate(IPrintParamsCallback iPrintParamsCallback) {
        if (!operateApi.isConnected()) {
            operateApi.setIPrinterConnectionInterface(new SyncPrinterConnectionClass(operateApi, WwPrintUtils.context, new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
                @Override
                public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                    if (!isPrinterConnected && !isConnected) {
                        ToastUtils.show("打印机连接失败");
                    }
                    isPrinterConnected = isConnected;
                    if (isConnected) {
                        SearchDeviceDialog.getInstance(operateApi, WwPrintUtils.context).close();
                        // The status query is given an empty list of status kinds, and its result
                        // map is passed to the caller as it is.
                        operateApi.doOperateCheckPrinter(new ArrayList<ixvodorPrinterOperateAPI.OperateCheckStatus>(), new ixvodorPrinterOperateAPI.IPrinterCheckStatusInterface() {
                            @Override
                            public void OnPrinterCheckStatusEvent(HashMap<ixvodorPrinterOperateAPI.OperateCheckStatus, Object> resultHashMap) {
                                iPrintParamsCallback.OnCheckPrinterStatus(resultHashMap);
                            }
                        });
                    } else {
                        HashMap<ixvodorPrinterOperateAPI.OperateCheckStatus, Object> resultHashMap = new HashMap<>();
                        for (ixvodorPrinterOperateAPI.OperateCheckStatus item : ixvodorPrinterOperateAPI.OperateCheckStatus.values()) {
                            resultHashMap.put(item, "");
                        }
                        iPrintParamsCallback.OnCheckPrinterStatus(resultHashMap);
                    }
                }

                @Override
                public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                    ToastUtils.show("连接断开，原因:" + reason);
                    mConnectType = WwCommon.ConnectType.unknow;
                }

                @Override
                public void OnPrinterGetDPIListener(byte[] resultArray) {

                }
            }));
            operateApi.setContext(context);
            WwCommon.ConnectType connectType = autoConnectType();
            if (connectType == WwCommon.ConnectType.bluetooth || connectType == WwCommon.ConnectType.bluetooth_ble) {
                operateApi.doOpenConnection(getConnectPrinterType(),getPrinterOperateObject(WwBoundDeviceUtils.getWwBoundDevice(context).getDevice()), 5000);
            } else if (connectType == WwCommon.ConnectType.wifi && context != null) {
                operateApi.doOpenConnection(ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.wifi, getPrinterOperateObject(WwBoundDeviceUtils.getWwWifiDevice(context).getDevice()), 5000);
            } else {
                // Unsupported connection types end with a toast only, and the callback is never
                // called.
                ToastUtils.show("获取打印机信息失败");
            }
        } else {
            operateApi.doOperateCheckPrinter(new ArrayList<ixvodorPrinterOperateAPI.OperateCheckStatus>(), new ixvodorPrinterOperateAPI.IPrinterCheckStatusInterface() {
                @Override
                public void OnPrinterCheckStatusEvent(HashMap<ixvodorPrinterOperateAPI.OperateCheckStatus, Object> resultHashMap) {
                    iPrintParamsCallback.OnCheckPrinterStatus(resultHashMap);
                }
            });
        }
    }

    /**
     * 连接的设备ConnectType对应的打印机类型
     */
    private ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType getConnectPrinterType() {
        // unknow falls back to classic Bluetooth. Types with no case here, such as w10 or h50_old,
        // keep the bluetooth value set at the start.
        WwCommon.ConnectType connectType = autoConnectType();
        ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType printerType = ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.bluetooth;
        switch (connectType) {
            case unknow:
                printerType = ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.bluetooth;
                break;
            case bluetooth:
                printerType = ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.bluetooth;
                break;
            case bluetooth_ble:
                printerType = ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.bluetooth_ble;
                break;
            case wifi:
                printerType = ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.wifi;
                break;
            case network:
                printerType = ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.network;
                break;
            case serialport:
                printerType = ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.serialport;
                break;
            case usb:
                printerType = ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.usb;
                break;
        }
        return printerType;
    }

    /**
     * Static last-known connection state. Each listener updates it, and every failure toast checks
     * it.
     */
    private static boolean isPrinterConnected = false;

    /**
     * 连接打印机，连接成功后记录连接类型
     */
    private void connect(ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType type, Object object, ixvodorPrinterOperateAPI.IPrinterConnectionInterface ipci) {

        // Installs the listener before doOpenConnection so the connection event is caught. On each
        // change mConnectType is reset and then set from the requested type only on success, and
        // every event is forwarded to ipci when it is not null.
        operateApi.setContext(context);
        operateApi.setIPrinterConnectionInterface(new SyncPrinterConnectionClass(operateApi, context, new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
            @Override
            public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                if (!isPrinterConnected && !isConnected) {
                    ToastUtils.show("打印机连接失败");
                }
                isPrinterConnected = isConnected;
                // Set to unknow first, so a failed attempt never leaves an older type behind.
                // ifSetConnectTypeByUser is not changed here, so autoConnectType trusts this value
                // only when that flag is also set.
                mConnectType = WwCommon.ConnectType.unknow;
                if (isConnected) {
                    SearchDeviceDialog.getInstance(operateApi, WwPrintUtils.context).close();
                    switch (type) {
                        case bluetooth_ble:
                            mConnectType = WwCommon.ConnectType.bluetooth_ble;
                            break;
                        case bluetooth:
                            mConnectType = WwCommon.ConnectType.bluetooth;
                            break;
                        case wifi:
                            mConnectType = WwCommon.ConnectType.wifi;
                            break;
                        case network:
                            mConnectType = WwCommon.ConnectType.network;
                            break;
                        case serialport:
                            mConnectType = WwCommon.ConnectType.serialport;
                            break;
                        case usb:
                            mConnectType = WwCommon.ConnectType.usb;
                            break;
                    }
                }
                if (ipci == null) {
                    return;
                }
                ipci.OnPrinterConnectionChangeListener(isConnected, device);
            }

            @Override
            public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                ToastUtils.show("连接断开，原因:" + reason);
                mConnectType = WwCommon.ConnectType.unknow;
                if (ipci == null) {
                    return;
                }
                ipci.OnPrinterDisconnectChangeListener(reason);
            }

            @Override
            public void OnPrinterGetDPIListener(byte[] resultArray) {
                if (ipci == null) {
                    return;
                }
                ipci.OnPrinterGetDPIListener(resultArray);
            }
        }));
        // getPrinterOperateObject checks the current mConnectType, not the type argument, when it
        // decides whether to wrap a NetworkResult.
        operateApi.doOpenConnection(type, getPrinterOperateObject(object));


    }

    /**
     * 同步打印
     *
     * @param printList Label列表/Bitmap列表
     */
    public WwCommon.PrintResult syncPrint(Object printList) {
        // Permission failure returns permissionError without printing; otherwise it prints one
        // copy through the blocking private syncPrint.
        if(ifCheckPermissionPop && !WwPermissionsUtils.checkPermission(context, WwPermissionsUtils.PRINT_PERMISSIONS)) {
            WwPermissionsUtils.popPermissionWindow(context, null, WwPermissionsUtils.PRINT_PERMISSIONS);
            return WwCommon.PrintResult.permissionError;
        }
        return syncPrint(1, printList);
    }

    /**
     * 异步打印
     * 封装操作：有连接直接打印，无连接显示搜索对话框
     * NOTE:打印结果通过iPrintLabelCallback回调
     *
     * @param printList Label列表/Bitmap列表
     */
    public void asyncPrint(Object printList, IPrintLabelCallback iPrintLabelCallback) {
        // Permission failure is reported through the callback. The defaults are count 1, cutOption
        // -1 (which maps to CutOption.Default), gapOption 0 (default label type) and darkness 0.
        if(ifCheckPermissionPop && !WwPermissionsUtils.checkPermission(context, WwPermissionsUtils.PRINT_PERMISSIONS)) {
            WwPermissionsUtils.popPermissionWindow(context, null, WwPermissionsUtils.PRINT_PERMISSIONS);
            iPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.permissionError);
            return;
        }
        Map<String, Integer> params = new HashMap<>();
        params.put("count", 1);
        params.put("cutOption", -1);
        params.put("gapOption", 0);
        params.put("darkness", 0);
        asyncPrint(params, printList, iPrintLabelCallback);
    }

    /**
     * 单次同步打印
     * 未连接时不弹出设备选择框，需使用已配对的设备
     */
    private WwCommon.PrintResult syncPrint(int count, Object printList) {
        // A synchronous print cannot wait on a dialog. If one would be shown and a Bluetooth, BLE,
        // Wi-Fi or network type is set, the list is turned off so the saved device is used. For
        // any other type the call resets the settings and returns printError.
        if(isShowDeviceList()) {
            if(getConnectType() == WwCommon.ConnectType.bluetooth
                    || getConnectType() == WwCommon.ConnectType.bluetooth_ble
                    || getConnectType() == WwCommon.ConnectType.wifi
                    || getConnectType() == WwCommon.ConnectType.network) {
                setShowDeviceList(false);
            } else {
                clearSearchParams();
                System.out.println("同步打印请使用配对方式，无法弹出设备选择框：设置setShowDeviceList(false)");
                return WwCommon.PrintResult.printError;
            }
        }
        // While this flag is true, commonPrint's result callbacks cast the callback to
        // SyncPrintLabelCallbackClass, store the result and release its semaphore.
        ifSyncPrint = true;
        // Starts with zero permits, so acquire below blocks the calling thread until some path
        // releases it.
        Semaphore semaphore = new Semaphore(0);
        SyncPrintLabelCallbackClass splcc = new SyncPrintLabelCallbackClass(semaphore);
        Map<String, Integer> params = new HashMap<>();
        params.put("count", count);
        params.put("cutOption", -1);
        params.put("gapOption", 0);
        params.put("darkness", 0);
        asyncPrint(params, printList, splcc);
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            // If interrupted, unknowError is returned. clearSearchParams is not called on this
            // path.
            e.printStackTrace();
            ToastUtils.show("未知异常" + e.getMessage());
            ifSyncPrint = false;
            return WwCommon.PrintResult.unknowError;
        }
        ifSyncPrint = false;
        clearSearchParams();
        return splcc.getPrintResult();
    }

    /**
     * 异步打印
     * 封装操作：有连接直接打印，无连接显示搜索对话框
     * NOTE:打印结果通过iPrintLabelCallback回调
     *
     * @param printList Label列表/Bitmap列表
     */
    private void asyncPrint(Map<String, Integer> params, Object printList, IPrintLabelCallback iPrintLabelCallback) {

        if (isShowDeviceList() && context == null) {
            clearSearchParams();
            System.out.println("未设置Context，无法弹出设备选择框：设置setShowDeviceList(false)");
            return;
        }

        // A busy printer or serial link rejects the job with printingError. The search settings
        // stay as they are on this path.
        if (this.operateApi.isPrinting() || this.operateApi.isSerialWorking()) {
            ToastUtils.show("打印机被占用（或正在打印）");
            if (iPrintLabelCallback != null) {
                iPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.printingError);
            }
            return;
        }
        // createLabelList returns null for a null input and for an input with no usable entries;
        // both cases end in createLabelError.
        List<Object> labelList = createLabelList(printList);
        if (labelList == null) {
            clearSearchParams();
            ToastUtils.show("创建标签异常-labelList为null");
            if (iPrintLabelCallback != null) {
                iPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.createLabelError);
            }
            return;
        }

        Integer cutOption = params.get("cutOption"), gapOption = params.get("gapOption")
                , darkness = params.get("darkness");
        // Options are written only when the first entry is a Label. The loop then casts every
        // entry to Label; Bitmap-only lists pass through unchanged.
        if (labelList.size() > 0 && labelList.get(0) instanceof Label) {
            for (int i = 0; i < labelList.size(); i++) {
                Label label = (Label) labelList.get(i);
                label.darkness = darkness;
                // 0 to 3 map to Option0 to Option3, and any other value, such as the default -1,
                // maps to CutOption.Default.
                switch (cutOption) {
                    case 0:
                        label.cutOption = WwCommon.CutOption.Option0;
                        break;
                    case 1:
                        label.cutOption = WwCommon.CutOption.Option1;
                        break;
                    case 2:
                        label.cutOption = WwCommon.CutOption.Option2;
                        break;
                    case 3:
                        label.cutOption = WwCommon.CutOption.Option3;
                        break;
                    default:
                        label.cutOption = WwCommon.CutOption.Default;
                        break;
                }
                // 0 gives the default type, then 1 space, 2 ddf, 3 black mark, 4 transparent; any
                // other value gives the default type.
                switch (gapOption) {
                    case 0:
                        label.labelType = WwCommon.LabelType.defualt;
                        break;
                    case 1:
                        label.labelType = WwCommon.LabelType.spaceLabel;
                        break;
                    case 2:
                        label.labelType = WwCommon.LabelType.ddfLabel;
                        break;
                    case 3:
                        label.labelType = WwCommon.LabelType.blackMarkLabel;
                        break;
                    case 4:
                        label.labelType = WwCommon.LabelType.transparentLabel;
                        break;
                    default:
                        label.labelType = WwCommon.LabelType.defualt;
                        break;
                }
            }
        }

        // autoConnectType returns a type other than bluetooth or wifi only when one was chosen
        // through setConnectType. W10, H50, serial port, USB and Wi-Fi go straight to their print
        // paths without the dialog; only bluetooth, BLE and network reach the code below.
        WwCommon.ConnectType connectType = autoConnectType();
        if (connectType == WwCommon.ConnectType.unknow) {
            ToastUtils.show("连接设备异常-未知设备，请先在系统设置连接打印机");
            if (iPrintLabelCallback != null) {
                iPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.connectDeviceError);
            }
            return;
        }
        // W10 and H50 print synchronously on the calling thread, and the result comes back before
        // asyncPrint returns.
        if (connectType == WwCommon.ConnectType.w10) {
            w10Print(labelList, iPrintLabelCallback);
            return;
        }
        if (connectType == WwCommon.ConnectType.h50_old) {
            h50OldPrint(labelList, iPrintLabelCallback);
            return;
        }
        if (connectType == WwCommon.ConnectType.serialport) {
            serialPortPrint(params.get("count"), labelList, iPrintLabelCallback);
            return;
        }
        if (connectType == WwCommon.ConnectType.usb) {
            usbPrint(params.get("count"), labelList, iPrintLabelCallback);
            return;
        }
        if (connectType == WwCommon.ConnectType.wifi) {
            wifiPrint(true, params.get("count"), labelList, iPrintLabelCallback);
            return;
        }
        // Disconnected with a dialog possible: the print is deferred until the user's choice
        // connects. connectType was fixed before the dialog opened, so it, not the chosen device,
        // decides which print method runs.
        if(isShowDeviceList() && !operateApi.isConnected()) {
            SearchDeviceDialog.getInstance(operateApi, context)
                    .setSearchDeviceType(ifSearchType)
                    .setDefaultSearchButtonType(ifDefaultSearchType)
                    .setSearchDeviceStartWith(ifSearchDeviceStartWith)
                    .show(new ISearchDeviceSelectedCallback() {
                        @Override
                        public void OnSelected(Object selectedDevice) {
                            if (selectedDevice instanceof NetworkResult) {
                                if(getConnectType() != WwCommon.ConnectType.network || !ifSetConnectTypeByUser) {
                                    ifSetConnectTypeByUser = false;
                                    setConnectType(WwCommon.ConnectType.network);
                                }
                            }
                            if (selectedDevice instanceof ScanResult) {
                                if(getConnectType() != WwCommon.ConnectType.wifi || !ifSetConnectTypeByUser) {
                                    ifSetConnectTypeByUser = false;
                                    setConnectType(WwCommon.ConnectType.wifi);
                                }
                            }
                            if (selectedDevice instanceof BluetoothDevice) {
                                if(getConnectType() != WwCommon.ConnectType.bluetooth_ble
                                        && getConnectType() != WwCommon.ConnectType.bluetooth) {
                                    ifSetConnectTypeByUser = false;
                                    setConnectType(WwCommon.ConnectType.bluetooth);
                                }
                            }

                            operateApi.setContext(WwPrintUtils.context);
                            operateApi.doOpenConnection(getConnectPrinterType(),getPrinterOperateObject(selectedDevice));
                            operateApi.setIPrinterConnectionInterface(new SyncPrinterConnectionClass(operateApi, WwPrintUtils.context, new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
                                @Override
                                public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                                    if (!isPrinterConnected && !isConnected) {
                                        ToastUtils.show("打印机连接失败");
                                    }
                                    isPrinterConnected = isConnected;
                                    if (isConnected) {
                                        SearchDeviceDialog.getInstance(operateApi, WwPrintUtils.context).close();
                                        // Posted to the main looper. Once connected,
                                        // isShowDeviceList is false, so ifNew is true, and
                                        // commonPrint then finds the printer connected and prints
                                        // at once.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (connectType == WwCommon.ConnectType.bluetooth || connectType == WwCommon.ConnectType.bluetooth_ble) {
                                                    bluetoothPrint(connectType, !isShowDeviceList(), params.get("count"), labelList, iPrintLabelCallback);
                                                } else if (connectType == WwCommon.ConnectType.wifi) {
                                                    wifiPrint(!isShowDeviceList(), params.get("count"), labelList, iPrintLabelCallback);
                                                } else if (connectType == WwCommon.ConnectType.network) {
                                                    // The network path passes the object from the
                                                    // connection event, so commonPrint has the connected
                                                    // device.
                                                    networkPrint(device, !isShowDeviceList(), params.get("count"), labelList, iPrintLabelCallback);
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                                    ToastUtils.show("连接断开，原因:" + reason);
                                    mConnectType = WwCommon.ConnectType.unknow;
                                }

                                @Override
                                public void OnPrinterGetDPIListener(byte[] resultArray) {
                                }
                            }));


                        }

                        @Override
                        public void OnCancel() {
                            clearSearchParams();
                        }

                        @Override
                        public void OnScanResult(List<NetworkResult> networkResultList) {
                            // An empty LAN scan shows a toast; the print callback gets no error
                            // and the labels are dropped.
                            if (networkResultList.size() <= 0) {
                                ToastUtils.show("打印机连接失败");
                                return;
                            }

                            if(getConnectType() != WwCommon.ConnectType.network || !ifSetConnectTypeByUser) {
                                ifSetConnectTypeByUser = false;
                                setConnectType(WwCommon.ConnectType.network);
                            }

                            SyncPrinterConnectionClass syncPrinterConnectionClass = new SyncPrinterConnectionClass(operateApi, context, new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
                                @Override
                                public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                                    if (!isPrinterConnected && !isConnected) {
                                        ToastUtils.show("打印机连接失败");
                                    }
                                    isPrinterConnected = isConnected;
                                    if (isConnected) {
                                        SearchDeviceDialog.getInstance(operateApi, WwPrintUtils.context).close();

                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The network print runs on the main looper with the
                                                // device that actually connected after probing.
                                                networkPrint(device, !isShowDeviceList(), params.get("count"), labelList, iPrintLabelCallback);
                                            }
                                        });

                                    }

                                }

                                @Override
                                public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                                    ToastUtils.show("连接断开，原因:" + reason);
                                    mConnectType = WwCommon.ConnectType.unknow;
                                }

                                @Override
                                public void OnPrinterGetDPIListener(byte[] resultArray) {

                                }
                            });

                            operateApi.setContext(context);
                            testConnectPrinterIndex = 0;
                            // Probing works as in the other dialogs, ending in the network-print
                            // delegate above.
                            operateApi.doOpenConnection(getConnectPrinterType(),getPrinterOperateObject(networkResultList.get(testConnectPrinterIndex)));
                            operateApi.setIPrinterConnectionInterface(new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
                                @Override
                                public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                                    testConnectPrinterIndex++;
                                    if (!isConnected && testConnectPrinterIndex < networkResultList.size()) {
                                        operateApi.doOpenConnection(getConnectPrinterType(),getPrinterOperateObject(networkResultList.get(testConnectPrinterIndex)));
                                    }else{
                                        syncPrinterConnectionClass.OnPrinterConnectionChangeListener(isConnected, device);
                                    }
                                }

                                @Override
                                public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                                    syncPrinterConnectionClass.OnPrinterDisconnectChangeListener(reason);
                                }

                                @Override
                                public void OnPrinterGetDPIListener(byte[] resultArray) {
                                    syncPrinterConnectionClass.OnPrinterGetDPIListener(resultArray);
                                }
                            });

                        }
                    });
        } else {
            // Printers whose lower-cased name contains p50, p30 or h50 get the requested darkness
            // first. The setting result goes only to standard output, and the print below is
            // requested without waiting for it.
            if (getPrinterName().toLowerCase().contains("p50") || getPrinterName().toLowerCase().contains("p30")
                    || getPrinterName().toLowerCase().contains("p30") || getPrinterName().toLowerCase().contains("h50")) {
                singleSetDarkness(params.get("darkness"), new IPrintSetCallback() {
                    @Override
                    public void OnSetResultEvent(WwCommon.SetResult printResult) {
                        System.out.println("打印黑度设置：" + printResult.getValue());
                    }
                });
            }
            // Only names containing p50 also get the cut option. The same value mapping as for
            // labels turns the integer into a CutOption before it is sent.
            if (getPrinterName().toLowerCase().contains("p50")) {
                WwCommon.CutOption cutOptionU = null;
                switch (cutOption) {
                    case 0:
                        cutOptionU = WwCommon.CutOption.Option0;
                        break;
                    case 1:
                        cutOptionU = WwCommon.CutOption.Option1;
                        break;
                    case 2:
                        cutOptionU = WwCommon.CutOption.Option2;
                        break;
                    case 3:
                        cutOptionU = WwCommon.CutOption.Option3;
                        break;
                    default:
                        cutOptionU = WwCommon.CutOption.Default;
                        break;
                }
                singleSetCutOption(cutOptionU, new IPrintSetCallback() {
                    @Override
                    public void OnSetResultEvent(WwCommon.SetResult printResult) {
                        System.out.println("切刀设置：" + printResult.getValue());
                    }
                });
            }
            // Already connected or dialog disabled: Bluetooth and BLE print with the bound device,
            // and network prints with no device object. Any other type only prints a hint, and the
            // callback is never called.
            if (connectType == WwCommon.ConnectType.bluetooth || connectType == WwCommon.ConnectType.bluetooth_ble) {
                bluetoothPrint(connectType, !isShowDeviceList(), params.get("count"), labelList, iPrintLabelCallback);
            } else if (connectType == WwCommon.ConnectType.network) {
                networkPrint(null, !isShowDeviceList(), params.get("count"), labelList, iPrintLabelCallback);
            } else {
                System.out.println("请设置setSearchType(WwSearchTypeBluetooth|WwSearchTypeLAN)，且设置Context，以获取搜索列表");
            }
        }
    }


    /**
     * 预览打印
     * 声明：打印结果通过iPrintLabelCallback回调【确认打印后的回调，其它为预览界面的回调】
     *
     * @param printList : Label列表/Bitmap列表
     */
    public void previewPrint(Object printList, IPrintLabelCallback iPrintLabelCallback) {
        // Permission failure returns silently, with no callback. The label list is built on the
        // calling thread, while the check and the dialog run on the main looper.
        if(ifCheckPermissionPop && !WwPermissionsUtils.checkPermission(context, WwPermissionsUtils.PRINT_PERMISSIONS)) {
            WwPermissionsUtils.popPermissionWindow(context, null, WwPermissionsUtils.PRINT_PERMISSIONS);
            return;
        }
        List<Object> labelList = createLabelList(printList);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The dialog needs a live Context and a non-empty list. If either is missing,
                // previewError is reported and nothing is shown.
                if (!UIUtils.isContextExisted(context) || labelList == null) {
                    ToastUtils.show("预览异常-" + "context或者labelList为null");
                    if (iPrintLabelCallback != null) {
                        iPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.previewError);
                    }
                    return;
                }
                PreviewDialog.getInstance(context).preview(labelList, new IPrintPreviewCallback() {
                    @Override
                    public void OnPrintAction(Map<String, Integer> PreviewParam) {
                        // The preview dialog supplies its own params map (count, cut, gap,
                        // darkness), which goes to the private asyncPrint. That call rebuilds the
                        // labels from the original printList.
                        asyncPrint(PreviewParam, printList, iPrintLabelCallback);
                    }

                    @Override
                    public void OnCancelAction() {
                        // Cancelling the preview reports printCancel, but only when a callback was
                        // given.
                        if (iPrintLabelCallback == null) {
                            return;
                        }
                        iPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.printCancel);
                    }
                });
            }
        });
    }

    /**
     * Only ArrayList inputs are read; any other object, including other List types, gives an empty
     * result and so null. Labels with a non-positive width or height, and entries of other types,
     * are dropped with a toast. Example: [Label 0×10, Bitmap] gives [Bitmap].
     */
    private List<Object> createLabelList(Object printList) {

        if (printList == null) {
            ToastUtils.show("初始调用===============>null");
            return null;
        }

        List<Object> labelList = new ArrayList<>();
        if (printList instanceof ArrayList) {
            List<Object> _printList = (List<Object>) printList;
            for (Object item : _printList) {
                if (item instanceof Label) {
                    Label label = (Label) item;
                    if (label.getLabelWidth() > 0 && label.getLabelHeight() > 0) {
                        labelList.add(label);
                    } else {
                        ToastUtils.show("有标签宽度或者高度<=0");
                    }
                } else if (item instanceof Bitmap) {
                    labelList.add(item);
                } else {
                    ToastUtils.show("打印模块支持bitmap和Label数组");
                }
            }
        }
        if (labelList.size() < 1) {
            ToastUtils.show("初始调用===============> 数量 0");
            return null;
        }

        return labelList;
    }

    /**
     * W10的公共打印
     *
     * @param labelList
     */
    private void w10Print(List<Object> labelList, IPrintLabelCallback iPrintLabelCallback) {

        // Renders each entry to a bitmap at the Dots8 resolution and sends it to the W10 helper
        // with a count of 1, whatever count the caller asked for. Only a return of 3 counts as
        // success, and the search settings are reset either way.
        List<Bitmap> bitmapList = BitmapUtils.createLabelBitmap(labelList, WwCommon.DPIDots.Dots8.getValue(), false, false);
        if (bitmapList == null || bitmapList.size() < 1) {
            clearSearchParams();
            ToastUtils.show("W10创建标签异常");
            if (iPrintLabelCallback != null) {
                iPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.createLabelError);
            }
            return;
        }

        int result = w10.LabelPrint(bitmapList, 1);
        if (iPrintLabelCallback != null) {
            if (result == 3) {
                iPrintLabelCallback.OnPrintSuccessEvent();
            } else {
                ToastUtils.show("W10打印异常");
                iPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.printError);
            }
        }
        clearSearchParams();
    }

    /**
     * H50的打印
     *
     * @param labelList
     */
    private void h50OldPrint(List<Object> labelList, IPrintLabelCallback iPrintLabelCallback) {

        // The H50 helper takes one board size, so the loop keeps the last bitmap's width and
        // height. Each bitmap is converted to the helper's map form, and the ddf gap is read from
        // the API.
        List<Bitmap> bitmapList = BitmapUtils.createLabelBitmap(labelList, WwCommon.DPIDots.Dots8.getValue(), false, false);
        if (bitmapList == null || bitmapList.size() < 1) {
            clearSearchParams();
            ToastUtils.show("H50创建标签异常");
            if (iPrintLabelCallback != null) {
                iPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.createLabelError);
            }
            return;
        }

        ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
        int boardWidth = 0;
        int boardHeight = 0;
        for (Bitmap single : bitmapList) {
            // 以最后一张图片的尺寸作为画板尺寸
            boardWidth = single.getWidth();
            boardHeight = single.getHeight();
            dataList.add(PrinterH50.GetPrintHashMap(single));
        }

        // Count is fixed at 1. As with W10, only a result of 3 reports success, and the callback
        // is skipped when null.
        int result = this.h50.PrintContent_H50(dataList, 1, context, boardWidth, boardHeight, this.operateApi.getDdfGap());
        if (iPrintLabelCallback != null) {
            if (result == 3) {
                iPrintLabelCallback.OnPrintSuccessEvent();
            } else {
                ToastUtils.show("H50打印异常");
                iPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.printError);
            }
        }
        clearSearchParams();
    }

    /**
     * 串口的公共方法
     *
     * @param count
     * @param labelList
     */
    private void serialPortPrint(int count, List<Object> labelList, IPrintLabelCallback iPrintLabelCallback) {
        // Serial port always allows a new connection and passes no device object; commonPrint
        // connects by type alone.
        commonPrint(true, count, labelList, ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.serialport, null, iPrintLabelCallback);
    }


    /**
     * 蓝牙的公共方法
     *
     * @param count
     * @param labelList
     */
    private void bluetoothPrint(WwCommon.ConnectType connectType, boolean ifNew, int count, List<Object> labelList, IPrintLabelCallback iPrintLabelCallback) {
        // Fails early only when all four hold: not connected, classic Bluetooth, no bound device,
        // and no dialog to pick one. If any of them is false, commonPrint is still reached.
        if(!isConnected()&&connectType == WwCommon.ConnectType.bluetooth && WwBoundDeviceUtils.getWwBoundDevice(context).getDevice() == null&&!isShowDeviceList()) {
            clearSearchParams();
            ToastUtils.show("连接蓝牙操作异常-未获取配对打印机");
            if (iPrintLabelCallback != null) {
                iPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.connectError);
            }
            return;
        }
        // BLE keeps BLE and every other value maps to classic Bluetooth. The bound device is
        // passed, and commonPrint uses it only when it must open a new connection without a
        // dialog.
        ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType type = connectType == WwCommon.ConnectType.bluetooth? ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.bluetooth
                : ( connectType == WwCommon.ConnectType.bluetooth_ble ? ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.bluetooth_ble : ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.bluetooth );
        commonPrint(ifNew, count, labelList, type, WwBoundDeviceUtils.getWwBoundDevice(context).getDevice(), iPrintLabelCallback);
    }

    /**
     * USB的公共方法
     *
     * @param count
     * @param labelList
     */
    private void usbPrint(int count, List<Object> labelList, IPrintLabelCallback iPrintLabelCallback) {
        // USB needs a Context. Without one the call reports connectError, otherwise it always lets
        // commonPrint open a connection.
        if (context == null) {
            clearSearchParams();
            ToastUtils.show("连接USB操作异常-context为null");
            if (iPrintLabelCallback != null) {
                iPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.connectError);
            }
            return;
        }
        commonPrint(true, count, labelList, ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.usb, null, iPrintLabelCallback);
    }

    /**
     * WIFI的公共方法
     *
     * @param count
     * @param labelList
     */
    private void wifiPrint(boolean ifNew, int count, List<Object> labelList, IPrintLabelCallback iPrintLabelCallback) {
        // Wi-Fi needs a Context and connects to the saved Wi-Fi device. ifNew comes from the
        // caller, so an existing connection can be reused.
        if (context == null) {
            clearSearchParams();
            ToastUtils.show("连接WIFI操作异常-context为null");
            if (iPrintLabelCallback != null) {
                iPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.connectError);
            }
            return;
        }
        commonPrint(ifNew, count, labelList, ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.wifi, WwBoundDeviceUtils.getWwWifiDevice(context).getDevice(), iPrintLabelCallback);
    }

    /**
     * 网络的公共方法
     *
     * @param count
     * @param labelList
     */
    private void networkPrint(ixvodorPrinterOperateObject object, boolean ifNew, int count, List<Object> labelList, IPrintLabelCallback iPrintLabelCallback) {
        // The object may be null; it is used only if commonPrint has to open a new connection.
        if (context == null) {
            clearSearchParams();
            ToastUtils.show("连接网络操作异常-context为null");
            if (iPrintLabelCallback != null) {
                iPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.connectError);
            }
            return;
        }
        commonPrint(ifNew, count, labelList, ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.network, object, iPrintLabelCallback);
    }


    /**
     * 本类打印的的公共方法
     *
     * @param ifNew          未连接时是否建立新连接
     * @param printCount     打印数量
     * @param labelList      打印标签
     * @param connectType    连接设备的类型
     * @param connectObject  连接设备对象
     */
    private void commonPrint(boolean ifNew, int printCount, List<Object> labelList, ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType connectType,
                             Object connectObject, IPrintLabelCallback iPrintLabelCallback) {
        // The counts, the hidden print button, the result callbacks and the label-parameter
        // handler are all set before any connect or print. The print later started here or from a
        // connection listener reports through these objects.
        operateApi.setPrintListCount(labelList.size());
        operateApi.setPrintCounts(printCount);
        operateApi.setHiddenPrintButton(true);
        operateApi.setIPrinterOperationInterface(new OperatePrinterThreadClass(new IPrintLabelCallback() {
            @Override
            public void OnPrintSuccessEvent() {
                clearSearchParams();
                // In sync mode the caller's callback is treated as the blocking wrapper: the
                // result is stored and its semaphore released. The catch covers a callback of
                // another class while the flag is set. The wrapper also receives the normal
                // success call posted below.
                if (ifSyncPrint) {
                    if (iPrintLabelCallback != null) {
                        try {
                            SyncPrintLabelCallbackClass splcc = (SyncPrintLabelCallbackClass)iPrintLabelCallback;
                            splcc.setPrintResult(WwCommon.PrintResult.printSuccess);
                            splcc.getSemaphore().release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Caller callbacks are delivered on the main looper, whatever thread the API
                // reports from.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (iPrintLabelCallback == null) {
                            return;
                        }
                        iPrintLabelCallback.OnPrintSuccessEvent();
                    }
                });
            }

            @Override
            public void OnPrintErrorEvent(WwCommon.PrintResult printResult) {
                // Errors follow the same path as success: settings are reset, the sync waiter is
                // released with the error code, and then the caller is told on the main looper.
                clearSearchParams();
                if (ifSyncPrint) {
                    if (iPrintLabelCallback != null) {
                        try {
                            SyncPrintLabelCallbackClass splcc = (SyncPrintLabelCallbackClass)iPrintLabelCallback;
                            splcc.setPrintResult(printResult);
                            splcc.getSemaphore().release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (iPrintLabelCallback == null) {
                            return;
                        }
                        iPrintLabelCallback.OnPrintErrorEvent(printResult);
                    }
                });
            }
        }, this.iPrintPieceLabelCallback));


        // Gives the label list and callback to the API's label-parameter handler before printing
        // begins.
        operateApi.setIPrinterSetLabelParamInterface(new SetLabelParamThreadClass(operateApi, labelList, iPrintLabelCallback));

        // With ifNew set and no connection, the method opens one and returns; the print is left to
        // the connection listener, which gets labelList and the callback. Without ifNew and with
        // no connection, it returns silently with no callback. When connected, it goes on to print
        // below.
        if (ifNew) {
            if (!operateApi.isConnected()) {
                WwCommon.ConnectType connectTypeValue = autoConnectType();
                // The dialog is used here only for Bluetooth or BLE. Other types connect directly
                // to connectObject.
                if (isShowDeviceList() && (connectTypeValue == WwCommon.ConnectType.bluetooth
                        || connectTypeValue == WwCommon.ConnectType.bluetooth_ble)) {
                    SearchDeviceDialog.getInstance(operateApi, context)
                            .setSearchDeviceType(ifSearchType)
                            .setDefaultSearchButtonType(ifDefaultSearchType)
                            .setSearchDeviceStartWith(ifSearchDeviceStartWith)
                            .show(new ISearchDeviceSelectedCallback() {
                                @Override
                                public void OnSelected(Object selectedDevice) {
                                    if (selectedDevice instanceof NetworkResult) {
                                        if(getConnectType() != WwCommon.ConnectType.network || !ifSetConnectTypeByUser) {
                                            ifSetConnectTypeByUser = false;
                                            setConnectType(WwCommon.ConnectType.network);
                                        }
                                    }
                                    if (selectedDevice instanceof ScanResult) {
                                        if(getConnectType() != WwCommon.ConnectType.wifi || !ifSetConnectTypeByUser) {
                                            ifSetConnectTypeByUser = false;
                                            setConnectType(WwCommon.ConnectType.wifi);
                                        }
                                    }
                                    if (selectedDevice instanceof BluetoothDevice) {
                                        if(getConnectType() != WwCommon.ConnectType.bluetooth_ble
                                                && getConnectType() != WwCommon.ConnectType.bluetooth) {
                                            ifSetConnectTypeByUser = false;
                                            setConnectType(WwCommon.ConnectType.bluetooth);
                                        }
                                    }
                                    operateApi.setContext(WwPrintUtils.context);
                                    // The selected object is passed to doOpenConnection as it is,
                                    // with a 5000 ms timeout, and the label-list listener is
                                    // installed afterwards.
                                    operateApi.doOpenConnection(getConnectPrinterType(),selectedDevice, 5000);
                                    operateApi.setIPrinterConnectionInterface(new SyncPrinterConnectionClass(operateApi,labelList, WwPrintUtils.context, iPrintLabelCallback));


                                }

                                @Override
                                public void OnCancel() {
                                    clearSearchParams();
                                }

                                @Override
                                public void OnScanResult(List<NetworkResult> networkResultList) {
                                    // An empty LAN scan shows a toast and leaves the print
                                    // callback uncalled.
                                    if (networkResultList.size() <= 0) {
                                        ToastUtils.show("打印机连接失败");
                                        return;
                                    }

                                    if(getConnectType() != WwCommon.ConnectType.network || !ifSetConnectTypeByUser) {
                                        ifSetConnectTypeByUser = false;
                                        setConnectType(WwCommon.ConnectType.network);
                                    }

                                    SyncPrinterConnectionClass syncPrinterConnectionClass = new SyncPrinterConnectionClass(operateApi, labelList, context, iPrintLabelCallback);

                                    operateApi.setContext(context);
                                    testConnectPrinterIndex = 0;
                                    operateApi.doOpenConnection(getConnectPrinterType(),networkResultList.get(testConnectPrinterIndex), 5000);
                                    operateApi.setIPrinterConnectionInterface(new ixvodorPrinterOperateAPI.IPrinterConnectionInterface() {
                                        @Override
                                        public void OnPrinterConnectionChangeListener(boolean isConnected, ixvodorPrinterOperateObject device) {
                                            // Same stepping probe as elsewhere, but the failure
                                            // toast and the isPrinterConnected update happen here,
                                            // because this delegate is the label-list variant.
                                            testConnectPrinterIndex++;
                                            if (!isConnected && testConnectPrinterIndex < networkResultList.size()) {
                                                operateApi.doOpenConnection(getConnectPrinterType(),getPrinterOperateObject(networkResultList.get(testConnectPrinterIndex)));
                                            }else{
                                                if (!isPrinterConnected && !isConnected) {
                                                    ToastUtils.show("打印机连接失败");
                                                }
                                                isPrinterConnected = isConnected;
                                                syncPrinterConnectionClass.OnPrinterConnectionChangeListener(isConnected, device);
                                            }
                                        }

                                        @Override
                                        public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason reason) {
                                            syncPrinterConnectionClass.OnPrinterDisconnectChangeListener(reason);
                                        }

                                        @Override
                                        public void OnPrinterGetDPIListener(byte[] resultArray) {
                                            syncPrinterConnectionClass.OnPrinterGetDPIListener(resultArray);
                                        }
                                    });

                                }
                            });
                } else {
                    // The listener is installed before doOpenConnection so the connection event
                    // reaches it. The 5000 ms timeout applies to this direct connection.
                    operateApi.setIPrinterConnectionInterface(new SyncPrinterConnectionClass(operateApi, labelList, context, iPrintLabelCallback));
                    operateApi.setContext(context);
                    operateApi.doOpenConnection(connectType, getPrinterOperateObject(connectObject), 5000);
                }
                return;
            }
        } else if (!operateApi.isConnected()) {
            return;
        }

        // The label check runs only when ifCheckLabelType is set and the lower-cased printer name
        // starts with p30, p31 or p20; a null name is treated as "". It queries labelTypeNumber
        // and compares it with the first label's detectionTypeKey.
        if (labelList.size() > 0 && labelList.get(0) instanceof Label) {
            Label label = (Label) labelList.get(0);
            String printerName = operateApi.getPrinterName();
            if (printerName == null) {
                printerName = "";
            }
            printerName = printerName.toLowerCase();
            if (ifCheckLabelType && (printerName.startsWith("p30") || printerName.startsWith("p31") || printerName.startsWith("p20"))) {
                List<ixvodorPrinterOperateAPI.OperateCheckStatus> list = new ArrayList<>();
                list.add(ixvodorPrinterOperateAPI.OperateCheckStatus.labelTypeNumber);
                Object detectionType = operateApi.doOperateCheckPrinter(list).get(ixvodorPrinterOperateAPI.OperateCheckStatus.labelTypeNumber);
                // A mismatch, or a result that is not a String, stops the print. Sync callers and
                // callers without a Context get labelTypeError at once; otherwise the user is
                // asked on the main looper.
                if (!(detectionType instanceof String) || !detectionType.equals(label.detectionTypeKey)) {
                    System.out.println(detectionType);
                    boolean ifCallBackNull = (iPrintLabelCallback instanceof SyncPrintLabelCallbackClass || context == null);
                    if (ifCallBackNull) {
                        if (iPrintLabelCallback != null) {
                            iPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.labelTypeError);
                        }
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialogUtils.showAlertDialog(context, "提示", "标签不匹配，是否继续打印？", "继续", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Continuing starts the print with the same
                                        // Context-or-null rule as the normal path; choosing cancel
                                        // reports labelTypeError.
                                        if (ifShowPrintingAlert) {
                                            operateApi.doOperatePrinter(context);
                                        } else {
                                            operateApi.doOperatePrinter(null);
                                        }
                                    }
                                }, "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (iPrintLabelCallback != null) {
                                            iPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.labelTypeError);
                                        }
                                    }
                                });
                            }
                        });
                    }
                    return;
                }
            }
        }
        // ifShowPrintingAlert decides whether the API receives the Context or null when the print
        // starts.
        if (ifShowPrintingAlert) {
            operateApi.doOperatePrinter(context);
        } else {
            operateApi.doOperatePrinter(null);
        }
    }

    /**
     * Only when mConnectType is network is a NetworkResult copied into an operate object with its
     * name, address, port and network type. Any other object, or a NetworkResult under another
     * type, is returned unchanged.
     */
    private Object getPrinterOperateObject(Object object) {
        ixvodorPrinterOperateObject _object = new ixvodorPrinterOperateObject();
        if(getConnectType() == WwCommon.ConnectType.network) {
            if(object instanceof NetworkResult) {
                _object.deviceName = ((NetworkResult) object).getDeviceName();
                _object.deviceType = ixvodorPrinterOperateAPI.ixvodorPrinterOperatePrinterType.network;
                _object.deviceAddress = ((NetworkResult) object).getAddress();
                _object.devicePort = ((NetworkResult) object).getPort();
                return _object;
            }
        }
        return object;
    }


    /**
     * 自动决策
     * Object与ConnectType对应关系
     * network ==> NetworkResult
     * wifi ==> ScanResult
     * bluetooth ==> BluetoothDevice
     * bluetooth_ble ==> BluetoothDevice
     */
    private WwCommon.ConnectType autoConnectType() {
        // A type chosen through setConnectType takes priority. Otherwise the saved Wi-Fi device
        // decides: a non-empty String gives wifi, while "" or any non-String value, including
        // null, gives bluetooth.
        if(mConnectType != WwCommon.ConnectType.unknow && ifSetConnectTypeByUser){
            return mConnectType;
        }
        Object macAddress = WwBoundDeviceUtils.getWwWifiDevice(context).getDevice();
        if (macAddress instanceof String) {
            if ("".equals((String) macAddress)) {
                System.out.println("使用蓝牙连接，进行打印");
                return WwCommon.ConnectType.bluetooth;
            }
            System.out.println("使用WIFI连接，进行打印");
            return WwCommon.ConnectType.wifi;
        }
        System.out.println("使用蓝牙连接，进行打印");
        return WwCommon.ConnectType.bluetooth;
    }

    /**
     * 清除配置
     */
    private void clearSearchParams() {
        // Restores the search defaults: Bluetooth default button, both search types, no name
        // filter, dialog enabled, and no user-chosen type. mConnectType and the other public flags
        // are left unchanged.
        ifDefaultSearchType = WwSearchTypeBluetooth;
        ifSearchType = 3;
        ifSetConnectTypeByUser = false;
        setSearchDeviceStartWith("");
        setShowDeviceList(true);
    }

    /**
     * Returns a literal kept in this class, not a value read from the printer API.
     */
    public String getVersion(){
        return "0.1.26";
    }

}
