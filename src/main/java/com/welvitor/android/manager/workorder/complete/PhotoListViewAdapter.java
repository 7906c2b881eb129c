/*
 * Shows one list row per WorkOrderPhoto, with its type label, image or placeholder, file name, a
 * capture button and, for "other" photos only, a description box. The adapter shares the caller's
 * list, so rows reflect that list each time the adapter is refreshed. Clicks on a row's capture
 * button are sent back to the hosting CompleteActivity by list index. Clicks on the description
 * box copy its text into the photo.
 */
package com.welvitor.android.manager.workorder.complete;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.android.R;
import com.welvitor.android.manager.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class PhotoListViewAdapter extends BaseAdapter {

	private ListView mListView;
	private Context mContext;
	private List<WorkOrderPhoto> mPhotoList;
	
	/**
	 * Shared by every row's capture button; the row's photo is carried in the button tag, so one
	 * instance serves all rows.
	 */
	private View.OnClickListener listener;
	private View.OnClickListener mEditListener;

	public PhotoListViewAdapter(Context context, ListView listView, List<WorkOrderPhoto> list) {
		mContext = context;
		mPhotoList = list;
		mListView = listView;
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkOrderPhoto photo = (WorkOrderPhoto) v.getTag();
				// indexOf matches by equals and returns the first match; the context must be a
				// CompleteActivity or the cast fails.
				int index = mPhotoList.indexOf(photo);
				((CompleteActivity) mContext).takePhoto(index);
			}
		};
		// The text is copied into the photo only when the EditText itself is clicked, not on each
		// keystroke.
		mEditListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkOrderPhoto photo = (WorkOrderPhoto) v.getTag();
				EditText edt = (EditText) v;
				photo.setDescription(edt.getText().toString());
			}
		};
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the ListView shows no rows instead of failing.
		return mPhotoList == null ? 0 : mPhotoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPhotoList == null ? null : mPhotoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call; convertView is not reused.
		View view = inflater.inflate(R.layout.workorder_complete_photo_list_item, parent, false);
		WorkOrderPhoto photo = (WorkOrderPhoto) getItem(position);
		TextView tvType = (TextView) view.findViewById(R.id.tvType);
		ImageView imgPhoto = (ImageView) view.findViewById(R.id.imgPhoto);
		ImageButton btnTakePhoto = (ImageButton) view.findViewById(R.id.btnTakePhoto);

		tvType.setText(photo.getTypeStr());
		Bitmap bitmap = photo.getBitmap();
		// Without a bitmap, the view keeps a framed platform background so the empty slot is still
		// visible.
		if (bitmap == null) {
			imgPhoto.setBackgroundResource(android.R.drawable.editbox_background);
		} else {
			imgPhoto.setImageBitmap(photo.getBitmap());
		}
		TextView tvFileName = (TextView) view.findViewById(R.id.tvFileName);
		tvFileName.setText(photo.getFileName());
		// The tag ties the button back to this row's photo for the shared click listener.
		btnTakePhoto.setTag(photo);
		btnTakePhoto.setOnClickListener(listener);

		EditText edtDescription = (EditText) view.findViewById(R.id.edtDescription);
		edtDescription.setTag(photo);
		edtDescription.setOnClickListener(mEditListener);
		// 类型15及以上为其他照片
		if (photo.getType() >= WorkOrderPhoto.PHOTO_TYPE_OTHER) {
			// Other photos get a fixed label that replaces the type text set above, and only these
			// can carry a description.
			edtDescription.setVisibility(View.VISIBLE);
			tvType.setVisibility(View.VISIBLE);
			tvType.setText("其他照片");
		} else {
			// INVISIBLE rather than GONE keeps the box's space, so all rows keep the same layout.
			edtDescription.setVisibility(View.INVISIBLE);
			tvType.setVisibility(View.VISIBLE);
		}

		return view;
	}

	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// This runs after the base refresh, so the height is worked out from the updated rows.
		Utilities.setListViewHeightBasedOnChildren(mListView);
	}

	/** 
	* 获取系统时间 格式为："yyyy_MM_dd_HH_mm_ss_SS" 
	*/  
	public static String formatTime(){  
	    // SS yields the milliseconds with at least two digits, so the result is unique only to
	    // within one millisecond.
	    SimpleDateFormat formater = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SS");  
	    Calendar cal = Calendar.getInstance();  
	    return formater.format(cal.getTime());  
	}  
}
