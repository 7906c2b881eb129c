/*
 * Holds one resource record as plain mutable fields: its own number, name, id and type, its state
 * and lock ids, a region and a station. It also holds the id, type id and type text for each of
 * its begin and end. Every value except choose is a String, so ids and length travel as text.
 * Unlike most neighbouring beans it does not implement Serializable.
 */
package com.selvizo.common.model.response;

public class OCOwerBean {


    /**
     * resNo : G365-G365
     * oprState : 现状态
     * oprStateId : 200102
     * resTypeId : 1020200003
     * stationId : null
     * lockStateId : 102002
     * beginId : CMDB1
     * endId : CMDB8
     * length : null
     * endTypeId : 1010200002
     * regionId : ZX
     * resId : cpui5
     * beginTypeId : 1110000003
     */

    private String resNo;
    private String oprState;
    /**
     * choose is an int that no other member here reads or derives. It starts at 0 until setChoose
     * is called.
     */
    private int choose;
    /**
     * Several values come in pairs of an id and a text: oprStateId with oprState, resTypeId with
     * resType, beginTypeId with beginType and endTypeId with endType. Each setter updates only its
     * own field, so the two halves of a pair can disagree.
     */
    private String oprStateId;
    private String resTypeId;
    private String stationId;
    private String lockStateId;
    private String beginId;
    private String endId;
    private String regionId;
    private String resId;
    /**
     * length is a String, so arithmetic needs parsing first. Double.parseDouble throws
     * NullPointerException on null and NumberFormatException on text such as "abc", so check the
     * value before parsing.
     */
    private String length;
    private String beginType;
    private String resName;
    private String endType;

    private String resType;
    private String beginTypeId;
    private String endTypeId;

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public String getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }


    public String getEndType() {
        return endType;
    }

    public void setEndType(String endType) {
        this.endType = endType;
    }

    public String getOprStateId() {
        return oprStateId;
    }

    public void setOprStateId(String oprStateId) {
        this.oprStateId = oprStateId;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }


    public String getOprState() {
        return oprState;
    }

    public void setOprState(String oprState) {
        this.oprState = oprState;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }


    public String getBeginType() {
        return beginType;
    }

    public void setBeginType(String beginType) {
        this.beginType = beginType;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getBeginTypeId() {
        return beginTypeId;
    }

    public void setBeginTypeId(String beginTypeId) {
        this.beginTypeId = beginTypeId;
    }

    public String getEndId() {
        return endId;
    }

    public void setEndId(String endId) {
        this.endId = endId;
    }

    public String getEndTypeId() {
        return endTypeId;
    }

    public void setEndTypeId(String endTypeId) {
        this.endTypeId = endTypeId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getLockStateId() {
        return lockStateId;
    }

    public void setLockStateId(String lockStateId) {
        this.lockStateId = lockStateId;
    }

    public String getResNo() {
        return resNo;
    }

    public void setResNo(String resNo) {
        this.resNo = resNo;
    }

    public String getBeginId() {
        return beginId;
    }

    public void setBeginId(String beginId) {
        this.beginId = beginId;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }
}
