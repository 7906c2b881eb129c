/*
 * Handles printer connection events in one of two modes, chosen by the constructor. Given an outer
 * connection interface, the class forwards connection, disconnect and DPI events to it. Given a
 * label queue and a print callback, it drives the print itself: on connect it rejects a busy
 * printer, optionally checks the loaded label type against the first queued Label, then starts
 * doOperatePrinter. A three-second connecting dialog is shown unless the print callback is the
 * synchronous one. The hasConnected flag decides which listener reports connectError.
 */
package cn.com.ixvodor.extapi.imp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import cn.com.ixvodor.extapi.model.Label;
import cn.com.ixvodor.extapi.toast.ToastUtils;
import cn.com.ixvodor.extapi.ui.AlertDialogUtils;
import cn.com.ixvodor.extapi.ui.AsyncProgressDialog;
import cn.com.ixvodor.extapi.ui.UIUtils;
import cn.com.ixvodor.extapi.universal.WwCommon;
import cn.com.ixvodor.extapi.universal.WwPrintUtils;

import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自定义打印连接接口
 */
public final class SyncPrinterConnectionClass implements ixvodorPrinterOperateAPI.IPrinterConnectionInterface {

    //进度框超时计时器
    private CountDownTimer countTimer;

    //打印机链接对象
    private final ixvodorPrinterOperateAPI operateApi;

    //进度框
    private ProgressDialog progressDialog;

    //用户界面的Activity的对象
    private final Context context;

    //是否有过连接
    private boolean hasConnected = false;

    //连接打印机异步回调接口
    private ixvodorPrinterOperateAPI.IPrinterConnectionInterface mIPrinterConnectionInterface;

    //标签数据队列
    private List<Object> printLabelList;

    //异步的标签回调接口
    private IPrintLabelCallback mIPrintLabelCallback;

    /**
     * 构造函数，初始化标签打印对象、信息提示对象、连接异步回调对象
     *
     * @param operateApi                    打印机链接对象
     * @param context                       用户界面的Activity的对象
     * @param mIPrinterConnectionInterface  连接打印机异步回调接口
     */
    public SyncPrinterConnectionClass(ixvodorPrinterOperateAPI operateApi, Context context, ixvodorPrinterOperateAPI.IPrinterConnectionInterface mIPrinterConnectionInterface) {
        this.operateApi = operateApi;
        this.context = context;
        this.mIPrinterConnectionInterface = mIPrinterConnectionInterface;
        // This constructor never sets mIPrintLabelCallback, so it is still null here. The
        // instanceof check therefore fails and the dialog is shown whenever the context exists.
        if (UIUtils.isContextExisted(context)) {
            if (!(mIPrintLabelCallback instanceof SyncPrintLabelCallbackClass)) {
                showConnectingDialog();
            }
        }
    }

    /**
     * 构造函数初始化要打印的信息
     *
     * @param operateApi         打印机链接对象
     * @param printLabelList     标签数据队列
     * @param context            用户界面的Activity的对象
     * @param iPrintLabelCallback 异步的标签回调接口
     */
    public SyncPrinterConnectionClass(ixvodorPrinterOperateAPI operateApi, List<Object> printLabelList, Context context, IPrintLabelCallback iPrintLabelCallback) {
        this.operateApi = operateApi;
        this.context = context;
        this.mIPrintLabelCallback = iPrintLabelCallback;
        this.printLabelList = printLabelList;
        if (UIUtils.isContextExisted(context)) {
            // No connecting dialog is raised when the print callback is a
            // SyncPrintLabelCallbackClass, and the same test guards the dismiss calls in both
            // listeners.
            if (!(mIPrintLabelCallback instanceof SyncPrintLabelCallbackClass)) {
                showConnectingDialog();
            }
        }
    }

    /**
     * Off the main thread the dialog and its timer are posted to the main looper.
     */
    private void showConnectingDialog() {
        // Dialogs must be shown on the main thread, and CountDownTimer schedules on the looper of
        // the thread that creates it. A call from any other thread therefore re-posts this method
        // to the main looper and returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::showConnectingDialog);
            return;
        }
        progressDialog = AsyncProgressDialog.initProcessDialog(context, "连接打印机...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The timer runs three seconds and ticks each second with no tick work. The dialog stays
        // non-cancelable until onFinish makes it cancelable.
        countTimer = new CountDownTimer(1000 * 3, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                progressDialog.setCancelable(true);
                ToastUtils.show("进度框弹出超时，可手动取消");
            }
        }.start();
    }

    @Override
    public void OnPrinterConnectionChangeListener(boolean b, ixvodorPrinterOperateObject connectParamsObject) {
        // The dialog and its timer are closed under the same conditions that created them, before
        // the event is forwarded or handled.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                if (UIUtils.isContextExisted(context)) {
                    if (!(mIPrintLabelCallback instanceof SyncPrintLabelCallbackClass)) {
                        progressDialog.dismiss();
                        countTimer.cancel();
                    }
                }
            }
        }
        // A connection interface from the first constructor takes over all handling, and the print
        // flow below runs only without one.
        if (mIPrinterConnectionInterface != null) {
            mIPrinterConnectionInterface.OnPrinterConnectionChangeListener(b, connectParamsObject);
        } else {
            if (b) {
                // A printer that is already printing is disconnected and reported as
                // printingError, and nothing is sent to it.
                if (this.operateApi.isSerialWorking()) {
                    //打印机正忙，关闭连接并回调打印中错误
                    operateApi.doCloseConnection();
                    if (mIPrintLabelCallback != null) {
                        mIPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.printingError);
                    }
                    return;
                }
                if (connectParamsObject != null) {
                    // Setting hasConnected makes a later drop get reported by the disconnect
                    // listener rather than by the failure branch below.
                    hasConnected = true;
                    // The toast names the link by the first available source: the Wi-Fi SSID, then
                    // the Bluetooth name, then deviceName.
                    if (connectParamsObject.wifiInfo != null) {
                        //wifi连接成功
                        String ssid = connectParamsObject.wifiInfo.getSSID();
                        ToastUtils.show("WIFI连接(" + ssid + ")成功");
                    } else if (connectParamsObject.bluetoothDevice != null) {
                        //蓝牙连接成功
                        String bluetoothName = connectParamsObject.bluetoothDevice.getName();
                        ToastUtils.show("蓝牙连接(" + bluetoothName + ")成功");
                    } else {
                        //其他方式连接成功
                        String deviceName = connectParamsObject.deviceName;
                        ToastUtils.show("连接(" + deviceName + ")成功");
                    }
                }
                // Only a Label at the head of a non-null queue can be type-checked. A Bitmap head,
                // an empty queue or a null queue goes straight to printing.
                if (printLabelList != null && printLabelList.size() > 0) {
                    if (printLabelList.get(0) instanceof Label) {
                        //取队列的第一个元素
                        Label label = (Label) printLabelList.get(0);

                        String printerName = operateApi.getPrinterName();
                        String lowerPrinterName;
                        // A null printer name becomes an empty string before the name check.
                        if (printerName == null) {
                            lowerPrinterName = "";
                        } else {
                            lowerPrinterName = printerName.toLowerCase();
                        }
                        //检测打印机中的标签类型
                        if (WwPrintUtils.ifCheckLabelType && operateApi.isP30SerialPrinter(lowerPrinterName)) {
                            List<ixvodorPrinterOperateAPI.OperateCheckStatus> operates = new ArrayList<>();
                            operates.add(ixvodorPrinterOperateAPI.OperateCheckStatus.labelTypeNumber);
                            HashMap<ixvodorPrinterOperateAPI.OperateCheckStatus, Object> checkMap = operateApi.doOperateCheckPrinter(operates);
                            Object wwLabelTypeObj = checkMap.get(ixvodorPrinterOperateAPI.OperateCheckStatus.labelTypeNumber);
                            //检查打印机的标签类型和上传的模板是否匹配
                            if (!(wwLabelTypeObj instanceof String) || !wwLabelTypeObj.equals(label.detectionTypeKey)) {
                                System.out.println(wwLabelTypeObj);
                                //回调标签类型与点击打印的标签不一致
                                if (mIPrintLabelCallback instanceof SyncPrintLabelCallbackClass || context == null) {
                                    if (mIPrintLabelCallback != null) {
                                        mIPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.labelTypeError);
                                    }
                                } else {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDialogUtils.showAlertDialog(context, "提示", "标签不匹配，是否继续打印？", "继续", new DialogInterface.OnClickListener() {
                                                         @Override
                                                         public void onClick(DialogInterface dialog, int which) {
                                                             if (WwPrintUtils.ifShowPrintingAlert) {
                                                                 operateApi.doOperatePrinter(context);
                                                             } else {
                                                                 operateApi.doOperatePrinter(null);
                                                             }
                                                         }
                                                     },
                                                    "取消",
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            if (mIPrintLabelCallback != null) {
                                                                mIPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.labelTypeError);
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                                }
                                // Returning here keeps the code below from starting a second print
                                // while the alert is pending or after the error.
                                return;
                            }
                        }
                    }
                }
                // A synchronous callback gets doOperatePrinter on the calling thread, and any
                // other callback gets it posted to the main looper. The context is passed only
                // when ifShowPrintingAlert is set, otherwise null.
                if (mIPrintLabelCallback instanceof SyncPrintLabelCallbackClass) {
                    if (WwPrintUtils.ifShowPrintingAlert) {
                        operateApi.doOperatePrinter(context);
                    } else {
                        operateApi.doOperatePrinter(null);
                    }
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            if (WwPrintUtils.ifShowPrintingAlert) {
                                operateApi.doOperatePrinter(context);
                            } else {
                                operateApi.doOperatePrinter(null);
                            }
                        }
                    });
                }
            } else {
                if (mIPrintLabelCallback != null) {
                    // A failure before any successful connection is reported as connectError, and
                    // after one the drop is left to the disconnect listener. The flag is cleared
                    // either way, so if this branch runs before the disconnect event, that
                    // listener then reports nothing.
                    if (!hasConnected) {
                        //如果是已经连接了，后面的就不要发送连接断开消息了
                        mIPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.connectError);
                    }

                }
                hasConnected = false;
            }
        }
    }

    @Override
    public void OnPrinterDisconnectChangeListener(ixvodorPrinterOperateAPI.PrinterDisconnectReason printerDisconnectReason) {
        // Forwarding mode passes the reason on and does nothing else, not even dismissing the
        // dialog.
        if (mIPrinterConnectionInterface != null) {
            mIPrinterConnectionInterface.OnPrinterDisconnectChangeListener(printerDisconnectReason);
        } else {
            if (mIPrintLabelCallback != null) {
                // Only a drop after a successful connect reports connectError here, so a failure
                // is not reported twice together with the change listener.
                if (hasConnected) {
                    //已连接过后断开才回调连接错误
                    mIPrintLabelCallback.OnPrintErrorEvent(WwCommon.PrintResult.connectError);
                }
            }
            ToastUtils.show("连接断开，原因:" + printerDisconnectReason);
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    if (UIUtils.isContextExisted(context)) {
                        if (!(mIPrintLabelCallback instanceof SyncPrintLabelCallbackClass)) {
                            progressDialog.dismiss();
                            countTimer.cancel();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void OnPrinterGetDPIListener(byte[] bytes) {
        // DPI bytes are only forwarded, and the self-managed print mode ignores them.
        if (mIPrinterConnectionInterface != null) {
            mIPrinterConnectionInterface.OnPrinterGetDPIListener(bytes);
        }
    }
}
