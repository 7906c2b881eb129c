/*
 * Maps one cable record from JSON with upper-case keys such as BEGINID and RESTYPEID onto
 * camel-case fields through Gson's SerializedName. Renaming a Java field therefore keeps parsing
 * intact, while changing an annotation string breaks it. The begin and end type ids are ints while
 * the resource type id is a String, so a non-numeric value under BEGINTYPEID or ENDTYPEID makes
 * Gson throw. A key missing from the input leaves its int at 0 or its String at null.
 */
package com.selvizo.common.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CableOptBean implements Serializable {

    @SerializedName("BEGINID")
    private String beginId;

    @SerializedName("BEGINTYPEID")
    private int beginTypeId;

    @SerializedName("ENDID")
    private String endId;

    @SerializedName("ENDTYPEID")
    private int endTypeId;

    @SerializedName("RESID")
    private String resId;

    @SerializedName("RESNAME")
    private String resName;

    @SerializedName("RESNO")
    private String resNo;

    @SerializedName("RESTYPEID")
    private String resTypeId;

    public String getBeginId() {
        return beginId;
    }

    public void setBeginId(String beginId) {
        this.beginId = beginId;
    }

    public String getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public int getBeginTypeId() {
        return beginTypeId;
    }

    public void setBeginTypeId(int beginTypeId) {
        this.beginTypeId = beginTypeId;
    }

    public String getResNo() {
        return resNo;
    }

    public void setResNo(String resNo) {
        this.resNo = resNo;
    }

    public String getEndId() {
        return endId;
    }

    public void setEndId(String endId) {
        this.endId = endId;
    }

    public int getEndTypeId() {
        return endTypeId;
    }

    public void setEndTypeId(int endTypeId) {
        this.endTypeId = endTypeId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

}
