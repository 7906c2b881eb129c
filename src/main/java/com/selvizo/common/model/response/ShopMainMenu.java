/*
 * Wraps a list of MainMenuItem entries as dataList, which stays null until setDataList stores the
 * caller's list.
 */
package com.selvizo.common.model.response;

import java.util.List;

public class ShopMainMenu {


    private List<MainMenuItem> dataList;


    public List<MainMenuItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<MainMenuItem> dataList) {
        this.dataList = dataList;
    }
}
