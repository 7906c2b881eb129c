/*
 * Holds one search-result record as a mutable bean of String fields with plain getters and
 * setters. Annotated fields take their values from upper-case JSON keys through Gson's
 * @SerializedName. Unannotated fields (AFULL_NAME, name, type, id, resTypeId, searchFullSpell)
 * match keys spelled exactly like the field. No method derives, checks or converts anything, so
 * every value comes back as stored, including null for keys absent from the input.
 */
package com.selvizo.common.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DynamicsSearchResBean implements Serializable {

    /**
     * Gson reads the ACODE key into this field and writes it back under ACODE, not under the field
     * name.
     */
    @SerializedName("ACODE")
    private String acode;

    @SerializedName("ALIFE_STATE_ID")
    private String alife_state_id;

    @SerializedName("APROPERTY_OWNER_ID")
    private String aproperty_owner_id;

    @SerializedName("AID")
    private String aid;

    /**
     * No annotation, so the JSON key must be exactly AFULL_NAME; Java's usual field naming plays
     * no part in the match.
     */
    private String AFULL_NAME;

    /**
     * Separate from aname: a key "name" fills this field and "ANAME" fills aname, and neither
     * setter touches the other.
     */
    private String name;

    @SerializedName("ACREATE_DATE")
    private String acreate_date;

    @SerializedName("AMODIFIER_ID")
    private String amodifier_id;

    @SerializedName("ACREATOR_ID")
    private String acreator_id;

    @SerializedName("AMODIFY_DATE")
    private String amodify_date;

    private String type;

    @SerializedName("APROPERTY_TYPE_ID")
    private String aproperty_type_id;

    public String getAFULL_NAME() {
        return AFULL_NAME;
    }

    public void setAFULL_NAME(String AFULL_NAME) {
        this.AFULL_NAME = AFULL_NAME;
    }

    public String getAregion_id() {
        return aregion_id;
    }

    public void setAregion_id(String aregion_id) {
        this.aregion_id = aregion_id;
    }

    /**
     * Declared below its accessors, which Java allows; it maps from AREGION_ID like the annotated
     * fields above.
     */
    @SerializedName("AREGION_ID")
    private String aregion_id;

    /**
     * Distinct from aid, which comes from the AID key; the two are never kept in step by this
     * class.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @SerializedName("ANAME")
    private String aname;

    @SerializedName("RES_TYPE_ID")
    private String res_type_id;

    @SerializedName("AUSING_STATE_ID")
    private String ausing_state_id;

    /**
     * Read from a key named resTypeId, while RES_TYPE_ID fills res_type_id, so a record may carry
     * either, both or neither.
     */
    private String resTypeId;

    @SerializedName("ASPEC_ID")
    private String aspec_id;

    /**
     * Unannotated, so it is read from a key named searchFullSpell.
     */
    private String searchFullSpell;

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public String getRes_type_id() {
        return res_type_id;
    }

    public void setRes_type_id(String res_type_id) {
        this.res_type_id = res_type_id;
    }

    public String getAusing_state_id() {
        return ausing_state_id;
    }

    public void setAusing_state_id(String ausing_state_id) {
        this.ausing_state_id = ausing_state_id;
    }

    public String getResTypeId() {
        return resTypeId;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public String getAspec_id() {
        return aspec_id;
    }

    public void setAspec_id(String aspec_id) {
        this.aspec_id = aspec_id;
    }

    public String getAcode() {
        return acode;
    }

    public void setAcode(String acode) {
        this.acode = acode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAproperty_owner_id() {
        return aproperty_owner_id;
    }

    public void setAproperty_owner_id(String aproperty_owner_id) {
        this.aproperty_owner_id = aproperty_owner_id;
    }

    public String getAproperty_type_id() {
        return aproperty_type_id;
    }

    public void setAproperty_type_id(String aproperty_type_id) {
        this.aproperty_type_id = aproperty_type_id;
    }

    public String getSearchFullSpell() {
        return searchFullSpell;
    }

    public void setSearchFullSpell(String searchFullSpell) {
        this.searchFullSpell = searchFullSpell;
    }

    public String getAlife_state_id() {
        return alife_state_id;
    }

    public void setAlife_state_id(String alife_state_id) {
        this.alife_state_id = alife_state_id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAcreate_date() {
        return acreate_date;
    }

    public void setAcreate_date(String acreate_date) {
        this.acreate_date = acreate_date;
    }

    public String getAmodifier_id() {
        return amodifier_id;
    }

    public void setAmodifier_id(String amodifier_id) {
        this.amodifier_id = amodifier_id;
    }

    public String getAcreator_id() {
        return acreator_id;
    }

    public void setAcreator_id(String acreator_id) {
        this.acreator_id = acreator_id;
    }

    public String getAmodify_date() {
        return amodify_date;
    }

    public void setAmodify_date(String amodify_date) {
        this.amodify_date = amodify_date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
