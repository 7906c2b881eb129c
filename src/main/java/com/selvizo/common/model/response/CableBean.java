/*
 * Pairs two separate lists of GisAroundItemBean, head and cable, and the getters return the stored
 * lists themselves. Java serialization of this object also writes every list element, which
 * requires those elements to be serializable.
 */
package com.selvizo.common.model.response;

import java.io.Serializable;
import java.util.List;

public class CableBean implements Serializable {

    private List<GisAroundItemBean> headList;
    private List<GisAroundItemBean> cableList;

    public List<GisAroundItemBean> getCableList() {
        return cableList;
    }

    public void setCableList(List<GisAroundItemBean> cableList) {
        this.cableList = cableList;
    }

    public List<GisAroundItemBean> getHeadList() {
        return headList;
    }

    public void setHeadList(List<GisAroundItemBean> headList) {
        this.headList = headList;
    }
}
