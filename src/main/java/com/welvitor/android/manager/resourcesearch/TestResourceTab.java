/*
 * Shows a test layout and, on each doResourceSearch call, writes the given type and code into the
 * rsmCode1 field.
 */
package com.welvitor.android.manager.resourcesearch;

import android.os.Bundle;
import android.widget.EditText;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;

public class TestResourceTab extends ManagerActivity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_resource_tab);
	}	
	
	@Override
	public void doResourceSearch(int type,String code,boolean isMustRefresh)
	{
		EditText  rsmCode = (EditText)findViewById(R.id.rsmCode1);
		// No separator follows the code label, so type 1 and code X show as type:1codeX.
		rsmCode.setText("type:"+type+"code"+code);
	}
}
