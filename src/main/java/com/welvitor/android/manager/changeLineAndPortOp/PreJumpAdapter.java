/*
 * Backs a list view with the caller's PreJumpLine list, one row per entry in list order, filling
 * three text views of the pre_jump_line_item layout from each line.
 */
package com.welvitor.android.manager.changeLineAndPortOp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.List;

/**
 * The free pre-jumped lines offered for a trunk: each row shows the line's number, id and kind.
 */
public class PreJumpAdapter extends BaseAdapter {
	/**
	 * The caller's own list is held, not a copy, so its later changes show once the list view is
	 * told to refresh.
	 */
	private List<PreJumpLine> mList;
	private LayoutInflater mInflater;

	public PreJumpAdapter(ChangeLineAndPort context, List<PreJumpLine> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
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
		// The id is just the row position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; a new one is inflated without a parent, so no layout
		// params come from the list view.
		View view = convertView != null ? convertView : mInflater.inflate(R.layout.pre_jump_line_item, null);
		// Every row sets all three fields, so a recycled row never keeps the text of the line it
		// showed before.
		PreJumpLine line = mList.get(position);
		((TextView) view.findViewById(R.id.line_no)).setText(line.getNo());
		((TextView) view.findViewById(R.id.line_id)).setText(line.getCblLineId());
		((TextView) view.findViewById(R.id.line_type)).setText(line.getResSpecId());
		return view;
	}
}
