/*
 * Adapts the list of ONU ports for the grid. Each cell shows the port code and a state label, and
 * is colored by state. Each cell stores its OnuPortInfo as the tag of its clickable area, so the
 * single listener passed in can tell which port was tapped.
 */
package com.welvitor.android.manager.onusearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.List;

public class OnuSearchAdapter extends BaseAdapter {

	/**
	 * Port state codes: free is shown green, occupied is shown red.
	 */
	public static final String FREE_PORT = "170001";
	public static final String ZHANYONG_PORT = "170003";
	private Context context;
	private List<OnuPortInfo> onuPortList;
	private LayoutInflater inflater;
	private View.OnClickListener l;

	public OnuSearchAdapter(Context context, List<OnuPortInfo> onuPortList,
			View.OnClickListener l) {
		super();
		this.context = context;
		// The list is kept by reference, so the owner's changes show after notifyDataSetChanged.
		this.onuPortList = onuPortList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.l = l;
	}

	@Override
	public int getCount() {
		return onuPortList.size();
	}

	@Override
	public Object getItem(int position) {
		return onuPortList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Inflates a new view on every call without reusing convertView; the holder is only a
		// local grouping.
		View view = inflater.inflate(R.layout.onuportitem, null);
		ViewHolder holder = new ViewHolder();
		holder.port_click = view.findViewById(R.id.port_click);
		holder.port_num = (TextView) view.findViewById(R.id.port_num);
		holder.port_state = (TextView) view.findViewById(R.id.port_state);
		holder.port_type = view.findViewById(R.id.port_type);
		// 保存端子数据
		OnuPortInfo info = onuPortList.get(position);
		// 将端子数据绑定到点击区域，点击时通过 getTag() 取回
		holder.port_click.setTag(info);
		holder.port_num.setText(info.getPort_num());// 端子编码
		holder.port_click.setOnClickListener(l);

		// Type id "1131" shows the port_type marker; a null type id would throw.
		if (info.getPort_type_id().equals("1131")) 
		{
			holder.port_type.setVisibility(View.VISIBLE);
		} else 
		{
			holder.port_type.setVisibility(View.INVISIBLE);
		}
		// 端子状态设置颜色
		if (onuPortList.get(position).getPort_state().equals(FREE_PORT)) 
		{
			holder.port_state.setText("空闲");// 设置状态
			holder.port_click.setBackgroundResource(R.drawable.btn_green);
		} else if (onuPortList.get(position).getPort_state()
				.equals(ZHANYONG_PORT)) 
		{
			// States other than the two codes keep the layout's default text and background.
			holder.port_state.setText("占用");
			holder.port_click.setBackgroundResource(R.drawable.btn_red);
		}
		return view;
	}

	class ViewHolder {
		private View port_click, port_type;
		private TextView port_num, port_state;

	}
}
