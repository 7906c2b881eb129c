/*
 * Holds a point's longitude and latitude as strings, with a getter and setter each; nothing is
 * parsed or checked, so any text, or null, passes through.
 */
package com.selvizo.common.model.entity;

/**
 * Position of the last design point (getLastPointLocation).
 */
public class DesignLastPoint {

    private String longitude;
    private String latitude;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
