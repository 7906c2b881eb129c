/*
 * Shows each operation name from a list as an HTML-formatted row, visible only for two order
 * types.
 */
package com.welvitor.android.manager.workorder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.List;

public class OrderRelationOperationAdapter extends BaseAdapter {

	private Context context;
	private Activity activity;
	private Resources resource;
	// 工单详细页面的按钮名称集合
	private List buttonNameList;
	private String bName;
	public static final String CHANGE_ACCESS_NUM = "改接入方式";
	public static final String CHANGE_ROUTE = "改纤";
	
	private String orderType;
	private String bussinessType;
	private String dealCode;
	
	/**
	 * Only this constructor sets orderType, which getView requires to be non-null.
	 */
	public OrderRelationOperationAdapter(Context context,List buttonNameList, String orderType,String bussinessType, String dealCode) {
		this.context = context;
		activity = (Activity)context;
		this.buttonNameList = buttonNameList;
		this.orderType = orderType;
		this.bussinessType = bussinessType;
		this.dealCode = dealCode;
	}

	public OrderRelationOperationAdapter(Context context,List buttonNameList) {
		this.context = context;
		activity = (Activity)context;
		this.buttonNameList = buttonNameList;
	}

	public int getCount() {
		return buttonNameList.size();
	}

	public Object getItem(int position) {
		// Returns the position itself rather than the name at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with parent and false gives the row the parent's layout params without
		// attaching it.
		View view = inflater.inflate(R.layout.order_relation_operation_adapter,
				parent, false);
		TextView tView = (TextView) view.findViewById(R.id.relationOperation);
		// bName holds the name bound last and is overwritten on every getView.
		bName = (String) buttonNameList.get(position);
		tView.setText(Html.fromHtml(bName));

		// Rows for any order type other than the two named values are hidden with GONE, so they
		// take no space.
		if (!this.orderType.equals("装机") && !this.orderType.equals("移机")) {
			tView.setVisibility(View.GONE);
		}else{
			tView.setVisibility(View.VISIBLE);
		}

		return view;
	}
}
