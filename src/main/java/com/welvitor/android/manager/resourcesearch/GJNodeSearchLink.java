/*
 * Shows one port's details as a key and value list. Tapping the row at position 3 opens an
 * optical-path search for the port's olcode. The type extra picks the extras to read and the
 * category: 3 reads panel-node extras into the GJNodeSearchLink category, and 8 reads pbh, status,
 * olcode and jcdeviceid into the ObdNodeSearchLink category. Each key in the chosen category's key
 * list becomes one row, with its value looked up in the map built from the extras.
 */
package com.welvitor.android.manager.resourcesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 资源搜索 光路
 */
public class GJNodeSearchLink extends ManagerActivity {

	private ResourceScan.ReportDataList mResourceList;
	private ResourceScanListViewAdapter mAdapter;
	private int type;
	
	 private String panelno;
	    private String rowcolumnno;
	    private String status;
	    private String olcode;
	    private String jcode;
	    private String jcdeviceid;
	    private String pbh;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The list is created with the GJNodeSearchLink category even when type 8 later picks
		// another category for the rows.
		this.mResourceList = new ResourceScan.ReportDataList(ResourceScan.GJNodeSearchLink);
		this.mAdapter = new ResourceScanListViewAdapter(this, mResourceList);

		setContentView(R.layout.gj_node_search_link);
		setTitle("端子信息");
		
		Intent intent = getIntent();
        // Is -1 when the extra is absent, which matches no case below.
        type = intent.getIntExtra("type", -1);
        
        ResourceScan.CategoryList categoryList = null;
        Map<String, String> map = new HashMap<String, String>();
        switch (type) {
		case 3:
			 panelno = intent.getStringExtra("panelno");
			 rowcolumnno = intent.getStringExtra("rowcolumnno");
			 status = intent.getStringExtra("status");
			 olcode = intent.getStringExtra("olcode");
			 jcode = intent.getStringExtra("jcode");
			 jcdeviceid = intent.getStringExtra("jcdeviceid");

			categoryList = ResourceScan.GJNodeSearchLink;
			map.put("panelno", panelno);
			map.put("rowcolumnno", rowcolumnno);
			map.put("status", status);
			map.put("olcode", olcode);
			map.put("jcode", jcode);
			map.put("jcdeviceid", jcdeviceid);
			break;
		case 8:
			
			 olcode = intent.getStringExtra("olcode");
			 status = intent.getStringExtra("status");
			 jcdeviceid = intent.getStringExtra("jcdeviceid");
			 pbh = intent.getStringExtra("pbh");
			 categoryList = ResourceScan.ObdNodeSearchLink;

				map.put("pbh", pbh);
				map.put("status", status);
				map.put("olcode", olcode);
				map.put("jcdeviceid", jcdeviceid);

			break;

		default:
			break;
		}
	
		// Only types 3 and 8 set categoryList, so callers must pass one of them; keys with no
		// entry in map get a null value.
		for (int i = 0; i < categoryList.getKeyList().size(); ++i) {
			String key = categoryList.getKeyList().get(i);
			ResourceScan.ReportData dataTemp = new ResourceScan.ReportData(categoryList, key, map.get(key));
			mResourceList.add(dataTemp);
		}

		ListView lv = (ListView) findViewById(R.id.gjNodeSearchLink);

		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new LinkItemClickListener());
	}

	public class LinkItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long id) {
			// Only position 3 reacts, and it uses olcode whichever category built the list.
			switch (position) {
			case 3:
				// The text "null", an empty string and 没有 all count as no code, so a toast shows
				// and no search starts.
				if (olcode == null || olcode.equals("null")
						|| olcode.equals("") || olcode.equals("没有")) {
				showToast("光路编码为空");
				} else {
					Intent intent = new Intent();
					intent.putExtra("code", olcode);
					intent.putExtra("type", 1);
					intent.putExtra("title", getString(R.string.optical_search));
					intent.setClass(GJNodeSearchLink.this,
							ResourceSearchMain.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}
}
