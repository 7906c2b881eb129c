/*
 * Binds InstallItem entries to rows that each show a label and a value split from one string, plus
 * optional phone buttons. getView inflates a new row on every call and splits the item text at its
 * first full-width colon. It colours the value for two label kinds, wires both phone buttons when
 * the item is signed, and shades rows by position. The flag chosen at construction picks the
 * shading pattern, and iniList swaps the backing list.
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

public class InstallAdapter extends BaseAdapter{
	private List<InstallItem> mList;
	private LayoutInflater mInflater;
	private boolean flag = false;
	public InstallAdapter(Context context,List<InstallItem> list){
		this.mList = list;
		this.mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public InstallAdapter(Context context,List<InstallItem> list, boolean flag){
		this.mList = list;
		this.mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.flag = flag;
	}
	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		InstallItem item = mList.get(position);
		// Every call inflates a fresh row, so nothing from an earlier binding has to be reset.
		convertView = mInflater.inflate(R.layout.install_listview_item, null);
		Holder holder=new Holder();			
		holder.txtItem=(TextView) convertView.findViewById(R.id.txtItem);
		holder.txtName=(TextView) convertView.findViewById(R.id.txtName);
		holder.callPhone=(ImageView) convertView.findViewById(R.id.callPhone);
		holder.otherPhone=(ImageView) convertView.findViewById(R.id.otherPhone);
		if (holder!=null) {
			String itemStr = item.getItem();
			// the label keeps its trailing full-width colon
			String name = itemStr.substring(0, itemStr.indexOf("：")+1);
			// With "A：B" the name is "A：" and the value is "B". With no colon, indexOf gives -1,
			// so the name is empty and the value is the whole string.
			String value = itemStr.substring(itemStr.indexOf("：")+1);
			holder.txtItem.setText(value);
			holder.txtName.setText(name);
			if ( (name.endsWith("用户："))  || (name.endsWith("联系号码：")) ) {
				holder.txtItem.setTextColor(GlobalVariable.currentCONTEXT.getResources().getColor(R.color.gis_red));
			}
			if (item.isSign()) {
				holder.callPhone.setVisibility(View.VISIBLE);
				holder.callPhone.setOnClickListener(item.getL());
				holder.otherPhone.setVisibility(View.VISIBLE);
				holder.otherPhone.setOnClickListener(item.getOtherPhone());
			}	
			// Without the flag, even positions (0, 2, 4) are shaded; with it, only every fifth
			// position (0, 5, 10) is shaded.
			if (!flag) {
				if(position%2==0)
					convertView.setBackgroundColor(0xfffffaf0);
			}else {
				if(position%5==0)
					convertView.setBackgroundColor(0xff20b2aa);
			}
		
		}
		return convertView;
	}
	
	class Holder{
		TextView txtItem;
		TextView txtName;
		ImageView callPhone;
		ImageView otherPhone;
	}
	
	/**
	 * Does not notify the adapter, so the caller must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void iniList(List<InstallItem> list) {
		this.mList = list;
	}

}
