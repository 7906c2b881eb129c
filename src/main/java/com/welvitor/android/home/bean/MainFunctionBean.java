/*
 * Holds one entry as two int values, iconRes and iconTextRes, plus a name string, set through any
 * of three constructors or through the setters afterward.
 */
package com.welvitor.android.home.bean;

public class MainFunctionBean {
    private int iconRes;
    private int iconTextRes;
    private String name;

    /**
     * Leaves both ints at 0 and name null until the setters run.
     */
    public MainFunctionBean() {
    }


    /**
     * Leaves iconTextRes at the int default of 0.
     */
    public MainFunctionBean(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }

    public MainFunctionBean(int iconRes, int iconTextRes, String name) {
        this.iconRes = iconRes;
        this.iconTextRes = iconTextRes;
        this.name = name;
    }

    public int getIconTextRes() {
        return iconTextRes;
    }

    public void setIconTextRes(int iconTextRes) {
        this.iconTextRes = iconTextRes;
    }


    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
