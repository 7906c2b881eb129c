package com.selvizo.common.model.db;

/**
 * A saved map search keyword; type is the search kind (1 resource, 2 map).
 */
public class GisSearchRecordBean {

    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
