/*
 * Shows the available functions as a grid of icon cells and opens a function's screen on tap.
 * onCreate only finds the grid and registers this class as its click listener. Each onResume loads
 * the function list from the OSS function engine, sorts it by place and installs a new FunAdapter
 * over it. The adapter and onItemClick both index the same sorted listFunItems, so grid position N
 * is always list entry N.
 */
package com.welvitor.android.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.engine.ManagerEngineFactory;
import com.welvitor.android.manager.res.Res;
import com.welvitor.android.manager.util.FunItem;

import java.util.Collections;
import java.util.Comparator;

/**
 * @说明： 主页
 *
 * @功能描述：the home grid that Utilities.goHome opens. It shows the functions of table_oss (those
 *              the privileges of the last sign-in left there, Login.updateFuns) in the order of
 *              their places (vscreen, vcellY, vcellX); a cell opens the screen whose class its
 *              linkUrl names.
 */
public class HomePage extends ManagerActivity implements AdapterView.OnItemClickListener {

	private GridView grdHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		grdHome = (GridView) findViewById(R.id.grdHome);
		grdHome.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume, not just once, so the grid shows the function list
		// as it stands each time the screen returns to the front.
		listFunItems = ManagerEngineFactory.getInstance().createOssFunctionEngine().getFunItemList(this);
		// Sorts by screen, then row, then column. Example: entries (screen 1, row 0, col 2), (0,
		// 3, 1) and (1, 0, 0) end up in the order second, third, first.
		Collections.sort(listFunItems, new Comparator<FunItem>() {
			@Override
			public int compare(FunItem a, FunItem b) {
				if (a.vScreen != b.vScreen) {
					return a.vScreen - b.vScreen;
				}
				return a.vRow != b.vRow ? a.vRow - b.vRow : a.vCol - b.vCol;
			}
		});
		// A new adapter is set only after the sort, so cell positions match the sorted list that
		// onItemClick reads.
		grdHome.setAdapter(new FunAdapter());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FunItem item = listFunItems.get(position);
		try {
			// linkURL must be a fully qualified activity class name. If no such class exists, the
			// user gets a toast instead of a crash.
			startActivity(new Intent(this, Class.forName(item.linkURL)));
		} catch (ClassNotFoundException e) {
			showToast(Res.UIString.STR_FUNCTION_NOTOK);
		}
	}

	/**
	 * Reads listFunItems from the outer activity instead of keeping its own copy, so it is only
	 * valid once onResume has loaded and sorted the list.
	 */
	private class FunAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listFunItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listFunItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Only new cells are inflated, against the grid but not attached, so the grid's
				// layout params apply. Recycled cells get both views reset below.
				convertView = LayoutInflater.from(HomePage.this).inflate(R.layout.griditem, parent, false);
			}
			FunItem item = listFunItems.get(position);
			((ImageView) convertView.findViewById(R.id.gridImage)).setImageDrawable(item.icon);
			((TextView) convertView.findViewById(R.id.gridItemName)).setText(item.FunName);
			return convertView;
		}
	}
}
