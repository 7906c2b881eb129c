/*
 * Lists the photo uploads still pending for the current user, as read from a local database, and
 * lets each one be resent. A row's button calls ReUpload, which records the entity in mEntity and
 * listPhotoTask and then sends its file. getRequestContent reads mEntity for the mainsn field, so
 * ReUpload must set it before sending. On a successful reply, every recorded task with the
 * returned mainsn is deleted from the database and the list is reloaded from it.
 */
package com.welvitor.android.manager.workorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.DBModel.PhotoUploadDBHelper;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.util.AsyncImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotosToBeUpload extends ManagerActivity {

	private List<PhotoEntity> mList = new ArrayList<PhotoEntity>();
	private PhotoUploadDBHelper photoUploadDBHelper = new PhotoUploadDBHelper();
	DataSource mDataSource = DataSource.getInstance();
	private ListView lstPhotoUpload;
	private PhotoAdapter mAdapter = new PhotoAdapter();
	private List<PhotoEntity> listPhotoTask = new ArrayList<PhotoEntity>();
	private PhotoEntity mEntity;
	private WorkOrderMain mWorkOrderMain;
	private static final String TAG = "PhotosToBeUpload";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_to_be_upload);
		mWorkOrderMain = (WorkOrderMain)getParent();
		mWorkOrderMain.setFillPhotosActivity(this);
		iniView();
	}
	
	public void iniView() {
		// The helper is initialised before each query, both here and in parseResponse.
		photoUploadDBHelper.iniPhotoUploadDBhelper(this);
		mList = photoUploadDBHelper.getAllPhotoTask(this, mDataSource.getSuserId());
		// An empty result shows a toast, but the adapter is still set, so the list shows no rows.
		if (mList.size() == 0) {
			showToast("照片补传为空");
		}
		lstPhotoUpload = (ListView) findViewById(R.id.lstPhotoUpload);
		lstPhotoUpload.setAdapter(mAdapter);
	}
	
	@Override
	public HashMap<String, String> getRequestContent() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", mDataSource.getSuserId());
		map.put("session_id", mDataSource.getSessionId());
		map.put("mainsn", mEntity.mainSN);
		return map;
	}
	
	public void ReUpload(PhotoEntity entity) {
		mEntity = entity;
		// Entities accumulate here across resends; parseResponse matches them by mainSN against
		// the reply.
		listPhotoTask.add(mEntity);
		sendRequest(PhotosToBeUpload.this, 555, GlobalVariable.TAKE_PHOTO_SVR, new File(entity.photoPath), 0);
	}
	
	private class PhotoAdapter extends BaseAdapter {
		private AsyncImageLoader asyncImageLoader;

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
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call, so the button and status changes made on click
			// are lost when the list is rebuilt.
			View view = inflater.inflate(R.layout.photo_upload_item, null);
			final Holder holder = new Holder();
			holder.imgPhoto = (ImageView) view.findViewById(R.id.imgPhoto);
			holder.txtAccessNum = (TextView) view.findViewById(R.id.txtAccessNum);
			holder.txtAddress = (TextView) view.findViewById(R.id.txtAddress);
			holder.txtName = (TextView) view.findViewById(R.id.txtName);
			holder.txtSize = (TextView) view.findViewById(R.id.txtSize);
			holder.txtStatus = (TextView) view.findViewById(R.id.txtStatus);
			holder.txtTime = (TextView) view.findViewById(R.id.txtTime);
			holder.btnReUpload = (Button)view.findViewById(R.id.btnReUpload);
			final PhotoEntity entity = mList.get(position);
			if (holder != null) {
				// Each bind starts its own decode task for the row's image view.
				new ImageAsynTask(entity.photoPath, holder.imgPhoto).execute();
				holder.txtAccessNum.setText(entity.accessNum);
				holder.txtAddress.setText(entity.address);
				holder.txtName.setText(entity.name);
				// size is a byte count: 1000 gives 0.9765625, shown rounded to two places as
				// 0.98k, and 2560 gives 2.5k. A non-numeric size throws NumberFormatException.
				float size = Integer.parseInt(entity.size)/1024f;
				holder.txtSize.setText((Math.round(size*100)/100f)+"k");
				// Status "1" shows the failed text; any other value shows the uploading text.
				holder.txtStatus.setText((entity.status.equals("1") ? "上传失败":"上传中"));
				holder.txtTime.setText(entity.time);
				holder.btnReUpload.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The button is disabled so this row view cannot send the same entity
						// again while it is shown.
						ReUpload(entity);
						holder.btnReUpload.setEnabled(false);
						holder.txtStatus.setText("上传中");
						holder.txtStatus.setTextColor(Color.GREEN);
					}
				});
			}
			return view;
		}
	}
	
	@Override
	public boolean parseResponse(int type,String response)throws JSONException {
		if (!super.parseResponse(type,response)) {
			switch(type){
				case 555:
					JSONObject responseJSON = new JSONObject(response);
					// mainsn is read before result, so every reply of this type must carry it or a
					// JSONException is thrown.
					String  strMainSN = responseJSON.getString("mainsn");
					// On any result other than "000", the database and the list are left as they
					// were.
					if (responseJSON.getString("result").equals("000")) {
						photoUploadDBHelper.iniPhotoUploadDBhelper(this);
						for(int i = 0; i < listPhotoTask.size(); i++) {
							PhotoEntity entity = listPhotoTask.get(i);
							if(entity.mainSN.equals(strMainSN)) {
								photoUploadDBHelper.delFromDB(this, entity);
								showToast(strMainSN + "is deleted");
							}
						}
						// Reloads from the database so that deleted tasks drop out, then redraws.
						mList = photoUploadDBHelper.getAllPhotoTask(this, mDataSource.getSuserId());
						mAdapter.notifyDataSetChanged();
						showToast("上传成功");
					}
					break;
				default:
			}
		}
		return true;
	}
	
	private class ImageAsynTask extends AsyncTask<Void, Void, Drawable> {
		private String strPath;
		private ImageView mImageView;
		public ImageAsynTask(String path, ImageView imageView) {
			this.strPath  = path;
			this.mImageView = imageView;
		}
		
		@Override
		protected Drawable doInBackground(Void... params) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// decode a downsampled thumbnail
			options.inSampleSize = 5;
			// decodeFile returns null if the file cannot be decoded; the drawable then holds no
			// bitmap, and the image view is set to null.
			Bitmap bm = BitmapFactory.decodeFile(strPath, options);
			
			return new BitmapDrawable(bm);
		}
		
		/**
		 * Runs on the UI thread, so the image view can be set here.
		 */
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			BitmapDrawable bd = (BitmapDrawable )result;
			Bitmap bm = bd.getBitmap();
			if(mImageView != null) {
				mImageView.setImageBitmap(bm);
			}
		}
		
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	private class Holder {
		ImageView imgPhoto;
		TextView txtName;
		TextView txtAddress;
		TextView txtTime;
		TextView txtAccessNum;
		TextView txtSize;
		TextView txtStatus;
		Button btnReUpload;
	}
}
