/*
 * Two callbacks, submit and cancel, each given the Dialog it concerns.
 */
package com.welvitor.android.manager.widget;

import android.app.Dialog;

public interface IDialogInterface { 
    public void submitOnClick(Dialog dlg); 
    
    public void cancelOnClick(Dialog dlg); 
   
}
