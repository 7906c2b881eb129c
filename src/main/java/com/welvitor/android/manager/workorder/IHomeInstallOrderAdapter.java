/*
 * Turns InstallItem entries into list rows. Each entry's text is split on the full-width colon
 * into a key, a label and a value. Keys in a fixed set get a collapsible ExpandbleHandle, and some
 * of those start expanded. All other keys get a plain row whose two phone icons are shown and
 * wired only for signed items.
 */
package com.welvitor.android.manager.workorder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.android.R;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.util.ExpandbleHandle;

import java.util.List;

public class IHomeInstallOrderAdapter extends BaseAdapter{
	private static final String TAG = "IHomeInstallOrderAdapter";
	private List<InstallItem> mList;
	private Context mContext;
	private boolean flag = false;
	public IHomeInstallOrderAdapter(Context context, List<InstallItem> list){
		mContext = context;
		mList = list;
	}
	public IHomeInstallOrderAdapter(Context context, List<InstallItem> list,boolean f){
		mContext = context;
		mList = list;
		flag = f;
	}
	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the row id, since items carry no id of their own here.
		return position;
	}
	class Holder{
		TextView txtItem, txtName;
		ImageView callPhone, otherPhone;
	}
	/**
	 * Inflates a fresh view on every call and picks its layout from the key parsed out of the item
	 * text.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		InstallItem Item = mList.get(position);
		String id="", name = "", item = "";
		try {
			// Example: "addr：Address：Road 1：B" gives id "addr", name "Address" and item "Road 1B",
			// because pieces after the third are joined without the colon. Text with fewer than
			// three pieces throws and is caught, so any fields not yet assigned stay "".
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
		// Keys whose values can be long use the collapsible view, whose handle text shows the
		// label.
		if(id.equals("new_inst_address") || id.equals("product_info") || id.equals("old_inst_address") || id.equals("user_remark")
				|| id.equals("adsl_sub_serv") || id.equals("sub_device") || id.equals("adsl_sub_device") || id.equals("present_device")
				|| id.equals("present_adsl_device") || id.equals("sub_serv") || id.equals("route_info")){
			view = getExpandbleView();
			holder.txtItem = (TextView) view.findViewById(R.id.src);
			holder.txtName = ((ExpandbleHandle)view).getHandleTextView();
			// Collapsible rows have no phone icons, which also keeps the phone wiring below from
			// running for them.
			holder.callPhone = null;
			holder.otherPhone = null;
			if(id.equals("new_inst_address") || id.equals("route_info") || id.equals("")){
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
			// Values of labels ending in these suffixes are colored red.
			// GlobalVariable.currentCONTEXT must be set for this to work.
			if(name.endsWith("用户") || name.endsWith("联系号码")){
				holder.txtItem.setTextColor(GlobalVariable.currentCONTEXT.getResources().getColor(R.color.gis_red));
			}
			
			// Both icons get listeners from the item; a click reaches whatever getL and
			// getOtherPhone returned when the row was built.
			if(Item.isSign() && holder.callPhone != null && holder.otherPhone != null){
				holder.callPhone.setVisibility(View.VISIBLE);
				holder.callPhone.setOnClickListener(Item.getL());
				
				holder.otherPhone.setVisibility(View.VISIBLE);
				holder.otherPhone.setOnClickListener(Item.getOtherPhone());
			}
				
		}
		
		return view;
	}

	public ExpandbleHandle getExpandbleView() {
		return (ExpandbleHandle)View.inflate(this.mContext, R.layout.expandble_textview, null);
	}

	/**
	 * Replaces the list without notifying observers, so the caller must call notifyDataSetChanged
	 * to refresh the rows.
	 */
	public void iniList(List<InstallItem> list) {
		this.mList = list;
	}	
}
