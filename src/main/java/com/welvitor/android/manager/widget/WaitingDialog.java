/*
 * Non-cancelable waiting dialog showing a message and two animated images from its layout. The
 * IDialog constructor sets the layout first, then initView looks up the views and starts both
 * animations, so setMessage works as soon as a constructor returns.
 */
package com.welvitor.android.manager.widget;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.android.R;

public class WaitingDialog extends IDialog {
	/**
	 * Not assigned by createDialog, which returns each new dialog without keeping it. A new call
	 * does not dismiss the earlier one.
	 */
	private static WaitingDialog wd = null;

    private TextView waitingMsg_tv; 
    private ImageView waitingImg_iv;
    private ImageView waitingImg2_iv;
    
    public WaitingDialog(Context context){
    	super(context);
    	
    	initView(context);
    }
    
	public WaitingDialog(Context context, int theme) {
		super(context, theme);
		
		initView(context);
	}
	
    public void initView(Context context){ 
        // With cancel turned off, the back key does not close the dialog, so whoever shows it must
        // also dismiss it.
        setCancelable(false);
        
        waitingMsg_tv = (TextView) findViewById(R.id.waitingMsg_tv);
        
        waitingImg_iv = (ImageView) findViewById(R.id.waitingImg_iv);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.waitingdialog_img_anim);
        // Each image gets its own animation resource, started here once, before the dialog is
        // shown.
        waitingImg_iv.startAnimation(anim);
        
        
        waitingImg2_iv = (ImageView) findViewById(R.id.waitingImg2_iv);
        Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.waitingdialog_img2_anim);
        waitingImg2_iv.startAnimation(anim2);
    } 
    
	/**
	 * Builds the dialog with R.style.myDialogTheme and the given text but does not show it; each
	 * call returns a separate instance.
	 */
	public static WaitingDialog createDialog(Context context, String msg) {

		WaitingDialog wd = new WaitingDialog(context, R.style.myDialogTheme);
		wd.setMessage(msg);

		return wd;
	}
	
	public void setMessage(String msg) {
		waitingMsg_tv.setText(msg);
	}


	@Override
	public int getLayoutId() {		
		return R.layout.waitingdialog_layout;
	}    
}
