package com.selvizo.common.model.response;

import java.util.List;

/**
 * Resources found around a point or geometry; x and y are the queried point.
 */
public class GisAroundByGeomData {

    private String x;
    private String y;
    private List<GisAroundItemBean> list;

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

    public List<GisAroundItemBean> getList() {
        return list;
    }

    public void setList(List<GisAroundItemBean> list) {
        this.list = list;
    }
}
