package com.welvitor.android.manager.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The input field of the legacy sign-in screen (account, password).
 */
public class InputText extends EditText {

	public InputText(Context context) {
		super(context);
	}

	public InputText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InputText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
