/*
 * Shows a bill's consumables in a ListView: a title row first, then one editable row per
 * consumable. Each row's count field and delete button carry the consumable itself as their tag.
 * The two shared listeners write back into that object or the list, so edits land in the list
 * passed to the constructor. The ListView's height is recomputed after each data change.
 */
package com.welvitor.android.manager.workorder;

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

public class ReceiptConsumableListViewAdapter extends BaseAdapter {
	private List<ReceiptConsumable> mConsumableList = null;
	private Context mContext = null;
	private ListView mListView;
    private TextView.OnEditorActionListener mOnEditorActionListener;
    private View.OnClickListener mClickListener;
	
	public ReceiptConsumableListViewAdapter(Context context,ListView listView,  List<ReceiptConsumable> list) {
		super();
		mContext = context;
		mConsumableList = list;
		mListView = listView;
		
		// Runs only when an editor action fires, so a count typed without one is not stored. Text
		// that is not an integer, such as "" or "2.5", sets the count to 0. Returning false lets
		// the default handling of the action go on.
		mOnEditorActionListener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				  try{
					  ReceiptConsumable com = (ReceiptConsumable) v.getTag();
					  if ( com == null ){
						  return false;
					  }
					  int count;
					  try{
						  count = Integer.parseInt(v.getText().toString());
					  }catch(Exception e){
						  count = 0;
					  }
					  com.setCount(count);
					  return false;
				  }catch(Exception e){
					  return false;
				  }
			}
		};
		
		// Removes the tagged consumable by equals; the refresh also resizes the ListView.
		mClickListener = new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				mConsumableList.remove(v.getTag());
				ReceiptConsumableListViewAdapter.this.notifyDataSetChanged();
			}
		};
	}
	/**
	 * One more than the list size because position 0 is the title row; a null list still shows the
	 * title.
	 */
	@Override
	public int getCount() {
		if (mConsumableList != null){
			return mConsumableList.size() + 1;
		}else{
			return 1;
		}
	}

	/**
	 * Returns the position itself, not the consumable.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a fresh row on every call without reusing convertView; position p shows list entry
	 * p - 1.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(position == 0) {
			convertView = inflater.inflate(R.layout.workorder_complete_consumable_title, parent, false);
		} else {
            ReceiptConsumable con = mConsumableList.get(position - 1);
			if (con == null) {
			    convertView = null;
			} else {
    			convertView = inflater.inflate(R.layout.workorder_complete_consumable_item, parent, false);
    			TextView tvComsumableType = (TextView) convertView.findViewById(R.id.tvComsumableType);
    			EditText edtComsumableCount = (EditText) convertView.findViewById(R.id.edtComsumableCount);
    			ImageButton btnDelConsumableType = (ImageButton) convertView.findViewById(R.id.btnDelConsumableType);
    			tvComsumableType.setText(con.getName());
    			edtComsumableCount.setTag(con);
                edtComsumableCount.setOnEditorActionListener(mOnEditorActionListener);
    			btnDelConsumableType.setTag(con);
                btnDelConsumableType.setOnClickListener(mClickListener);
			}
		}
		return convertView;
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		Utilities.setListViewHeightBasedOnChildren(mListView);
	}

}
