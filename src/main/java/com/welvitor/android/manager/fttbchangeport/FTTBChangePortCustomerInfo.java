/*
 * Activity that runs the ManagerActivity setup and then shows the customer_info layout, with no
 * other logic.
 */
package com.welvitor.android.manager.fttbchangeport;

import android.os.Bundle;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;

public class FTTBChangePortCustomerInfo extends ManagerActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_info);	
	}
}
