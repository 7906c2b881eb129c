/*
 * Holds one server reply envelope that Gson fills from JSON: a status string, a success flag, a
 * numeric code, a message and a typed payload. Consumers choose which status fields to trust,
 * either the numeric code or resultStat together with success.
 */
package com.selvizo.common.http.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Gson accepts any of three keys for this status; if more than one appears in the same reply,
     * the last one read wins.
     */
    @SerializedName(value = "resultStat", alternate = {"result", "ret"})
    private String resultStat;
    private boolean success;
    private String encryptionData;
    private int code;
    @SerializedName(value = "msg", alternate = {"message"})
    private String msg;
    /**
     * The payload may arrive under "data" or "body"; if neither key is present it stays null, so
     * getData can return null.
     */
    @SerializedName(value = "data", alternate = {"body"})
    private T data;

    public String getResultStat() {
        return resultStat;
    }

    public void setResultStat(String resultStat) {
        this.resultStat = resultStat;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getEncryptionData() {
        return encryptionData;
    }

    public void setEncryptionData(String encryptionData) {
        this.encryptionData = encryptionData;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        if (TextUtils.isEmpty(encryptionData)) {
            return data;
        }
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
