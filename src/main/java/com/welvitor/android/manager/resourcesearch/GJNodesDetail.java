/*
 * Hosts two tabs for one device code taken from the launching intent: tab1 runs GJNodePanel and
 * tab2 runs GJNodeDetailList as embedded activities. Checking a radio button switches the tab,
 * then asks the now current tab activity to search, with type 5 for panels and type 4 for the node
 * list. Requests always go to getCurrentActivity, so the visible tab decides who receives them.
 */
package com.welvitor.android.manager.resourcesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索 板卡详细信息
 */
public class GJNodesDetail extends ManagerActivity {

	/** TAB TAG. */
	private static final String TAB1 = "tab1";
	private static final String TAB2 = "tab2";
	/**
	 * Request types passed to the tab activities' doResourceSearch; GJNodePanel also switches on
	 * TYPEOFGJNODESPANEL.
	 */
	public static final int TYPEOFGJALLNODES=4;
	public static final int TYPEOFGJNODESPANEL = 5;

	private RadioGroup rsmRadioGroup;
	private Button rsmBtn1;
	private Button rsmBtn2;
	private Button rsmBtnSearch;
	public EditText rsmCode;
	private TabHost rsmTabHost;
	private TabHost.TabSpec tabSpec1;
	private TabHost.TabSpec tabSpec2;
	private GJNodeDetailList gJNodeDetailList;
	private GJNodePanel gJNodePanel;
	private String code;
	
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	public List<Map<String, String>> getList() {
		return list;
	}
	public void setList(List<Map<String, String>> list) {
		this.list = list;
	}
	/** 页面标题 */
	private String title;
	/** TAB页显示此页的类型 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resource_search_gj_node_detail);
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		// initView must run first, because doPanelSearch calls into the tab1 activity, which only
		// exists once tab1 is added and selected.
		initView();
		doPanelSearch();
	}

	/**
	 * Initialize the view.
	 */
	public void initView() {
		this.rsmBtn1 = ((Button) findViewById(R.id.gjrsmBtn1));
		this.rsmBtn2 = ((Button) findViewById(R.id.gjrsmBtn2));
		this.rsmTabHost = ((TabHost) findViewById(R.id.gjrsmTabHost));
		// Setup with the LocalActivityManager is needed because the tab contents are activity
		// intents.
		this.rsmTabHost.setup(getLocalActivityManager());
		this.rsmRadioGroup = ((RadioGroup) findViewById(R.id.gjrsmRadioGroup));

		initMiddleView();
	}

	/**
	 * Initialize the view of middle view.
	 */
	private void initMiddleView() {

		initMiddleButtonText();

		this.tabSpec1 = this.rsmTabHost.newTabSpec(TAB1).setIndicator(TAB1);
		this.tabSpec2 = this.rsmTabHost.newTabSpec(TAB2).setIndicator(TAB2);

		// Content is set before addTab, which needs each spec to have content.
		initMiddleTabContent();

		this.rsmTabHost.addTab(this.tabSpec1);
		this.rsmTabHost.addTab(this.tabSpec2);
		this.rsmTabHost.setCurrentTabByTag(TAB1);

		this.rsmRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.gjrsmBtn1:
							// The tab is switched first so getCurrentActivity returns this tab's
							// activity for the search; every check sends a new search, though
							// GJNodePanel skips it when it already has rows.
							rsmTabHost.setCurrentTabByTag(TAB1);
							doPanelSearch();
							break;
						case R.id.gjrsmBtn2:
							rsmTabHost.setCurrentTabByTag(TAB2);
							doSearch();
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * Initialize the text of button on middle view.
	 */
	private void initMiddleButtonText() {
		this.rsmBtn1
				.setText(R.string.resource_search_gj_panel_info);
		this.rsmBtn2
				.setText(R.string.resource_search_gj_node_list_info);
	}

	/**
	 * Initialize the Content of button on middle view.
	 */
	private void initMiddleTabContent() {
		this.tabSpec2.setContent(new Intent(this, GJNodeDetailList.class));
		this.tabSpec1.setContent(new Intent(this, GJNodePanel.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * Public way to run the node-list search on whichever tab is current.
	 */
	public void getNodesDetailList() {
		doSearch();
	}

	private void doSearch() {
		// The list request goes to the activity of the tab showing at call time.
		ManagerActivity curActivity = (ManagerActivity) getCurrentActivity();
		curActivity.doResourceSearch(TYPEOFGJALLNODES, this.code, true);
	}
	private void doPanelSearch() {
		ManagerActivity curActivity = (ManagerActivity) getCurrentActivity();
		curActivity.doResourceSearch(TYPEOFGJNODESPANEL, this.code, true);
	}

	public void setGJNodeDetailListActivity(GJNodeDetailList resourceList) {
		this.gJNodeDetailList = resourceList;
	}
	
	public void setGJNodePanelActivity(GJNodePanel resourceList) {
		this.gJNodePanel = resourceList;
	}

}
