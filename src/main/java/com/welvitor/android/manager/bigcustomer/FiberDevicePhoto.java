/*
 * Lets a user attach one photo to a fiber route node, edit the node's name and port, and submit
 * the result. A photo comes from the camera or the gallery; it is shown, stored in the shared
 * static glOrderPhoto, and saved through photoDB under the node's route_record_id. Submitting runs
 * a chain: upload the photo (if any), send the change-node request, then the complete-node
 * request, then finish with RESULT_OK. The node being edited is the shared Constant.deviceEntity,
 * which the dialog, the request builders and nodeChange all read or write. A background thread
 * polls GPS and posts message 3 to the handler, which shows the coordinates.
 */
package com.welvitor.android.manager.bigcustomer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.http.json.HttpUploadThread;
import com.welvitor.android.manager.workorder.complete.PhotoDBHelper;
import com.welvitor.android.manager.workorder.complete.WorkOrderPhoto;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FiberDevicePhoto extends ManagerActivity {
	
	/**
	 * Subdirectory handed to PhotoTools.getPhotoPath; camera captures are written under the
	 * returned photoPath.
	 */
	private static final String PHOTOPATH = "zongdiaopPhoto/";
	
	
	public static final String TAG = "FiberDevicePhoto";
	
	private TextView txtDevieName;
	
	private TextView txtBindFiber;

	private Button btnChangeRout;
	
	private TextView device_name_port;
	
	private TextView txtLocation;
	
	private ImageView devicePhoto;
	
	private ImageButton btnTakePhoto;
	
	private ImageButton btnScanPhoto;
	
	private ImageButton btnDeletePhoto;
	
	private Button btnUpload;
	
	private ProgressBar pgreBar;
	
	/**
	 * Gates the delete and upload branches in onClick; set true only when a photo has been decoded
	 * and shown, and false after deleteFile.
	 */
	private boolean hasDevicePhoto = false;
	
	private static PhotoDBHelper photoDB = PhotoDBHelper.getInstance();
	
	/**
	 * Static, so the one photo record outlives a single instance of this activity; upload sends
	 * exactly this object.
	 */
	private static IntegratedOrderPhoto glOrderPhoto=new IntegratedOrderPhoto();
	
	private DataSource mDataSource = DataSource.getInstance();
	
	private String deviceName;
	
	private String bindFiber;
	
	private String id;
	
	private String photoPath;
	
	/**
	 * Filled by the handler once a GPS fix arrives; both stay empty until then.
	 */
	private String mLongitude = "";
	private String mLatitude = "";
	
	private String device_port;
	
	private String device_name;
	
	private AlertDialog alertDialog;
	
	/**
	 * Action codes shared by sendRequest, getRequestContent and parseResponse: 0 builds the
	 * change-node request, 1 the complete-node request, and a "000" reply to 0 triggers 1.
	 */
	protected static final int SEARCH_CHANGEPORT = 0;
	
	private static final int TYPE_COMPLETE = 1; 
	
	private LocationManager locationManager;  
	

    private String bestProvider;
    
    /**
     * Absolute path of the current photo; it is set before the camera starts, so it is saved and
     * restored, because the activity can be recreated while the camera app is in front.
     */
    private String photoName;
    
    /**
     * Written by GPSThreed and read by the handler on the main thread after message 3.
     */
    Location location;
	/**
	 * Request codes matched in onActivityResult.
	 */
	private final static int TAKE_PHOTO = 1;
	private final static int SELECT_PHOTO=2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			photoName = savedInstanceState.getString("photoName");
		}
		setContentView(R.layout.devicephoto);
		initView();
		initPhoto();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoName", photoName);
	}
	
	private void initView(){
		Intent intent = getIntent();
		deviceName= intent.getStringExtra("deviceName");
		bindFiber = intent.getStringExtra("bindFiber");
		id = intent.getStringExtra("id");
		
		// Directory where doTakePhoto creates new photo files.
		photoPath = PhotoTools.getPhotoPath(this, PHOTOPATH);
		
		Log.i(TAG, "deviceName="+deviceName+",bindFiber="+bindFiber);
		this.txtDevieName = (TextView)this.findViewById(R.id.deviceName);
		this.txtDevieName.setText(deviceName);
		
		this.txtBindFiber = (TextView)this.findViewById(R.id.bindFiberRoute);
		this.txtBindFiber.setText(bindFiber);
		
		device_name_port = (TextView)findViewById(R.id.device_name_port);
		// Shows the modified value when non-empty, else the original; e.g. modified port "" and
		// terminal ID "T-3" displays as name【T-3】.
		device_port = Constant.deviceEntity.getModifiedPort().equals("")?Constant.deviceEntity.getTerminalID():Constant.deviceEntity.getModifiedPort();
		device_name = Constant.deviceEntity.getModified_deviceName().equals("")?Constant.deviceEntity.getDeviceName():Constant.deviceEntity.getModified_deviceName();
		device_name_port.setText(device_name+"【"+device_port+"】");
		
		pgreBar = (ProgressBar)this.findViewById(R.id.pgreBar);
		btnChangeRout = (Button)this.findViewById(R.id.btnChangeRout);
		btnChangeRout.setOnClickListener(this);
		
		this.txtLocation  = (TextView)findViewById(R.id.txtLocation);
		
		this.devicePhoto = (ImageView)this.findViewById(R.id.devicePhoto);
	
		this.btnTakePhoto = (ImageButton)this.findViewById(R.id.btnTakePhoto);
		this.btnTakePhoto.setOnClickListener(this);
		this.btnScanPhoto = (ImageButton)this.findViewById(R.id.btnScanPhoto);
		this.btnScanPhoto.setOnClickListener(this);
		
		this.btnDeletePhoto = (ImageButton)this.findViewById(R.id.btnDeletePhoto);
		this.btnDeletePhoto.setOnClickListener(this);
		
		this.btnUpload = (Button)this.findViewById(R.id.btnUpload);
		this.btnUpload.setOnClickListener(this);
		
		// Started last, after pgreBar and txtLocation are assigned, because the handler touches
		// both when the thread reports.
		new GPSThreed().start(); 
	}
	
	public void initPhoto(){
		// Restores a previously saved photo for this node; only the first stored entry is used,
		// and hasDevicePhoto stays false if it cannot be decoded.
		List<WorkOrderPhoto> list = photoDB.getPhotoList(this,Constant.deviceEntity.getRoute_record_id());
		if(list!=null){
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 halves width and height, so a 4000x3000 image decodes as
			// 2000x1500.
			options.inSampleSize = 2;
			
			Bitmap bm = BitmapFactory.decodeFile(list.get(0).getFileName(),options);
			if(bm!=null){
				this.devicePhoto.setImageBitmap(bm);					
				this.hasDevicePhoto = true;
				
				glOrderPhoto.setBitmap(bm);
				glOrderPhoto.setFileName(list.get(0).getFileName());
				glOrderPhoto.setType("connect_fiber_photo");
				
			}
		}
	}
	
	public void deleteFile(){
		// Removes the stored records for this route record; glOrderPhoto keeps its last values.
		photoDB.delPhoto(this,Constant.deviceEntity.getRoute_record_id(), null);
		hasDevicePhoto = false;
	}
	@SuppressLint("InlinedApi")
	private void doSelectPhoto(){
		// The chosen image's path is resolved later in the SELECT_PHOTO branch through the
		// MediaStore DATA column.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		intent.putExtra("return-data", true);
		startActivityForResult(intent,SELECT_PHOTO);
	}
	
	private void upload(){
		// Single-entry list; once uploadPictures runs past its end, the callback starts the
		// change-node request.
		List<IntegratedOrderPhoto> photoList = new ArrayList<IntegratedOrderPhoto>();
		photoList.add(glOrderPhoto);
		
		uploadPictures(photoList, 0, new HttpUploadThread.HttpCallBack() {
			
			@Override
			public void onResponse(int result, String resonse, int type) {
				showProgress(null, "修改接点信息...", null, null, true);
				sendRequest(FiberDevicePhoto.this, SEARCH_CHANGEPORT, 0);
			}
		});
		
	}
	
	/**
	 * Uploads photoList from index onward, one at a time: each "000" reply recurses with index+1
	 * and the same callback, and when index reaches the size the callback fires with zeros. For
	 * one photo: index 0 uploads, succeeds, index 1 calls callback. Any failure stops the chain,
	 * re-enables btnUpload and shows an error.
	 */
	public void uploadPictures(final List<IntegratedOrderPhoto> photoList,final int index,final HttpUploadThread.HttpCallBack callback){
		
		if(index>=photoList.size()){
			if(callback!=null){
				callback.onResponse(0, "", 0);
			}
		}
		else{
			final IntegratedOrderPhoto photo = photoList.get(index);
			
			HashMap<String,String> param = new HashMap<String, String>();
			
			param.put("User-Agent", "IResource");
			param.put("user_id", DataSource.getInstance().getSuserId());
			param.put("session_id", DataSource.getInstance().getSessionId());
			param.put("gps_x", "");
			param.put("gps_y", "");
			param.put("order_code", id);
			param.put("route_record_id", Constant.deviceEntity.getRoute_record_id());
			param.put("photo_type", photo.getType());
			// The single-argument URLEncoder.encode uses the platform default charset.
			param.put("comments", URLEncoder.encode(photo.getTypeStr()));
			
			File file = new File(photo.getFileName());
			
			if(file==null){
				uploadPictures(photoList, index+1, null);
			}
			else{
				HttpUploadThread thread = new HttpUploadThread(this);
				
				showProgress("上传图片", photo.getTypeStr(), null, null, false);
				
				 thread.sendRequest(GlobalVariable.SAVEROUTERECORDPHOTO, param, file, new HttpUploadThread.HttpCallBack(){

					@Override
					public void onResponse(int result, String response, int type) {
						// Dismisses the progress dialog before the reply is judged, so it is
						// closed on every path.
						dismissDialog();
						
						boolean fail = false;

						if(result==0){
							try{
								JSONObject obj = new JSONObject(response);
								
								// "000" is the success code, the same one parseChangePortResponse
								// and parseCompleteOrderResponse check.
								if(obj.getString("result").equals("000"))
									uploadPictures(photoList, index+1,callback);
								else
									fail = true;
							}
							catch(Exception e){
								Log.e("FiberDevicePhoto", e.toString());
								dismissDialog();
								fail = true;
							}
						}
						else{
							fail = true;
						}
						
						
						if(fail){
							// onClick disabled the button before uploading, so a failed upload
							// must turn it back on for a retry.
							btnUpload.setEnabled(true);
							showError("图片上传", photo.getTypeStr()+" 上传失败");
						}
					} 
					 
				 },0,2000000L);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btnChangeRout:
			// A new dialog is built each time; its listeners reach it through the alertDialog
			// field.
			alertDialog = creatOtherDialog().create();
			
			// replace the dialog's button handler so a click does not dismiss the dialog automatically
			try {
				// Exceptions are swallowed, so if these internal fields are not found the dialog
				// keeps the standard behaviour of closing on any button click.
				Field field = alertDialog.getClass().getDeclaredField("mAlert");
				field.setAccessible(true);

				Object obj = field.get(alertDialog);

				field = obj.getClass().getDeclaredField("mHandler");

				field.setAccessible(true);

				field.set(obj, new ButtonHandler(alertDialog));
			} catch (Exception e) {
			}
			alertDialog.show();
			break;
			
		case R.id.btnTakePhoto:
			doTakePhoto();
			break;
			
		case R.id.btnScanPhoto:
			doSelectPhoto();
			break;
			
		case R.id.btnDeletePhoto:
			
			// Deleting is only offered when a photo is shown, and goes through the confirmation in
			// dialog().
			if(this.hasDevicePhoto)
				dialog();
			else{
				Toast.makeText(this,"你还没有拍摄照片",Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.btnUpload:
			
			//光交接箱,光分纤箱,光终端盒,分光器仍需拍摄照片,其余节点拍照选填
			if(mustTakePhoto(Constant.deviceEntity.getDevice_type().trim())){
				//必须拍摄照片
				if(this.hasDevicePhoto){
					//已拍摄照片，上传
					this.btnUpload.setEnabled(false);
					upload();
				}else{
					//不上传
					Toast.makeText(this,"该节点必须拍摄照片",Toast.LENGTH_SHORT).show();
					
				}
				
			}else{
				//拍照选填
				if(this.hasDevicePhoto){
					//已拍摄照片，上传
					this.btnUpload.setEnabled(false);
					upload();
				}else{
					//修改信息，不添加图片
					showProgress(null, "修改接点信息...", null, null, true);
					// With no photo on an optional node the upload step is skipped; parseResponse
					// re-enables the button when the reply comes back.
					sendRequest(this, SEARCH_CHANGEPORT, 0);
				}
			}
			
			break;
		}
	}

	/**
	 * Returns true for exactly four device types; every other string, including unknown ones,
	 * yields false. E.g. "分光器" gives true, "ODF" gives false.
	 */
	private boolean mustTakePhoto(String deviceType){
		//光交接箱,光分纤箱,光终端盒,分光器必须拍照
		boolean must = false;
		if(deviceType.equals("ODF")){
			must = false;
		}else if(deviceType.equals("光交接箱")){
			must = true;
		}else if(deviceType.equals("光分纤箱")){
			must = true;
		}else if(deviceType.equals("光终端盒")){
			must = true;
		}else if(deviceType.equals("光缆接头")){
			must = false;
		}else if(deviceType.equals("综合配线箱")){
			must = false;
		}else if(deviceType.equals("分光器")){
			must = true;
		}else if(deviceType.equals("IDF")){
			must = false;
		}else if(deviceType.equals("机柜")){
			must = false;
		}else{
			must = false;
		}
		
		return must;
	}
	
	public AlertDialog.Builder creatOtherDialog(){

		// The fields are prefilled with the values currently displayed, so confirming without
		// edits stores them unchanged.
		LinearLayout portView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.zdgl_dialog, null);
		final EditText portTxt = (EditText)portView.findViewById(R.id.port);
		final EditText device_nameTxt = (EditText)portView.findViewById(R.id.device_name);
		portTxt.setText(device_port);
		device_nameTxt.setText(device_name);

		DialogInterface.OnClickListener okOnClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String modified_device_name = device_nameTxt.getText().toString().trim();
				String modified_device_port = portTxt.getText().toString().trim();
				// The name is checked before the port; with ButtonHandler in place an error leaves
				// the dialog open for correction.
				if ("".equals(modified_device_name)) {
					device_nameTxt.setError("设备名称不能为空");
				} else if ("".equals(modified_device_port)) {
					portTxt.setError("端口不能为空");
				}else{
					// Writing the modified values into the shared deviceEntity is what
					// getGLChangePortRC and nodeChange later read.
					alertDialog.dismiss();
					device_name_port.setText(modified_device_name+"【"+modified_device_port+"】");
					Constant.deviceEntity.setModified_deviceName(modified_device_name);
					Constant.deviceEntity.setModifiedPort(modified_device_port);
				}
			}
		};

		DialogInterface.OnClickListener noOnClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		};

		return new AlertDialog.Builder(this)
				.setTitle("改路由节点").setView(portView)
				.setPositiveButton("确定", okOnClickListener)
				.setNegativeButton("取消", noOnClickListener);
	}
	
	private void doTakePhoto(){
		// The path is stored before launching, because the camera writes the full-size image to
		// the EXTRA_OUTPUT file and returns no path.
		final File F = new File(photoPath + "/" + PhotoTools.createPhotoName());
		photoName = F.getAbsolutePath();	
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(F));
		startActivityForResult(i, TAKE_PHOTO);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(TAG,"action code:"+resultCode);
		
		
		switch(requestCode){
		case TAKE_PHOTO:
			// Any other result, such as a cancel, leaves the previous photo and state untouched.
			if(resultCode==Activity.RESULT_OK){
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				
				Bitmap bm = BitmapFactory.decodeFile(photoName,options);
				this.devicePhoto.setImageBitmap(bm);					
				this.hasDevicePhoto = true;
				
				glOrderPhoto.setBitmap(bm);
				glOrderPhoto.setFileName(photoName);
				glOrderPhoto.setType("connect_fiber_photo");
				// Saved as type 1 through insertOrUpdate, so initPhoto can reload it the next time
				// this node is opened.
				WorkOrderPhoto workOrderPhoto = new WorkOrderPhoto();
				workOrderPhoto.setType(1);
				workOrderPhoto.setDescription(Constant.photoType.get(1));
				workOrderPhoto.setFileName(photoName);
				this.insertOrUpdate(workOrderPhoto);
			
			}
			break;
		case SELECT_PHOTO:
			// This branch checks only that data is non-null, not resultCode.
			if(data!=null){
				Uri originalUri = data.getData();        //获得图片的uri 
				
        		String[] proj = {MediaStore.Images.Media.DATA};
        		@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(originalUri,proj,null,null,null); 
        		//系统返回的cursor中巳包含_data字段（当列查询为proj）
        		
        		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
        		cursor.moveToFirst();
        		photoName= cursor.getString(column_index);  //image的绝对路径
        		if(photoName==null){
        			break;
        		}
        		Log.e(TAG,"拾取照片的路径--->>"+photoName);
        		BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				
				Bitmap bm = BitmapFactory.decodeFile(photoName,options);
				this.devicePhoto.setImageBitmap(bm);					
				this.hasDevicePhoto = true;
				
				glOrderPhoto.setBitmap(bm);
				glOrderPhoto.setFileName(photoName);
				glOrderPhoto.setType("connect_fiber_photo");
				WorkOrderPhoto workOrderPhoto = new WorkOrderPhoto();
				workOrderPhoto.setType(1);
				workOrderPhoto.setDescription(Constant.photoType.get(1));
				workOrderPhoto.setFileName(photoName);
				this.insertOrUpdate(workOrderPhoto);
				
			}
			break;
		}
	}

	protected void dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认要删除此照片么？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteFile();
				// Clears the shown image so the view matches hasDevicePhoto, which deleteFile just
				// set to false.
				devicePhoto.setImageBitmap(null);
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	@Override
	public String getRequestContent(int action) {
		String ret=null;
		switch(action){
		case SEARCH_CHANGEPORT:
		ret= GlobalVariable.GLCHANGEPORT+getGLChangePortRC();
		break;
		case TYPE_COMPLETE:
		ret = GlobalVariable.COMPLETEROUTERECORD+getCompleteOrderRC();
		break;
		}
		return ret;
	}
	//修改接点信息
	private String getGLChangePortRC(){
		String ret = "";
		if(Constant.deviceEntity==null)
			return ret;
		
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("session_id",mDataSource.getSessionId());
			jsonObject.put("user_id",mDataSource.getSuserId());
			jsonObject.put("order_code", id);
			jsonObject.put("route_record_id", Constant.deviceEntity.getRoute_record_id());
			jsonObject.put("modified_port", Constant.deviceEntity.getModifiedPort().equals(Constant.deviceEntity.getTerminalID())?"":Constant.deviceEntity.getModifiedPort());
			jsonObject.put("modified_device_name",Constant.deviceEntity.getModified_deviceName().equals(Constant.deviceEntity.getDeviceName())?"":Constant.deviceEntity.getModified_deviceName());
			jsonObject.put("modified_gld",Constant.deviceEntity.getModified_gld().equals(Constant.deviceEntity.getFiberPart())?"":Constant.deviceEntity.getModified_gld());
			Log.v(TAG, "getDefaultRC--->"+jsonObject.toString());
			ret = jsonObject.toString();
		}
		catch(Exception e){}
		return ret;
	}
	
	
	
	//完成该接点
	private String getCompleteOrderRC(){
		String ret = "";
		if(Constant.deviceEntity==null)
			return ret;
		
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("session_id",mDataSource.getSessionId());
			jsonObject.put("user_id",mDataSource.getSuserId());
			jsonObject.put("order_code", id);
			jsonObject.put("route_record_id", Constant.deviceEntity.getRoute_record_id());
			

			Log.v(TAG, "getDefaultRC--->"+jsonObject.toString());
			ret = jsonObject.toString();
		}
		catch(Exception e){}
		return ret;
	}

	@Override
	public boolean parseResponse(int action, String response)
			throws JSONException {
		// The subclass handles a reply only when the base class returns false; either way true is
		// returned, and the upload button is re-enabled after dispatch.
		if(!super.parseResponse(action, response)){
			switch(action){
			case SEARCH_CHANGEPORT:
			parseChangePortResponse(response);
			break;
			case TYPE_COMPLETE:
			parseCompleteOrderResponse(response);
			break;
			}
			btnUpload.setEnabled(true);
		}
		return true;
	}
	
	private void parseChangePortResponse(String response) throws JSONException{
		Log.v(TAG, "parseChangePortResponse--->"+response);
		JSONObject obj = new JSONObject(response);
		// Any result other than "000" ends the chain here without the complete-node request.
		if(obj.getString("result").equals("000")){
			
			showProgress(null, "提交更改...", null, null, true);
			sendRequest(this, TYPE_COMPLETE, 0);
		}
	}
	private void parseCompleteOrderResponse(String response)throws JSONException{
		Log.v(TAG, "parseCompleteOrderResponse--->"+response);
		JSONObject obj = new JSONObject(response);
		if(obj.getString("result").equals("000")){
			// The toast appears only if name or port changed, but the activity finishes with
			// RESULT_OK whenever completion succeeds.
			if(nodeChange()){
				Toast.makeText(FiberDevicePhoto.this, "路由节点修改成功", Toast.LENGTH_SHORT).show();
				}
			
			FiberDevicePhoto.this.setResult(Activity.RESULT_OK);
			FiberDevicePhoto.this.finish();
		}
	}
	/**
	 * Receives the dialog's button messages and calls the listener in msg.obj directly, skipping
	 * the automatic dismiss, so listeners decide when to close. The WeakReference keeps this
	 * handler from holding the dialog alive.
	 */
	class ButtonHandler extends Handler {

		private WeakReference<DialogInterface> mDialog;

		public ButtonHandler(DialogInterface dialog) {
			mDialog = new WeakReference<DialogInterface>(dialog);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DialogInterface.BUTTON_POSITIVE:
			case DialogInterface.BUTTON_NEGATIVE:
			case DialogInterface.BUTTON_NEUTRAL:
				((DialogInterface.OnClickListener) msg.obj).onClick(mDialog
						.get(), msg.what);
				break;

			default:
			}
		}
	}
	
	/**
	 * @description 地理路由拍照 判断路由节点的端口或名称是否已更改
	 * */
	private boolean nodeChange(){
		// idChange and nameChange are true when the originals equal the modified values. Returns
		// false when both are equal or both modified values are empty; e.g. terminal ID "T-3",
		// modified port "T-5", equal names gives true.
		boolean idChange = true;
		boolean nameChange = true;
		idChange = Constant.deviceEntity.getTerminalID().equals(Constant.deviceEntity.getModifiedPort());
		nameChange = Constant.deviceEntity.getDeviceName().equals(Constant.deviceEntity.getModified_deviceName());
		if((idChange&&nameChange) ||(Constant.deviceEntity.getModifiedPort().equals("")&&Constant.deviceEntity.getModified_deviceName().equals(""))){
			return false;		
		}
		return true;
	}
	/**
	 * 保存照片记录，已存在则更新，否则插入
	 * */
	public void insertOrUpdate(WorkOrderPhoto workOrderPhoto) {
		// Keeps one type-1 record per route record: an existing one is updated, otherwise a new
		// one is inserted.
		boolean b=photoDB.exist(this,Constant.deviceEntity.getRoute_record_id(), 1);
		if(b){
			photoDB.updatePhoto(this,Constant.deviceEntity.getRoute_record_id(),workOrderPhoto);
		}else{
			photoDB.insertPhoto(this,Constant.deviceEntity.getRoute_record_id(),workOrderPhoto);
		}
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views; the progress bar is hidden whether or not a fix was found.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what){
			case 3:
			if (location == null) {
				showToast("地理信息获取失败");
			} else {
				mLongitude = String.valueOf(location.getLongitude());  
				mLatitude = String.valueOf(location.getLatitude());
				txtLocation.setVisibility(View.VISIBLE);
				txtLocation.setText("经度:"+ mLongitude + " "+ "纬度:"+ mLatitude );
			        }
			pgreBar.setVisibility(View.GONE);
		        }
			super.handleMessage(msg);
		}
	};
	
	 /**
	  * Looper.prepare gives this thread the Looper that requestLocationUpdates needs on a calling
	  * thread.
	  */
	 private class GPSThreed extends Thread
		    {
		        @Override
		        public void run()
		        {
		            Looper.prepare();
		            locationManager = (LocationManager) FiberDevicePhoto.this.getSystemService(Context.LOCATION_SERVICE);

		            // The GPS fix is polled at most 30 times, about one second apart, which gives
		            // up after roughly 30 seconds. One listener is registered for the whole poll
		            // and removed afterwards.
		            int count = 30;

						final LocationListener listener = new LocationListener() {
						    @Override
						    public void onStatusChanged(String provider, int status, Bundle extras) {}
						    @Override
						    public void onProviderEnabled(String provider) {}
						    @Override
						    public void onProviderDisabled(String provider) {}
						    @Override
						    public void onLocationChanged(Location location) {
						        if (location != null) {
						            Log.e(TAG, "Location changed : Lat: " 
						                              + location.getLatitude() + " Lng: "
						                              + location.getLongitude());
						        }
						    }};
						locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
						do{
				try {
					// An interrupted sleep is only logged; the loop carries on to the next read.
					Thread.sleep(1 * 1000);//每次定位的时间间隔...
					Log.e("GPSThreed", "threed is running...");
	 	        }catch(Exception e){
					Log.e("GPSThreed", e.getMessage());
	 	        }
	            // Reads the last known GPS fix after each wait; the loop ends at the first
	            // non-null fix or when count reaches zero.
	            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						}while(location == null && --count != 0);
		            locationManager.removeUpdates(listener);
		            Message msg = new Message();
		            msg.what = 3;
		            // Posts message 3 whether or not a fix was found; the handler reads the shared
		            // location field to tell the cases apart.
		            handler.sendMessage(msg);
		            Looper.myLooper().quit();
		        }
		    }
}
