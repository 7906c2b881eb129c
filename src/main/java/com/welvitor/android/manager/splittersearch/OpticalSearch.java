/*
 * Activity form of the optical listing: it shows SplitterValue.opticalCode and opticalName above a
 * list of SplitterValue.opticalInfoList, rendered through OpticalSearchAdapter. Unlike
 * OpticalInfoFragment, it sets no row click handler.
 */
package com.welvitor.android.manager.splittersearch;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;

public class OpticalSearch extends ManagerActivity {
	
	private TextView opticalNum;
	private TextView opticalName;
	private ListView opticalList;
	private OpticalSearchAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opticalsearch);
		opticalNum = (TextView) findViewById(R.id.opticalNum);
		opticalName = (TextView) findViewById(R.id.opticalName);
		opticalList = (ListView) findViewById(R.id.opticalList);
		// mAdapter is null on every new instance, so the adapter is created and attached on each
		// onCreate.
		if( mAdapter ==null){
			mAdapter = new OpticalSearchAdapter(this, SplitterValue.opticalInfoList);
			opticalList.setAdapter(mAdapter);
		}
		opticalNum.setText(SplitterValue.opticalCode);
		opticalName.setText(SplitterValue.opticalName);
	}
	
}
