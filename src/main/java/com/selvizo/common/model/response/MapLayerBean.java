/*
 * Models a two-level layer list: a MapLayerBean holds display flags, a String typeId, a name, an
 * int seq and a list of ChildrenBean entries. Each ChildrenBean describes one layer by its table,
 * ids, order, flags and geometry descriptors. Both classes are plain mutable holders. Every getter
 * returns the stored field and every setter overwrites it, with no validation or copying. Both
 * implement Serializable, so a whole group can be written as one value, children included.
 */
package com.selvizo.common.model.response;

import java.io.Serializable;
import java.util.List;

//图层对象
public class MapLayerBean implements Serializable {


    /**
     * expand : false
     * visible : false
     * textVisible : false
     * ico : null
     * selectable : false
     * typeId : 3
     * layerName : 工单图层
     * seq : 50
     * children : []
     */

    private boolean expand;
    /**
     * Like expand, the flags visible, textVisible and selectable are primitive booleans. A bean
     * whose setters are never called reports false for all four, never null.
     */
    private boolean visible;
    private boolean textVisible;
    /**
     * ico, typeId and layerName stay null until set, while seq starts at 0, so readers of the text
     * fields need a null check.
     */
    private String ico;
    private boolean selectable;
    /**
     * typeId is text, not a number, so compare it with equals: "3" and "03" are different values
     * here.
     */
    private String typeId;
    private String layerName;
    /**
     * seq is stored as given. Neither this class nor ChildrenBean orders anything by it, so
     * callers that want ordering must sort the list themselves.
     */
    private int seq;
    /**
     * Serializing this bean also serializes the list object assigned here. That list and every
     * element in it must be serializable, or ObjectOutputStream throws NotSerializableException.
     */
    private List<ChildrenBean> children;

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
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

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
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

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this bean. The
     * result is null if setChildren was never called.
     */
    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that list show up here.
     * Passing null clears the children.
     */
    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    /**
     * Must stay Serializable because its instances are written as elements of the parent's
     * children list.
     */
    public static class ChildrenBean implements Serializable {
        /**
         * textVisible : false
         * geometryTypeInt : 0
         * selectable : false
         * layerNo : 43
         * tableName : bizr_order_inf
         * ico : bszpt_ico/1/dwzy46
         * seq : 0
         * layerType : TileMapServer
         * visible : false
         * isQuery : 0
         * reservefil : null
         * layerId : 43
         * layerOrder : 0
         * mapId : 1
         * typeId : 6414000103
         * layerName : 10kv故障联动图
         * fields : null
         * layerGroup : null
         * geometryType : null
         */

        private boolean textVisible;
        /**
         * geometryTypeInt and geometryType are independent: setting one never updates the other. A
         * child can therefore hold 0 here while geometryType holds a name, or the reverse.
         */
        private int geometryTypeInt;
        private boolean selectable;
        /**
         * layerNo is a String while layerId is an int, so they cannot be compared directly. A
         * layerNo of "43" must be parsed before it can match a layerId of 43.
         */
        private String layerNo;
        private String tableName;
        private String ico;
        private int seq;
        private String layerType;
        private boolean visible;
        /**
         * isQuery is an int flag, not a boolean. It reads 0 when never set, which cannot be told
         * apart from an explicit 0.
         */
        private int isQuery;
        private String reservefil;
        private int layerId;
        /**
         * layerOrder is text while seq is an int. Sorting by layerOrder as a String puts "10"
         * before "9", so parse it first to get numeric order.
         */
        private String layerOrder;
        /**
         * Like layerId, mapId reads 0 when unset, so an id of 0 may mean either "set to 0" or
         * "never set".
         */
        private int mapId;
        private String typeId;
        private String layerName;
        private String fields;
        private String layerGroup;
        private String geometryType;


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

        public String getLayerNo() {
            return layerNo;
        }

        public void setLayerNo(String layerNo) {
            this.layerNo = layerNo;
        }

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }

        public String getIco() {
            return ico;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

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

        public int getLayerId() {
            return layerId;
        }

        public void setLayerId(int layerId) {
            this.layerId = layerId;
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
}
