/*
 * Adapts a Report.ReportDataList to list rows, one row per entry. getView wraps the entry's title
 * view in a new vertical LinearLayout on every call. getTitleView chooses a layout with or without
 * an extra button based on the entry's external label, and wires that button to the entry's click
 * listener. getDetailView lays out the entry's mDetail map as a table with MAX_CLOUMN key/value
 * pairs per row.
 */
package com.welvitor.android.manager.report;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvitor.android.R;
import com.welvitor.android.manager.config.GlobalVariable;

import java.util.ArrayList;
import java.util.Iterator;

public class ReportListViewAdapter extends BaseAdapter {
	//每行显示的key-value对的个数
	protected static final int MAX_CLOUMN = 2;
	private static final int MAX_ROW = 5;
	/**
	 * Used as lineSpace*2/5, which in integer math is 10/5 = 2 pixels of margin.
	 */
	private static final int lineSpace = 5;
	public Context mContext;
	public Activity mActivity;
	public Report.ReportDataList mList;
	public LayoutInflater lInflater;

	
	/**
	 * mContext refers to the same activity, and the inflater field is taken from it once here.
	 */
	public ReportListViewAdapter(Activity activity, Report.ReportDataList list) {
		mActivity = activity;
		mContext = mActivity;
		lInflater = mActivity.getLayoutInflater();
		mList = list;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		// Returns the entry's key rather than the entry itself.
		return mList.get(position).getKey();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; a fresh layout and title view are inflated for every call.
		LinearLayout ll = new LinearLayout(mActivity);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(getTitleView(position, parent));
		
		boolean bDetail = mList.get(position).bDetail;
		
		return ll;
	}

	public View getTitleView(int position, ViewGroup parent) {
		View vi = null;
		Context ctx = mContext;
        LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getExternal() must not be null; an empty string selects the layout without the button.
		if (!mList.get(position).getExternal().equals("")) {
			// 存在其它或详情按钮
			vi = inflater.inflate(R.layout.listdata_with_external, parent, false);
			Button external = (Button) vi.findViewById(R.id.external);
			
			// Only these two labels pick a background, loaded through
			// GlobalVariable.currentCONTEXT. Any other non-empty label keeps the layout's own
			// button background but still gets the listener.
			if (mList.get(position).getExternal().equals("其他")) {
				external.setBackgroundDrawable(GlobalVariable.currentCONTEXT.getResources().getDrawable(R.drawable.rep_other_btn));
			} else if (mList.get(position).getExternal().equals("详情")) {
				external.setBackgroundDrawable(GlobalVariable.currentCONTEXT.getResources().getDrawable(R.drawable.rep_detail_btn));
			}
			
			external.setOnClickListener(mList.get(position).getOnClickListener());
		}
		else {
			// 不存在其它或详情按钮
			vi = inflater.inflate(R.layout.listdata_without_external, parent, false);
		}
		
		// 设置标题
		TextView title = (TextView) vi.findViewById(R.id.title);
        title.setText(mList.get(position).getTitle());

		return vi;
	}

	public View getDetailView(int position, ViewGroup parent) {
		TableLayout tl = new TableLayout(mActivity);
		tl.setOrientation(LinearLayout.VERTICAL);
		tl.setBackgroundColor(0xff00ff00);
		
		ArrayList<TableRow> trList = new ArrayList<TableRow>();
		int rows;
		// Rows is the ceiling of pairs / MAX_CLOUMN: 5 pairs give 5/2+1 = 3 rows, and 4 pairs give
		// 2.
		if (mList.get(position).mDetail.size() % MAX_CLOUMN == 0) {
			rows = (mList.get(position).mDetail.size() / MAX_CLOUMN);
		} else {
			rows = (mList.get(position).mDetail.size() / MAX_CLOUMN) + 1;
		}
		for (int i = 0; i < rows; i++) {
			trList.add(new TableRow(mContext));
		}

		// Pairs are taken in the map's key-set iteration order, filling each row left to right.
		Iterator it = mList.get(position).mDetail.keySet().iterator();
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < MAX_CLOUMN; j++) {
				TableRow.LayoutParams tkeyRow = new TableRow.LayoutParams();
				// Only the last row gets a bottom margin, 2 pixels like the top one.
				if (i == (rows - 1)){
					tkeyRow.setMargins(2, lineSpace*2/5, 0, lineSpace*2/5);// 调整表格中间距
				}
				else {
					tkeyRow.setMargins(2, lineSpace*2/5, 0, 0);// 调整表格中间距
				}
				TableRow.LayoutParams tvalueRow = new TableRow.LayoutParams();
				if (i == (rows - 1)){
					tvalueRow.setMargins(2, lineSpace*2/5, 2, lineSpace*2/5);// 调整表格中间距
				}
				else {
					tvalueRow.setMargins(2, lineSpace*2/5, 2, 0);// 调整表格中间距
				}
				TextView key = new TextView(mContext);
				key.setBackgroundColor(0xff000000);
				key.setWidth(130);
				key.setHeight(40);
				TextView value = new TextView(mContext);
				value.setBackgroundColor(0xff000000);
				value.setWidth(100);
				value.setHeight(40);
				// Once the iterator runs out, blank cells keep the grid full; with 5 pairs, the
				// second slot of row 3 is an empty key/value pair.
				if (it.hasNext()) {
					String key_t = (String) it.next();
					String value_t = mList.get(position).mDetail.get(key_t);
					key.setText(key_t);
					value.setText(value_t);
				} else {
					key.setText("");
					value.setText("");
				}
				TableRow trr = trList.get(i);
				trr.addView(key, tkeyRow);
				trr.addView(value, tvalueRow);
			}
		}
		// Rows are attached to the table only after every row has been filled.
		for (int i = 0; i < trList.size(); i++) {
			tl.addView(trList.get(i));
		}
		
		return tl;
	}
}
