package com.welvitor.android.manager.flowsearch;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.welvitor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail of an order's completion flow (opened by FlowHistorySearch once CrossData holds the
 * reply): the order's acceptance info (FlowDetailCustInfo) and its current work
 * (FlowDetailCurrentInfo) as two pages; the tab1 and tab2 buttons mirror the pager.
 */
public class FlowDetailFram extends FragmentActivity implements View.OnClickListener {

	private ViewPager infopage;
	private Drawable tab_bottom_bg;
	private List<Button> tabs = new ArrayList<Button>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flowdetail_fram);
		tabs.add((Button) findViewById(R.id.tab1));
		tabs.add((Button) findViewById(R.id.tab2));
		for (Button tab : tabs) {
			tab.setOnClickListener(this);
		}
		tab_bottom_bg = getResources().getDrawable(R.drawable.order_tab_bottom);
		tab_bottom_bg.setBounds(0, 0, tab_bottom_bg.getIntrinsicWidth(), tab_bottom_bg.getIntrinsicHeight());

		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(FlowDetailCustInfo.newInstance());
		fragments.add(FlowDetailCurrentInfo.newInstance());
		infopage = (ViewPager) findViewById(R.id.infopager);
		infopage.setAdapter(new InfoPageAdapter(getSupportFragmentManager(), fragments));
		infopage.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setCurrentTab(position);
			}
		});
		setCurrentTab(0);
	}

	/** Shows the page and underlines its tab only. */
	public void setCurrentTab(int position) {
		infopage.setCurrentItem(position);
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setCompoundDrawables(null, null, null, i == position ? tab_bottom_bg : null);
		}
	}

	@Override
	public void onClick(View v) {
		setCurrentTab(tabs.indexOf(v));
	}
}
