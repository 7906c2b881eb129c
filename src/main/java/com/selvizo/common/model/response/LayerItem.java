/*
 * Holds eight String layer fields and an int choose value, and supports field-by-field copies
 * through clone.
 */
package com.selvizo.common.model.response;

import java.io.Serializable;

public class LayerItem implements Cloneable,Serializable{
    private String seqno;
    private String mapid;
    private String layername;
    private String layertype;
    private String geometrytype;
    private String tablename;
    private String typeid;
    private String layergroup;

    /**
     * Starts at 1 for every instance built by the default constructor. setChoose accepts any int,
     * and nothing here limits the range.
     */
    private int choose=1;

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public String getSeqno() {
        return seqno;
    }

    public void setSeqno(String seqno) {
        this.seqno = seqno;
    }

    public String getMapid() {
        return mapid;
    }

    public void setMapid(String mapid) {
        this.mapid = mapid;
    }

    public String getLayername() {
        return layername;
    }

    public void setLayername(String layername) {
        this.layername = layername;
    }

    public String getLayertype() {
        return layertype;
    }

    public void setLayertype(String layertype) {
        this.layertype = layertype;
    }

    public String getGeometrytype() {
        return geometrytype;
    }

    public void setGeometrytype(String geometrytype) {
        this.geometrytype = geometrytype;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getLayergroup() {
        return layergroup;
    }

    public void setLayergroup(String layergroup) {
        this.layergroup = layergroup;
    }

    /**
     * Implementing Cloneable makes Object.clone copy every field instead of throwing. The copy is
     * shallow, and each field is a String or an int. Being protected, it can be called only from
     * this package or from subclasses.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
