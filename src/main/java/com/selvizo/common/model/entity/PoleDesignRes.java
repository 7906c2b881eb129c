/*
 * Groups resource-upload values as String fields. These are a single longitude/latitude pair and a
 * region, version, material, life-state and construction-template id. There is also a start point
 * and an end point, each with its own coordinates, custom id and type id, plus a resource type,
 * project id and dataIds. Every getter returns its field and every setter stores the argument as
 * given, so coordinates and ids travel as text and are never parsed or range-checked here. Nothing
 * checks which of the single-point or start/end groups is filled, or that they agree. Unlike
 * several neighbouring beans, it does not implement Serializable.
 */
package com.selvizo.common.model.entity;

/** 上传自定义的资源的 参数实体类 */
public class PoleDesignRes {

    /** 世界坐标下的经度 */
    private String longitude;
    /** 世界坐标下的纬度 */
    private String latitude;
    /** 地市id */
    private String regionId;

    private String version;

    /** 物料id */
    private String materialId;

    /** 生命周期状态id */
    private String lifeStateId;

    /** 施工模板id */
    private String instTempId;

    /** 起始点经度 */
    private String startPointLongitude;
    /** 起始点纬度 */
    private String startPointLatitude;

    /** 结束点经度 */
    private String endPointLongitude;
    /** 结束点纬度 */
    private String endPointLatitude;

    /**
     * The start and end coordinate pairs are separate fields from longitude and latitude. Filling
     * one group leaves the others null, because nothing copies values between them.
     */
    public String getStartPointLongitude() {
        return startPointLongitude;
    }

    public void setStartPointLongitude(String startPointLongitude) {
        this.startPointLongitude = startPointLongitude;
    }

    public String getStartPointLatitude() {
        return startPointLatitude;
    }

    public void setStartPointLatitude(String startPointLatitude) {
        this.startPointLatitude = startPointLatitude;
    }

    public String getEndPointLongitude() {
        return endPointLongitude;
    }

    public void setEndPointLongitude(String endPointLongitude) {
        this.endPointLongitude = endPointLongitude;
    }

    public String getEndPointLatitude() {
        return endPointLatitude;
    }

    public void setEndPointLatitude(String endPointLatitude) {
        this.endPointLatitude = endPointLatitude;
    }

    public String getInstTempId() {
        return instTempId;
    }

    public void setInstTempId(String instTempId) {
        this.instTempId = instTempId;
    }

    /** 起始点自定义id */
    private String startPointId;

    /** 起始点类型 id */
    private String startPointTypeId;

    /** 结束点自定义id */
    private String endPointId;

    /** 结束点类型 id */
    private String endPointTypeId;

    /** 资源类型 */
    private String resTypeId;

    /**
     * A single String. If it carries several ids, joining and splitting them is up to callers, as
     * nothing here does it. These fields sit below accessors that come before them; Java members
     * are in scope throughout the class, so the textual order has no effect.
     */
    private String dataIds;
    private String projectId;

    public String getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getDataIds() {
        return dataIds;
    }

    public void setDataIds(String dataIds) {
        this.dataIds = dataIds;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String logitude) {
        this.longitude = logitude;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getLifeStateId() {
        return lifeStateId;
    }

    public void setLifeStateId(String lifeStateId) {
        this.lifeStateId = lifeStateId;
    }

    public String getStartPointId() {
        return startPointId;
    }

    public void setStartPointId(String startPointId) {
        this.startPointId = startPointId;
    }

    public String getStartPointTypeId() {
        return startPointTypeId;
    }

    public void setStartPointTypeId(String startPointTypeId) {
        this.startPointTypeId = startPointTypeId;
    }

    public String getEndPointId() {
        return endPointId;
    }

    public void setEndPointId(String endPointId) {
        this.endPointId = endPointId;
    }

    public String getEndPointTypeId() {
        return endPointTypeId;
    }

    public void setEndPointTypeId(String endPointTypeId) {
        this.endPointTypeId = endPointTypeId;
    }
}
