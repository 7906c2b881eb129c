/*
 * Checks a server for a newer build and walks the user through updating. checkVersion posts to the
 * latest-version endpoint, compares the returned build number with the installed version code,
 * reports the result through CheckCallBack and opens the update prompt. Confirming starts a
 * download with a progress dialog, and the finished file is handed to the system installer. When
 * showLoading is true, the loading dialog is closed on both the success and the error path.
 */
package com.welvitor.android.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.selvizo.common.app.App;
import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.http.okhttp.OkHttpUtil;
import com.selvizo.common.ui.base.dialog.BaseDialog;
import com.selvizo.common.ui.base.dialog.LoadingDialog;
import com.selvizo.common.ui.base.dialog.MessageDialog;
import com.selvizo.common.utils.AppManager;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.common.utils.ToastUtil;
import com.socks.library.KLog;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class VersionUtil {
    public static void checkVersion(final Activity activity, final boolean showLoading, final CheckCallBack callBack) {
        if(showLoading){
            LoadingDialog.show(activity);
        }
        HashMap<String, String> headers = new HashMap<String, String>(5);
        // The stored token is sent as the Authorization header; the map's capacity of 5 is more
        // than this single header needs.
        headers.put("Authorization", SpUtils.decodeString("token"));
        JsonObject parameterJson = new JsonObject();
        // The request body is an empty JSON object, "{}".
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parameterJson.toString());
        OkHttpUtil.post(UrlConstant.getApiHost() + "api/pub/getLatestVersionInfo", headers, body, new OkHttpUtil.HttpListener() {
            @Override
            public void requestFinish(String reponse) {
                KLog.d("version: " + reponse);
                // Closing and showing dialogs must happen on the UI thread, so parsing and all UI
                // work are posted there from the HTTP callback.
                com.selvizo.common.utils.Utils.runOnUiThread(() -> {
                    if (showLoading) {
                        LoadingDialog.close();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(reponse);
                        // A non-zero code is ignored silently and the callback is not called.
                        if (jsonObject.getInt("code") == 0) {
                            JSONObject dataJson = jsonObject.getJSONObject("data");
                            String buildVersionStr = dataJson.getString("build_version");
                            // An empty or literal "null" build version ends the check without
                            // calling the callback.
                            if (TextUtils.isEmpty(buildVersionStr)||TextUtils.equals("null",buildVersionStr)) {
                                return;
                            }
                            // A non-numeric build version throws NumberFormatException, which is
                            // caught below and also skips the callback.
                            int newversion = Integer.parseInt(buildVersionStr);
                            String installUrl = dataJson.getString("install_url");
                            String versionDesc = dataJson.getString("version_desc");
                            // Only the exact lowercase string "true" marks the update as
                            // mandatory.
                            boolean isNeedUpdate = TextUtils.equals("true", dataJson.getString("is_need"));
                            int version = com.selvizo.common.utils.Utils.getVersionCode();
                            if(callBack!=null){
                                // The result is reported before any dialog opens. With installed
                                // version 12 and server version 15 this passes true and the prompt
                                // follows; with installed version 15 it passes false and no prompt
                                // appears.
                                callBack.checkResult(version<newversion);
                            }
                            if (version < newversion) {
                                // A description that is empty or "null" in any letter case is
                                // shown as an empty string.
                                showUpdateDialog(activity, TextUtils.isEmpty(versionDesc)||"null".equalsIgnoreCase(versionDesc)?"":versionDesc, installUrl, callBack, isNeedUpdate);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

            }

            @Override
            public void requestError(Exception e) {
                // A network error only closes the loading dialog; the callback is not told.
                e.printStackTrace();
                if(showLoading){
                    LoadingDialog.close();
                }
            }
        });
    }

    /**
     * Runs the check without a loading dialog.
     */
    public static void checkVersion(final Activity activity,  final CheckCallBack callBack){
        checkVersion(activity, false, callBack);
    }

    /**
     * Runs a silent check with no callback.
     */
    public static void checkVersion(final Activity activity){
        checkVersion(activity,  null);
    }

    public static void showUpdateDialog(Activity activity, String newVersionDesc, String downloadUrl, CheckCallBack callBack, boolean isNeedUpdate) {
        // If the given activity is no longer usable, the app manager's current activity is tried
        // instead. An unusable current activity is first removed from the stack so the next one
        // can be used. If none is usable, no prompt is shown.
        if (!com.selvizo.common.utils.Utils.isEffective(activity)) {
            Activity currentActivity = AppManager.getAppManager().currentActivity();
            if (!com.selvizo.common.utils.Utils.isEffective(currentActivity)) {
                AppManager.getAppManager().removeActivity(currentActivity);
            }
            activity = AppManager.getAppManager().currentActivity();
            if (!com.selvizo.common.utils.Utils.isEffective(activity)) {
                return;
            }
        }
        final Activity finalActivity = activity;
        // For a mandatory update the cancel label is empty and the dialog cannot be dismissed,
        // which leaves confirming as the way forward.
        new MessageDialog.Builder(activity, 3).setTitle("升级提示").setMessage("检测到新的版本，是否升级？\n" + newVersionDesc).setConfirm("升级").setCancel(isNeedUpdate ? "" : "取消").setCancelable(!isNeedUpdate)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        showDownLoadDialog(finalActivity, downloadUrl);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        if (callBack != null) {
                            callBack.cancelUpate();
                        }
                    }
                }).show();
    }
    
    public static void showDownLoadDialog(Activity activity,String url){
        // The progress dialog cannot be dismissed by the user; it closes only when the download
        // succeeds or fails.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在下载中...");
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Each download is saved in the cache's download folder under a millisecond timestamp
        // name, so repeated attempts never overwrite an earlier file.
        OkHttpUtil.download(url, App.getContext().getCacheDir() + "/download", System.currentTimeMillis() + ".apk", new OkHttpUtil.OnDownloadListener() {
            @Override
            public void onSuccess(File file) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                installApk(activity, file.getAbsolutePath());
            }

            @Override
            public void onProgress(int progress) {
                // Progress is assumed to use the same 0 to 100 range as the dialog's maximum.
                if(progressDialog!=null){
                    progressDialog.setProgress(progress);
                }
            }

            @Override
            public void onFail() {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                // A failure shows only a toast; the user has to start the check again to retry.
                ToastUtil.show("下载失败，请重试！");
            }
        });
    }
    
    /**
     * Receives the check result and a cancel from the update prompt.
     */
    public interface CheckCallBack {
        void checkResult(boolean hasNewVersion);

        void cancelUpate();
    }

    //安装apk
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A new task is requested because the context passed in may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // For a plain absolute path, Uri.parse(...).getPath() returns the same path.
        File file = new File(Uri.parse(path).getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //判断版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri =
                    FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
