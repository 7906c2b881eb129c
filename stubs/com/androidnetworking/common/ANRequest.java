// Stand-in for Fast-Android-Networking: one request (multipart upload or file download), run on
// okhttp3's dispatcher, with progress and results delivered on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.androidnetworking.internal.InternalNetworking;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ANRequest {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request.Builder request;
    private final MultipartBody.Builder multipart;
    private final File downloadFile;
    private UploadProgressListener uploadProgressListener;
    private DownloadProgressListener downloadProgressListener;

    private ANRequest(Request.Builder request, MultipartBody.Builder multipart, File downloadFile) {
        this.request = request;
        this.multipart = multipart;
        this.downloadFile = downloadFile;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        uploadProgressListener = listener;
        return this;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        downloadProgressListener = listener;
        return this;
    }

    /** Posts the multipart form and hands over the reply parsed as a JSON object. */
    public void getAsJSONObject(JSONObjectRequestListener listener) {
        RequestBody body = new ProgressBody(multipart.build(), uploadProgressListener);
        enqueue(request.post(body).build(), listener::onError, response -> {
            String text = response.body().string();
            try {
                JSONObject json = new JSONObject(text);
                MAIN.post(() -> listener.onResponse(json));
            } catch (JSONException e) {
                // The detail holds the raw reply, where the library's parse failure has the detail
                // "parseError".
                throw new ANError("reply is not a JSON object: " + text, e);
            }
        });
    }

    /** Saves the reply to the file named in the builder. */
    public void startDownload(DownloadListener listener) {
        enqueue(request.get().build(), listener::onError, response -> {
            ResponseBody body = response.body();
            long total = body.contentLength();
            File dir = downloadFile.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new ANError("cannot create " + dir, null);
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(downloadFile)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (downloadProgressListener != null) {
                        long current = done;
                        MAIN.post(() -> downloadProgressListener.onProgress(current, total));
                    }
                }
            }
            MAIN.post(listener::onDownloadComplete);
        });
    }

    private interface ErrorHandler {
        void onError(ANError error);
    }

    private interface ResponseHandler {
        void onResponse(Response response) throws IOException, ANError;
    }

    private static void enqueue(Request request, ErrorHandler onError, ResponseHandler onResponse) {
        InternalNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Puts the exception's message into the detail, where the library's connection
                // failure has the detail "connectionError".
                ANError error = new ANError("connection failed: " + e.getMessage(), e);
                MAIN.post(() -> onError.onError(error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx reply gives only this worded detail; the library's ANError
                        // also carries the HTTP code and the reply body, with the detail
                        // "responseFromServerError".
                        throw new ANError("server replied " + r.code() + " " + r.message(), null);
                    }
                    onResponse.onResponse(r);
                } catch (ANError e) {
                    MAIN.post(() -> onError.onError(e));
                } catch (IOException e) {
                    ANError error = new ANError("reading the reply failed: " + e.getMessage(), e);
                    MAIN.post(() -> onError.onError(error));
                }
            }
        });
    }

    /** Counts the bytes of a request body as they are written. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final UploadProgressListener listener;

        ProgressBody(RequestBody body, UploadProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            if (listener == null) {
                body.writeTo(sink);
                return;
            }
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long done;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    done += byteCount;
                    long current = done;
                    MAIN.post(() -> listener.onProgress(current, total));
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }

    public static class MultiPartBuilder {
        private final Request.Builder request;
        private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);

        public MultiPartBuilder(String url) {
            request = new Request.Builder().url(url);
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            multipart.addFormDataPart(key, file.getName(), RequestBody.create(mediaType, file));
            return this;
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            multipart.addFormDataPart(key, value == null ? "" : value);
            return this;
        }

        /** Requests start as soon as they are made, whatever their priority. */
        public MultiPartBuilder setPriority(Priority priority) {
            return this;
        }

        public MultiPartBuilder setTag(Object tag) {
            // The tag only goes on the okhttp3 request, and nothing here cancels by it, unlike the
            // library, where AndroidNetworking.cancel(tag) stops the requests with that tag.
            request.tag(tag);
            return this;
        }

        public ANRequest build() {
            return new ANRequest(request, multipart, null);
        }
    }

    public static class DownloadBuilder {
        private final Request.Builder request;
        private final File file;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            request = new Request.Builder().url(url);
            file = new File(dirPath, fileName);
        }

        public DownloadBuilder addHeaders(String key, String value) {
            request.addHeader(key, value);
            return this;
        }

        /** Requests start as soon as they are made, whatever their priority. */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public DownloadBuilder setTag(Object tag) {
            request.tag(tag);
            return this;
        }

        public ANRequest build() {
            return new ANRequest(request, null, file);
        }
    }
}
