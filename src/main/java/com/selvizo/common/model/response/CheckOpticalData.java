/*
 * Describes one layer result: layer id and name, geometry type, a COFeatureData whose attributes
 * carry the point fields, a startStop int and a room list. Callers reach the point through
 * getFeature().getAttributes(), and either step can return null. This startStop is a separate
 * field from the startStop inside COPointRes, and nothing keeps the two equal.
 */
package com.selvizo.common.model.response;

import java.util.List;

public class CheckOpticalData {

    /** 图层Id */
    private String layerId;
    /** 图层名称 */
    private String layerName;
    /** 地理类型 */
    private String geometryType;
    /** 属性数据 */
    private COFeatureData feature;
    /** 起止标识 */
    private int startStop;
    /** 局站数据 */
    private List<COPointRes> roomList;

    public List<COPointRes> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<COPointRes> roomList) {
        this.roomList = roomList;
    }

    public int getStartStop() {
        return startStop;
    }

    public void setStartStop(int startStop) {
        this.startStop = startStop;
    }

    public String getLayerId() {
        return layerId;
    }

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public String getGeometryType() {
        return geometryType;
    }

    public void setGeometryType(String geometryType) {
        this.geometryType = geometryType;
    }

    public COFeatureData getFeature() {
        return feature;
    }

    public void setFeature(COFeatureData feature) {
        this.feature = feature;
    }
}
