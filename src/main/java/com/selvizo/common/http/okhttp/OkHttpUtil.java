/*
 * Runs one-off requests asynchronously on the shared OkHttp client and hands each outcome back
 * through a listener on the main thread, by posting to a Handler on the main looper. post sends a
 * body with the given headers and reports the reply text, or reports an error for a failed call or
 * a non-2xx status. download copies the client without its decrypting interceptor, streams the
 * body into a file chunk by chunk and posts progress while the length is known. It then reports
 * onSuccess, or onFail on any I/O failure.
 */
package com.selvizo.common.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.selvizo.common.http.retrofit.DataEncryptInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain requests outside Retrofit (version check, OCR, photo upload, APK download) on the app's
 * OkHttp client; the listeners hear the result on the main thread.
 */
public class OkHttpUtil {

    /**
     * OkHttp runs its callbacks on its own threads, so every listener call goes through this
     * Handler to reach the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface HttpListener {
        void requestFinish(String reponse);

        void requestError(Exception exception);
    }

    public interface OnDownloadListener {
        void onSuccess(File file);

        void onProgress(int progress);

        void onFail();
    }

    public static void post(String url, Map<String, String> headers, RequestBody body, HttpListener listener) {
        Request.Builder request = new Request.Builder().url(url).post(body);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // A null header value is sent as an empty string, because OkHttp does not accept
                // null values.
                request.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
            }
        }
        OKHttpFactory.INSTANCE.getOkHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.requestError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, which frees the connection; a
                // non-2xx status is turned into an IOException so it reaches requestError just as
                // a network failure does.
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The whole body is read here on the background thread before posting; a
                    // missing body is reported as "".
                    String text = responseBody == null ? "" : responseBody.string();
                    MAIN.post(() -> listener.requestFinish(text));
                } catch (IOException e) {
                    MAIN.post(() -> listener.requestError(e));
                }
            }
        });
    }

    /**
     * Saves the file at url as dir/fileName, telling the progress in percent.
     */
    public static void download(String url, String dir, String fileName, OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        // the file's bytes as sent: without DataEncryptInterceptor, which reads replies as text
        OkHttpClient.Builder client = OKHttpFactory.INSTANCE.getOkHttpClient().newBuilder();
        // newBuilder gives a copy of the interceptor list, so removing from it here leaves the
        // shared client unchanged.
        client.interceptors().removeIf(interceptor -> interceptor instanceof DataEncryptInterceptor);
        client.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(listener::onFail);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File folder = new File(dir);
                File file = new File(folder, fileName);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The result of mkdirs is not checked; if the folder cannot be created,
                    // opening the FileOutputStream throws, and that ends in onFail.
                    folder.mkdirs();
                    // contentLength is -1 when the server gives no length; in that case no
                    // progress is posted.
                    long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Integer division in long truncates, and the long arithmetic
                                // cannot overflow for large files: 4096 of 10000 bytes gives
                                // 409600 / 10000 = 40. Because one post goes out per chunk, the
                                // same percentage can arrive several times.
                                int progress = (int) (done * 100 / total);
                                MAIN.post(() -> listener.onProgress(progress));
                            }
                        }
                    }
                    // Runs only after both streams are closed, so the file is fully written when
                    // the listener sees it.
                    MAIN.post(() -> listener.onSuccess(file));
                } catch (IOException e) {
                    MAIN.post(listener::onFail);
                }
            }
        });
    }
}
