/*
 * Carries one resource record as five String fields: name, type name, type id, number and id. Each
 * accessor reads or replaces its field as is.
 */
package com.selvizo.common.model.response;

import java.io.Serializable;

public class OptRoadInfoBean implements Serializable {

    /**
     * resName : 利阳路
     * resTypeName : 路
     * resTypeId : 2222100003
     * resNo : 利阳路
     * resId : 30310
     */

    private String resName;
    private String resTypeName;
    private String resTypeId;
    private String resNo;
    /**
     * resId is text, so ids are matched with equals, and "030310" does not equal "30310". Parse
     * both sides when numeric matching is wanted.
     */
    private String resId;

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResTypeName() {
        return resTypeName;
    }

    public void setResTypeName(String resTypeName) {
        this.resTypeName = resTypeName;
    }

    public String getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public String getResNo() {
        return resNo;
    }

    public void setResNo(String resNo) {
        this.resNo = resNo;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }
}
