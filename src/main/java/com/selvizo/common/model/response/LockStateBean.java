/*
 * Holds a single Boolean lock_state, which can be null as well as true or false.
 */
package com.selvizo.common.model.response;

public class LockStateBean {

    private Boolean lock_state;

    public Boolean getLock_state() {
        return lock_state;
    }

    public void setLock_state(Boolean lock_state) {
        this.lock_state = lock_state;
    }
}
