package com.selvizo.gis.bean;

/**
 * A resource shown on the map: its geometry (JSON with "rings") and begin and end numbers.
 */
public class Res {

    private String geometry;
    private String beginNo;
    private String endNo;

    public String getGeometry() {
        return geometry;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    public String getBeginNo() {
        return beginNo;
    }

    public void setBeginNo(String beginNo) {
        this.beginNo = beginNo;
    }

    public String getEndNo() {
        return endNo;
    }

    public void setEndNo(String endNo) {
        this.endNo = endNo;
    }
}
