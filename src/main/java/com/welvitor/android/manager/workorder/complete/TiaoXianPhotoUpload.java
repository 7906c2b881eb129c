/*
 * Screen for attaching one photo to a record identified by "mainsn" and uploading it. On start it
 * loads the current user's pending photo tasks from the local database, picks the one whose mainSN
 * matches the intent extra and shows its image. The user can replace that photo with a camera shot
 * or a gallery pick; either one builds a new PhotoEntity held in photoEntity. Upload sends that
 * file with request type 555. A "000" result removes the matching task from the database and
 * closes the screen.
 */
package com.welvitor.android.manager.workorder.complete;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.DBModel.PhotoUploadDBHelper;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.workorder.PhotoEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TiaoXianPhotoUpload extends ManagerActivity {
	private static final String TAG = "TiaoXianPhotoUpload";

	private ImageButton rpuTakePhotoBtn;
	private ImageButton rpuAlbumBtn;
	private Button btnUpload;
	private TextView txt_mainsn;
	private String mainsn;
	private ImageView rpuPhotoImageView;
	private PhotoEntity photoEntity;
	private List<PhotoEntity> mList = new ArrayList<PhotoEntity>();
	private final static int TAKE_PHOTO = 1;
	private final static int CHOICE_PHOTO = 2;
	private String photoPath;
	private PhotoUploadDBHelper photoUploadDBHelper = new PhotoUploadDBHelper();

	DataSource mDataSource = DataSource.getInstance();
	             /**
	              * This template path must contain "IMG"; getDatedFName splits on its last "IMG"
	              * to insert a date folder and a timestamped name.
	              */
	             private String SD_CARD_TEMP_DIR = Environment.getExternalStorageDirectory() + File.separator + "Ioperate_pictures/tiaoqian/IMG.jpg";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// photoPath is restored here because the activity may be recreated while the camera app is
		// open, and the result handler still needs the path it gave the camera.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
		}
		setContentView(R.layout.tiaoxianphotoupload);
		iniView();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	public void iniView(){
		rpuPhotoImageView = (ImageView) findViewById(R.id.rpuPhotoImageView); 
		photoUploadDBHelper.iniPhotoUploadDBhelper(this);
		// Loads every pending photo task for the current user; the list is only searched for the
		// mainsn below.
		mList = photoUploadDBHelper.getAllPhotoTask(this,mDataSource.getSuserId());
		//获取传过来的唯一标识，然后根据唯一标识显示照片数据
		Intent intent = getIntent();
		if(intent !=null &&intent.hasExtra("mainsn")){
			mainsn = intent.getStringExtra("mainsn");
			// The loop does not stop at a match, so if several tasks share the mainsn, the last
			// one is shown and selected.
			for(int i = 0;i<mList.size();i++){
				PhotoEntity pEntity = mList.get(i);
				if(pEntity.mainSN.equals(mainsn)){
					photoEntity = pEntity;
					BitmapFactory.Options options=new BitmapFactory.Options();
					options.inSampleSize = 2; 
					Bitmap photoCaptured=BitmapFactory.decodeFile(photoEntity.photoPath, options);
					rpuPhotoImageView.setImageBitmap(photoCaptured);
				}
			}
		}
		// If the intent has no mainsn extra, mainsn stays null and no photo is preselected.
		txt_mainsn=(TextView)findViewById(R.id.txt_mainsn);
		txt_mainsn.setText(mainsn);
		btnUpload = (Button)findViewById(R.id.btnUpload);
		btnUpload.setOnClickListener(this);
		
		rpuTakePhotoBtn = (ImageButton) findViewById(R.id.rpuTakePhotoBtn);
		rpuAlbumBtn = (ImageButton)findViewById(R.id.rpuAlbumBtn);
		rpuTakePhotoBtn.setOnClickListener(this);
		rpuAlbumBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnUpload:
			// Upload needs a selected photo, either from the database or from a new capture or
			// pick; otherwise a toast asks for one.
			if (checkPhoto()) {
				ReUpload(photoEntity);
				break;
			}
			else {
				Toast.makeText(this, "请选择照片", Toast.LENGTH_SHORT).show();
				break;
			}
		case R.id.rpuTakePhotoBtn :
			doTakePhoto();
			break;
		case R.id.rpuAlbumBtn :
			doChoicePhoto();
			break;
		}
	}

	private boolean checkPhoto() {
		return photoEntity != null;
	}

	private void doTakePhoto(){
		// The result is ".../tiaoqian/<yyyyMMdd>/IMG_<yyMMddHHmmss>.jpg"; the time part has only
		// seconds, so two shots in the same second get the same name.
		File F= new File(getDatedFName(SD_CARD_TEMP_DIR));

		try {
			// mkdirs builds the whole folder chain, which newFolder's single-level mkdir cannot do
			// when the parent folders are missing.
			F.getParentFile().mkdirs();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

		// The path is stored before the camera starts, because the camera writes to EXTRA_OUTPUT
		// and the result handler reads the file back from photoPath.
		photoPath =F.getAbsolutePath();
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		i. putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(F));
		startActivityForResult(i,TAKE_PHOTO);
	}
	
	private void doChoicePhoto(){
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, CHOICE_PHOTO);
	}

	@ Override
		protected void onActivityResult( int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			Log.e(TAG, "action code:"+resultCode);
			switch(requestCode){
			case TAKE_PHOTO:
				// A cancelled capture leaves the previous photoEntity unchanged.
				if(resultCode == RESULT_OK){
					//resize bitmap
					BitmapFactory.Options options= new BitmapFactory.Options();
					options.inSampleSize = 6;
					// The file is decoded subsampled because it is used here only as a preview.
					Bitmap bm = BitmapFactory.decodeFile(photoPath, options); 
					rpuPhotoImageView.setImageBitmap(bm); 

					// The new entity replaces the selected one, so the captured file is what
					// Upload sends, under the same mainsn.
					PhotoEntity pEntity = new PhotoEntity();
					pEntity.mainSN  = mainsn;
					pEntity.photoPath =  photoPath;
					photoEntity =pEntity;

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
				}
				break;
			case CHOICE_PHOTO:
				// A cancelled pick returns null data, and nothing changes.
				if (data!=null) { 
					Uri originalUri = data.getData();        
					String[] proj = {MediaStore.Images.Media.DATA};
					//通过多媒体数据库查询所选图片
					Cursor cursor = managedQuery(originalUri, proj, null, null, null); 
					//获得图片路径所在列的索引值
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
					//将光标移至开头 ，这个很重要，不小心很容易引起越界    
					cursor.moveToFirst(); 
					//最后根据索引值获取图片路径
					photoPath = cursor.getString(column_index); 
					// The media store may have no file path for the picked image; the current
					// selection is then kept.
					if (photoPath == null) {
						break;
					}
					Log.e(TAG, "拾取照片的路径--->>"+photoPath);

					  BitmapFactory.Options options=new BitmapFactory.Options();
					  options.inSampleSize = 2; 
					  Bitmap photoCaptured=BitmapFactory.decodeFile(photoPath, options);
					  // An unreadable file keeps the previous selection and asks the user to
					  // choose again.
					  if (photoCaptured == null) {
						  Toast.makeText(this, "请选择照片", Toast.LENGTH_SHORT).show();
						  break;
					  }
					  rpuPhotoImageView.setImageBitmap(photoCaptured);
					// As with a camera shot, the picked file becomes the entity to upload.
					PhotoEntity pEntity = new PhotoEntity();
					pEntity.mainSN  = mainsn;
					pEntity.photoPath =  photoPath;
					photoEntity =pEntity;

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					photoCaptured.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				} 	
			}
		}

	/**
	 * 生成拍照保存的带日期的文件名，并创建日期目录
	 */
	private String getDatedFName(String fname){
		StringBuffer result = new StringBuffer();
		SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");
		SimpleDateFormat folderDF = new SimpleDateFormat("yyyyMMdd"); 

		String folderName = folderDF.format(new Date());
		String dateSfx = "IMG_"+df.format(new Date());

		// For the template the prefix is everything before "IMG", that is the ".../tiaoqian/"
		// folder, to which the date folder is added.
		int idx = fname.lastIndexOf("IMG");
		if (idx != -1) {
			// newFolder is called before the file part is appended, so it receives only the date
			// folder path.
			result.append(fname.substring(0, idx));
			result.append(folderName);
			result.append("/");
			newFolder(result.toString());
			result.append(dateSfx);
			result.append(".jpg");
	
		} else {
			// Without "IMG" the suffix is appended as is, with no date folder and no ".jpg".
			result.append(fname);
			result.append(dateSfx);
		}
		return result.toString();
	}

	public void newFolder(String folderPath) {
		String filePath = folderPath;
		try {
			filePath = filePath.toString();
			File myFilePath = new File(filePath);
			if (!myFilePath.exists()) {
				// mkdir creates only the last level, so it fails when the parent is missing; the
				// caller's mkdirs covers that case.
				myFilePath.mkdir();
			}
		} catch (Exception e) {
			showToast("创建目录时出错，请检查SD卡");
			Log.e(TAG, e.getMessage());
		}
	}


	@Override
	public HashMap<String, String> getRequestContent() {
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("user_id", mDataSource.getSuserId());
		map.put("session_id",mDataSource.getSessionId());
		// Reads photoEntity, so it must be set before the request is sent, which ReUpload does
		// first.
		map.put("mainsn", photoEntity.mainSN);
		return map;
	}

	public void ReUpload(PhotoEntity entity) {
		// The entity is stored before sending because getRequestContent and parseResponse both
		// read photoEntity.
		photoEntity = entity;
		showProgress(null, "上传中...", null, null, true);
		sendRequest(this, 555, 
				GlobalVariable.TAKE_PHOTO_SVR, new File(entity.photoPath), 0);
	}

	@Override
	public boolean parseResponse(int type, String response) throws JSONException {
		// Responses the base class handles are not looked at again here; this method returns true
		// in every case.
		boolean handled = super.parseResponse(type, response);
		if(!handled){
			switch(type){
			case 555: 
				JSONObject responseJSON = new JSONObject(response);
				String strMainSN = responseJSON.getString("mainsn");
				String result = responseJSON.getString("result");
				// "000" is the only result acted on; any other result leaves the task in the
				// database and the screen open, with no message.
				if (result.equals("000")) {
					photoUploadDBHelper.iniPhotoUploadDBhelper(this);
					// The task is deleted only if the server echoes the same mainsn; the success
					// toast and finish happen either way.
					if(photoEntity.mainSN.equals(strMainSN)){
						photoUploadDBHelper.delFromDB(this, photoEntity);
						showToast(strMainSN+"is deleted");
					}
					showToast("上传成功");
					this.finish();
				}
				break;
			}
		}
		return true;
	}

}
