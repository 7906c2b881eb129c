/*
 * Bundles four public strings and an int type that callers read and write directly, without
 * accessors.
 */
package com.welvitor.android.home.bean;

public class MainModel {
    public String functionId;
    public String gourl;
    public String imgurl;
    public String name;
    public int type;
}
