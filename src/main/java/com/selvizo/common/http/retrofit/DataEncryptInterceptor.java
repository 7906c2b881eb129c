/*
 * Rewrites the body of each HTTP 200 response by trying to decrypt it with Des3Util, so later JSON
 * parsing sees plaintext. Responses with any other status code pass through untouched.
 */
package com.selvizo.common.http.retrofit;

import android.text.TextUtils;

import com.selvizo.common.utils.Des3Util;
import com.socks.library.KLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DataEncryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
        Response response = chain.proceed(request);
        if (response.code() == 200) {
            try {
                String tempJson = "";
                ResponseBody responseBody = response.body();
                // Reads the whole body into memory at once; the original body cannot be read a
                // second time, which is why a new body is built from the string below.
                String resStrBuff = responseBody.string();
                if (!TextUtils.isEmpty(resStrBuff)) {
                    try {
                        tempJson = Des3Util.decrypt(resStrBuff);
                    } catch (Exception e) {
                        // Text that fails to decrypt is passed on as it is, so plain JSON replies
                        // still parse; an empty body stays the empty string.
                        tempJson = resStrBuff;
                    }
                }
                responseBody.close();
                ResponseBody newBody = ResponseBody.create(mediaType, tempJson);
                Response.Builder newBuilder = response.newBuilder();
                newBuilder.body(newBody);
                response = newBuilder.build();
            } catch (Exception e) {
                KLog.d("RetrofitLog", "e" + e.getMessage());
            } finally {
                response.close();
            }
        }
        return response;
    }
}
