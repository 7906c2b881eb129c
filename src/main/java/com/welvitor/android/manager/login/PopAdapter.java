/*
 * Supplies rows for a popup list of saved User accounts, each showing the account number and a
 * delete icon. Both views are tagged with their User, so the two shared click listeners can tell
 * which account was tapped. Rows are recycled, with a PopViewHolder kept in each view's tag.
 */
package com.welvitor.android.manager.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.List;

public class PopAdapter extends BaseAdapter {

	private Context mContext;
	private List<User> userlist;
	private View.OnClickListener accountClick;
	private View.OnClickListener deleteClick;

	public PopAdapter(Context context, List<User> userlist,
			View.OnClickListener accountClick, View.OnClickListener deleteClick) {

		this.mContext = context;
		this.userlist = userlist;
		this.accountClick = accountClick;
		this.deleteClick = deleteClick;
	}

	@Override
	public int getCount() {
		return userlist.size();
	}

	@Override
	public Object getItem(int position) {
		return userlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopViewHolder holder = null;
		User user;
		// A new row is inflated only when there is no view to recycle, and its holder is stored in
		// the tag so findViewById runs once per row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.login_popup, null);
			holder = new PopViewHolder();
			holder.view = (TextView) convertView.findViewById(R.id.txtAccount);
			holder.button  =  (ImageView) convertView.findViewById(R.id.btnDelete);
			convertView.setTag(holder);
		}else{
			holder = (PopViewHolder) convertView.getTag();
		}
		
		if(holder != null) {
			// Tags and listeners are reset on every bind, because a recycled row may have shown a
			// different user before.
			user = userlist.get(position);
			holder.view.setText(user.getAccount_no());
			holder.view.setTag(user);
			holder.view.setOnClickListener(accountClick);
			holder.button.setTag(user);
			holder.button.setOnClickListener(deleteClick);
		}
		return convertView;
	}
	

}
