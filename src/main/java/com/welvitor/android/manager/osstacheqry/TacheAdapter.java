/*
 * Adapts the list of row maps from Osstacheqry to a ListView, showing each row as one text block.
 * It keeps the caller's list by reference, so changes to that list appear after
 * notifyDataSetChanged. getView builds a fresh row on every call. inflaterView inflates
 * oss_tache_info_adapter and fills its tacheinfo TextView with the access number, product spec and
 * flows on three lines, and getView wraps that in a new vertical LinearLayout.
 */
package com.welvitor.android.manager.osstacheqry;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TacheAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private Context context;
	private List tachelist;

	public TacheAdapter(Activity act, List list) {
		this.activity = act;
		context = activity;
		inflater = act.getLayoutInflater();
		tachelist = list;
	}

	@Override
	public int getCount() {
		return tachelist.size();
	}

	@Override
	public Object getItem(int position) {
		return tachelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift when the list is refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout linearlayout = new LinearLayout(context); // 线性布局对象
		linearlayout.setOrientation(LinearLayout.VERTICAL); // 设置添加模式为垂直
		linearlayout.addView(inflaterView(position, convertView, parent)); // 添加子项视图
		return linearlayout;
	}

	/**
	 * Each element must be a HashMap with keys access_num, prod_spec and flows; a missing key or
	 * null flows is concatenated as the text null. convertView is not reused.
	 */
	public View inflaterView(int position, View convertView, ViewGroup parent) {
		View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.oss_tache_info_adapter, parent, false);
		TextView tv=(TextView)v.findViewById(R.id.tacheinfo);
		@SuppressWarnings("unchecked")
		Map<String, String> row = (HashMap) tachelist.get(position);
        String showinfo = "接入号码："+row.get("access_num")+"\n"+
        		          "产品规格："+row.get("prod_spec")+"\n"+
        		          "流程环节："+row.get("flows");
        tv.setText(showinfo);
		return v;
	}

}
