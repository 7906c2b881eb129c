/*
 * Runs a search screen where the user types an access number and views two result pages in a
 * ViewPager, with two tab buttons above it. A click on the search button checks that the field is
 * not empty, then calls search(). search() builds a fresh pair of fragments for that number and
 * puts them in a new adapter on the pager. Tab clicks and page swipes both go through
 * setCurrentTab, which records the position, moves the pager and underlines only the matching tab.
 * Before the first search the pager field is still null, so setCurrentTab only shows a toast.
 */
package com.welvitor.android.manager.flowsearch;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.util.DlgManager;

import java.util.ArrayList;
import java.util.List;

public class FlowSearch extends FragmentActivity implements View.OnClickListener {
	public DlgManager dlgManager;
	/**
	 * Static, so the last chosen tab outlives this activity instance and is passed to
	 * setCurrentTab again from initView.
	 */
	private static int func = 0;
	private EditText edtPhoneNum;
	private Button btnSearchPhoneNum;
	private Button tab1;
	private Button tab2;
	private Drawable tab_bottom_bg;
	private String server_num;
	private ViewPager infopage;
	public InfoPageAdapter adapter;
	public List<Fragment> fragements;
	private Fragment linkInfo;
	private Fragment postInfo;
	private List<Button> tabs = new ArrayList<Button>();
	private static final int OSS_TACHE_QRY = 3;
	private static final int YDT_OSS = 0;
	private static DataSource mDataSource;
		
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dlgManager = new DlgManager(this);
		// The static list outlives any single activity, so this empties rows left by an earlier
		// instance.
		FlowSearchValue.tacheList.clear();
		setContentView(R.layout.flowsearch);
		mDataSource = DataSource.getInstance(this);
		
		initView();
	}

	private void initView() {
		edtPhoneNum = (EditText) findViewById(R.id.edtPhoneNum);
		btnSearchPhoneNum = (Button) findViewById(R.id.btnSearchPhoneNum);
		btnSearchPhoneNum.setOnClickListener(this);
		
		tab1 = (Button) findViewById(R.id.tab1);
		tab2= (Button) findViewById(R.id.tab2);
		
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		
		tabs.add(tab1);
		tabs.add(tab2);
		
		tab_bottom_bg = getResources().getDrawable(R.drawable.order_tab_bottom);
		// setCompoundDrawables draws a drawable with the bounds it already has, so they are set
		// once here to the intrinsic size; without this the underline would be drawn at zero size.
		tab_bottom_bg.setBounds(0, 0, tab_bottom_bg.getIntrinsicWidth(), tab_bottom_bg.getIntrinsicHeight());
		
		// infopage is still null here, so this call only stores func and shows the toast.
		setCurrentTab(func);
	}

	/**
	 * Each call replaces both fragments rather than reusing them, so the new fragments send their
	 * requests for the new number.
	 */
	public void search(String accesss_num) {
		setCurrentTab(0);	// 切换到环节信息
		
		infopage = (ViewPager) findViewById(R.id.infopager);
		
		// Both fields are set after the first search. executePendingTransactions applies the
		// removal at once, before the new adapter adds fragments to the same FragmentManager.
		if (linkInfo != null && postInfo != null){
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(linkInfo);
			ft.remove(postInfo);
			ft.commit();
			fm.executePendingTransactions();		
		}
		
		linkInfo = FlowSearchLinkInfo.newInstance(accesss_num);
		postInfo = FlowSearchPostInfo.newInstance(accesss_num);
		fragements = new ArrayList<Fragment>();
		fragements.add(linkInfo);
		fragements.add(postInfo);
		
		adapter = new InfoPageAdapter(getSupportFragmentManager(),fragements);		
		infopage.setAdapter(adapter);
		infopage.setCurrentItem(0);

		// Swipes are routed through setCurrentTab so the tab underline follows the visible page.
		infopage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				FlowSearch.this.setCurrentTab(arg0);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	/**
	 * position indexes both the tabs list and the pager items, so it must be 0 or 1.
	 */
	public void setCurrentTab(int position) {
		func = position;
		if (infopage == null) {
			Toast.makeText(this, "请输入接入号，点击查询", Toast.LENGTH_SHORT).show();
		} else {
			infopage.setCurrentItem(position);
			for(int i=0; i<tabs.size(); i++){
				if (i == position){
					tabs.get(i).setCompoundDrawables(null, null, null, tab_bottom_bg);
				} else {
					tabs.get(i).setCompoundDrawables(null, null, null, null);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearchPhoneNum:
			server_num = edtPhoneNum.getText().toString();
			// Only an exactly empty string is rejected; input of only spaces still goes on to
			// search.
			if ("".equals(server_num)) {
				edtPhoneNum.setError("接入号不能为空");
			} else {
				search(server_num);
			}
			break;
			
		case R.id.tab1:
			setCurrentTab(0);
			break;

		case R.id.tab2:
			setCurrentTab(1);
			break;
			
		default:
			break;
		}
	}
}
