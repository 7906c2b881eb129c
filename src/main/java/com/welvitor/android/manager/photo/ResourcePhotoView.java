/*
 * Shows one resource photo at full size and lets the user view its details or delete it, all
 * through server requests keyed by the photo id and type read from the launching Intent. Each
 * action checks the id, shows a progress dialog and calls sendRequest with a request code.
 * getRequestContent builds the payload for that code, and parseResponse passes the reply to the
 * matching handler when the base class returns false. The id, type and info TextViews are instance
 * state shared by these steps, so the info views are bound before the info request is sent. A
 * successful delete returns a result to the caller and closes the screen.
 */
package com.welvitor.android.manager.photo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.res.Res;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourcePhotoView extends ManagerActivity {
	/**
	 * Request codes passed to sendRequest and matched again in getRequestContent and
	 * parseResponse; they share the values 1 to 3 with the menu ids below, but the two sets are
	 * used separately.
	 */
	private static final int RESOURCE_PHOTO_VIEW = 1; //获取原始照片
	private static final int RESOURCE_PHOTO_INFO = 2; //获取图片信息
	private static final int RESOURCE_PHOTO_DELETE = 3; //删除图片
	/**
	 * Menu item ids; BACK (3) is also the result code set after a delete.
	 */
	private static final int QUERY_PHOTO_INFO = 1;	///查看图片信息菜单
	private static final int DELETE_PHOTO = 2;	///删除图片菜单
	private static final int BACK = 3;	///返回菜单
	/**
	 * Values the server sends in "state"; any other value leaves the state text empty.
	 */
	private static final int STATE_IS_APPROVING  = 0;///审核中
	private static final int STATE_PASS_APPROVE = 1;///通过审核
	private static final int STATE_NOT_PASS_APPROVE = 2;///没有通过审核
	/**
	 * Singleton that supplies the session and user ids put into every request.
	 */
	private static DataSource mDataSource = DataSource.getInstance();
	private ImageView rpvPhoto;
	private String id;	//照片ID
	private int type;	//资源类型
	/**
	 * These info views are bound only when the info dialog opens and stay null until then.
	 */
	private TextView rpiInputTitle1;//资源编码标题
	private TextView rpiCodeText;///编码
	private TextView rpiStateText;///状态
	private TextView rpiUploadDateText;///上传日期
	private TextView rpiStaffText;///上传人
	private TextView rpiCommentText;///备注
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resource_photo_view);
		Intent intent = this.getIntent();
		id = intent.getStringExtra("id");
		// -1 when the extra is absent; the info title then has no prefix, because
		// getResourceCodeTitle has no case for it.
		type = intent.getIntExtra("type", -1);
		System.out.println("=================跳转到查看原尺寸照片页面，id:" + id);
		iniView();
		// The photo is requested at once; with a missing id checkId shows an error and no request
		// is sent.
		doShowPhoto(id);
	}
	
	public void iniView() {
		rpvPhoto = (ImageView)findViewById(R.id.rpvPhoto);
		// Tapping the photo opens the options menu through onClick.
		rpvPhoto.setOnClickListener(this);
	}

	private void doShowPhoto(String id) {
		if(checkId()) {
			this.showProgress(null, Res.UIString.STR_LOADING_DATA, null,
					null, true);
			sendRequest(this, RESOURCE_PHOTO_VIEW, 0);
		}
	}
	
	/**
	 * Reads body.photo, converts it to bytes with ResourcePhoto.convertHexStringToByte and decodes
	 * a bitmap; decodeByteArray returns null for undecodable bytes, which leaves the view empty. A
	 * missing "body" or "photo" key throws JSONException.
	 */
	private void doShowPhotoHandler(String responseJson) throws JSONException {
		System.out.println("=================服务器返回信息：" + responseJson);
		JSONObject jsonData = new JSONObject(responseJson);
		JSONObject body = jsonData.getJSONObject("body");
		String photo = body.getString("photo");
		byte[] photoData = ResourcePhoto.convertHexStringToByte(photo);
		Bitmap bitmap=BitmapFactory.decodeByteArray(photoData, 0, photoData.length); 
		rpvPhoto.setImageBitmap(bitmap);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.rpvPhoto:
			doShowMenu();
			break;
		}
	}
	
	private void doShowMenu() {
		this.openOptionsMenu();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, QUERY_PHOTO_INFO, 1, getString(R.string.view_info))
		.setIcon(android.R.drawable.ic_menu_info_details);
		menu.add(0, DELETE_PHOTO, 2, getString(R.string.delete))
		.setIcon(android.R.drawable.ic_menu_delete);
		menu.add(0, BACK, 3, getString(R.string.back))
		.setIcon(android.R.drawable.ic_menu_revert);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case QUERY_PHOTO_INFO://查看图片信息
			LayoutInflater factory = getLayoutInflater();
			View layout = factory.inflate(R.layout.resource_photo_info, (ViewGroup)this.findViewById(R.id.rpiLayout));
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(this.getString(R.string.view_info));
			dialog.setView(layout);
			dialog.setPositiveButton(getString(R.string.button_ok), null);
			// The views are bound and the info request sent before the dialog is shown; the reply
			// fills the TextViews through doShowPhotoInfoHandler. Each opening sends a fresh
			// request.
			initPhotoInfoView(layout);//加载图片信息
			dialog.show();
			break;
		case DELETE_PHOTO:
			showDeletePhotoDialog();
			break;
		// BACK closes the screen without setting a result.
		case BACK:		
			finish();	
		}
		// Returns true for every item, including ids not handled above.
		return true;
	}
	
	private void initPhotoInfoView(View layout) {
		rpiInputTitle1 = (TextView) layout.findViewById(R.id.rpiInputTitle1);
		rpiCodeText = (TextView) layout.findViewById(R.id.rpiCodeText);
		rpiStateText = (TextView) layout.findViewById(R.id.rpiStateText);
		rpiUploadDateText = (TextView) layout.findViewById(R.id.rpiUploadDateText);
		rpiStaffText = (TextView) layout.findViewById(R.id.rpiStaffText);
		rpiCommentText = (TextView) layout.findViewById(R.id.rpiCommentText);
		// For type 1 the label is the optical_code string followed by a full-width colon; for type
		// 2 it is the colon alone.
		rpiInputTitle1.setText(getResourceCodeTitle(type) + "：");
		doShowPhotoInfo();
	}
	
	private void doShowPhotoInfo() {
		if(checkId()) {
			this.showProgress(null, Res.UIString.STR_LOADING_DATA, null,
					null, true);
			sendRequest(this, RESOURCE_PHOTO_INFO, 0);
		}
	}
	
	private void doShowPhotoInfoHandler(String responseJson) throws JSONException {
		JSONObject jsonData = new JSONObject(responseJson);
		JSONObject body = jsonData.getJSONObject("body");
		rpiCodeText.setText(body.getString("code"));
		int state = body.getInt("state");
		// Stays empty for a state outside 0 to 2.
		String stateStr = "";
		switch(state) {
		case STATE_IS_APPROVING:
			stateStr = getString(R.string.state_is_approving);
			break;
		case STATE_PASS_APPROVE:
			stateStr = getString(R.string.state_pass_approve);
			break;
		case STATE_NOT_PASS_APPROVE:
			stateStr = getString(R.string.state_not_pass_approve);
			break;
		}
		rpiStateText.setText(stateStr);
		rpiUploadDateText.setText(body.getString("date"));
		rpiStaffText.setText(body.getString("upload_user"));
		rpiCommentText.setText(body.getString("comments"));
	}
	
	private void showDeletePhotoDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(getString(R.string.is_sure_delete));
		dialog.setPositiveButton(getString(R.string.button_ok), 
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Only the positive button starts the delete request; cancel just closes
						// the dialog.
						doDeletePhoto();
					}
		});
		dialog.setNegativeButton(getString(R.string.button_cancel), 
			new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
		});
		dialog.create().show();
	}
	
	private void doDeletePhoto() {
		if(checkId()) {
			this.showProgress(null, Res.UIString.STR_LOADING_DATA, null,
					null, true);
			sendRequest(this, RESOURCE_PHOTO_DELETE, 0);
		}
	}
	
	/**
	 * The response body is not read; reaching this handler, after the base class returned false,
	 * is treated as success, and the caller receives result code 3 with the string extra
	 * "isDeleteSuccess" set to "true".
	 */
	private void doDeletePhotoHandler(String responseJson) throws JSONException {
		Intent intent = new Intent(this, ResourcePhoto.class);
		intent.putExtra("isDeleteSuccess", "true");
		this.setResult(BACK, intent);		
		finish();
	}
	
	private boolean checkId() {
		// A null or empty id blocks all three requests and shows the photo_info_error message
		// instead.
		if(id == null || id.length() == 0) {
			showInfo(this.getString(R.string.point_out), this.getString(R.string.photo_info_error), 
					null, this.getString(R.string.button_ok), null);
			return false;
		}
		return true;
	}
	
	/**
	 * Builds {"body":{"id":id},"session_id":...,"user_id":...}; if building fails the empty string
	 * is returned, so the request holds only the GlobalVariable prefix.
	 */
	private String createRequestJsonForPhotoView() {
		String uploadData = "";
		try {
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();
			
			body.put("id", id);
			
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			uploadData = jsonData.toString();
		} catch(Exception e) {
			e.printStackTrace();
			logger.e("生成JSON出错");
		}
		return uploadData;
	}
	
	/**
	 * Same shape as the view request, with the resource type added to body.
	 */
	private String createRequestJsonForPhotoInfo() {
		String uploadData = "";
		try {
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();
			
			body.put("type", type);
			body.put("id", id);
			
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			uploadData = jsonData.toString();
		} catch(Exception e) {
			e.printStackTrace();
			logger.e("生成JSON出错");
		}
		return uploadData;
	}
	
	private String createRequestJsonForDeletePhoto() {
		String uploadData = "";
		try {
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();
			body.put("id", id);
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			uploadData = jsonData.toString();
		} catch(Exception e) {
			e.printStackTrace();
			logger.e("生成JSON出错");
		}
		return uploadData;
	}
	
	@Override
	public String getRequestContent(int type) {
		String content = null;
		switch(type) {
		case RESOURCE_PHOTO_VIEW:
			content = GlobalVariable.RESOURCE_PHOTO_VIEW + createRequestJsonForPhotoView();
			break;
		case RESOURCE_PHOTO_INFO:
			content = GlobalVariable.RESOURCE_PHOTO_INFO + createRequestJsonForPhotoInfo();
			break;
		case RESOURCE_PHOTO_DELETE:
			content = GlobalVariable.RESOURCE_PHOTO_DELETE + createRequestJsonForDeletePhoto();
			break;
		}
		return content;
	} 
	
	@Override
	public boolean parseResponse(int type, String response) throws JSONException {
		// Handlers run only when the base parse returns false; this method returns true either
		// way.
		if(!super.parseResponse(type, response)) {
			switch(type) {
			case RESOURCE_PHOTO_VIEW:
				doShowPhotoHandler(response);
				break;
			case RESOURCE_PHOTO_INFO:
				doShowPhotoInfoHandler(response);
				break;
			case RESOURCE_PHOTO_DELETE:
				doDeletePhotoHandler(response);
				break;
			}
		}
		return true;
	}
	
	/**
	 * Only resource types 1 and 3 have a title; any other type gives the empty string.
	 */
	private String getResourceCodeTitle(int type) {
		String str = "";
		switch(type) {
		case 1:
			str = this.getString(R.string.optical_code);
			break;
		case 3:
			str = this.getString(R.string.optical_connection_code);
			break;
		}
		return str;
	}
}
