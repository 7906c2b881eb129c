/*
 * One row for OrderAdapter: access number, kind, access mode, an optional product state, and a
 * mutable choose flag that the adapter reads to seed each row's checkbox.
 */
package com.welvitor.android.manager.accesskind;

public class OrderItem {
    private boolean choose;
    private String access_mode;
    private String access_num;
    private String kind;
    private String prod_state;
    /**
     * Starts true for every instance; neither constructor sets it, only setCanChange does.
     */
    private boolean canChange = true;
    
    /**
     * Arguments come in the order number, kind, mode, state, flag, which differs from the order
     * the fields are declared in.
     */
    public OrderItem(String access_num, String kind, String access_mode,
            String prod_state, boolean choose) {
        this.kind = kind;
        this.access_num = access_num;
        this.access_mode = access_mode;
        this.prod_state = prod_state;
        this.choose = choose;
    }
    /**
     * This overload leaves prod_state null, so getProd_state returns null for items built this
     * way.
     */
    public OrderItem(String access_num, String kind, String access_mode,
            boolean choose) {
        this.kind = kind;
        this.access_num = access_num;
        this.access_mode = access_mode;
        this.choose = choose;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getAccess_mode() {
        return access_mode;
    }

    public void setAccess_mode(String access_mode) {
        this.access_mode = access_mode;
    }

    public String getAccess_num() {
        return access_num;
    }

    public void setAccess_num(String access_num) {
        this.access_num = access_num;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getProd_state() {
        return prod_state;
    }

    public void setProd_state(String prod_state) {
        this.prod_state = prod_state;
    }

    public boolean isCanChange() {
        return canChange;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }
}
