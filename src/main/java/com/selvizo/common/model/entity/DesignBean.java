/*
 * Holds one design-workflow record as plain state: work-order, applicant, designer, region,
 * project, step and state values as strings, plus a resource id, a resource type id and an int
 * selection flag. Each field has one getter and one setter that read or write it directly. None of
 * them validates, converts or cross-checks, so any mix of nulls and values is allowed. It is
 * Serializable with no declared serialVersionUID, so Java derives the version from the class
 * shape; adding, removing or retyping a field stops older serialized copies from reading back.
 */
package com.selvizo.common.model.entity;

import java.io.Serializable;

/**
 * 设计流程中的设计 Bean 类
 */
public class DesignBean implements Serializable {
    /** 主键 */
    private String rn;
    /** 工单 ID */
    private String wo_id;
    /** 申请人 */
    private String apply_man;
    /** 设计人员 的 userId */
    private String design_person_id;
    /** 区域 Id */
    private String region_id;
    /** 区域名称 */
    private String region_name;
    /** 工单完成时间 */
    private String req_fin_date;
    /** 创建时间 */
    private String create_date;
    /** 工单名称 */
    private String order_name;
    /** 项目 Id */
    private String project_id;
    /** 项目名称 */
    private String project_name;
    /** 环节编码 */
    private String tache_code;
    /** 当前处理环节名称 */
    private String tache_name;
    /** 状态 */
    private String state;
    /** 资源 Id */
    private String resId;
    /** 资源类型 ID */
    private String resTypeId;

    /**
     * 是否被选中
     */
    private int chooseDesign;

    /**
     * Stored as an int rather than a boolean, so any integer passes through unchanged. The class
     * gives no meaning to 0, 1 or other values, and an unset flag reads as 0.
     */
    public int getChooseDesign() {
        return chooseDesign;
    }

    /**
     * The parameter is named choose but writes chooseDesign, so this pair still forms the bean
     * property chooseDesign.
     */
    public void setChooseDesign(int choose) {
        this.chooseDesign = choose;
    }

    public String getResId() {
        return resId;
    }

    public String getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    /**
     * Accessor names keep the fields' underscores, so bean introspection sees properties such as
     * design_person_id and wo_id rather than camel-case names. Renaming a field without its
     * accessors, or the reverse, changes that property name.
     */
    public String getDesign_person_id() {
        return design_person_id;
    }

    public void setDesign_person_id(String design_person_id) {
        this.design_person_id = design_person_id;
    }

    public String getApply_man() {
        return apply_man;
    }

    public void setApply_man(String apply_man) {
        this.apply_man = apply_man;
    }

    /**
     * This date and create_date are kept as text. Nothing parses them or enforces a format, so
     * sorting or comparing them depends entirely on the strings callers stored.
     */
    public String getReq_fin_date() {
        return req_fin_date;
    }

    public void setReq_fin_date(String req_fin_date) {
        this.req_fin_date = req_fin_date;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getTache_code() {
        return tache_code;
    }

    public void setTache_code(String tache_code) {
        this.tache_code = tache_code;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getWo_id() {
        return wo_id;
    }

    public void setWo_id(String wo_id) {
        this.wo_id = wo_id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getTache_name() {
        return tache_name;
    }

    public void setTache_name(String tache_name) {
        this.tache_name = tache_name;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }
}
