/*
 * Backs the consumable picker with one checkable row per consumable, showing its ID and name. Each
 * checkbox carries its Consumable as a tag. One shared listener adds or removes that object in a
 * selection list owned by the caller, so the caller reads the selection directly.
 * setSearchedConsumableList swaps the shown list while the selection list keeps its items. A row
 * shows as checked only when its exact object is selected, because Consumable does not override
 * equals.
 */
package com.welvitor.android.manager.workorder.complete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.List;

public class ConsumableInfoListViewAdapter extends BaseAdapter
{
	private Context mContext;
	private List<Consumable> mConsumableList = null;
	private List<Consumable> mSelectedConsumableList = null;
	private ListView mListView;
	private boolean fromReceipt = false;
	public ConsumableInfoListViewAdapter(final Context context, final ListView listview, List<Consumable> list, List<Consumable> selectedlist,boolean fromReceipt)
	{
		this.mContext = context;
		this.mConsumableList = list;
		this.mSelectedConsumableList = selectedlist;
		this.mListView = listview;
		// The contains check means checking a row twice never adds a duplicate. Removal matches
		// the tagged object by identity.
		this.listener = new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				final Consumable con = (Consumable)buttonView.getTag();
				if (con == null) return;
				
				if (isChecked && !mSelectedConsumableList.contains(con))
				{
					mSelectedConsumableList.add(con);
				}
				else if(!isChecked && mSelectedConsumableList.contains(con))
				{
					mSelectedConsumableList.remove(con);
				}
			}
		};
		this.fromReceipt = fromReceipt;
	}
	
	public void setSearchedConsumableList(List<Consumable> list)
	{
		this.mConsumableList = list;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		// A null list, which is what a search with no matches returns, gives zero rows.
		return mConsumableList != null ? mConsumableList.size() : 0;
	}
 
	public Object getItem(int position) {
		return position;
	}
 
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a fresh row on every call and never reuses convertView, so every row starts with no
	 * listener attached.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		View view = inflater.inflate(R.layout.workorder_complete_consumable_info,parent, false);
		
		TextView tvConsumableID = (TextView) view.findViewById(R.id.tvConsumableID);
		TextView tvConsumableName = (TextView) view.findViewById(R.id.tvConsumableName);
		CheckBox cbxConsumable = (CheckBox) view.findViewById(R.id.cbxConsumable);
		
		if (position < 0)
		{
			tvConsumableID.setText("编码");
			tvConsumableName.setText("名称");
			cbxConsumable.setVisibility(View.INVISIBLE);
		}
		else
		{
			final Consumable con = mConsumableList.get(position);
			
			if(fromReceipt){
				tvConsumableID.setText("sz"+con.getTypeID());
			}else{
				tvConsumableID.setText(con.getTypeID());
			}
			tvConsumableName.setText(con.getName());
			// The checked state is restored before the listener and tag are attached, so this
			// restore does not call the listener or change the selection.
			cbxConsumable.setChecked(mSelectedConsumableList.contains(con));
			cbxConsumable.setOnCheckedChangeListener(listener);
			cbxConsumable.setTag(con);
		}
		return view;
	}

	private CompoundButton.OnCheckedChangeListener listener;
	
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}
}
