// Stand-in for the QrCodeScan (zbar) SDK's PermissionUtils: asks for permissions or permission
// groups, optionally after a rationale step, and reports granted or denied (for good or not).
// The request itself goes through the XXPermissions stand-in (the Activity API).
package cn.bertsir.zbar.utils;

import android.Manifest;
import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

    public interface FullCallback {
        void onGranted(List<String> granted);

        void onDenied(List<String> deniedForever, List<String> denied);
    }

    public interface OnRationaleListener {
        /** Explain why, then say whether to ask again. */
        void rationale(ShouldRequest shouldRequest);
    }

    public interface ShouldRequest {
        void again(boolean again);
    }

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private OnRationaleListener rationale;
    private FullCallback callback;

    private PermissionUtils(Activity activity, String... permissions) {
        this.activity = activity;
        for (String permission : permissions) {
            if ("android.permission-group.CAMERA".equals(permission)) {
                this.permissions.add(Manifest.permission.CAMERA);
            } else {
                this.permissions.add(permission);
            }
        }
    }

    /** Permissions by name; the camera group stands for the camera permission. */
    public static PermissionUtils permission(Activity activity, String... permissions) {
        return new PermissionUtils(activity, permissions);
    }

    public PermissionUtils rationale(OnRationaleListener rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Asks the rationale listener first when the system says an explanation is due. */
    public void request() {
        boolean explain = false;
        for (String permission : permissions) {
            explain |= activity.shouldShowRequestPermissionRationale(permission);
        }
        if (explain && rationale != null) {
            rationale.rationale(again -> {
                if (again) {
                    ask();
                } else if (callback != null) {
                    callback.onDenied(new ArrayList<>(), new ArrayList<>(permissions));
                }
            });
        } else {
            ask();
        }
    }

    private void ask() {
        XXPermissions.with(activity).permission(permissions.toArray(new String[0])).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                if (all && callback != null) {
                    callback.onGranted(granted);
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                List<String> deniedForever = new ArrayList<>();
                for (String permission : denied) {
                    if (!activity.shouldShowRequestPermissionRationale(permission)) {
                        deniedForever.add(permission);
                    }
                }
                if (callback != null) {
                    callback.onDenied(deniedForever, denied);
                }
            }
        });
    }
}
