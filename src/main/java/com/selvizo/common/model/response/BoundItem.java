/*
 * Holds the four corner values of a map extent, xmin and ymin for one corner and xmax and ymax for
 * the opposite one, set through setters and read back through plain getters.
 */
package com.selvizo.common.model.response;

/**
 * Map bounds (extent) of the base layer configuration.
 */
public class BoundItem {

    /**
     * The fields default to 0.0, so an extent that is never set reads as a zero-size box at the
     * origin.
     */
    private double xmin;
    private double ymin;
    private double xmax;
    private double ymax;

    public double getXmin() {
        return xmin;
    }

    public void setXmin(double xmin) {
        this.xmin = xmin;
    }

    public double getYmin() {
        return ymin;
    }

    public void setYmin(double ymin) {
        this.ymin = ymin;
    }

    public double getXmax() {
        return xmax;
    }

    public void setXmax(double xmax) {
        this.xmax = xmax;
    }

    public double getYmax() {
        return ymax;
    }

    public void setYmax(double ymax) {
        this.ymax = ymax;
    }
}
