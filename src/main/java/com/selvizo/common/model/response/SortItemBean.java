package com.selvizo.common.model.response;

import java.util.List;

/**
 * Menu category or entry (api/pub/qryMenuList), also used for local pick lists. code is the
 * entry's code (a resource type id or a page path), sub its children, choose 1 when selected.
 */
public class SortItemBean {

    private String code;
    private String name;
    private String imgUrl;
    private int choose;
    private List<SortItemBean> sub;

    public SortItemBean() {
    }

    public SortItemBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public List<SortItemBean> getSub() {
        return sub;
    }

    public void setSub(List<SortItemBean> sub) {
        this.sub = sub;
    }

    /**
     * Pick lists show an entry by its name.
     */
    @Override
    public String toString() {
        return name;
    }
}
