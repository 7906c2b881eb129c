// Stand-in for XXPermissions: asks for runtime permissions through the Activity API (a headless
// fragment's requestPermissions) and reports granted and denied ones to the callback.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XXPermissions {

    private static final String PREFS = "xxpermissions_asked";

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    protected XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        Collections.addAll(this.permissions, permissions);
        return this;
    }

    /** Reports at once when all are held already; else asks the user. The callback may be null. */
    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(context);
        // Every permission is checked with checkSelfPermission and asked for with
        // requestPermissions in this stub, unlike XXPermissions, which sends special permissions
        // such as the overlay or all-files permission to their settings pages.
        if (isGranted(activity, permissions.toArray(new String[0]))) {
            if (callback != null) {
                callback.onGranted(new ArrayList<>(permissions), true);
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asked before, not held, and the system no longer shows its prompt for it. */
    public static boolean isPermanentDenied(Activity activity, String permission) {
        Set<String> asked = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet("asked", Collections.emptySet());
        return asked.contains(permission) && !isGranted(activity, permission)
                && !activity.shouldShowRequestPermissionRationale(permission);
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /** Makes the request and receives its result, then removes itself. */
    public static final class RequestFragment extends Fragment {
        private String[] permissions;
        private OnPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // recreated by the system: the request it belonged to is gone
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            SharedPreferences prefs = getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            Set<String> asked = new HashSet<>(prefs.getStringSet("asked", Collections.emptySet()));
            asked.addAll(Arrays.asList(permissions));
            prefs.edit().putStringSet("asked", asked).apply();
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (String permission : permissions) {
                if (isGranted(activity, permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    never |= !activity.shouldShowRequestPermissionRationale(permission);
                }
            }
            if (callback == null) {
                return;
            }
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, never);
            }
        }
    }
}
