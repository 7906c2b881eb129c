/*
 * Carries one point of interest as a name plus x and y coordinates, all kept as the text the reply
 * holds.
 */
package com.selvizo.common.model.response;

/**
 * One POI: name and map coordinates.
 */
public class GisAroundPoiItemBean {

    private String name;
    /**
     * The coordinates stay strings, so a caller parses them before doing any arithmetic.
     */
    private String x;
    private String y;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }
}
