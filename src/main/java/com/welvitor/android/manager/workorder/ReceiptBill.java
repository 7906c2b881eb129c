/*
 * Holds one work-order receipt: fault, repair and modification details plus a list of
 * ReceiptConsumable entries. putConsumable keeps the list free of repeated type IDs,
 * removeConsumable prunes it, and getConsumable flattens it into one text line, the form
 * ReceiptDBHelper stores and later parses back. Both list getters return the live list, so callers
 * such as the list adapter edit the bill directly.
 */
package com.welvitor.android.manager.workorder;

import com.welvitor.android.manager.workorder.complete.Consumable;
import com.welvitor.android.manager.workorder.repairbills.TreeElement;

import java.util.ArrayList;
import java.util.List;

public class ReceiptBill {
    private TreeElement fault_cause;
    /**
     * Only the no-argument constructor creates this list; the full constructor stores whatever
     * list it is given, and putConsumable, removeConsumable and getConsumable all dereference it.
     */
    private List<ReceiptConsumable> rConsumables;
    private IdName fault_paragraph;
    private IdName repair_mode;
    private IdName use_meter;
    private IdName is_modify_resource;
    private String modify_content;
    private String remark;
    private String task_id;
    private String task_sn;
    public ReceiptBill(TreeElement fault_cause, IdName fault_paragraph,
            IdName repair_mode, IdName use_meter, IdName is_modify_resource,
            String modify_content, List<ReceiptConsumable> rConsumables,
            String remark,String task_id,String task_sn) {
        super();
        this.fault_cause = fault_cause;
        this.fault_paragraph = fault_paragraph;
        this.repair_mode = repair_mode;
        this.use_meter = use_meter;
        this.is_modify_resource = is_modify_resource;
        this.modify_content = modify_content;
        this.rConsumables = rConsumables;
        this.remark = remark;
        this.task_id = task_id;
        this.task_sn = task_sn;
    }
    
    public ReceiptBill() {
        super();
        rConsumables = new ArrayList<ReceiptConsumable>();
    }

    public TreeElement getFault_cause() {
        return fault_cause;
    }

    public void setFault_cause(TreeElement fault_cause) {
        this.fault_cause = fault_cause;
    }

    public IdName getFault_paragraph() {
        return fault_paragraph;
    }

    public void setFault_paragraph(IdName fault_paragraph) {
        this.fault_paragraph = fault_paragraph;
    }

    public IdName getRepair_mode() {
        return repair_mode;
    }

    public void setRepair_mode(IdName repair_mode) {
        this.repair_mode = repair_mode;
    }

    public IdName getUse_meter() {
        return use_meter;
    }

    public void setUse_meter(IdName use_meter) {
        this.use_meter = use_meter;
    }

    public IdName getIs_modify_resource() {
        return is_modify_resource;
    }

    public void setIs_modify_resource(IdName is_modify_resource) {
        this.is_modify_resource = is_modify_resource;
    }

    public String getModify_content() {
        return modify_content;
    }

    public void setModify_content(String modify_content) {
        this.modify_content = modify_content;
    }


    public List<ReceiptConsumable> getrConsumables() {
        return rConsumables;
    }

    public void setrConsumables(List<ReceiptConsumable> rConsumables) {
        this.rConsumables = rConsumables;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_sn() {
        return task_sn;
    }

    public void setTask_sn(String task_sn) {
        this.task_sn = task_sn;
    }



    /**
     * Adds con only when it is non-null, not already in the list by equals, and no stored entry
     * has an equal type ID. At most one entry per type ID is kept: with a type-7 entry stored, a
     * second type-7 entry with another count is ignored rather than replacing the first.
     */
    public void putConsumable(ReceiptConsumable con){
        if ( con != null && !rConsumables.contains(con)){
            boolean b = false;
            for (int i = 0, len = rConsumables.size(); i < len; i++){
                if (rConsumables.get(i).getTypeID().equals(con.getTypeID())){
                    b = true;
                    break;
                }
            }
            if ( !b){
                rConsumables.add(con);
            }
        }
    }
    
    /**
     * Removes the equal entry first, then every remaining entry whose type ID equals con's, so a
     * plain Consumable of type 7 also clears a ReceiptConsumable of type 7.
     */
    public void removeConsumable(Consumable con){
        if ( con != null){
            if ( rConsumables.contains(con)){
                rConsumables.remove(con);
            }
            // Walks backwards so that removing index i does not shift the entries still to be
            // checked.
            for (int i = rConsumables.size() - 1; i >= 0; i--){
                if (rConsumables.get(i).getTypeID().equals(con.getTypeID())){
                    rConsumables.remove(i);
                }
            }
        }
    }
    
    public List<ReceiptConsumable> getConsumableList(){
        return rConsumables;
    }
    /**
     * Joins entries with "," and their six fields with ":" in the order type ID, count, material
     * ID, material name, reuse ID, reuse name. With flag true, entries whose count is zero or less
     * are skipped: (7, 2, m1, Cable, "", "") and (9, 0, ...) give "7:2:m1:Cable::". An empty list
     * gives "". Neither separator is escaped, so a name holding ":" or "," splits differently when
     * read back.
     */
    public String getConsumable(boolean flag){
        String s = "";
        ReceiptConsumable con;
        for (int i = 0, len = rConsumables.size(); i < len; i++){
            con = rConsumables.get(i);
            if ( con.getCount() > 0 || !flag  ){
                if (s.equals("")){
                    s = con.getTypeID() + ":" + con.getCount() +
                    ":" + con.getMaterialId() + ":" + con.getMaterialName() +
                    ":" + con.getReUseId() + ":" + con.getReUseName();
                }else{
                    s += "," + con.getTypeID() + ":" + con.getCount() +
                    ":" + con.getMaterialId() + ":" + con.getMaterialName() +
                    ":" + con.getReUseId() + ":" + con.getReUseName();
                }
            }
        }
        return s;
    }
}
