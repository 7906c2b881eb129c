/*
 * Shows a ResourceScan.ReportDataList as list rows. Each row is a new vertical LinearLayout
 * holding a title view and, when the item's bDetail flag is set, a table built from its detail
 * map. The title view uses a layout with a button when the item's category has a non-empty button
 * label, and attaches the listener stored by setClickListener. That listener must therefore be set
 * before rows are built.
 */
package com.welvitor.android.manager.resourcesearch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

/**
 * @description 资源扫描结果的listview
 */

public class ResourceScanListViewAdapter extends BaseAdapter {

	public Context mContext;

	public Activity mActivity;
	public LayoutInflater lInflater;
	public ResourceScan.ReportDataList mList;

	/**
	 * Holds only the button of the most recently built row that has one, since each such
	 * getTitleView call overwrites it.
	 */
	Button externalBtn;
	private View.OnClickListener clickListener;

	/**
	 * The number of key/value pairs per table row, where each pair takes two cells.
	 */
	protected static final int MAX_CLOUMN = 2;
	private static final int lineSpace = 5;
	private static final int MAX_ROW = 5;

	public ResourceScanListViewAdapter(Activity a,
			ResourceScan.ReportDataList list) {
		mActivity = a;
		mContext = mActivity;
		lInflater = mActivity.getLayoutInflater();// 定义 lInflater
		mList = list;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * 获得数据集大小 (List 的大小就是listView的大小)
	 */
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position).getKey();// 返回第 position 项的key

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 标题视图，有详情时在其下附加详情视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout galleryCell = new LinearLayout(mActivity);
		galleryCell.setOrientation(LinearLayout.VERTICAL);// 纵向排列
		galleryCell.addView(getTitleView(position, parent));

		// 查看是否有详情
		if (mList.get(position).bDetail) {
			galleryCell.addView(getDetailView(position, parent));
		}
		return galleryCell;
	}

	// 标题行，external 非空时带按钮
	public View getTitleView(int position, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v;
		TextView galleryTitle; // 标题
		// A non-empty label selects listdata_with_external, which has a button; otherwise
		// gj_device_detail is used. Both layouts must contain a TextView with id title.
		if (!mList.get(position).getExternal().equals("")) {
			v = mInflater.inflate(R.layout.listdata_with_external, parent,
					false);

			externalBtn = (Button) v.findViewById(R.id.external);// 按钮

			// Only this label swaps in the rep_detail_btn drawable, fetched through
			// GlobalVariable.currentCONTEXT; buttons with other labels keep the layout's own look.
			if (mList.get(position).getExternal().equals("端子详情")) {
				externalBtn
						.setBackgroundDrawable(GlobalVariable.currentCONTEXT
								.getResources().getDrawable(
										R.drawable.rep_detail_btn));
			}

			// Every row's button receives the same listener object.
			externalBtn.setOnClickListener(getClickListener());
		} else {
			v = mInflater.inflate(R.layout.gj_device_detail, parent, false);
		}
		galleryTitle = (TextView) (v.findViewById(R.id.title));
		galleryTitle.setText(mList.get(position).getTitle());

		return v;
	}

	// 获得详细数据视图
	public View getDetailView(int position, ViewGroup parent) {

		TableLayout galleryCell = new TableLayout(mActivity);
		galleryCell.setOrientation(LinearLayout.VERTICAL);
		galleryCell.setBackgroundColor(Color.GREEN);

		ArrayList<TableRow> rowList = new ArrayList<TableRow>();
		int rowCount;

		// rowCount is the detail size divided by 2, rounded up: 5 entries give 3 rows and 4
		// entries give 2.
		if (mList.get(position).mDetail.size() % 2 == 0) {
			rowCount = mList.get(position).mDetail.size() / 2;
		} else {
			rowCount = mList.get(position).mDetail.size() / 2 + 1;// 总行数
		}

		for (int i = 0; i < rowCount; i++)
			rowList.add(new TableRow(mContext));

		// 列布局：2列
		Iterator<String> keyIter = mList.get(position).mDetail.keySet()
				.iterator();

		// Pairs are taken in HashMap iteration order, which is not insertion order, and fill each
		// row left to right. With 5 entries, the last row's second pair gets empty text, so every
		// row holds four cells.
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < MAX_CLOUMN; j++) {
				TableRow.LayoutParams lp1 = new TableRow.LayoutParams();
				// Only the last row gets a bottom margin, and only value cells get a right margin.
				// The 2-pixel gaps let the green table background show between the black cells.
				if (i == rowCount - 1) {
					lp1.setMargins(2, 2, 0, 2);
				} else {
					lp1.setMargins(2, 2, 0, 0);
				}

				TableRow.LayoutParams lp2 = new TableRow.LayoutParams();
				if (i == rowCount - 1) {
					lp2.setMargins(2, 2, 2, 2);
				} else {
					lp2.setMargins(2, 2, 2, 0);
				}

				TextView key = new TextView(mContext);
				key.setBackgroundColor(Color.BLACK);
				key.setWidth(130);
				key.setHeight(40);

				TextView value = new TextView(mContext);
				value.setBackgroundColor(Color.BLACK);
				value.setWidth(100);
				value.setHeight(40);

				if (keyIter.hasNext()) {// 有键值对
					String strKey = keyIter.next();
					String strValue = mList.get(position).mDetail.get(strKey);
					key.setText(strKey);
					value.setText(strValue);
				} else {// 没有键值对，设为空
					key.setText("");
					value.setText("");
				}

				rowList.get(i).addView(key, lp1);
				rowList.get(i).addView(value, lp2);
			}
		}

		for (int j = 0; j < rowList.size(); j++) {
			galleryCell.addView(rowList.get(j));
		}

		return galleryCell;
	}
}
