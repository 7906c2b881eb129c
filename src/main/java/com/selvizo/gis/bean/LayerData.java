/*
 * Pairs a layer group name with the list of layer items in that group.
 */
package com.selvizo.gis.bean;

import com.selvizo.common.model.response.LayerItem;

import java.io.Serializable;
import java.util.List;

/*
  图层结构
 */
public class LayerData implements Cloneable, Serializable {
    // 图层组
    private String layergroup;

    // 每一个图层信息
    private List<LayerItem> layers;

    public String getLayergroup() {
        return layergroup;
    }

    public void setLayergroup(String layergroup) {
        this.layergroup = layergroup;
    }

    public List<LayerItem> getLayers() {
        return layers;
    }

    public void setLayers(List<LayerItem> layers) {
        this.layers = layers;
    }

    /**
     * Object.clone makes a shallow copy, so the clone and the original share the same layers list.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
