/*
 * Chooses, once when the class loads, the permissions printing needs on the running system, and
 * offers a request and a check that both skip work on systems below Android 11 that are not
 * HarmonyOS. Both methods need an Activity context and show a toast otherwise. HarmonyOS is
 * detected by reflection, and that detection is repeated on every call.
 */
package cn.com.ixvodor.extapi.permissions;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import cn.com.hjq.permissions.OnPermissionCallback;
import cn.com.hjq.permissions.XXPermissions;
import cn.com.ixvodor.extapi.toast.ToastUtils;

public class WwPermissionsUtils {

    private final static String HARMONY_OS = "harmony";
    public static String[] PRINT_PERMISSIONS;

    static {
        // HarmonyOS is tested first, so it gets the full list whatever its API level; API 31 and
        // up gets the same six permissions, API 30 gets four, and anything older gets only camera
        // and fine location.
        if (isHarmonyOs()) {
            PRINT_PERMISSIONS = new String[]{android.Manifest.permission.CAMERA,
                    android.Manifest.permission.BLUETOOTH_SCAN,
                    android.Manifest.permission.BLUETOOTH_CONNECT,
                    android.Manifest.permission.BLUETOOTH_ADVERTISE,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PRINT_PERMISSIONS = new String[]{android.Manifest.permission.CAMERA,
                    android.Manifest.permission.BLUETOOTH_SCAN,
                    android.Manifest.permission.BLUETOOTH_CONNECT,
                    android.Manifest.permission.BLUETOOTH_ADVERTISE,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION};
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            PRINT_PERMISSIONS = new String[]{android.Manifest.permission.CAMERA,
                    android.Manifest.permission.BLUETOOTH_CONNECT,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION};
        } else {
            PRINT_PERMISSIONS = new String[]{android.Manifest.permission.CAMERA,
                    android.Manifest.permission.ACCESS_FINE_LOCATION};
        }

    }

    /**
     * 弹窗申请权限
     */
    public static void popPermissionWindow(Context context,OnPermissionCallback callback,String... permission) {
        //Android 11以下且非鸿蒙系统不需要申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || WwPermissionsUtils.isHarmonyOs()) {
            // Below API 30 on a system that is not HarmonyOS nothing happens and the callback is
            // never called, so callers must not wait on it there.
            if (context != null && context instanceof Activity) {
                //弹窗申请权限
                XXPermissions.with(context).permission(permission).request(callback);
            }else {
                ToastUtils.show("权限检测需要使用Activity的Context");
            }
        }
    }

    public static boolean checkPermission(Context context,String... permission) {
        //Android 11以下且非鸿蒙系统不需要申请权限，直接视为已授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || WwPermissionsUtils.isHarmonyOs()) {
            if (context != null && context instanceof Activity) {
                //检测权限
                return XXPermissions.isGranted(context,permission);
            }else {
                ToastUtils.show("权限检测需要使用Activity的Context");
            }
        }else {
            return true;
        }
        // Reached only when the context is not an Activity on API 30 and up or on HarmonyOS, so a
        // wrong context reads the same as a missing permission.
        return false;
    }

    /**
     * 当前是否是鸿蒙系统
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is invoked with the class as receiver, which works for a static method; a
            // missing class or method, or a null brand causing a NullPointerException, is caught
            // below and reported as false.
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return HARMONY_OS.equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

}
