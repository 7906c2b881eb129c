/*
 * Starts QR scanning in two modes: a single scan through the QrManager library with a shared
 * visual style, and a continuous scan. The continuous scan first asks for the camera group and
 * then launches MultiScanActivity for a result. Both modes hand the decoded text to a
 * QrResultListener.
 */
package com.selvizo.common.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;
import cn.bertsir.zbar.utils.PermissionUtils;

import com.selvizo.common.R;
import com.selvizo.common.ui.base.fragment.RequestFragment;
import com.selvizo.common.ui.view.multiscan.MultiScanActivity;
import com.socks.library.KLog;

import java.util.List;

/**
 * 扫码
 */

public class QrCodeUtil {

    /**
     * 扫码
     *
     * @param activity
     * @param mListener
     */
    public static void start(Activity activity, final QrResultListener mListener) {
        // The style is rebuilt on every call because its colors are resolved against this
        // activity.
        QrConfig common_style = getCommonStyle(activity);
        QrManager.getInstance().init(common_style).startScan(activity, result -> {
            KLog.d("Qr Result = " + result.getContent());
            // mListener is called without a null check, so it must be non-null.
            mListener.onScanSuccess(result.getContent());
        });
    }

    /**
     * 连续扫码
     */
    public static void startMultiScan(FragmentActivity activity, final QrResultListener listener) {
        // Asks for the camera permission group; the rationale callback continues the request at
        // once instead of showing an explanation.
        PermissionUtils.permission(activity, "android.permission-group.CAMERA")
                .rationale(shouldRequest -> shouldRequest.again(true))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        final Intent intent = new Intent(activity, MultiScanActivity.class);
                        // Request code 2 tags this launch and is checked again in the result
                        // callback, so both values must stay equal.
                        RequestFragment.getFragment(activity).requestIntent(2, intent, (requestCode, resultCode, data) -> {
                            if (resultCode == Activity.RESULT_OK && requestCode == 2) {
                                // The listener fires only on RESULT_OK with a non-null qrcode
                                // extra; a cancelled or empty scan ends silently.
                                if (data.getStringExtra("qrcode") != null) {
                                    listener.onScanSuccess(data.getStringExtra("qrcode"));
                                }
                            }
                        });

                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        // Both permanent and ordinary denials end here with a toast, and the
                        // listener is not called.
                        Toast.makeText(activity, "摄像头权限被拒绝！", Toast.LENGTH_SHORT).show();
                    }
                }).request();
    }


    /**
     * 扫码核心配置的初始化，设置了常用的扫码配置选项
     */
    private static QrConfig getCommonStyle(Activity activity) {
        // Fixed scanner look: no description or album button, flashlight toggle shown, auto and
        // pinch zoom on, and title bar, corner and scan-line colors taken from app resources.
        return new QrConfig.Builder()
                .setShowDes(false)                                      //扫描界面是否显示描述
                .setShowLight(true)                                        //扫描界面是否显示闪光灯
                .setAutoZoom(true)                                         //自动缩放
                .setFingerZoom(true)                                       //手指张合缩放
                .setShowAlbum(false)                                    //是否显示选择相册按钮
                .setTitleTextColor(ContextCompat.getColor(activity, R.color.common_black))//titlebar文字颜色
                .setTitleBackgroudColor(ContextCompat.getColor(activity, R.color.common_white))//titlebar的背景色
                .setBackImageRes(R.drawable.common_ic_title_back)          //设置返回箭头图标
                .setCornerColor(ContextCompat.getColor(activity, R.color.common_coloraccent))             //设置扫描框颜色
                .setLineColor(ContextCompat.getColor(activity, R.color.common_coloraccent))              //设置扫描线颜色
                .setScreenOrientation(1)                                   //设置屏幕方向
                .setScanLineStyle(3)
                .create();
    }

}
