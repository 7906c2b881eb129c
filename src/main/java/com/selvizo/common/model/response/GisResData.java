/*
 * Groups a BoundItem, a list of LayerItem entries and five strings. Each sits behind a plain
 * getter and setter that store and return values without checks or copies.
 */
package com.selvizo.common.model.response;

import java.util.List;

public class GisResData {

    private BoundItem bounds;
    private String baseUrl;
    private String resUrl;
    private String labelUrl;
    private String baseType;
    private String xyType;

    public BoundItem getBounds() {
        return bounds;
    }

    public void setBounds(BoundItem bounds) {
        this.bounds = bounds;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }


    public String getBaseType() {
        return baseType;
    }

    public void setBaseType(String baseType) {
        this.baseType = baseType;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getXyType() {
        return xyType;
    }

    public void setXyType(String xyType) {
        this.xyType = xyType;
    }

    public List<LayerItem> getLayers() {
        return layers;
    }

    public void setLayers(List<LayerItem> layers) {
        this.layers = layers;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    /**
     * Declared after the accessors that use it, which Java allows. getLayers hands out this same
     * list, so edits through it change this object's layers.
     */
    private  List<LayerItem> layers;



}
