/*
 * Wraps a list of StaffItemBean entries. getDataList returns the stored list itself, and it is
 * null until set.
 */
package com.selvizo.common.model.response;

import java.util.List;

public class StaffData {


    private List<StaffItemBean> dataList;


    public List<StaffItemBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<StaffItemBean> dataList) {
        this.dataList = dataList;
    }


}
