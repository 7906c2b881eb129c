/*
 * Carries one POI from the nearby search: its name and address for display, and its latitude and
 * longitude as doubles for placing it.
 */
package com.selvizo.common.model.response;

/**
 * A POI found by the nearby search: name, address and position.
 */
public class PoiInfoBean {

    private String name;
    private String address;
    /**
     * Latitude is declared before longitude here, while LocationBean's constructor takes longitude
     * first, so copying between the two beans has to match the values by name.
     */
    private double lat;
    private double lon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
