/*
 * Renders one grid cell per splitter port, coloring it by its fault flag and state name and
 * labelling its lock state. Each cell's clickable area carries its SplitterPortInfo as its tag and
 * shares the click listener given by the caller, which reads that tag to know which port was
 * tapped. The port list is held by reference, so the caller's later changes show up on the next
 * redraw.
 */
package com.welvitor.android.manager.splittersearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.List;

public class SplitterSearchAdapter extends BaseAdapter {
	private List<SplitterPortInfo> splitterPortList;
	private Context context;
	private LayoutInflater inflater;
	private View.OnClickListener clickListener;
	
	/**
	 * Compared by exact string equality with getPort_state_name. A name that matches none of the
	 * four leaves the cell's state text and background as the layout gives them.
	 */
	public static final String FREE_PORT = "空闲";
	public static final String PRE_PORT = "预占用";
	public static final String ZHANYONG_PORT = "占用";
	
	
	public static final String UNUSE_PORT = "闲置";
	
	

	public SplitterSearchAdapter(Context context,
			List<SplitterPortInfo> splitterPortList,
			View.OnClickListener clickListener) {
		this.context = context;
		this.splitterPortList = splitterPortList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.clickListener = clickListener;
	}

	public int getCount() {
		return splitterPortList.size();
	}

	public Object getItem(int position) {
		return splitterPortList.get(position);
	}

	public long getItemId(int position) {
		// The row position doubles as the id, so ids change if the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new cell without reusing convertView; the ViewHolder only groups
		// the lookups made during this call.
		View view = inflater.inflate(R.layout.splitterportitem,
				null);
		
		ViewHolder holder = new ViewHolder();
		holder.port_click = view.findViewById(R.id.port_click);
		holder.port_num = (TextView) view.findViewById(R.id.port_num);
		holder.port_state = (TextView) view.findViewById(R.id.port_state);
		holder.port_if_lock=(TextView) view.findViewById(R.id.if_lock);
		holder.port_type=view.findViewById(R.id.port_type);

		SplitterPortInfo info = splitterPortList.get(position);

		holder.port_click.setTag(info);
		holder.port_num.setText(info.getPort_num());
		
		// Lock flag "1" shows 封锁; any other value, including "0", shows 正常.
		holder.port_if_lock.setText(info.getIs_lock().equals("1")? "封锁" : "正常");
		holder.port_click.setOnClickListener(clickListener);

		// The type marker is shown only for type id 1131; INVISIBLE keeps its space, so the cells
		// stay aligned.
		if(info.getPort_type_id().equals("1131")){
			holder.port_type.setVisibility(View.VISIBLE);
			
		}else{
			holder.port_type.setVisibility(View.INVISIBLE);
		}
		
		
		// is_fault "0" marks a working port, colored by state: 空闲 and 闲置 are green, and 占用 and 预占用
		// are red. Any other fault value gives a gray 坏端口 cell.
		if(splitterPortList.get(position).getIs_fault().equals("0")){//是否是坏端子
			if (splitterPortList.get(position).getPort_state_name().equals(FREE_PORT)) {
				holder.port_state.setText("空闲");
				holder.port_click.setBackgroundResource(R.drawable.btn_green);
			} else if (splitterPortList.get(position).getPort_state_name().equals(ZHANYONG_PORT)) {
				holder.port_state.setText("占用");
				holder.port_click.setBackgroundResource(R.drawable.btn_red);
			} else if (splitterPortList.get(position).getPort_state_name().equals(PRE_PORT)) {
				holder.port_state.setText("预占用");
				holder.port_click.setBackgroundResource(R.drawable.btn_red);
			}

			else if (splitterPortList.get(position).getPort_state_name().equals(UNUSE_PORT)) {
				holder.port_state.setText("闲置");
				holder.port_click.setBackgroundResource(R.drawable.btn_green);
			}
		}else{
			
			
			holder.port_state.setText("坏端口");
			holder.port_click.setBackgroundResource(R.drawable.gray_btn_nor);
		}
		
		
		
		
		
		
		return view;
	}

	class ViewHolder {
		private View port_click;
		private TextView port_num;
		private TextView port_state;
		private TextView port_if_lock;
		private View port_type;
	}
}
