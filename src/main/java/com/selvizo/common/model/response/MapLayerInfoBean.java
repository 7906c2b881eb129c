/*
 * Describes a single map layer as one flat, mutable Serializable object: its storage table, ids,
 * order, visibility flags, geometry descriptors, group and a text block of field definitions.
 * Every field of MapLayerBean.ChildrenBean except ico and seq appears here under the same name and
 * type. A child's values can therefore be copied across one getter-setter pair at a time. Seven
 * further fields are typed Object. Accessors only read or replace a field, with no conversion or
 * validation, and nothing here keeps related fields in step.
 */
package com.selvizo.common.model.response;

import java.io.Serializable;

public class MapLayerInfoBean implements Serializable {


    /**
     * isStreet : null
     * srid : null
     * tableName : edianzidiyuan
     * geometryType : esriGeometryPolyline
     * typeField : null
     * layerId : 3
     * definitionExpression : null
     * displayFieldName : null
     * visible : true
     * specialtyId : null
     * textVisible : false
     * layerOrder : 16
     * geometryTypeInt : 2
     * selectable : true
     * mapId : 1
     * typeId : 6230300103
     * layerName : 低压电子地图（线路）
     * spatialReference : null
     * fields : <esri:Field name="FID" alias="FID" type="esriFieldTypeInteger" />
     * <esri:Field name="GEOMETRY" alias="GEOMETRY" type="esriFieldTypeGeometry" />
     * <esri:Field name="resource_id" alias="资源ID" type="esriFieldTypeString" />
     * <esri:Field name="type_id" alias="类型ID" type="esriFieldTypeString" />
     * <esri:Field name="res_no" alias="编码" type="esriFieldTypeString" />
     * <esri:Field name="res_name" alias="名称" type="esriFieldTypeString" />
     * <esri:Field name="mapping_id" alias="转换标识" type="esriFieldTypeString" />
     * <esri:Field name="state" alias="状态" type="esriFieldTypeDouble" />
     * <esri:Field name="ZDBHSD" alias="*ZDBHSD" type="esriFieldTypeDouble" />
     * <esri:Field name="ZDHHSD" alias="*ZDHHSD" type="esriFieldTypeDouble" />
     * <esri:Field name="A_RES_ID" alias="A_RES_ID" type="esriFieldTypeString" />
     * <esri:Field name="A_TYPE_ID" alias="A_TYPE_ID" type="esriFieldTypeString" />
     * <esri:Field name="B_RES_ID" alias="B_RES_ID" type="esriFieldTypeString" />
     * <esri:Field name="B_TYPE_ID" alias="B_TYPE_ID" type="esriFieldTypeString" />
     * <esri:Field name="CREATED_TIME" alias="CREATED_TIME" type="esriFieldTypeDate" />
     * <esri:Field name="UPDATE_TIME" alias="UPDATE_TIME" type="esriFieldTypeDate" />
     * <esri:Field name="DATA_SOURCE" alias="DATA_SOURCE" type="esriFieldTypeString" />
     * <esri:Field name="GEOM_TYPE" alias="GEOM_TYPE" type="esriFieldTypeString" />
     * <esri:Field name="X" alias="*X" type="esriFieldTypeDouble" />
     * <esri:Field name="Y" alias="*Y" type="esriFieldTypeDouble" />
     * <esri:Field name="Z" alias="*Z" type="esriFieldTypeDouble" />
     * layerGroup : 设备资源图层
     */
    private Object isStreet;
    /**
     * isStreet just above, plus srid, typeField, definitionExpression, displayFieldName,
     * specialtyId and spatialReference, are typed Object. They hold whatever object is assigned,
     * so readers must test the runtime type with instanceof before casting; a wrong cast throws
     * ClassCastException.
     */
    private Object srid;
    private String tableName;
    /**
     * geometryType and geometryTypeInt are separate fields. Their setters touch only their own
     * field, so the text and the number can disagree unless the caller sets both.
     */
    private String geometryType;
    private Object typeField;
    /**
     * layerId is an int, but layerNo and layerOrder are Strings. Matching a layerNo of "3" against
     * a layerId of 3 needs Integer.parseInt, which throws NumberFormatException on null or on
     * non-digit text.
     */
    private int layerId;
    private Object definitionExpression;
    private Object displayFieldName;
    private boolean visible;
    private Object specialtyId;
    private boolean textVisible;
    /**
     * Sorting on this String puts "16" before "2". Parse it to an int first when numeric order is
     * wanted.
     */
    private String layerOrder;
    private int geometryTypeInt;
    private boolean selectable;
    /**
     * Primitive ints such as mapId, layerId, isQuery and geometryTypeInt start at 0 and cannot be
     * null. A value of 0 therefore cannot show whether the field was ever set.
     */
    private int mapId;
    private String typeId;
    private String layerName;
    private Object spatialReference;
    /**
     * Holds all field definitions as one unparsed String. Any per-field lookup needs the reader to
     * split and parse this text itself.
     */
    private String fields;
    private String layerGroup;
    private String reservefil;
    /**
     * isQuery is an int, not a boolean, and this class gives it no meaning beyond the number
     * stored.
     */
    private int isQuery;
    private String layerNo;
    private String layerType;

    public String getLayerType() {
        return layerType;
    }

    public void setLayerType(String layerType) {
        this.layerType = layerType;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isTextVisible() {
        return textVisible;
    }

    public void setTextVisible(boolean textVisible) {
        this.textVisible = textVisible;
    }

    public int getGeometryTypeInt() {
        return geometryTypeInt;
    }

    public void setGeometryTypeInt(int geometryTypeInt) {
        this.geometryTypeInt = geometryTypeInt;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public int getIsQuery() {
        return isQuery;
    }

    public void setIsQuery(int isQuery) {
        this.isQuery = isQuery;
    }

    public String getReservefil() {
        return reservefil;
    }

    public void setReservefil(String reservefil) {
        this.reservefil = reservefil;
    }

    public String getLayerNo() {
        return layerNo;
    }

    public void setLayerNo(String layerNo) {
        this.layerNo = layerNo;
    }

    /**
     * Returns the raw Object, possibly null, with no conversion to any specific type.
     */
    public Object getIsStreet() {
        return isStreet;
    }

    public void setIsStreet(Object isStreet) {
        this.isStreet = isStreet;
    }

    public Object getSrid() {
        return srid;
    }

    public void setSrid(Object srid) {
        this.srid = srid;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Object getTypeField() {
        return typeField;
    }

    public void setTypeField(Object typeField) {
        this.typeField = typeField;
    }

    public int getLayerId() {
        return layerId;
    }

    public void setLayerId(int layerId) {
        this.layerId = layerId;
    }

    public Object getDefinitionExpression() {
        return definitionExpression;
    }

    public void setDefinitionExpression(Object definitionExpression) {
        this.definitionExpression = definitionExpression;
    }

    public Object getDisplayFieldName() {
        return displayFieldName;
    }

    public void setDisplayFieldName(Object displayFieldName) {
        this.displayFieldName = displayFieldName;
    }

    public Object getSpecialtyId() {
        return specialtyId;
    }

    public void setSpecialtyId(Object specialtyId) {
        this.specialtyId = specialtyId;
    }

    public String getLayerOrder() {
        return layerOrder;
    }

    public void setLayerOrder(String layerOrder) {
        this.layerOrder = layerOrder;
    }

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public Object getSpatialReference() {
        return spatialReference;
    }

    public void setSpatialReference(Object spatialReference) {
        this.spatialReference = spatialReference;
    }

    public String getFields() {
        return fields;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public String getLayerGroup() {
        return layerGroup;
    }

    public void setLayerGroup(String layerGroup) {
        this.layerGroup = layerGroup;
    }

    public String getGeometryType() {
        return geometryType;
    }

    public void setGeometryType(String geometryType) {
        this.geometryType = geometryType;
    }
}
