/*
 * Collects the inputs for a GIS perimeter search. Text inputs include distance, geometry, keyword
 * and limit, plus identifiers for resources, lines, orders, equipment and region. Double
 * coordinates cover a fault point and a start-to-end segment, and boolean switches cover
 * modification, design handling and fault queries. All members are direct accessors with no
 * checks, so a caller sets only the subset its query needs. The rest keep Java defaults: null
 * strings, false booleans, 0 for t and 0.0 for the doubles. It is Serializable with no declared
 * serialVersionUID, so any field change alters the derived version and breaks reading older
 * serialized copies.
 */
package com.selvizo.common.model.entity;

import java.io.Serializable;

/**
 * GIS 周边资源/设备查询参数
 */
public class SearchGisPerimeterEntity implements Serializable {

    /** 是否能够修改 */
    private boolean canModify;
    /** 是否是设计处理 */
    private boolean isDesign;

    /**
     * The boolean accessors follow the is/set pattern, so the bean property names are canModify,
     * design and fault. The isDesign and isFault fields lose their is prefix in those names, which
     * matters to any code that maps by accessor rather than by field name.
     */
    public boolean isCanModify() {
        return canModify;
    }

    public boolean isDesign() {
        return isDesign;
    }

    public void setDesign(boolean design) {
        isDesign = design;
    }

    public void setCanModify(boolean canModify) {
        this.canModify = canModify;
    }

    /** 入参 x */
    private String x;
    /** 入参 y */
    private String y;
    /** 缓冲范围 */
    private String distance;
    /** 几何图形 */
    private String geometry;
    /** 关键字 */
    private String keyword;
    /** 数量限制 */
    private String limit;
    /** 是否故障查询 */
    private boolean isFault;
    /** 主键标识 */
    private String resId;
    /** 资源类型 Id */
    private String resTypeId;
    /** 线路类型 Id */
    private String lineTypeId;
    /** 地市编码 */
    private String regionId;
    /** 资源状态 */
    private String state;
    /** 资源类型 */
    private String type;
    /** 资源编号 */
    private String resNo;
    /** 挂载单号 */
    private String orderId;
    /** 设备 Id */
    private String eqpId;
    /** 故障点经度 */
    private double faultPosX;
    /** 故障点纬度 */
    private double faultPosY;
    private String opOrderNo;
    /** 故障单编号 */
    private String orderNo;

    /** 开始坐标-经度 */
    private double startPosX;
    /** 开始坐标-纬度 */
    private double startPosY;
    /** 结束坐标-经度 */
    private double endPosX;
    /** 结束坐标-纬度 */
    private double endPosY;
    private String supportCode;
    private String fileId;

    private String typeName;
    /** 线路id */
    private String lineId;

    private int t;

    /**
     * 资源名称
     */
    private String resName;

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResTypeName() {
        return resTypeName;
    }

    public void setResTypeName(String resTypeName) {
        this.resTypeName = resTypeName;
    }

    /**
     * Declared after the methods that use it. Java fields are in scope throughout the class, so
     * this position has no effect.
     */
    private String resTypeName;

    /**
     * An unset fault or segment coordinate reads as 0.0, the same as a real zero value. These
     * doubles alone cannot tell "not given" from zero, so a caller that needs that distinction
     * must track it separately.
     */
    public double getFaultPosX() {
        return faultPosX;
    }

    public void setFaultPosX(double faultPosX) {
        this.faultPosX = faultPosX;
    }

    public double getFaultPosY() {
        return faultPosY;
    }

    public void setFaultPosY(double faultPosY) {
        this.faultPosY = faultPosY;
    }

    /**
     * The start and end positions are four independent doubles. Nothing checks that a start is set
     * when an end is, or that the two differ.
     */
    public double getStartPosX() {
        return startPosX;
    }

    public void setStartPosX(double startPosX) {
        this.startPosX = startPosX;
    }

    public double getStartPosY() {
        return startPosY;
    }

    public void setStartPosY(double startPosY) {
        this.startPosY = startPosY;
    }

    public double getEndPosX() {
        return endPosX;
    }

    public void setEndPosX(double endPosX) {
        this.endPosX = endPosX;
    }

    public double getEndPosY() {
        return endPosY;
    }

    public void setEndPosY(double endPosY) {
        this.endPosY = endPosY;
    }

    public String getSupportCode() {
        return supportCode;
    }

    public void setSupportCode(String supportCode) {
        this.supportCode = supportCode;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getEqpId() {
        return eqpId;
    }

    public void setEqpId(String eqpId) {
        this.eqpId = eqpId;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public String getOpOrderNo() {
        return opOrderNo;
    }

    public void setOpOrderNo(String opOrderNo) {
        this.opOrderNo = opOrderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineTypeId() {
        return lineTypeId;
    }

    public void setLineTypeId(String lineTypeId) {
        this.lineTypeId = lineTypeId;
    }

    public String getResNo() {
        return resNo;
    }

    public void setResNo(String resNo) {
        this.resNo = resNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    /**
     * Distance and limit are held as text, so callers must supply them in whatever form the
     * consumer parses. No numeric conversion, unit or bound is applied here, and an unset value is
     * null rather than 0.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getGeometry() {
        return geometry;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    /**
     * Backed by the isFault field. The default false stands for a non-fault query unless
     * setFault(true) is called.
     */
    public boolean isFault() {
        return isFault;
    }

    public void setFault(boolean fault) {
        isFault = fault;
    }

}
