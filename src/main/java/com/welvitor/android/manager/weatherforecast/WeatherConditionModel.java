/*
 * Holds one forecast day as plain strings, filled through the setters and read back through the
 * getters. No value is parsed, checked or converted, so temperatures, wind power and the date keep
 * whatever text was set, and any field never set stays null.
 */
package com.welvitor.android.manager.weatherforecast;

/**
 * One day's forecast of a city, as XinLangWeatherHandler reads it from the forecast host's XML
 * (one element a field, same names).
 */
public class WeatherConditionModel {

    private String city; // 城市
    private String status1; // 天气
    private String figure1; // 天气图标名，如 qing
    private String direction1; // 风向
    private String power1; // 风力（级）
    /**
     * Both temperatures are Strings, so comparing them as text puts "10" before "9"; parse them
     * before sorting or comparing.
     */
    private String temperature1; // 最高温度
    private String temperature2; // 最低温度
    private String tgd1; // 体感温度
    private String chy_l; // 穿衣指数
    private String chy_shuoming; // 穿衣说明
    private String yd_l; // 运动指数
    private String yd_s; // 运动说明
    /**
     * Nothing here enforces the stated pattern. A caller that parses this date must handle other
     * shapes and null.
     */
    private String savedate_weather; // 日期 yyyy-MM-dd

    /**
     * Each getter returns the field as stored, which is null until the matching setter has run.
     */
    public String getCity() {
        return city;
    }

    /**
     * Each setter stores the value as given, with no trimming or check, and a later call
     * overwrites it.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public String getStatus1() {
        return status1;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public String getFigure1() {
        return figure1;
    }

    public void setFigure1(String figure1) {
        this.figure1 = figure1;
    }

    public String getDirection1() {
        return direction1;
    }

    public void setDirection1(String direction1) {
        this.direction1 = direction1;
    }

    public String getPower1() {
        return power1;
    }

    public void setPower1(String power1) {
        this.power1 = power1;
    }

    public String getTemperature1() {
        return temperature1;
    }

    public void setTemperature1(String temperature1) {
        this.temperature1 = temperature1;
    }

    public String getTemperature2() {
        return temperature2;
    }

    public void setTemperature2(String temperature2) {
        this.temperature2 = temperature2;
    }

    public String getTgd1() {
        return tgd1;
    }

    public void setTgd1(String tgd1) {
        this.tgd1 = tgd1;
    }

    public String getChy_l() {
        return chy_l;
    }

    public void setChy_l(String chy_l) {
        this.chy_l = chy_l;
    }

    public String getChy_shuoming() {
        return chy_shuoming;
    }

    public void setChy_shuoming(String chy_shuoming) {
        this.chy_shuoming = chy_shuoming;
    }

    public String getYd_l() {
        return yd_l;
    }

    public void setYd_l(String yd_l) {
        this.yd_l = yd_l;
    }

    public String getYd_s() {
        return yd_s;
    }

    public void setYd_s(String yd_s) {
        this.yd_s = yd_s;
    }

    public String getSavedate_weather() {
        return savedate_weather;
    }

    public void setSavedate_weather(String savedate_weather) {
        this.savedate_weather = savedate_weather;
    }
}
