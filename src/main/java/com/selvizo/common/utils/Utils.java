/*
 * Small helpers that screens call directly. runOnUiThread, runOnUiThreadDelayed and
 * removeCallbacks share one Handler on the main looper, so removeCallbacks cancels only runnables
 * posted through this class, matched by the same Runnable object. Version info is fetched anew
 * from the package manager on each call, and the clipboard and password helpers report to the user
 * through ToastUtil.
 */
package com.selvizo.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selvizo.common.app.App;
import com.selvizo.common.config.UrlConstant;
import com.selvizo.gis.bean.LayerData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static PackageInfo packageInfo() {
        Context context = App.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo leaves versionCode 0 and versionName null.
            return new PackageInfo();
        }
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    /**
     * An activity that is still there to show something: not null, not finishing, not destroyed.
     */
    public static boolean isEffective(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void runOnUiThread(Runnable runnable) {
        // Posted even when already on the main thread, so the runnable runs after the current
        // message, never inline.
        HANDLER.post(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }

    /**
     * The new password holds three of: upper case, lower case, digits, other characters. Says
     * so in a toast when it does not.
     */
    public static boolean checkPasswordRule(String password) {
        int kinds = 0;
        // Each pattern is searched for, not matched whole, so one character of a kind counts:
        // "Abc123" has upper, lower and digits, 3 kinds, and passes; "abc12!" has lower, digits
        // and other, 3, and passes; "abc123" has 2 and fails. Letters outside A–Z count as other
        // characters.
        for (String regex : new String[]{"[A-Z]", "[a-z]", "[0-9]", "[^A-Za-z0-9]"}) {
            if (Pattern.compile(regex).matcher(password).find()) {
                kinds++;
            }
        }
        if (kinds < 3) {
            ToastUtil.show("密码需包含大写字母、小写字母、数字、特殊字符中的至少三种");
            return false;
        }
        return true;
    }

    /**
     * A picture path of the server becomes a full address on the API host; a full address stays.
     */
    public static String getUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // A leading slash of the path is dropped and no slash is added, so "/upload/a.jpg" becomes
        // host + "upload/a.jpg"; with a host ending in "/" the result has exactly one slash
        // between them.
        return UrlConstant.getApiHost() + (url.startsWith("/") ? url.substring(1) : url);
    }

    public static void copyStr(String text) {
        ClipboardManager clipboard = (ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtil.show("已复制到剪贴板");
    }

    /**
     * A deep copy, so that edits to the copy leave the original layers as they were.
     */
    @SuppressWarnings("unchecked")
    public static List<LayerData> depCopy(List<LayerData> src) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Wrapped in an ArrayList, which is Serializable whatever List src is; each LayerData
            // and everything it references must be Serializable too, or writeObject throws.
            out.writeObject(new ArrayList<>(src));
            out.close();
            return (List<LayerData>) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            // On any failure the result is a shallow copy: a new list holding the same LayerData
            // objects, so edits to them do reach the originals.
            return new ArrayList<>(src);
        }
    }

    /**
     * res_type_id → resTypeId
     */
    public static String lineToHump(String str) {
        // Lowercased first, so "RES_TYPE_ID" also becomes "resTypeId"; each underscore and the one
        // word character after it become that character in upper case.
        Matcher matcher = Pattern.compile("_(\\w)").matcher(str.toLowerCase());
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // appendReplacement treats $ and \ in the replacement specially; the group is a single
            // \w character, which is neither.
            matcher.appendReplacement(sb, matcher.group(1).toUpperCase());
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
