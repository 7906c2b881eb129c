/*
 * Turns a flat report list into list items, each showing three consecutive entries. getView stacks
 * a title view and, when the group's first entry has bDetail set, a detail table. The title view
 * shows the three titles and, if the first entry has external text, a button wired to that entry's
 * click listener. The detail table lays out the first entry's mDetail map as two key/value pairs
 * per row.
 */
package com.welvitor.android.manager.report;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvitor.android.R;
import com.welvitor.android.manager.config.GlobalVariable;

import java.util.ArrayList;
import java.util.Iterator;

public class FIBRReportListViewAdapter extends ReportListViewAdapter {

	public FIBRReportListViewAdapter(Activity activity, Report.ReportDataList list) {
		super(activity, list);
	}

	// Each list item is built from three consecutive report entries.
	public int getCount() {
		// Integer division drops leftover entries: with 7 entries there are 2 items, and entry 6
		// is never shown.
		return mList.size() / 3;
	}

	public Object getItem(int position) {
		// Only the group's first entry supplies the item key.
		return mList.get(position * 3).getKey();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a fresh layout is built on every call.
		LinearLayout baseLayout = new LinearLayout(mActivity);
		baseLayout.setOrientation(LinearLayout.VERTICAL);

		baseLayout.addView(getTitleView(position, parent));

		// Only the first entry of the group decides whether the detail table is shown.
		if (mList.get(position * 3).bDetail) {
			baseLayout.addView(getDetailView(position, parent));
		}

		return baseLayout;
	}

	public View getTitleView(int position, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view;
		Report.ReportData rData = mList.get(position * 3);
		// Non-empty external text selects the layout that has a button, and the button gets the
		// first entry's listener.
		if (!rData.getExternal().equals("")) {
			view = inflater.inflate(R.layout.listdata_with_external, parent,
					false);
			Button button = (Button) view.findViewById(R.id.external);
			// For this one label, the button's default background is replaced with the detail
			// drawable.
			if(mList.get(position * 3).getExternal().equals("详情")){
				button.setBackgroundDrawable(GlobalVariable.currentCONTEXT.getResources().getDrawable(R.drawable.rep_detail_btn));
			}
			button.setOnClickListener(rData.getOnClickListener());
		} else {
			view = inflater.inflate(R.layout.listdata_without_external, parent,
					false);
		}
		TextView titleTv = (TextView) view.findViewById(R.id.title);
		titleTv.setText(mList.get(position * 3).getTitle() + "\n"
				+ mList.get(position * 3 + 1).getTitle() + "\n"
				+ mList.get(position * 3 + 2).getTitle());

		return view;
	}

	public View getDetailView(int position, ViewGroup parent) {

		TableLayout baseLayout = new TableLayout(mActivity);
		baseLayout.setOrientation(TableLayout.VERTICAL);
		baseLayout.setBackgroundColor(Color.GREEN);

		ArrayList<TableRow> rows = new ArrayList<TableRow>();
		Report.ReportData rData = mList.get(position * 3);
		// Rounds half the detail count up: 5 details give 3 rows, 4 give 2.
		int rowsCount = (rData.mDetail.size() % 2 == 0) ? (rData.mDetail.size() / 2)
				: (rData.mDetail.size() / 2 + 1);

		for (int i = 0; i < rowsCount; i++) {
			TableRow row = new TableRow(mContext);
			rows.add(row);
		}

		// Each row holds this many key/value pairs, so four cells.
		int count = 2;
		Iterator<String> it = rData.mDetail.keySet().iterator();
		for (int i = 0; i < rowsCount; i++) {
			for (int j = 0; j < count; j++) {
				TableRow.LayoutParams params = new TableRow.LayoutParams();
				// Only the last row gets a bottom margin; only the value cell gets a right margin.
				if (i == rowsCount - 1) {
					params.setMargins(2, 2, 0, 2);
				} else {
					params.setMargins(2, 2, 0, 0);
				}

				TableRow.LayoutParams params1 = new TableRow.LayoutParams();
				if (i == rowsCount - 1) {
					params1.setMargins(2, 2, 2, 2);
				} else {
					params1.setMargins(2, 2, 2, 0);
				}

				TextView tv = new TextView(mContext);
				tv.setBackgroundColor(Color.BLACK);
				tv.setWidth(80);
				tv.setHeight(40);
				TextView tv1 = new TextView(mContext);
				tv1.setBackgroundColor(Color.BLACK);
				tv1.setWidth(150);
				tv1.setHeight(40);
				// Pairs follow the map's keySet order; once the keys run out, cells stay blank, so
				// with 5 details the last row's second pair is empty.
				if (it.hasNext()) {
					String key = it.next();
					String value = rData.mDetail.get(key);
					tv.setText(key);
					tv1.setText(value);
				} else {
					tv.setText("");
					tv1.setText("");
				}
				TableRow row = rows.get(i);
				row.addView(tv, params);
				row.addView(tv1, params1);
			}
		}

		for (int i = 0; i < rows.size(); i++) {
			baseLayout.addView(rows.get(i));
		}
		return baseLayout;
	}
}
