package com.selvizo.common.model.response;

import com.google.gson.JsonElement;

/**
 * Envelope of a reply relayed from the PC (portal) services: {ret, msg, data}. ret 0 means
 * success (PcUtils.RET_SUCCESS). data is kept as a raw JsonElement: callers read it through
 * toString() and parse it into the bean the called method returns.
 */
public class PcResponseBean {

    private int ret;
    private String msg;
    private JsonElement data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
