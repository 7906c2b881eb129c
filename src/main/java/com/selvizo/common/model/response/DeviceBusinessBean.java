/*
 * Holds one device's code, name, resource id and type id, a scale string and two int counts,
 * occupied and free, through direct accessors. The counts are stored independently: nothing
 * derives one from the other or from scale, and nothing rejects negatives. It is Serializable with
 * no declared serialVersionUID, so changing its fields changes the derived version.
 */
package com.selvizo.common.model.response;

import java.io.Serializable;

public class DeviceBusinessBean implements Serializable {

    private String code;

    private String resTypeId;

    private String name;

    private String scale;

    private int occupyCount;

    private String resId;

    private int freeCount;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public int getOccupyCount() {
        return occupyCount;
    }

    public void setOccupyCount(int occupyCount) {
        this.occupyCount = occupyCount;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

}
