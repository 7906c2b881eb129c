/*
 * Holds an OBD's position as x and y text plus its state, also as text.
 */
package com.selvizo.common.model.response;

/**
 * OBD information (api/rme/qrObdInfoByObdId): position and state.
 */
public class ObdInfoBean {

    private String x;
    private String y;
    /**
     * Kept as the raw text of the reply; nothing here maps it to a fixed set of states.
     */
    private String state;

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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
