/*
 * Wraps a single list of GisAroundItemBean entries behind a getter and setter, returning the
 * stored list itself.
 */
package com.selvizo.common.model.response;

import java.util.List;

public class GisOpticalItemBean {

    private List<GisAroundItemBean> opticalItems;

    public List<GisAroundItemBean> getOpticalItems() {
        return opticalItems;
    }

    public void setOpticalItems(List<GisAroundItemBean> opticalItems) {
        this.opticalItems = opticalItems;
    }
}
