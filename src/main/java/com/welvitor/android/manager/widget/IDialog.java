/*
 * Base dialog whose three constructors each call initDialog right after the Dialog constructor, so
 * the content view from getLayoutId is set before any subclass constructor body runs.
 */
package com.welvitor.android.manager.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public abstract class IDialog extends Dialog {                      

	public Window window;
	
	public IDialog(Context context){
		super(context);
		
		initDialog();
	}
	
	public IDialog(Context context, int theme) {
		super(context, theme);
		
		initDialog();
	}
	
	public IDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		
		initDialog();
	}

	public void initDialog() {
		this.setContentView(getLayoutId());
	}

	/**
	 * Called from the superclass constructor, so an override must not read subclass instance
	 * fields, which are not yet assigned at that point.
	 */
	public abstract int getLayoutId();
}
