/*
 * Holds six boolean switches: date, resName, resNo, name, location and day. Each is read through
 * an is-prefixed getter and written through a setter, with nothing linking one switch to another.
 */
package com.selvizo.common.model.response;

import java.io.Serializable;

public class WatermarkBean implements Serializable {

    /**
     * date : false
     * resName : false
     * resNo : false
     * name : false
     * location : false
     * day : false
     */

    private boolean date;
    /**
     * Primitive booleans start false, so a bean created without setter calls has every switch off.
     * There is no null state that could mean "unset".
     */
    private boolean resName;
    private boolean resNo;
    private boolean name;
    private boolean location;
    private boolean day;

    public boolean isDate() {
        return date;
    }

    public void setDate(boolean date) {
        this.date = date;
    }

    public boolean isResName() {
        return resName;
    }

    public void setResName(boolean resName) {
        this.resName = resName;
    }

    public boolean isResNo() {
        return resNo;
    }

    public void setResNo(boolean resNo) {
        this.resNo = resNo;
    }

    public boolean isName() {
        return name;
    }

    public void setName(boolean name) {
        this.name = name;
    }

    public boolean isLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }

    public boolean isDay() {
        return day;
    }

    public void setDay(boolean day) {
        this.day = day;
    }
}
