/*
 * Bundles one location fix: longitude, latitude and an address, set together by the constructor
 * and changeable later through the setters.
 */
package com.selvizo.common.model.response;

/**
 * A location fix: longitude, latitude and address.
 */
public class LocationBean {

    private double lon;
    private double lat;
    private String address;

    /**
     * Longitude comes first and latitude second; swapping the two still builds a bean, but with
     * the wrong position.
     */
    public LocationBean(double lon, double lat, String address) {
        this.lon = lon;
        this.lat = lat;
        this.address = address;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
