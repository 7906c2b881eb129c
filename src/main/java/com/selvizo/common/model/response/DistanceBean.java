/*
 * Holds a distance as an int, an isEffective flag, and an entity's res id, spec id and double
 * longitude and latitude, all through direct accessors. The int keeps only whole values, so
 * whoever sets it must round or truncate any fraction first. The flag's accessors are
 * isEffective() and setIsEffective(). Unset coordinates read as 0.0 and the flag reads as false.
 */
package com.selvizo.common.model.response;

import java.io.Serializable;

public class DistanceBean implements Serializable {

    private int distance;
    private boolean isEffective;
    private String entityResId;

    private String entitySpecId;
    private double entityLongitude;
    private double entityLatitude;

    public double getEntityLatitude() {
        return entityLatitude;
    }

    public void setEntityLatitude(double entityLatitude) {
        this.entityLatitude = entityLatitude;
    }

    public String getEntitySpecId() {
        return entitySpecId;
    }

    public void setEntitySpecId(String entitySpecId) {
        this.entitySpecId = entitySpecId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public boolean isEffective() {
        return isEffective;
    }

    public void setIsEffective(boolean isEffective) {
        this.isEffective = isEffective;
    }

    public double getEntityLongitude() {
        return entityLongitude;
    }

    public void setEntityLongitude(double entityLongitude) {
        this.entityLongitude = entityLongitude;
    }

    public String getEntityResId() {
        return entityResId;
    }

    public void setEntityResId(String entityResId) {
        this.entityResId = entityResId;
    }
}
