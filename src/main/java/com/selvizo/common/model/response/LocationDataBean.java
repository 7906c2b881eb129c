package com.selvizo.common.model.response;

/**
 * A point converted by the server into the map's coordinate system.
 */
public class LocationDataBean {

    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
