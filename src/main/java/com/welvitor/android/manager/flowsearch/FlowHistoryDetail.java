/*
 * Activity that lists every work of the looked-up order as a timeline, using FlowDetailAdapter
 * over CrossData.flowWorks as parsed and sorted by the search screen.
 */
package com.welvitor.android.manager.flowsearch;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;

public class FlowHistoryDetail extends ManagerActivity implements View.OnClickListener{
	private ListView lv_flow;
	private FlowDetailAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flowhistorydetail);
		initView();
	}

	

	private void initView() {
		lv_flow = (ListView) findViewById(R.id.lv_flow);

		// Passes the shared list itself, so the screen shows whatever the last detail response
		// left there.
		mAdapter = new FlowDetailAdapter(this, CrossData.flowWorks);
		lv_flow.setAdapter(mAdapter);
		lv_flow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}

		});

	}

}
