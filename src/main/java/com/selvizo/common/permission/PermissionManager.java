/*
 * Wraps XXPermissions runtime-permission requests for fixed sets of permissions and forwards each
 * outcome to a BasePermissionListener. Every request method starts a request on the given
 * Activity. An anonymous callback then maps the library's results: full grant to onGrantSuccess,
 * partial grant to onGrantSuccessButNotAll, permanent denial to onGrantDenyNever and other denial
 * to onGrantDeny. Location requests differ: a permanent denial shows a dialog that opens the app's
 * system settings instead of notifying the listener. The permission arrays are static and shared
 * by all callers, and nothing else is kept between calls.
 */
package com.selvizo.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.selvizo.common.R;
import com.selvizo.common.ui.base.dialog.BaseDialog;
import com.selvizo.common.utils.ToastUtil;

import java.util.List;

/**
 * 运行时权限申请管理类
 */
public class PermissionManager {

    /**
     * 运行应用所必需的权限
     */
    public static final String[] PERMISSION_START = new String[]{
            Permission.READ_EXTERNAL_STORAGE, //存储
            Permission.WRITE_EXTERNAL_STORAGE, //存储
            Permission.ACCESS_FINE_LOCATION, //定位
            Permission.ACCESS_COARSE_LOCATION, //定位
    };

    /**
     * Permissions asked for by requestPermissions: storage read and write plus microphone. Unlike
     * PERMISSION_START, it has no location entries.
     */
    private static String[] permissons = new String[]{
            Permission.READ_EXTERNAL_STORAGE, //存储
            Permission.WRITE_EXTERNAL_STORAGE, //存储
            Permission.RECORD_AUDIO, //麦克风
    };

    /**
     * Bluetooth runtime permissions used only by requestBluPermissions. All three are asked for in
     * one request, so all is true only when connect, advertise and scan are all granted.
     */
    private static String[] bluetoothpermissons = new String[]{
            Permission.BLUETOOTH_CONNECT, Permission.BLUETOOTH_ADVERTISE, Permission.BLUETOOTH_SCAN//蓝牙
    };

    //跑边界所需的权限
    public static final String[] PERMISSION_RUN_BORDER = new String[]{
            Permission.ACCESS_FINE_LOCATION, //定位
            Permission.ACCESS_COARSE_LOCATION, //定位
            Permission.ACCESS_BACKGROUND_LOCATION, //后台定位
    };


    /**
     * Asks for the permissons set in one request. A null listener is allowed: the request still
     * runs, but the early returns in both callbacks drop its result.
     */
    public static void requestPermissions(Activity activity, final BasePermissionListener listener) {
        XXPermissions.with(activity)
                .permission(permissons)
                .request(new OnPermissionCallback() {

                    // onGranted receives the granted permissions and a flag for whether every
                    // requested one was granted; only the flag is used here.
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (listener == null) {
                            return;
                        }
                        // Example: storage granted but microphone refused gives all == false, so
                        // onGrantSuccessButNotAll runs, and by default it does nothing. Subclasses
                        // that must react to a partial grant override it.
                        if (all) {
                            listener.onGrantSuccess();
                        } else {
                            listener.onGrantSuccessButNotAll();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (listener == null) {
                            return;
                        }
                        // never marks a permanent denial. The listener's default for both branches
                        // is the same toast, so a caller tells them apart by overriding
                        // onGrantDenyNever.
                        if (never) {
                            listener.onGrantDenyNever();
                        } else {
                            listener.onGrantDeny();
                        }
                    }
                });
    }

    /**
     * The result is true when per has been permanently denied, as reported by isPermanentDenied,
     * not when it is granted. mContext must be an Activity because it is cast before the call; any
     * other Context throws ClassCastException.
     */
    public static boolean hasPermission(Context mContext, String per) {
        // 返回该权限是否已被永久拒绝
        return XXPermissions.isPermanentDenied((Activity) mContext, per);
    }

    /**
     * Single-permission microphone request; its callbacks map outcomes exactly as
     * requestPermissions does.
     */
    public static void requestAudioPermissions(Activity activity, final BasePermissionListener listener) {
        XXPermissions.with(activity)
                .permission(Permission.RECORD_AUDIO)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (listener == null) {
                            return;
                        }
                        if (all) {
                            listener.onGrantSuccess();
                        } else {
                            listener.onGrantSuccessButNotAll();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (listener == null) {
                            return;
                        }
                        if (never) {
                            listener.onGrantDenyNever();
                        } else {
                            listener.onGrantDeny();
                        }
                    }
                });
    }

    /**
     * Camera-only request. The array is built fresh on each call and holds just CAMERA.
     */
    public static void requestCameraPermissions(Activity activity, final BasePermissionListener listener) {
        String[] cameraPermissions = new String[] {Permission.CAMERA};
        XXPermissions.with(activity)
                .permission(cameraPermissions)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (listener == null) {
                            return;
                        }
                        if (all) {
                            listener.onGrantSuccess();
                        } else {
                            listener.onGrantSuccessButNotAll();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (listener == null) {
                            return;
                        }
                        if (never) {
                            listener.onGrantDenyNever();
                        } else {
                            listener.onGrantDeny();
                        }
                    }
                });
    }

    /**
     * Asks for the library's predefined STORAGE group rather than listing storage permissions one
     * by one, so XXPermissions decides which permissions it contains.
     */
    public static void requestStoragePermissions(Activity activity, final BasePermissionListener listener) {
        XXPermissions.with(activity)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (listener == null) {
                            return;
                        }
                        if (all) {
                            listener.onGrantSuccess();
                        } else {
                            listener.onGrantSuccessButNotAll();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (listener == null) {
                            return;
                        }
                        if (never) {
                            listener.onGrantDenyNever();
                        } else {
                            listener.onGrantDeny();
                        }
                    }
                });
    }

    /**
     * activity is final because the denial callback uses it later to build the dialog text and
     * launch the settings screen.
     */
    public static void requestLocationPermissions(final Activity activity, final BasePermissionListener listener) {
        XXPermissions.with(activity)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (listener == null) {
                            return;
                        }
                        if (all) {
                            listener.onGrantSuccess();
                        } else {
                            listener.onGrantSuccessButNotAll();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (listener == null) {
                            return;
                        }
                        if (never) {
                            // On permanent denial the listener is not told. The user gets a dialog
                            // with the common_deny_permission_location text, and confirming it
                            // opens this app's settings page, where location can be enabled by
                            // hand. Because of the null check above, the dialog appears only when
                            // a listener was passed.
                            ToastUtil.showDialog(activity.getString(R.string.common_deny_permission_location), new BaseDialog.DialogConfirmListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    //跳转到应用详情设置页
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // Uri.fromParts builds a package: URI from the app's package
                                    // name, which ACTION_APPLICATION_DETAILS_SETTINGS uses to pick
                                    // the app whose details page is shown.
                                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                    activity.startActivity(intent);
                                }
                            });
                        } else {
                            // A denial that is not permanent goes to the listener as usual, so the
                            // caller can ask again later.
                            listener.onGrantDeny();
                        }
                    }
                });
    }

    /***
     * 申请应用所必须的权限
     * @param activity
     * @param listener
     */
    public static void requestNecessaryPermissions(Activity activity, final BasePermissionListener listener) {
        // Requests PERMISSION_START, which is storage plus fine and coarse location, all at once.
        // A partial grant such as storage without location still arrives through onGranted, with
        // all == false.
        XXPermissions.with(activity)
                .permission(PERMISSION_START)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (listener == null) {
                            return;
                        }
                        if (all) {
                            listener.onGrantSuccess();
                        } else {
                            listener.onGrantSuccessButNotAll();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (listener == null) {
                            return;
                        }
                        if (never) {
                            listener.onGrantDenyNever();
                        } else {
                            listener.onGrantDeny();
                        }
                    }
                });
    }

    /**
     * PERMISSION_RUN_BORDER adds background location to fine and coarse location, so all is true
     * only if background location is granted as well.
     */
    public static void requestRunBorderPermissions(Activity activity, final BasePermissionListener listener) {
        XXPermissions.with(activity)
                .permission(PERMISSION_RUN_BORDER)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (listener == null) {
                            return;
                        }
                        if (all) {
                            listener.onGrantSuccess();
                        } else {
                            listener.onGrantSuccessButNotAll();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (listener == null) {
                            return;
                        }
                        if (never) {
                            listener.onGrantDenyNever();
                        } else {
                            listener.onGrantDeny();
                        }
                    }
                });
    }

    /**
     * Same outcome mapping as the other request methods, applied to bluetoothpermissons.
     */
    public static void requestBluPermissions(Activity activity, final BasePermissionListener listener) {
        XXPermissions.with(activity)
                .permission(bluetoothpermissons)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (listener == null) {
                            return;
                        }
                        if (all) {
                            listener.onGrantSuccess();
                        } else {
                            listener.onGrantSuccessButNotAll();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (listener == null) {
                            return;
                        }
                        if (never) {
                            listener.onGrantDenyNever();
                        } else {
                            listener.onGrantDeny();
                        }
                    }
                });
    }

}
