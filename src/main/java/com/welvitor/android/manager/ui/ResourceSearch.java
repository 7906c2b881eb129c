/*
 * Offers a menu of device lookups, where each button launches a search screen with an int type
 * code and a title in the intent extras. Three buttons share ResourceSearchMain and differ only in
 * the type code and title they pass. The SN button goes to SNQueryActivity instead.
 */
package com.welvitor.android.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.resourcesearch.ResourceSearchMain;

public class ResourceSearch extends ManagerActivity{
	private Button btnOptical;
	private Button btnOptical_conn;
	private Button btnOptical_obd;
	private Button snButton;
	/**
	 * These values travel as the int extra "type", so changing a number changes what the receiving
	 * screen is given.
	 */
	public static final int SEARCH_TYPE_ERROR = -1;			//查询类型码
	public static final int SEARCH_TYPE_OPTICAL = 1;		//光交查询
	public static final int SEARCH_TYPE_OPTICAL_CONN = 3;	//光交配纤连接查询
	public static final int SEARCH_TYPE_OBD = 7;			//OBD查询
	public static final int SEARCH_TYPE_OBD_PORT = 8;		//OBD端口状态查询
	public static final int SEARCH_TYPE_SN = 10;                 //SN查询
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resource_search);
		iniView();
	}
	
	public void iniView() {
		setTitle("设备信息查询");
		btnOptical = (Button) findViewById(R.id.btnOptical);
		// this is the inherited click listener, and each button's id selects a branch in onClick.
		btnOptical.setOnClickListener(this);
		btnOptical_conn = (Button) findViewById(R.id.btnOptical_conn);
		btnOptical_conn.setOnClickListener(this);
		btnOptical_obd = (Button) findViewById(R.id.btnOptical_obd);
		btnOptical_obd.setOnClickListener(this);
		snButton = (Button) findViewById(R.id.snButt);//SN查询按钮
		snButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOptical:
			Intent i = new Intent(this, ResourceSearchMain.class);
			i.putExtra("type", SEARCH_TYPE_OPTICAL);
			i.putExtra("title", getString(R.string.optical_search));
			// FLAG_ACTIVITY_NEW_TASK starts the search in a new task when no task with its
			// affinity exists; every branch sets the same flag.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			break;
		case R.id.btnOptical_conn:
			Intent opticalConnIntent = new Intent(this, ResourceSearchMain.class);
			opticalConnIntent.putExtra("type", SEARCH_TYPE_OPTICAL_CONN);
			opticalConnIntent.putExtra("title", "光交查询");
			opticalConnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(opticalConnIntent);
			break;
		case R.id.btnOptical_obd:
			Intent obdIntent = new Intent(this, ResourceSearchMain.class);
			obdIntent.putExtra("type", SEARCH_TYPE_OBD);
			obdIntent.putExtra("title", getString(R.string.resource_search_obd_serch));
			obdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(obdIntent);
			break;
		// SN lookup has its own activity; its type extra is 10 and its title is a literal string
		// rather than a string resource.
		case R.id.snButt:
		    Intent snIntent = new Intent(this, SNQueryActivity.class);
		    snIntent.putExtra("type", SEARCH_TYPE_SN);
		    snIntent.putExtra("title", "SN查询");
		    snIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(snIntent);
		}
	}
}
