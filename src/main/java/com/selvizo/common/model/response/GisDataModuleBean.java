/*
 * Maps one configuration row of upper-case JSON keys onto fields through Gson's @SerializedName,
 * with a plain getter and setter per field. Nothing is derived or validated, and values come back
 * as stored.
 */
package com.selvizo.common.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GisDataModuleBean implements Serializable {
    /**
     * Every field except roleid is a String, so numeric-looking values such as FIELDNO or LAYERNO
     * stay text unless the caller parses them.
     */
    @SerializedName("FIELDID")
    private String fieldid;

    @SerializedName("TABLENAME")
    private String tablename;

    @SerializedName("FIELDNAME")
    private String fieldname;

    @SerializedName("FIELDNO")
    private String fieldno;

    @SerializedName("LAYERNAME")
    private String layername;

    @SerializedName("QUERYID")
    private String queryid;

    @SerializedName("TYPEID")
    private String typeid;

    @SerializedName("FUNCTIONID")
    private String functionid;

    @SerializedName("LAYERNO")
    private String layerno;

    /**
     * Primitive int: a missing ROLEID key or a JSON null both leave 0, so 0 cannot be told apart
     * from an absent role. A non-numeric ROLEID string makes Gson throw JsonSyntaxException.
     */
    @SerializedName("ROLEID")
    private int roleid;

    public String getFieldid() {
        return fieldid;
    }

    public void setFieldid(String fieldid) {
        this.fieldid = fieldid;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String getFieldname() {
        return fieldname;
    }

    public void setFieldname(String fieldname) {
        this.fieldname = fieldname;
    }

    public String getFieldno() {
        return fieldno;
    }

    public void setFieldno(String fieldno) {
        this.fieldno = fieldno;
    }

    public String getLayername() {
        return layername;
    }

    public void setLayername(String layername) {
        this.layername = layername;
    }

    public String getQueryid() {
        return queryid;
    }

    public void setQueryid(String queryid) {
        this.queryid = queryid;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getFunctionid() {
        return functionid;
    }

    public void setFunctionid(String functionid) {
        this.functionid = functionid;
    }

    public String getLayerno() {
        return layerno;
    }

    public void setLayerno(String layerno) {
        this.layerno = layerno;
    }

    public int getRoleid() {
        return roleid;
    }

    public void setRoleid(int roleid) {
        this.roleid = roleid;
    }
}
