/*
 * Holds one GIS resource type record as Gson reads it from a JSON array, keyed by its type id and
 * carrying layer name, id, order and group. MapConfig keeps a shared list of these, which MapUtil
 * groups by layer group. parseGisResType drops entries whose type id is "0", and equality and
 * hashing go by typeId only.
 */
package com.selvizo.gis.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/*
 资源信息
 */
public class GisResType implements Serializable {

    /**
     * Not read by any method here; Gson fills it by field name like the other package-private
     * fields.
     */
    String gisTypeId;
    /**
     * 资源类型Id
     */
    String typeId;
    String reservefil;

    /**
     * 图层名称
     */
    String layerName;
    String geometryTypeInt;
    /**
     * 图层ID
     */
    String layerId;
    /**
     * 图层顺序
     */
    String layerOrder;
    /**
     * 图层组
     */
    String layerGroup;

    /**
     * Type id value kept as a constant for comparison with typeId.
     */
    public static final String RES_TYPE_LIGHT_CABLE_SEGMENT = "701";

    public GisResType() {
    }

    /**
     * 拷贝
     *
     * @param data 目标数据
     */
    public GisResType(GisResType data) {
        this.typeId = data.typeId;
        this.reservefil = data.reservefil;
        this.layerName = data.layerName;
        this.geometryTypeInt = data.geometryTypeInt;
        this.layerId = data.layerId;
        this.layerOrder = data.layerOrder;
        this.layerGroup = data.layerGroup;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getReservefil() {
        return reservefil;
    }

    public void setReservefil(String reservefil) {
        this.reservefil = reservefil;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public String getGeometryTypeInt() {
        return geometryTypeInt;
    }

    public void setGeometryTypeInt(String geometryTypeInt) {
        this.geometryTypeInt = geometryTypeInt;
    }

    public String getLayerId() {
        return layerId;
    }

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

    public String getLayerOrder() {
        return layerOrder;
    }

    public void setLayerOrder(String layerOrder) {
        this.layerOrder = layerOrder;
    }

    public String getLayerGroup() {
        return layerGroup;
    }

    public void setLayerGroup(String layerGroup) {
        this.layerGroup = layerGroup;
    }


    /**
     * 解析资源类型，去掉类型Id为"0"的项
     *
     * @param array 资源类型数组
     * @return 资源类型列表
     */
    public static List<GisResType> parseGisResType(JsonArray array) {

        Gson gson = new Gson();
        List<GisResType> gisResTypeList = gson.fromJson(array, new TypeToken<List<GisResType>>() {
        }.getType());
        // Size and index both step back on removal because the next element shifts into slot i;
        // for ids "0","0","5", i goes 0, back to 0, then "5" is kept.
        int size = gisResTypeList.size();
        for (int i = 0; i < size; i++) {
            GisResType gisResType = gisResTypeList.get(i);
            if ("0".equals(gisResType.getTypeId())) {
                // remove(Object) finds the first equal element by typeId; all earlier ones passed
                // the check, so the match is the one at i.
                gisResTypeList.remove(gisResType);
                size--;
                i--;
            }

        }
        return gisResTypeList;
    }


    @Override
    public boolean equals(Object o) {
        // A null typeId on either side gives false, even when an instance is compared with itself.
        if (typeId != null && o != null && o instanceof GisResType) {
            GisResType obj = (GisResType) o;
            if (obj.getTypeId() != null) {
                return typeId.equals(obj.getTypeId());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Non-empty numeric ids hash to their integer value ("701" gives 701); empty or
        // non-numeric ids such as "abc" give 0, which keeps equal typeIds on equal hashes.
        if (TextUtils.isEmpty(typeId)) {
            return 0;
        }
        try {
            return Integer.valueOf(typeId);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public String toString() {
        return "typeId=" + typeId + ";layerName=" + layerName;
    }

}
