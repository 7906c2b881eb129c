/*
 * Describes one point: latitude and longitude as text, two int markers choose and startStop,
 * mnt_state_id, and name, work-order, id, number, type and object identifiers. Each field has a
 * direct getter and setter with no checks, and the ints read 0 when never set. COFeatureData,
 * CheckBothPoint, CheckOpticalData and DesignGisPipeLineData each hold instances of it, singly or
 * in room lists.
 */
package com.selvizo.common.model.response;

public class COPointRes {

    private String latitude;
    private String longitude;

    private int choose;
    private int startStop;
    private String mnt_state_id;

    /** 名称 */
    private String resname;
    /** 工单号 */
    private String woid;
    /** id号 */
    private String resid;
    /** 资源编号 */
    private String resno;
    /** 资源类型id */
    private String typeid;
    /** 对象id */
    private String objectid;

    public String getLatitude() {
        return latitude;
    }

    /**
     * The setter parameters carry an mnt_ prefix but write the plain latitude and longitude
     * fields, so the bean properties stay latitude and longitude.
     */
    public void setLatitude(String mnt_latitude) {
        this.latitude = mnt_latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String mnt_longitude) {
        this.longitude = mnt_longitude;
    }

    /**
     * choose and startStop have no meaning fixed by this class. Any integer is stored and returned
     * as given.
     */
    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public int getStartStop() {
        return startStop;
    }

    public void setStartStop(int startStop) {
        this.startStop = startStop;
    }

    public String getMnt_state_id() {
        return mnt_state_id;
    }

    public void setMnt_state_id(String mnt_state_id) {
        this.mnt_state_id = mnt_state_id;
    }

    public String getResname() {
        return resname;
    }

    public void setResname(String resname) {
        this.resname = resname;
    }

    public String getWoid() {
        return woid;
    }

    public void setWoid(String woid) {
        this.woid = woid;
    }

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public String getResno() {
        return resno;
    }

    public void setResno(String resno) {
        this.resno = resno;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

}
