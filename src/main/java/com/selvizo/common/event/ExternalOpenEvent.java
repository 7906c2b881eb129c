/*
 * Holds the parameters with which an outside system opens the app: an integer open type plus
 * string fields for area, account, inspection order number and name, specialty, resource type,
 * resource id, system and scenario. It is a plain mutable bean with getters and setters and no
 * validation. ShopUtils.goQualityTesting turns all nine string fields into query parameters of a
 * quality-testing page, but it does not read the open type.
 */
package com.selvizo.common.event;

/**
 * 外部系统开启app消息事件
 */
public class ExternalOpenEvent {

    //打开类型
    private int URLSchemes;
    //区划
    private String area;
    //对应手机APP账号
    private String staffNO;
    //资源质检单编码
    private String flNO;
    //资源质检单名称
    private String flName;
    //专业标识
    private String specailtyID;
    //资源分型
    private String resTypeID;
    //资源ID
    private String resId;
    //系统编号
    private String systemCode;
    //场景编号
    private String scenarioCode;


    /**
     * The open type is a primitive int, so unlike the string fields it is never null and reads as
     * 0 until set.
     */
    public int getURLSchemes() {
        return URLSchemes;
    }

    public void setURLSchemes(int URLSchemes) {
        this.URLSchemes = URLSchemes;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public String getScenarioCode() {
        return scenarioCode;
    }

    public void setScenarioCode(String scenarioCode) {
        this.scenarioCode = scenarioCode;
    }
    public String getStaffNO() {
        return staffNO;
    }

    public void setStaffNO(String staffNO) {
        this.staffNO = staffNO;
    }

    public String getFlNO() {
        return flNO;
    }

    public void setFlNO(String flNO) {
        this.flNO = flNO;
    }

    public String getFlName() {
        return flName;
    }

    public void setFlName(String flName) {
        this.flName = flName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSpecailtyID() {
        return specailtyID;
    }

    public void setSpecailtyID(String specailtyID) {
        this.specailtyID = specailtyID;
    }

    public String getResTypeID() {
        return resTypeID;
    }

    public void setResTypeID(String resTypeID) {
        this.resTypeID = resTypeID;
    }

    /**
     * Prints every field for logging, in an order that differs from the declaration order; unset
     * string fields print as the text null.
     */
    @Override
    public String toString() {
        return "ExternalOpenEvent{" +
                "URLSchemes=" + URLSchemes +
                ", resId='" + resId + '\'' +
                ", systemCode='" + systemCode + '\'' +
                ", scenarioCode='" + scenarioCode + '\'' +
                ", staffNO='" + staffNO + '\'' +
                ", flNO='" + flNO + '\'' +
                ", flName='" + flName + '\'' +
                ", area='" + area + '\'' +
                ", specailtyID='" + specailtyID + '\'' +
                ", resTypeID='" + resTypeID + '\'' +
                '}';
    }
}
