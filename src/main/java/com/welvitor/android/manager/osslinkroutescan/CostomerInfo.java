package com.welvitor.android.manager.osslinkroutescan;

import android.os.Bundle;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;

/**
 * Second tab of OssLinkRouteScan: the customer's name and address, which OssLinkRouteScan writes
 * into this tab's views when the customer query returns.
 */
public class CostomerInfo extends ManagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_info);
	}
}
