/*
 * Turns any stream error into one HttpResponseCode category and reports it; acceptIn logs it,
 * shows a toast and closes the loading dialog. Subclasses can override handleExceptionAll, which
 * runs before classification, or override acceptIn to change the reaction.
 */
package com.selvizo.common.http.rxjava;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.selvizo.common.app.App;
import com.selvizo.common.config.HttpResponseCode;
import com.selvizo.common.ui.base.dialog.LoadingDialog;
import com.selvizo.common.utils.NetworkUtil;
import com.selvizo.common.utils.ToastUtil;
import com.socks.library.KLog;

import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

import retrofit2.HttpException;

public class RxThrowableConsumer implements Consumer<Throwable> {


    @Override
    public void accept(Throwable error) {
        KLog.e("http", "error = " + error);
        error.printStackTrace();
        handleExceptionAll();
        // Connectivity is checked first, so an offline device reports NET_ERROR even for a timeout
        // or a parse error.
        if (!NetworkUtil.isNetConnected(App.getContext())) {
            acceptIn(HttpResponseCode.NET_ERROR.getCode(), HttpResponseCode.NET_ERROR.getMessage());
        } else if (error instanceof JsonParseException || error instanceof JSONException || error instanceof ParseException) {
            // Covers Gson, org.json and android.net parse errors; java.text.ParseException is not
            // among them and falls through to UNKNOWN.
            acceptIn(HttpResponseCode.PARSE_ERROR.getCode(), HttpResponseCode.PARSE_ERROR.getMessage());
        } else if (error instanceof SocketTimeoutException) {
            acceptIn(HttpResponseCode.SOCKET_TIMEOUT.getCode(), HttpResponseCode.SOCKET_TIMEOUT.getMessage());
        } else if (error instanceof HttpException || error instanceof ConnectException) {
            // Any HTTP status error from Retrofit and a refused connection both map to
            // SERVICE_ERROR.
            acceptIn(HttpResponseCode.SERVICE_ERROR.getCode(), HttpResponseCode.SERVICE_ERROR.getMessage());
        } else {
            acceptIn(HttpResponseCode.UNKNOWN.getCode(), HttpResponseCode.UNKNOWN.getMessage());
        }
    }

    public void acceptIn(int code, String errorMsg) {
        KLog.e("http", "errorMsg = "+errorMsg);
        ToastUtil.show(errorMsg);
        // 关闭进度条
        LoadingDialog.close();
    }


    /**
     * add custom things here by overriding
     */
    protected void handleExceptionAll() {
    }
}
