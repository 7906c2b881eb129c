/*
 * Uploads a local file to a fixed endpoint and downloads a URL to local storage through
 * AndroidNetworking, passing progress, completion and error text to the caller's listener. Both
 * entry points call checkInit first, which sets up the library with the application context. Both
 * methods return at once, and results arrive only through callbacks.
 */
package com.selvizo.common.http.upload;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.internal.InternalNetworking;
import com.selvizo.common.app.App;
import com.selvizo.common.config.CommonConfig;
import com.selvizo.common.utils.JsonUtil;
import com.selvizo.common.utils.SpUtils;
import com.socks.library.KLog;

import java.io.File;

import org.json.JSONObject;

public class UploadUtil {

    private static boolean FLAG_INIT = false;

    /**
     * The static flag is set only after both setup calls return. An exception therefore leaves it
     * false, and the next upload or download tries again.
     */
    private static void checkInit() {
        if (!FLAG_INIT) {
            AndroidNetworking.initialize(App.getContext());
            InternalNetworking.setClientWithCache(App.getContext());
            FLAG_INIT = true;
        }
    }

    /**
     * listener must not be null, because listener::onProgress is evaluated while the request is
     * built. The path is wrapped in a File with no existence check.
     */
    public static void upload(String path, BaseUploadListener listener) {
        checkInit();
        File file = new File(path);

        // The file goes in a multipart part named files. The stored token (SpUtils key token) is
        // sent as a multipart field named Authorization, not as an HTTP header.
        AndroidNetworking.upload("https://files.example/api/file/uploadFile")
                .addMultipartFile("files", file)
                .addMultipartParameter("Authorization", SpUtils.decodeString("token"))
                .setPriority(Priority.IMMEDIATE)
                .setTag("uploadImage")
                .build()
                .setUploadProgressListener(listener::onProgress)
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The server's JSON reply is only logged, and onSuccess gets no data from
                        // it.
                        KLog.d("uploadImage onResponse = " + JsonUtil.toJson(response));
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(ANError anError) {
                        KLog.d("uploadImage onError = " + anError.getErrorDetail());
                        // Only the error detail string reaches the listener.
                        listener.onError(anError.getErrorDetail());
                    }
                });
    }

    /**
     * Writes the response to fileName inside dirPath and adds the __code header taken from
     * CommonConfig.
     */
    public static void download(String url, String dirPath, String fileName, BaseDownloadListener listener) {
        checkInit();
        AndroidNetworking.download(url, dirPath, fileName)
                .setTag("downloadTest")
                .addHeaders("__code", CommonConfig.getHeaderCode())
                .setPriority(Priority.IMMEDIATE)
                .build()
                .setDownloadProgressListener(listener::onProgress)
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(ANError anError) {
                        listener.onError(anError.getErrorDetail());
                    }
                });
    }

}
