/*
 * Builds rows for XiuZhangItem entries the same way as the install adapter: it splits each text on
 * the full-width colon into a key, a label and a value. A different set of keys gets the
 * collapsible view. In plain rows only the call icon is shown, and only when the item supplies a
 * call listener.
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
import com.welvitor.android.manager.util.ExpandbleHandle;

import java.util.List;

public class IHomeXiuZhangOrderAdapter extends BaseAdapter{
	private List<XiuZhangItem> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private boolean flag = false;
	public IHomeXiuZhangOrderAdapter(Context context, List<XiuZhangItem> list){
		mContext = context;
		mList = list;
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
	class Holder{
		TextView txtItem, txtName;
		ImageView callPhone, otherPhone;
	}
	/**
	 * Inflates a new view for each row and keeps no reference to it between calls.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		XiuZhangItem Item = mList.get(position);
		String id="", name = "", item = "";
		try {
			// Same split as the install adapter: "k：Name：a：b" gives id "k", name "Name" and item
			// "ab", and fewer than three pieces leaves the unassigned fields "".
			String[] arr = Item.getItem().split("：");
			id = arr[0];
			name = arr[1];
			item = arr[2];
			for(int i=3, len=arr.length; i<len; i++ ){
				item += arr[i];
			}
		} catch (Exception e) {
		}

		Holder holder = new Holder();
		View view;
		// These keys hold addresses and free text, so they go into the collapsible view.
		if(id.equals("install_addr") || id.equals("contact_addr") || id.equals("create_info")
				|| id.equals("create_cause_label") || id.equals("declare_remark") || id.equals("onu_addr")
				|| id.equals("olt_addr") || id.equals("iad_addr") || id.equals("user_side_odb_addr")
				|| id.equals("device_side_odb_addr")){
			view = getExpandbleView();
			holder.txtItem = (TextView) view.findViewById(R.id.src);
			holder.txtName = ((ExpandbleHandle)view).getHandleTextView();
			holder.callPhone = null;
			holder.otherPhone = null;
			// Among the collapsible keys, contact_addr starts expanded and the rest start
			// collapsed.
			if(id.equals("new_inst_address") || id.equals("contact_addr") || id.equals("")){
				((ExpandbleHandle)view).expand();
			}
		}else{
			view = View.inflate(mContext, R.layout.ihome_install_order_item, null);
			holder.txtItem = (TextView) view.findViewById(R.id.txtItem);
			holder.txtName = (TextView) view.findViewById(R.id.txtName);
			holder.callPhone = (ImageView) view.findViewById(R.id.callPhone);
			holder.otherPhone = (ImageView) view.findViewById(R.id.otherPhone);
		}
			
		if(holder != null){
			holder.txtItem.setText(item);
			holder.txtName.setText(name);
			// Labels ending in any of these three suffixes get their value colored red through
			// GlobalVariable.currentCONTEXT.
			if(name.endsWith("用户") || name.endsWith("联系电话") || name.endsWith("主叫号码")){
				holder.txtItem.setTextColor(GlobalVariable.currentCONTEXT.getResources().getColor(R.color.gis_red));
			}
			
			// The second phone icon is never wired here; only the call icon becomes visible, with
			// the item's listener.
			if(Item.getL() != null && holder.callPhone != null && holder.otherPhone != null){
				holder.callPhone.setVisibility(View.VISIBLE);
				holder.callPhone.setOnClickListener(Item.getL());
			}
				
		}
		
		return view;
	}

	public ExpandbleHandle getExpandbleView() {
		return (ExpandbleHandle)View.inflate(this.mContext, R.layout.expandble_textview, null);
	}

	/**
	 * Swaps in a new list; the adapter refreshes only after notifyDataSetChanged is called.
	 */
	public void iniList(List<XiuZhangItem> list) {
		this.mList = list;
	}	
}
