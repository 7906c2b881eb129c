/*
 * Turns a flat list of tree elements into list rows. The length of each element's tree code picks
 * one of three row layouts, and its child and expanded flags pick the icon. The adapter keeps the
 * caller's list by reference, so getCount always reflects that list's current size.
 */
package com.welvitor.android.manager.workorder.repairbills;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.List;

public class TreeViewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<TreeElement> mTreeElements;

	public TreeViewAdapter(Context context, List<TreeElement> treeElements) {
		mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		mTreeElements = treeElements;
	}

	public int getCount() {
		return mTreeElements.size();
	}

	/**
	 * Both getItem and getItemId return the position rather than the element.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView text;
		ImageView icon;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		TreeElement obj = mTreeElements.get(position);
		// Code length sets the level: 4 or 5 is the first level, 8 or 10 the second, and 12 or 15
		// the third. For example, "01020304" has length 8 and gets the second-level layout. Any
		// other length inflates nothing and uses the convertView passed in.
		int length = obj.getTree_code().length();

		// For the matched lengths a fresh row is inflated on every call, and the recycled
		// convertView is not reused.
		if (length == 4 || length == 5) {// 树节点第一层
			convertView = mInflater.inflate(R.layout.fault_cause_item, null);// inflate一个布局Layout。
		} else if (length == 8 || length == 10) {// 树节点第二层
			convertView = mInflater.inflate(R.layout.fault_cause_second_item, null);
		} else if (length == 12 || length == 15) {// 树节点第三层
			convertView = mInflater.inflate(R.layout.fault_cause_third_item, null);
		}

		holder = new ViewHolder();
		holder.text = (TextView) convertView.findViewById(R.id.title);// 找出TextView控件
		holder.icon = (ImageView) convertView.findViewById(R.id.icon);// 将相应Icon赋给Image
		convertView.setTag(holder);

		// 以节点Layout的形式去填充此Adapter返回给ListView相应的View。
		holder.text.setText(obj.getTitle());//为TextView设置显示内容
		// A node with children shows "plus" while collapsed and "cut" while expanded.
		if (obj.isHasChild() && !obj.isExpanded()) {
			holder.icon.setImageResource(R.drawable.plus);
		} else if (obj.isHasChild() && obj.isExpanded()) {
			holder.icon.setImageResource(R.drawable.cut);
		} else if (!obj.isHasChild()) {// 如果此节点没有下属子节点，则不显示展开/收缩图标。
			holder.icon.setImageResource(R.drawable.cut);
			// The icon is hidden but keeps its space in the layout.
			holder.icon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
