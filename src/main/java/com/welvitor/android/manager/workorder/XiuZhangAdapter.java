/*
 * Renders `XiuZhangItem` rows by splitting each item string at the first full-width colon into a
 * label and a value. The value is shown in red for the user and phone labels. A call icon wired to
 * the item's listener appears when one is set. Backgrounds are tinted by row position.
 */
package com.welvitor.android.manager.workorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.android.R;
import com.welvitor.android.manager.config.GlobalVariable;

import java.util.List;

public class XiuZhangAdapter extends BaseAdapter {
	private List<XiuZhangItem> mList;
	private LayoutInflater mInflater;
	/**
	 * Chooses the tint pattern in `getView`: false tints even rows, true tints every fifth row.
	 */
	private boolean flag = false;
	class Holder {
		TextView txtItem;
		ImageView otherPhone;
		TextView txtName;
		ImageView callPhone;
	}

	public XiuZhangAdapter(Context context, List<XiuZhangItem> list) {
		mList = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XiuZhangItem mItem = mList.get(position);
		View tView = null;
		Holder holder = null;
		// A fresh row is inflated on every call, so the red text and the visible call icon, which
		// are set only conditionally, never carry over to another row.
		tView = mInflater.inflate(R.layout.install_listview_item, null);
		holder = new Holder();
		holder.txtItem = (TextView) tView.findViewById(R.id.txtItem);
		holder.txtName = (TextView) tView.findViewById(R.id.txtName);
		holder.callPhone = (ImageView) tView.findViewById(R.id.callPhone);
		if (holder != null) {
			String itemStr = mItem.getItem();
			// The label keeps the colon: "用户：abc" gives "用户：" and "abc". Without a full-width
			// colon `indexOf` is -1, so the label is "" and the value is the whole string.
			String nameStr = itemStr.substring(0, itemStr.indexOf("：") + 1);
			String valueStr = itemStr.substring(itemStr.indexOf("：") + 1);
			holder.txtItem.setText(valueStr);
			holder.txtName.setText(nameStr);
			if (nameStr.endsWith("用户：")|| nameStr.endsWith("联系电话：") || nameStr.endsWith("主叫号码：")) {
				holder.txtItem.setTextColor(GlobalVariable.currentCONTEXT
						.getResources().getColor(R.color.gis_red));
			}
			// The call icon is made visible only for items that carry a listener.
			if (mItem.getL() != null) {
				holder.callPhone.setVisibility(View.VISIBLE);
				holder.callPhone.setOnClickListener(mItem.getL());
			}
			if (!flag) {
				if (position % 2 == 0) {
					tView.setBackgroundColor(0xfffffaf0);
				}
			} else {
				if (position % 5 == 0) {
					tView.setBackgroundColor(0xFF20b2aa);
				}
			}
		}

		return tView;
	}
	// 重置listview
	public void iniList(List<XiuZhangItem> list) {
		mList = list;
	}

}
