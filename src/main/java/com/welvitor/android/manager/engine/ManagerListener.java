/*
 * Callbacks for starting a login, with or without credentials, and for receiving its boolean
 * result.
 */
package com.welvitor.android.manager.engine;

public interface ManagerListener {

    public void login();
    
    public void login(String Account, String Room, String password,
            Boolean hasLogin_userserver);
    
    public void loginCallBack(boolean result);
}
