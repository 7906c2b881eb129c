/*
 * Turns a list of SourceItem entries into grid cells, each showing an icon and a title, and starts
 * the entry's Intent when the cell is tapped. getView inflates a new cell on every call. It stores
 * the item as the tag of the clickable group, and the shared click listener reads the item back
 * from that tag.
 */
package com.welvitor.android.manager.sourcesearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvitor.android.R;
import com.welvitor.android.manager.util.ScrollAlwaysTextView;

import java.util.List;

public class SourceSearchAdapter extends BaseAdapter {
	private Context mContext;

	private List<SourceItem> dataItems;

	public SourceSearchAdapter(Context c, List<SourceItem> dataItems) {
		mContext = c;
		this.dataItems = dataItems;
	}

	public int getCount() {
		return dataItems.size();
	}


	public Object getItem(int position) {
		return dataItems.get(position);
	}


	public long getItemId(int position) {
		// The id is just the position, so an item's id changes if the list order changes.
		return position;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		View view = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.sourcegriditem, null);
		View gridItemGroup = view.findViewById(R.id.gridItemGroup);
		SourceItem item = dataItems.get(position);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		ScrollAlwaysTextView title = (ScrollAlwaysTextView) view
				.findViewById(R.id.title);
		icon.setImageResource(item.getRes());
		title.setText(item.getTitle());
		// The tag lets the listener find the tapped item from the clicked view alone, without
		// capturing position.
		gridItemGroup.setTag(item);
		gridItemGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SourceItem item = (SourceItem) v.getTag();
				mContext.startActivity(item.getIntent());
			}
		});
		return view;
	}
}
