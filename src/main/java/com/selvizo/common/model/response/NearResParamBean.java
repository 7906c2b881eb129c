/*
 * Bundles a list of String entries, a String rang and a boolean currentLocationFlag into one
 * mutable Serializable holder. The flag defaults to false.
 */
package com.selvizo.common.model.response;

import java.io.Serializable;
import java.util.ArrayList;

public class NearResParamBean implements Serializable {

    /**
     * Declared as ArrayList rather than List, so setters and callers must supply that concrete
     * class or a subclass of it.
     */
    private ArrayList<String> resList;
    private String rang;
    private boolean currentLocationFlag;

    public ArrayList<String> getResList() {
        return resList;
    }

    public void setResList(ArrayList<String> resList) {
        this.resList = resList;
    }

    public String getRang() {
        return rang;
    }

    public void setRang(String rang) {
        this.rang = rang;
    }

    public boolean isCurrentLocationFlag() {
        return currentLocationFlag;
    }

    public void setCurrentLocationFlag(boolean currentLocationFlag) {
        this.currentLocationFlag = currentLocationFlag;
    }
}
