/*
 * Keeps one Retrofit instance on the shared OkHttp client, with Gson conversion and RxJava 2 call
 * adapters, and rebuilds it whenever the stored base URL no longer equals the current API host.
 */
package com.selvizo.common.http.retrofit;

import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.http.okhttp.OKHttpFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the current API host; built again when the host changes.
 */
public class RetrofitManager {

    private static Retrofit retrofit;

    /**
     * Synchronized, so concurrent callers cannot build two instances at once or see the field half
     * set.
     */
    public static synchronized Retrofit getRetrofitClient() {
        String host = UrlConstant.getApiHost();
        // The check compares strings, using baseUrl's parsed form. Retrofit requires the base URL
        // to end with "/", so a host without one makes the build throw.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(host)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(OKHttpFactory.INSTANCE.getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
