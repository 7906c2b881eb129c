/*
 * EditText that records every text set through setAddressText, so that setAddressTextPre can step
 * back to the text before it.
 */
package com.welvitor.android.manager.addressmodify;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class AddressEditTextWidge extends EditText{

	/*保存前置文*/
	private List<String> history = new ArrayList<String>();  

	public AddressEditTextWidge(Context context) {

		super(context);
	}

	public AddressEditTextWidge(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	public AddressEditTextWidge(Context context, AttributeSet attrs,
			int defStyle) {

		super(context, attrs, defStyle);
	}

	public void setAddressText(String content) {
	    history.add(content);
		setText(content);
	}

	/**
	 * 清除最后一个地址，恢复上一个地址
	 */
	public boolean setAddressTextPre(){
		// m indexes the latest entry; with one entry or none, nothing is restored and false is
		// returned. For history [A, B, C], m is 2, the text becomes B and C is removed.
		int m = history.size() - 1;		
		if (m <= 0) {
		    return false;
		}
		setText(history.get(m - 1));
		history.remove(m);
		return true;
	}

}
