/*
 * Hosts a three-tab search screen for one resource code, choosing the tab labels and tab
 * activities from the "type" extra of the launching intent. Searches are never run here:
 * callResourceSearch forwards type, code and isMustRefresh to whichever tab activity is current.
 * The child tabs write the public isCodeHasData flag after parsing a response, and the radio-group
 * listener reads it to keep the user on the first tab until a search has produced data.
 * isMustRefresh is set by each new search and cleared after every forward, so only the first
 * forward after a search forces a reload.
 */
package com.welvitor.android.manager.resourcesearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.photo.ResourcePhoto;
import com.welvitor.android.manager.ui.CaptureActivity;
import com.welvitor.android.manager.ui.ResourceSearch;

public class ResourceSearchMain extends ManagerActivity{	
	public EditText rsmCode;
	private Button rsmBtnSearch;
	private ImageButton rsmBtnCheckBandcap;
	/**
	 * Radio buttons standing in for the tab bar; they select TAB1, TAB2 and TAB3 in the listener.
	 */
	private RadioButton rsmBtn1,rsmBtn2,rsmBtn3=null;
	
	public TabHost rsmTabHost;
	private TabHost.TabSpec tabSpec1,tabSpec2,tabSpec3;
	private static final String TAB1 = "tab1",TAB2 = "tab2",TAB3="tab3";
	
	private RadioGroup rsmRadioGroup;
	private boolean isMustRefresh;
	/**
	 * Read from the intent with a default of -1; that value matches no case, so the labels and tab
	 * contents are left unset.
	 */
	private int type;
	/**
	 * Read for the initial search only in initMiddleView, which runs once from onCreate.
	 */
	private String precode;
	/**
	 * code is the last code sent to a tab; while it is null or empty, every tab change is blocked.
	 */
	private String code,title,barcode;
	
	/**
	 * Reset here and written by the tab activities once a response is parsed; true lets the radio
	 * group switch tabs.
	 */
	public boolean isCodeHasData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resource_search_main);
		
		Intent intent = getIntent();
		precode = intent.getStringExtra("code");
		type = intent.getIntExtra("type", -1);
		title = intent.getStringExtra("title");

		isCodeHasData = false;
		initView();
	}
	
	public void initView() {
		rsmCode = (EditText)findViewById(R.id.rsmCode);
		// Caps the input at 25 characters, scanned or typed.
		rsmCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(25) });
		rsmBtnSearch = (Button)findViewById(R.id.rsmBtnSearch);
		rsmBtnCheckBandcap = (ImageButton)findViewById(R.id.rsmBtnCheckBandcap);
		rsmBtn1=(RadioButton)findViewById(R.id.rsmBtn1);
		rsmBtn2=(RadioButton)findViewById(R.id.rsmBtn2);
		rsmBtn3=(RadioButton)findViewById(R.id.rsmBtn3);
		
		rsmTabHost = (TabHost)findViewById(R.id.rsmTabHost);
		// Tab contents are Intents that start activities, so the TabHost must be set up with this
		// group's LocalActivityManager before addTab.
		rsmTabHost.setup(getLocalActivityManager());
		rsmRadioGroup = (RadioGroup)findViewById(R.id.rsmRadioGroup);
		
		initTopView();
		initMiddleView();
	}
	
	//初始化top中的各种操作
	private void initTopView() {
		setTitle(title);
		// For a type with no title, getResourceCodeTitle returns "" and the hint is only the
		// prefix.
		rsmCode.setHint("请输入"+getResourceCodeTitle(type));
		// barcode is assigned only in onActivityResult, so it is normally still null here.
		if (barcode != null)
			rsmCode.setText(barcode);
		rsmBtnSearch.setOnClickListener(this);
		rsmBtnCheckBandcap.setOnClickListener(this);
		
		// 光交增加前缀
		if (type == 7) {
			if (rsmCode.getText().toString().equals("")) {
				// pt/pos-
				String areaId = DataSource.getInstance().getAreaID();
				if (areaId.equals("20")) {
				} else if (areaId.equals("33")) {
					rsmCode.setText("PT/POS-");
				}
			}
		}
	}
	
	//初始化middle中的各种操作
	private void initMiddleView() {
		initMiddleButtonText();
		
		tabSpec1 = rsmTabHost.newTabSpec(TAB1).setIndicator(TAB1);
		tabSpec2 = rsmTabHost.newTabSpec(TAB2).setIndicator(TAB2);
		tabSpec3 = rsmTabHost.newTabSpec(TAB3).setIndicator(TAB3);
		
		// Contents are set before addTab because a tab spec needs its content when it is added.
		initMiddleTabContent();
		
		rsmTabHost.addTab(tabSpec1);
		rsmTabHost.addTab(tabSpec2);
		rsmTabHost.addTab(tabSpec3);
		rsmTabHost.setCurrentTabByTag(TAB1);
		
		rsmRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {				
				boolean bHasCode = false;
				if(code != null && code.length() > 0) {
					bHasCode = true;
				}
				
				if(!bHasCode) {
					// Checking rsmBtn1 fires this listener again with rsmBtn1's id, which shows no
					// toast, so the user is snapped back to the first button.
					rsmBtn1.setChecked(true);

					//不允许切换tab,并给出提示
					if(checkedId != R.id.rsmBtn1) {
						showToast(getString(R.string.input_code_and_click_search));
					}
				} else {
					if(!isCodeHasData) {
						rsmBtn1.setChecked(true);
						
						//不允许切换tab,并给出提示
						if(checkedId != R.id.rsmBtn1) {
							showToast(getString(R.string.not_found_resource ));
						}
					} else {
						// Example: after a search for "ABC" whose response set isCodeHasData,
						// checking rsmBtn2 shows TAB2 and forwards "ABC" with isMustRefresh
						// already false.
						switch (checkedId) {
							case R.id.rsmBtn1:
								rsmTabHost.setCurrentTabByTag(TAB1);
								doChangeTab();
								break;
							case R.id.rsmBtn2:
								rsmTabHost.setCurrentTabByTag(TAB2);
								doChangeTab();
								break;
							case R.id.rsmBtn3:
								rsmTabHost.setCurrentTabByTag(TAB3);
								doChangeTab();
								break;
						}
					}
				}
			}
		});
		
		// When started with a code, the first tab searches at once with a forced refresh.
		if (precode != null) {
			rsmCode.setText(precode);
			code = precode;
			isMustRefresh = true;
			callResourceSearch();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rsmBtnSearch:
			doSearch();
			
			// 隐藏键盘
			HideSoftInput();  
			break;
		case R.id.rsmBtnCheckBandcap:// 扫描
			Intent intent=new Intent();
			intent.setClass(this, CaptureActivity.class);
			intent.putExtra("type", this.type);
			intent.putExtra("title", title);
			// Request code 0 is the value onActivityResult checks for.
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
		
	}
	
	// 通过调用systemService获得InputMethodManager对象实现
	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  // 强制隐藏键盘
		View v = getCurrentFocus();
		if (v != null)
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	// 扫描后的返回值
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data)   
    {  
        // A scanned barcode only fills the input box; the user still has to tap search.
        if(requestCode == 0 && resultCode==CaptureActivity.RESULT_BARCODE){  
            precode=data.getStringExtra("barcode");  
            barcode = data.getStringExtra("barcode");
            rsmCode.setText(barcode);
        }  
    } 
	
	//搜索资源
	private void doSearch() {
		// Trimmed, so input made only of spaces counts as empty.
		String str = rsmCode.getText().toString().trim();
				
		if (str.length() == 0){
			rsmCode.setError(getResourceCodeTitle(type) + "不能为空！");
		} else {
			code = str;
			isMustRefresh = true;
			int currentTab = rsmTabHost.getCurrentTab();
			// On another tab, checking rsmBtn1 makes the listener show TAB1 and forward the new
			// code while isMustRefresh is still true.
			if(currentTab == 0) {
				callResourceSearch();
			} else {
				rsmBtn1.setChecked(true);
			}
		}
	}
	
	private void doChangeTab() {
		callResourceSearch();
	}
	
	private void callResourceSearch() {
		// The cast assumes every tab's content activity extends ManagerActivity.
		ManagerActivity curActivity = (ManagerActivity) getCurrentActivity();
		curActivity.doResourceSearch(type, code, isMustRefresh);
		// Cleared so later tab switches send the same code without forcing a reload.
		isMustRefresh = false;
	}

	private void initMiddleButtonText() {
		switch (type) {
		// Types 1, 3 and 7 share the first two labels; types 3 and 7 hide the route button, and
		// only the photo label differs.
		case 1:
		case 7:
		case 3:
			rsmBtn1.setText(R.string.resource_search_base_info);
			rsmBtn2.setText(R.string.resource_search_route_info);
			String photostr="光交拍照";
			if (type == 1) {
				photostr=getString(R.string.resource_search_fiber_photo);
			
			}else if (type == 7) {
				photostr=getString(R.string.resource_search_obd_photo);
				rsmBtn2.setVisibility(View.GONE);
				
			}else if (type == 3) {
				photostr="光交拍照";
				rsmBtn2.setVisibility(View.GONE);
				
			}
			rsmBtn3.setText(photostr);
			
			break;
		default:
			break;
		}
	}
	
	// 加载各类资源Tab
	private void initMiddleTabContent() {
		switch (type) {
		case 1:
			tabSpec1.setContent(new Intent(this, RscScanGLBasic.class));// 光路基本信息
			tabSpec2.setContent(new Intent(this, RscScanGLRoute.class));// 光路路由信息
			tabSpec3.setContent(new Intent(this, ResourcePhoto.class));// 光路拍照
			break;
		case 3:
		case 7:
			// Built before precode is copied into code, so the "code" extra is null at startup;
			// the tab gets its code through doResourceSearch.
			tabSpec1.setContent(resourceSearchGetIntent(type));// 光交基本信息,分光器基本信息
			tabSpec2.setContent(new Intent(this, ResourceSearch.class));
			tabSpec3.setContent(new Intent(this, ResourcePhoto.class));
			break;
		default:
			break;
		}
	}
	
	//返回当前输入框的标题
	private String getResourceCodeTitle(int type) {
		// Any other type yields an empty title.
		String title="";
		switch (type) {
		case 1:
			title = getString(R.string.optical_code);
			break;
		case 3:
			title = getString(R.string.optical_connection_code);
			break;
		case 7:
			title = getString(R.string.optical_obd_code);
			break;
		default:
			break;
		}
		return title;
	}
	
	/**
	 * 其中对于type=3和type=7的资源搜索,资源的搜索详细信息在ResourceSearchOpticalConn类中，
	 * 故手动添加Intent 
	 */
	public Intent resourceSearchGetIntent(int type){
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("code", code);
		intent.setClass(this, ResourceSearchOpticalConn.class);
		return intent;
	}
}
