/*
 * Holds five option lists of NetLevelBean. Each getter strips a leading "请选择" entry from its list
 * before returning it.
 */
package com.selvizo.common.model.response;

import java.util.List;

public class InitCableLineParamData {
    private List<NetLevelBean> MODEL_ID;
    private List<NetLevelBean> PHYSICAL_STATE_ID;
    private List<NetLevelBean> LAYING_WAY_ID;
    private List<NetLevelBean> LONG_LOCAL_ID;
    private List<NetLevelBean> PROPERTY_TYPE_ID;

    public List<NetLevelBean> getMODEL_ID() {
        // Changes the stored list in place: each call removes at most one leading "请选择" entry, and
        // a later call checks the new first element. The list must be non-null, non-empty and
        // modifiable, because get(0) and remove(0) run unchecked. A fixed-size list throws
        // UnsupportedOperationException on remove.
        if (MODEL_ID.get(0).getText().equals("请选择")) {
            MODEL_ID.remove(0);
        }
        return MODEL_ID;
    }

    public void setMODEL_ID(List<NetLevelBean> MODEL_ID) {
        this.MODEL_ID = MODEL_ID;
    }

    public List<NetLevelBean> getPHYSICAL_STATE_ID() {
        // Unlike MODEL_ID, a null list is returned as null; an empty list still fails at get(0).
        if (PHYSICAL_STATE_ID == null) return null;
        if (PHYSICAL_STATE_ID.get(0).getText().equals("请选择")) {
            PHYSICAL_STATE_ID.remove(0);
        }
        return PHYSICAL_STATE_ID;
    }

    public void setPHYSICAL_STATE_ID(List<NetLevelBean> PHYSICAL_STATE_ID) {
        this.PHYSICAL_STATE_ID = PHYSICAL_STATE_ID;
    }

    public List<NetLevelBean> getLAYING_WAY_ID() {
        if (LAYING_WAY_ID.get(0).getText().equals("请选择")) {
            LAYING_WAY_ID.remove(0);
        }
        return LAYING_WAY_ID;
    }

    public void setLAYING_WAY_ID(List<NetLevelBean> LAYING_WAY_ID) {
        this.LAYING_WAY_ID = LAYING_WAY_ID;
    }

    public List<NetLevelBean> getLONG_LOCAL_ID() {
        if (LONG_LOCAL_ID == null) return null;
        if (LONG_LOCAL_ID.get(0).getText().equals("请选择")) {
            LONG_LOCAL_ID.remove(0);
        }
        return LONG_LOCAL_ID;
    }

    public void setLONG_LOCAL_ID(List<NetLevelBean> LONG_LOCAL_ID) {
        this.LONG_LOCAL_ID = LONG_LOCAL_ID;
    }

    public List<NetLevelBean> getPROPERTY_TYPE_ID() {
        if (PROPERTY_TYPE_ID.get(0).getText().equals("请选择")) {
            PROPERTY_TYPE_ID.remove(0);
        }
        return PROPERTY_TYPE_ID;
    }

    public void setPROPERTY_TYPE_ID(List<NetLevelBean> PROPERTY_TYPE_ID) {
        this.PROPERTY_TYPE_ID = PROPERTY_TYPE_ID;
    }
}
