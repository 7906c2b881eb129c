/*
 * Activity that runs the ManagerActivity setup and then shows the fttblinklist layout, with no
 * further logic.
 */
package com.welvitor.android.manager.fttbchangeport;

import android.os.Bundle;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;

public class FTTBChangePortLinkInfo extends ManagerActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fttblinklist);
		
	}
	
	
	
}
