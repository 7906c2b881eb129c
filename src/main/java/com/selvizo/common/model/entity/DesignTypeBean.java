/*
 * Mirrors a nested data shape. A type holds a condition, whose values are ConditionBean.ListBean
 * entries, and a flat list of items, each of which names in upId the condition value it belongs
 * to. getListByTypeId, the only method with logic, links the two by picking out the items whose
 * upId equals a given value. checked, checkBean and choose are selection state carried alongside
 * the parsed data; this class only stores them.
 */
package com.selvizo.common.model.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A design resource type (read from the design_res_type json assets): its typeid and name, the
 * condition that groups its items, and the items (list). checked marks the selected type.
 */
public class DesignTypeBean {

    private String typeid;
    private String typename;
    private boolean checked;
    private ConditionBean condition;
    private List<ListBean> list;

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ConditionBean getCondition() {
        return condition;
    }

    public void setCondition(ConditionBean condition) {
        this.condition = condition;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * The items whose upId is typeId: the ones under the condition value typeId.
     */
    public List<ListBean> getListByTypeId(String typeId) {
        // A new list is built on each call, so changing it leaves the bean's list intact. The
        // items are the same objects, though, so setChoose on one is also seen through getList.
        List<ListBean> result = new ArrayList<>();
        // Without items the result is an empty list, never null.
        if (list == null) {
            return result;
        }
        for (ListBean bean : list) {
            // TextUtils.equals counts two nulls as equal, so a null typeId picks the items with no
            // upId; null entries are skipped. For upIds "1", "2", "1" and typeId "1", the first
            // and third items come back in their original order.
            if (bean != null && TextUtils.equals(typeId, bean.getUpId())) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * The field an item is filed under ("all" or "no" for none), its column name, the
     * values it takes (list) and the chosen one (checkBean).
     */
    public static class ConditionBean {

        private String field;
        private String colname;
        /**
         * Inside ConditionBean the name ListBean resolves to ConditionBean.ListBean, not the outer
         * item class, so this list and checkBean hold condition values.
         */
        private List<ListBean> list;
        /**
         * Nothing here ties checkBean to an entry of list.
         */
        private ListBean checkBean;

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getColname() {
            return colname;
        }

        public void setColname(String colname) {
            this.colname = colname;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public ListBean getCheckBean() {
            return checkBean;
        }

        public void setCheckBean(ListBean checkBean) {
            this.checkBean = checkBean;
        }

        /**
         * A condition value, carrying only a typeid and a typename; it is a different class from
         * the outer ListBean despite the same simple name.
         */
        public static class ListBean {

            private String typeid;
            private String typename;

            public String getTypeid() {
                return typeid;
            }

            public void setTypeid(String typeid) {
                this.typeid = typeid;
            }

            public String getTypename() {
                return typename;
            }

            public void setTypename(String typename) {
                this.typename = typename;
            }
        }
    }

    /**
     * A design item: template (inst_id, inst_desc), equipment model, picture path, the
     * condition value it belongs to (upId); choose 1 when selected.
     */
    public static class ListBean {

        private String typeid;
        private String typename;
        private String inst_id;
        private String inst_desc;
        private String eqp_model_id;
        private String img;
        /**
         * Compared with getListByTypeId's argument as an exact, case-sensitive string.
         */
        private String upId;
        /**
         * Defaults to 0 until it is set.
         */
        private int choose;

        public String getTypeid() {
            return typeid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getInst_id() {
            return inst_id;
        }

        public void setInst_id(String inst_id) {
            this.inst_id = inst_id;
        }

        public String getInst_desc() {
            return inst_desc;
        }

        public void setInst_desc(String inst_desc) {
            this.inst_desc = inst_desc;
        }

        public String getEqp_model_id() {
            return eqp_model_id;
        }

        public void setEqp_model_id(String eqp_model_id) {
            this.eqp_model_id = eqp_model_id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUpId() {
            return upId;
        }

        public void setUpId(String upId) {
            this.upId = upId;
        }

        public int getChoose() {
            return choose;
        }

        public void setChoose(int choose) {
            this.choose = choose;
        }
    }
}
