// Stand-in for LoggingInterceptor: an okhttp3 Interceptor that logs each request and response
// (line, headers, text body) through android.util.Log.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class LoggingInterceptor implements Interceptor {

    private static final long MAX_BODY = 64 * 1024;

    private final boolean loggable;
    private final String tag;
    private final Level level;
    private final int priority;

    private LoggingInterceptor(Builder builder) {
        loggable = builder.loggable;
        tag = builder.tag;
        level = builder.level;
        priority = builder.priority;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!loggable || level == null) {
            return chain.proceed(request);
        }
        StringBuilder out = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url()).append('\n');
        out.append(request.headers());
        if (request.body() != null) {
            if (isText(request.body().contentType())) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                out.append(buffer.readUtf8());
            } else {
                out.append("(").append(request.body().contentLength()).append("-byte body)");
            }
        }
        // Each side of the exchange goes out as one plain block in a single Log.println call in
        // this stub, unlike LoggingInterceptor, which draws a bordered box and splits long lines.
        Log.println(priority, tag, out.toString());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.println(priority, tag, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long ms = (System.nanoTime() - start) / 1_000_000;
        out = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(request.url()).append(" (").append(ms).append("ms)\n");
        out.append(response.headers());
        if (response.body() != null && isText(response.body().contentType())) {
            out.append(response.peekBody(MAX_BODY).string());
        }
        Log.println(priority, tag, out.toString());
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }

    public static class Builder {
        private boolean loggable;
        private String tag = "LoggingI";
        private Level level;
        private int priority = Log.INFO;

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /** The android.util.Log priority to log at (okhttp's Platform.INFO equals Log.INFO). */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
