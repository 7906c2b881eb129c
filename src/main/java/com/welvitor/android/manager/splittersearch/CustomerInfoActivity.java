/*
 * Activity that lists customers from the shared SplitterValue.custoInfoList, grouped by
 * CustomerInfoAdapter. That list must be filled before onCreate runs, because the adapter groups
 * it once in its constructor.
 */
package com.welvitor.android.manager.splittersearch;

import android.os.Bundle;
import android.widget.ListView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;

public class CustomerInfoActivity extends ManagerActivity{

	private ListView custoList;
	private CustomerInfoAdapter mInfoAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splitter_customer_info);
		
		custoList = (ListView) findViewById(R.id.customerInfoList);
		// The field starts null on each new instance, so the adapter is built and attached on
		// every onCreate.
		if( mInfoAdapter ==null){
			mInfoAdapter = new CustomerInfoAdapter(CustomerInfoActivity.this, SplitterValue.custoInfoList);
			custoList.setAdapter(mInfoAdapter);
		}
	
	}
	
	
}
