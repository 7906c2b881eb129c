package com.selvizo.common.model.response;

/**
 * A resource found by queryFacility: its id and type id.
 */
public class ResItemBean {

    private String resId;
    private String typeId;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
