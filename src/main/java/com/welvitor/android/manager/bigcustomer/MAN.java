/*
 * Placeholder tab hosted by BigCustomerMain. It registers with that parent, then shows a short
 * toast saying the feature is not supported each time it is created; initView does nothing.
 */
package com.welvitor.android.manager.bigcustomer;

import android.os.Bundle;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;

public class MAN extends ManagerActivity {
	private BigCustomerMain bigCustomerMain;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.man_order);
		bigCustomerMain = (BigCustomerMain) getParent();
		bigCustomerMain.setMANActivity(this);
		
		Toast.makeText(getApplicationContext(), "该功能暂不支持", Toast.LENGTH_SHORT).show();
		
		initView();
	}	
	
	private void initView() {

	}
	
}
