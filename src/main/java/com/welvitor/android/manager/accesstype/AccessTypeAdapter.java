/*
 * Binds AccessTypeBean entries from the activity's shared list to rows of access_type_item. A row
 * view, once inflated, is reused later, with its ViewHolder kept as the view's tag. Each row shows
 * the access number, a label derived from prod_spec, and the access type after a fixed prefix.
 */
package com.welvitor.android.manager.accesstype;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.List;

public class AccessTypeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<AccessTypeBean> mList;

	public AccessTypeAdapter(Context context, List<AccessTypeBean> mList) {

		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.mList = mList;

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

		AccessTypeBean bean = mList.get(position);

		Log.i("AccessTypeAdapter", String.valueOf(mList.size()));

		ViewHolder holder = null;

		// Child views are looked up only when a row is first inflated; recycled rows get their
		// holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.access_type_item, null);
			holder = new ViewHolder();

			holder.tv_aeecssno = (TextView) convertView
					.findViewById(R.id.access_no);
			holder.tv_prodspec = (TextView) convertView
					.findViewById(R.id.prod_spec);
			holder.tv_accesstype = (TextView) convertView
					.findViewById(R.id.access_type);
			holder.rl_layout = (RelativeLayout) convertView
					.findViewById(R.id.rl);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_aeecssno.setText(bean.getAccess_no());
		
		// Only the codes "2", "9" and "881" map to fixed labels. Any other value, say "5", sets
		// empty text, so a recycled row never keeps a previous item's label.
		if(bean.getProd_spec().equals("2")) {
			holder.tv_prodspec.setText("固话");
		}
		else if (bean.getProd_spec().equals("9")) {
			holder.tv_prodspec.setText("宽带");
		}
		else if (bean.getProd_spec().equals("881")) {
			holder.tv_prodspec.setText("ITV");
		}
		else {
			holder.tv_prodspec.setText("");
		}
		
		// The access type is shown after a fixed prefix; a null value is appended as the text
		// "null".
		holder.tv_accesstype.setText("接入方式:"+bean.getAccess_type());

		return convertView;
	}

	public class ViewHolder {

		RelativeLayout rl_layout;
		TextView tv_accesstype;
		TextView tv_aeecssno;
		TextView tv_prodspec;

	}

}
