package com.selvizo.common.model.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A GIS resource as the around/detail queries return it. x and y are map coordinates kept as
 * text; shape is the geometry kind ("Point", "Polyline", "Polygon"); type is the operation the
 * map was opened for ("design", "caiji", "kancha"); list holds the resources it groups
 * (a cable's sections, a pole line's parts).
 */
public class GisAroundItemBean implements Serializable, Cloneable {

    private String id;
    private String resid;
    private String no;
    private String name;
    private String resTypeId;
    private String typeId;
    private String typeName;
    private String spec_id;
    private String shape;
    private String type;
    private String x;
    private String y;
    /** 距离（米） */
    private double distance;
    private String region;
    private String woid;
    private String designWoId;
    private String mntStateId;
    private String crid;
    private GeometryBean geometry;
    private List<GisAroundItemBean> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getWoid() {
        return woid;
    }

    public void setWoid(String woid) {
        this.woid = woid;
    }

    public String getDesignWoId() {
        return designWoId;
    }

    public void setDesignWoId(String designWoId) {
        this.designWoId = designWoId;
    }

    public String getMntStateId() {
        return mntStateId;
    }

    public void setMntStateId(String mntStateId) {
        this.mntStateId = mntStateId;
    }

    public String getCrid() {
        return crid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public GeometryBean getGeometry() {
        return geometry;
    }

    public void setGeometry(GeometryBean geometry) {
        this.geometry = geometry;
    }

    public List<GisAroundItemBean> getList() {
        return list;
    }

    public void setList(List<GisAroundItemBean> list) {
        this.list = list;
    }

    /**
     * An area resource (a polygon) is managed from the tapped point, not moved.
     */
    public boolean isAreaRes() {
        return TextUtils.equals(shape, "Polygon");
    }

    /**
     * Shallow copy: geometry and list are shared with the original.
     */
    @Override
    public GisAroundItemBean clone() {
        try {
            return (GisAroundItemBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Pick lists show a resource by its name.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * paths: parts, then points, then [x, y] as text.
     */
    public static class GeometryBean implements Serializable {

        // Polygons deliver their coordinates as "rings", polylines as "paths"
        @SerializedName(value = "paths", alternate = "rings")
        private List<List<List<String>>> paths;

        public List<List<List<String>>> getPaths() {
            return paths;
        }

        public void setPaths(List<List<List<String>>> paths) {
            this.paths = paths;
        }
    }
}
