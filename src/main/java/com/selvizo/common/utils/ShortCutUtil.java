/*
 * Creates home-screen shortcuts that start a given activity of this app, optionally with a URI as
 * intent data, and removes them again. addShortcut checks the SDK level. On Android 8.0 and later
 * it asks ShortcutManager to pin a shortcut; on older versions it broadcasts the launcher's
 * install action. delShortcut broadcasts the launcher's uninstall action with the calling
 * activity's component. No state is kept between calls.
 */
package com.selvizo.common.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public class ShortCutUtil {

    /**
     * 添加快捷方式
     *
     * @param context
     * @param targetClass  required
     * @param iconResId   required
     * @param shortLabel   required
     */
    public static void addShortcut(Activity context, Class targetClass, int iconResId, String shortLabel, String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0
            addShortcutO(context,targetClass,iconResId,shortLabel,url);
        } else {
            addShortcutN(context,targetClass,iconResId,shortLabel,url);
        }
    }

    /**
     * 8.0以下添加快捷方式
     * @param context
     * @param targetClass  required
     * @param iconResId   required
     * @param shortLabel   required
     */
    private static void addShortcutN(Context context, Class targetClass, int iconResId, String shortLabel, String url) {
        Intent addShortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式名称
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortLabel);
        //不允许重复创建
        addShortcutIntent.putExtra("duplicate", false);
        //shortcutIcon参数
        Intent.ShortcutIconResource shortcutIcon = Intent.ShortcutIconResource.fromContext(context, iconResId);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIcon);
        // 启动目标
        Intent targetIntent = new Intent(Intent.ACTION_MAIN);
        targetIntent.setClassName(context.getPackageName(), targetClass.getName());
        // If the target activity is already in the task, CLEAR_TOP finishes the activities above
        // it instead of stacking a new copy.
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A null or empty url leaves the intent without data; any other string is passed through
        // Uri.parse without checks.
        if (!TextUtils.isEmpty(url)) {
            targetIntent.setData(Uri.parse(url));
        }
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
        // The broadcast gives no result back, so the caller cannot tell whether the launcher
        // created the shortcut.
        context.sendBroadcast(addShortcutIntent);

    }

    /**
     * 8.0添加快捷方式
     * @param context
     * @param targetClass  required
     * @param iconResId   required
     * @param shortLabel   required
     */
    private static void addShortcutO(Context context, Class targetClass, int iconResId, String shortLabel, String url) {
        ShortcutManager manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        // When the service is unavailable or the launcher cannot pin, the method returns silently
        // and nothing is created.
        if (manager != null && manager.isRequestPinShortcutSupported()) {
            // 启动目标
            Intent targetIntent = new Intent(context, targetClass);
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            targetIntent.setAction(Intent.ACTION_VIEW);
            if (!TextUtils.isEmpty(url)) {
                targetIntent.setData(Uri.parse(url));
            }
            // The ID joins Class.toString() and the label. For example, class a.b.Main with label
            // "Home" gives "id_class a.b.MainHome". Two calls with the same class and label
            // therefore share an ID even if their urls differ.
            ShortcutInfo info=new ShortcutInfo.Builder(context, "id_"+targetClass.toString()+shortLabel)
                    .setIcon(Icon.createWithResource(context, iconResId))
                    .setShortLabel(shortLabel)
                    .setIntent(targetIntent)
                    .build();

            // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
            // update it. The system sends this intent only after the pin succeeds.
            PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context,0,
                    new Intent(context,targetClass),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // The boolean returned by requestPinShortcut is discarded.
            manager.requestPinShortcut(info, shortcutCallbackIntent.getIntentSender());

        }

    }

    /**
     * 删除快捷方式
     *
     * @param shortcutName 快捷方式名称
     */
    public static void delShortcut(Activity activity, String shortcutName) {
        //删除了桌面图标
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        // 快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        // The full class name is rebuilt from the package name and the local name. For example,
        // package a.b with local name "ui.Main" gives "a.b.ui.Main".
        String appClass = activity.getPackageName() + "." + activity.getLocalClassName();
        ComponentName comp = new ComponentName(activity.getPackageName(), appClass);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp));
        activity.sendBroadcast(shortcut);
    }
}
