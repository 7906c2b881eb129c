/*
 * Builds one OkHttpClient the first time the enum constant is used and shares it through
 * getOkHttpClient. Application interceptors run in the order they are added: common headers, then
 * optional body logging, then DataEncryptInterceptor, so logged requests already carry the
 * headers. App.getContext() must return a context before INSTANCE is first touched, because the
 * constructor reads it for the cache directory and for the cookie store.
 */
package com.selvizo.common.http.okhttp;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;
import com.selvizo.common.app.App;
import com.selvizo.common.config.CommonConfig;
import com.selvizo.common.http.retrofit.DataEncryptInterceptor;
import com.selvizo.common.utils.SpUtils;

import java.io.File;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.platform.Platform;

public enum OKHttpFactory {
    INSTANCE;

    OKHttpFactory() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //加入公共HEADER
        builder.addInterceptor(buildHeaderInterceptor());
        //设置缓存
        File cacheDir = App.getContext().getCacheDir();
        // 50 * 1024 * 1024 = 52,428,800 bytes of HTTP response cache, kept under the app's cache
        // directory.
        builder.cache(new Cache(cacheDir, 50 * 1024 * 1024));
        //设置日志打印
        if (CommonConfig.LOG_ENABLE) {
            LoggingInterceptor loggingInterceptor = new LoggingInterceptor.Builder()
                    .loggable(CommonConfig.LOG_ENABLE)
                    .tag("KLog")
                    .setLevel(Level.BODY)
                    .log(Platform.INFO)
                    .build();
            builder.interceptors().add(loggingInterceptor);
        }
        //SSL证书及HOST认证使用系统默认的校验方式
        //设置Cookie(SharedPreferences存储Cookie)
        SharedPrefsCookiePersistor persistor = new SharedPrefsCookiePersistor(App.getContext());
        // SetCookieCache keeps cookies in memory and the persistor writes them to
        // SharedPreferences, so cookies survive an app restart.
        builder.cookieJar(new PersistentCookieJar(
                new SetCookieCache(),
                persistor
        ));

        builder.addInterceptor(new DataEncryptInterceptor());
        //设置超时
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        //设置错误重连(发生错误连接时重连)
        builder.retryOnConnectionFailure(true);

        // Built once, so every caller of getOkHttpClient gets this same instance and shares its
        // cache, cookies and connection pool.
        okHttpClient = builder.build();
    }

    private final OkHttpClient okHttpClient;

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * 获取SSLSocketFactory
     */
    public static SSLSocketFactory getSSLSocketFactory() {
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("SSL");
            // Null key and trust managers make the SSLContext fall back to the platform defaults.
            sc.init(null, null, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sc.getSocketFactory();
    }

    /**
     * 插入公共Header信息
     */
    private Interceptor buildHeaderInterceptor() {
        return chain -> {
            Request reqNew = chain.request();
            // Read on every request, so a token saved after login takes effect without rebuilding
            // the client.
            String token = SpUtils.decodeString("token");
            // addHeader appends, so a request that already carries one of these headers ends up
            // with two values.
            reqNew = reqNew.newBuilder().addHeader("Authorization",token)
                    .addHeader("IS_ENCRYPT","1")
                    .addHeader("__code",CommonConfig.getHeaderCode()).build();
            return chain.proceed(reqNew);
        };
    }

}
