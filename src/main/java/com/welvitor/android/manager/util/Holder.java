package com.welvitor.android.manager.util;

import android.widget.Button;
import android.widget.TextView;

public class Holder {
	public Button button;
	public TextView view;
	
	/**
	 * Gives both views the same id, so both fields must be set first.
	 */
	public void setId(int id){
		view.setId(id);
		button.setId(id);
	}
}
