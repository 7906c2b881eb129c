// Stand-in for Fast-Android-Networking: holds the okhttp3 client that every request uses.
package com.androidnetworking.internal;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class InternalNetworking {

    private static OkHttpClient client;

    private InternalNetworking() {
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** A client whose HTTP cache lives in the app's cache directory. */
    public static synchronized void setClientWithCache(Context context) {
        File dir = new File(context.getCacheDir(), "an_http_cache");
        client = new OkHttpClient.Builder().cache(new Cache(dir, 10 * 1024 * 1024)).build();
    }
}
