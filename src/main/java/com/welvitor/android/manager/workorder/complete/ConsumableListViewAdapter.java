/*
 * Backs an editable list of chosen consumables. Position 0 is a title row, and each later row
 * shows a consumable's name, a count field and a delete button. Count edits are written back to
 * the Consumable by the editor-action listener. Delete removes the tagged object from the list
 * passed in, which the caller shares. Every data change also resizes the ListView to fit its rows
 * through Utilities.
 */
package com.welvitor.android.manager.workorder.complete;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.android.R;
import com.welvitor.android.manager.util.Utilities;

import java.util.List;

public class ConsumableListViewAdapter extends BaseAdapter
{
	private Context mContext;
	private List<Consumable> mConsumableList = null;
	private ListView mListView;

	public ConsumableListViewAdapter(final Context context, final ListView listview, List<Consumable> list)
	{
		this.mContext = context;
		this.mConsumableList = list;
		this.mListView = listview;
		// Runs on an editor action and reads the consumable from the field's tag. Text that does
		// not parse as an integer, such as "" or "3.5", stores 0. It returns false so the default
		// action still happens.
		this.mOnEditorActionListener = new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				Consumable consumable;
				try 
				{
					consumable = (Consumable) textView.getTag();
				}
				catch(Exception e)
				{
					return false;
				}
				if (consumable == null) return false;
				
				int cout = 0;
				try
				{
					cout = Integer.parseInt(textView.getText() + "");
				}
				catch(Exception e)
				{
					
				}
				consumable.setCount(cout);
				return false;
			}
		};
		// Removes the tagged consumable from the shared list, matched by identity, then refreshes
		// the rows and the height.
		this.mClickListener = new View.OnClickListener()
		{
			public void onClick(View v) {
				mConsumableList.remove(v.getTag());
				notifyDataSetChanged();
			}
		};
	}
	
	/**
	 * Adds one for the title row, so a null or empty list still shows the title; three consumables
	 * give four rows.
	 */
	public int getCount() {
		return mConsumableList != null ? mConsumableList.size() + 1 : 1;
	}
 
	public Object getItem(int position) {
		return position;
	}
 
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		View view = null;
		if (position == 0)
		{
			view = inflater.inflate(R.layout.workorder_complete_consumable_title,parent, false);
		}
		else
		{
			// Shifted by one because row 0 is the title.
			final Consumable con = mConsumableList.get(position - 1);
			if (con == null)
				return view;
			
			view = inflater.inflate(R.layout.workorder_complete_consumable_item,parent, false);
			TextView tvComsumableType = (TextView) view.findViewById(R.id.tvComsumableType);
			EditText edtComsumableCount = (EditText) view.findViewById(R.id.edtComsumableCount);
			ImageButton btnDelConsumableType = (ImageButton) view.findViewById(R.id.btnDelConsumableType);
			
			tvComsumableType.setText(con.getName());
			edtComsumableCount.setTag(con);
			edtComsumableCount.setOnEditorActionListener(mOnEditorActionListener);
			btnDelConsumableType.setTag(con);
			btnDelConsumableType.setOnClickListener(mClickListener);
		}
		return view;
	}
	
	private TextView.OnEditorActionListener mOnEditorActionListener;
	private View.OnClickListener mClickListener ;

	/**
	 * Also recomputes the ListView height from its children after each change, including deletes
	 * and setup.
	 */
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		Utilities.setListViewHeightBasedOnChildren(mListView);
	}
}
