/*
 * Screen for photographing a work order and reporting it, with a GPS fix taken in the background.
 * A background thread polls for a fix and then posts to the main-thread handler, which fills the
 * coordinates and hides the progress bar. A photo comes from the camera or a picker through
 * onActivityResult, which sets photoPath and photoBytes. Upload first sends a JSON report. A "000"
 * reply updates the flow statuses, starts the file upload, stores a pending record in the local
 * database and closes the screen. The file-upload reply deletes that record.
 */
package com.welvitor.android.manager.workorder;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.DBModel.PhotoUploadDBHelper;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.res.Res;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network requests use the flags 1 and 555; getRequestContent and parseResponse both switch on
 * these flags to build each request and handle its reply.
 */
public class takePhoto extends  ManagerActivity{
	private static final String TAG = "takePhoto";
	private TextView txtOrderID;
	private TextView txtTime;
	private CheckBox cbxSign;
	private TextView txtLocation;
	private ImageButton rpuPhotoListBtn;
	private ImageButton rpuTakePhotoBtn;
	private ImageButton rpuAlbumBtn;
	private Button rpuUploadBtn;
	private ImageView rpuPhotoImageView;
	private ImageView rplMicroPhoto1;
	private ImageButton rplPhotoUploadBtn;
	private TableLayout rplMicroPhotoTable2;
	
	
	
	/**
	 * Opened by iniPhotoUploadDBhelper in SavePhotoTask before InsertToDB, and later used by the
	 * 555 reply to delete the same entity.
	 */
	private PhotoUploadDBHelper photoUploadDBHelper = new PhotoUploadDBHelper();
	
	/**
	 * JPEG bytes of the preview, set only in onActivityResult; checkPhoto needs them non-empty,
	 * but the upload itself sends the file at photoPath.
	 */
	private byte[] photoBytes;
	/**
	 * Activity request code for the picker; TAKE_PHOTO is 1, which matches RESOURCE_INFO_UPLOAD,
	 * but activity results and network flags are handled apart.
	 */
	private static final int CHOICE_PHOTO = 2;
	private static final int RESOURCE_INFO_UPLOAD	= 1;
	private TableRow tableRow;
	/**
	 * Saved in onSaveInstanceState so that, if the activity is recreated while the camera is open,
	 * onActivityResult can still find the captured file.
	 */
	private String photoPath;
	/*
	 * 拍照变量
	 */
	private static final int TAKE_PHOTO = 1;
	/**
	 * Template only; getDatedFName swaps its trailing "IMG.jpg" for a date folder and a
	 * timestamped file name.
	 */
	private String SD_CARD_TEMP_DIR =Environment.getExternalStorageDirectory() + File.separator + "Ioperate_pictures/tiaoqian/IMG.jpg";
	private String mMainsn;
	private String mDealcode;
	private String mUserName;
	private String mAddress;
	private String mEnterQueueTime;
	private String mName;
	private DataSource mDataSource = DataSource.getInstance();
	private ProgressBar pgrBar;
	private LocationManager locationManager;
	private String bestProvider;
	/**
	 * Empty until the handler gets a fix; these strings go into the database record, while toJson
	 * reads location directly.
	 */
	private String mLongitude  = "";//经度
	private String mLatitude  = "";//纬度
	private Button btnUpload; // 上传按钮
	/**
	 * Written by the GPS thread and read on the main thread by the handler and toJson.
	 */
	Location location;
	private PhotoEntity mEntity = new PhotoEntity();
	// 定位完成后刷新界面的消息
	public static final int SHOW_PHOTO_VIEW = 0x003;
	private boolean isShowPhotoView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the camera target path saved before recreation.
			photoPath = savedInstanceState.getString("photoPath");
		}
		setContentView(R.layout.take_photo);
		iniView();
	}	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}
	public void iniView(){
		//tableRow默认
		tableRow=(TableRow)findViewById(R.id.tableRow3);
		// Hidden from the start; nothing here shows it again.
		tableRow.setVisibility(View.GONE);
		 btnUpload = (Button) findViewById(R.id.btnUpload);
		 btnUpload.setOnClickListener(this);
		 pgrBar = (ProgressBar) findViewById(R.id.pgreBar);
		 txtOrderID = (TextView) findViewById(R.id.txtOrderID);
		 txtLocation = (TextView) findViewById(R.id.txtLocation);
		 txtTime= (TextView) findViewById(R.id.txtTime);
		 cbxSign = (CheckBox) findViewById(R.id.cbxSign);
		 rpuPhotoListBtn = (ImageButton) findViewById(R.id.rpuPhotoListBtn);
		 rpuPhotoListBtn.setVisibility(View.GONE);
		 rpuTakePhotoBtn = (ImageButton) findViewById(R.id.rpuTakePhotoBtn);
		 rpuAlbumBtn = (ImageButton) findViewById(R.id.rpuAlbumBtn);
		 // The album and inner upload buttons are hidden, so only capture and btnUpload can be
		 // pressed.
		 rpuAlbumBtn.setVisibility(View.GONE);
		 rpuUploadBtn = (Button) findViewById(R.id.rpuUploadBtn);
		 rpuUploadBtn.setVisibility(View.GONE);
		 rpuPhotoImageView = (ImageView) findViewById(R.id.rpuPhotoImageView);
		 rplMicroPhoto1 = (ImageView) findViewById(R.id.rplMicroPhoto1);
		 
		 rplMicroPhotoTable2 = (TableLayout) findViewById(R.id.rplMicroPhotoTable2);
		 rpuAlbumBtn.setOnClickListener(this); // 相册
		 rpuTakePhotoBtn.setOnClickListener(this); // 拍照
		 rpuAlbumBtn.setOnClickListener(this);	
		 rpuUploadBtn.setOnClickListener(this);
		 // Must follow the findViewById calls because it writes into txtOrderID.
		 this.getData();
		 // Two-digit year for display only; stored records use the four-digit form from
		 // GetCurrentDate.
		 SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm:ss");//设置日期格式
		 String dateSfx = df.format(new Date());	 
		 txtTime.setText(dateSfx);
		 // Started last; the progress bar stays visible until the handler gets SHOW_PHOTO_VIEW.
		 GPSThreed gpsThreed = new GPSThreed();
		 gpsThreed.start();
		 
	}
	public void getData(){
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		mEnterQueueTime = bundle.getString("enter_queue_time");
		mName = bundle.getString("name");
		mMainsn = bundle.getString("mainsn");
		mDealcode = bundle.getString("dealcode");
		mUserName = bundle.getString("new_user_name");
		mAddress = bundle.getString("new_inst_address");
		// mainsn may hold comma-separated parts, and only the first is shown: "A1,B2" displays
		// "A1".
		String mainsnParts[] = mMainsn.split(",");
		txtOrderID.setText(mainsnParts[0]);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnUpload:
			if (checkPhoto()) {
				showProgress(null, Res.UIString.STR_LOADING_DATA, null, null, true);
				sendRequest(this, RESOURCE_INFO_UPLOAD, 0);
				// Disabled so a second tap cannot send another report; it is enabled again only
				// when the reply result is not "000".
				btnUpload.setEnabled(false);
				}
			break;
			case R.id.rpuTakePhotoBtn:
				doTakePhoto();
				break;
			case R.id.rpuAlbumBtn:
				doChoicePhoto();
				break;
			default:
				break;
			}
		
		}
	private boolean checkPhoto() {
		boolean result = true;
		if(photoBytes==null ||photoBytes.length==0 ){
			showToast(getString(R.string.photo_can_not_null));
			result =false;
		}
		return result;
	}
	
	@Override
	public String getRequestContent(int flag) {
		switch (flag){
		case RESOURCE_INFO_UPLOAD:
			// The request is the service address followed by the JSON text from toJson.
			return GlobalVariable.TAKE_PHOTO_INFO_SVR+toJson();
		}
		return null;
	}
	@Override
	public boolean parseResponse(int flag, String responseBody)
			throws JSONException {
		// Flags are handled here only when the base class did not handle the reply; the method
		// returns true either way.
		if(!super.parseResponse(flag, responseBody)){
			switch(flag){
			case RESOURCE_INFO_UPLOAD:
				JSONObject object = new JSONObject(responseBody);
				if(object.getString("result").equals("000")){
					// 修改工单状态
					Constant.changeStatus("2", "2");
					Constant.changeStatus("3", "1");
					if(cbxSign.isChecked()){
						// 更改状态
						Constant.changeStatus("3", "2");
						// 判断下一流程
						if(GlobalVariable.flowItems.size()>4){
							Constant.changeStatus("4", "1");
						} else {
							Constant.changeStatus("5", "1");
						}
					}
					// Sends the photo file under flag 555, stores the pending record, then closes
					// the screen.
					sendRequest(this, 555, GlobalVariable.TAKE_PHOTO_SVR, new File(photoPath),  0);
					// 存入数据库
					SavePhotoTask();
					finish();
				} else {
					btnUpload.setEnabled(true);
				}
				break;	
			case 555: //照片上传
				JSONObject photoObj = new JSONObject(responseBody);
				if(photoObj.getString("result").equals("000")){
					showToast("照片上传成功!");
					// 从数据库中删除
					photoUploadDBHelper.delFromDB(this, mEntity);
				}
				break;
			}
		}
		return true;
	}
	/**
	 * Fills mEntity from the order extras, the stored coordinates and the photo file, with status
	 * "1"; size is File.length, which is "0" when the file is absent.
	 */
	public void SavePhotoTask(){
		photoUploadDBHelper.iniPhotoUploadDBhelper(this);
		mEntity.accessNum = mDealcode;
		mEntity.address = mAddress;
		mEntity.enterQueueTime = mEnterQueueTime;
		mEntity.latitude = mLatitude;
		mEntity.longitude = mLongitude;
		mEntity.mainSN = mMainsn;
		mEntity.name = mUserName;
		mEntity.photoPath = photoPath;
		File file = new File(photoPath);
		mEntity.size = String.valueOf(file.length());
		mEntity.status= "1";
		mEntity.time = this.GetCurrentDate();
		logger.e(this.GetCurrentDate());
		mEntity.userId = mDataSource.getSuserId();
		mEntity.workOrderType = mName;
		photoUploadDBHelper.InsertToDB(this, mEntity);
		
	}
	public String GetCurrentDate(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");////设置日期格式
		return  df.format(new Date());
	}
	@Override
	public HashMap<String, String> getRequestContent() {
		HashMap<String, String> content = new HashMap<String,String>();
		content.put("user_id", mDataSource.getSuserId());
		content.put("session_id", mDataSource.getSessionId());
		content.put("mainsn", mMainsn);
		return content;
	}
	public String toJson()
	{
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("user_id", mDataSource.getSuserId());
			jsonData.put("session_id", mDataSource.getSessionId());
			// With no fix, both GPS fields are empty strings; gps_y holds latitude and gps_x
			// longitude.
			jsonData.put("gps_y", location==null?"":location.getLatitude());
			jsonData.put("gps_x", location==null?"":location.getLongitude());
			jsonData.put("report_clock", cbxSign.isChecked()?"true":"false");
			jsonData.put("mainsn",mMainsn);
			jsonData.put("name", mName);
			jsonData.put("enter_queue_time", mEnterQueueTime);
			logger.e("--->>>"+jsonData.toString());
			return jsonData.toString();
		} catch (Exception e) {
			logger.e(e.getMessage());
		}
		// On a JSON failure the request becomes the bare service address.
		return "";
	}
	 /** 从相册选择照片 */
    private void doChoicePhoto() {
        // Asks any picker for an openable image; the reply is handled under CHOICE_PHOTO.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);  
        intent.setType("image/*");
        intent.putExtra("return-data", true);
    	startActivityForResult(intent, CHOICE_PHOTO);
    }
	 /** 拍照的处理 */
    private void doTakePhoto() {
    	// Gives a path such as .../tiaoqian/yyyyMMdd/IMG_yyMMddHHmmss.jpg.
    	File F = new File(getDatedFName(SD_CARD_TEMP_DIR));
    	try {
    		// 查看是否有该目录，没有就建一个目录
    		if (!F.getParentFile().exists()) 
    			F.getParentFile().mkdirs();
		} catch (Exception e) {
			logger.e(e.getMessage());
		}
    	
    	// Set before launch so the result handler knows which file the camera wrote.
    	photoPath=F.getAbsolutePath();
    	Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	
    	// With EXTRA_OUTPUT the camera writes the full image to the file, so the result is decoded
    	// from photoPath rather than from the returned intent.
    	i.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(F));
    	startActivityForResult(i, TAKE_PHOTO);
    }
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.e("action code:" + resultCode );
        	
        switch (requestCode)
        {
        case TAKE_PHOTO:
        	// A cancelled capture leaves the earlier photo and photoBytes unchanged.
        	if(resultCode==RESULT_OK)
        	{
        		// 缩小采样以减小读取的bitmap
	        	BitmapFactory.Options options = new BitmapFactory.Options();  
	            // The decoder rounds 6 down to a power of two, 4, so a 4000x3000 photo decodes to
	            // about 1000x750.
	            options.inSampleSize = 6; 
	        	Bitmap bm  = BitmapFactory.decodeFile(photoPath, options);  
        		rpuPhotoImageView.setImageBitmap(bm);
        		ByteArrayOutputStream  baos = new ByteArrayOutputStream();
        		// Re-encodes the reduced bitmap at quality 80; the preview and photoBytes come
        		// from it, not from the file on disk.
        		bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        		photoBytes = baos.toByteArray();
        	}
        break;
        case CHOICE_PHOTO:
        	if(null != data)
        	{
	        	// Takes the preview bitmap from the "data" extra, or from the returned Uri when the
	        	// picker gives no extras, while the path to upload comes from the MediaStore DATA
	        	// column of the returned Uri.
	        	Bitmap photoCaptured = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
	        	Uri originalUri = data.getData();
	        	if (photoCaptured == null && originalUri != null) {
	        		try {
	        			photoCaptured = MediaStore.Images.Media.getBitmap(getContentResolver(), originalUri);
	        		} catch (IOException e) {
	        			e.printStackTrace();
	        		}
	        	}
	        	rpuPhotoImageView.setImageBitmap(photoCaptured);
	        	String[] proj = {MediaStore.Images.Media.DATA};
	        	// The DATA column gives a file-system path, which later serves as the upload file
	        	// and the record's photoPath.
	        	Cursor cursor = managedQuery(originalUri, proj, null, null, null);
	        	int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
	        	cursor.moveToFirst();
	        	photoPath = cursor.getString(column_index);
	        	logger.e("拾取照片的路径--->>"+photoPath);
	        	// With no bitmap, photoBytes keeps its earlier value, while photoPath has already
	        	// changed.
	        	if (photoCaptured != null) {
	        		ByteArrayOutputStream  baos = new ByteArrayOutputStream();
	        		photoCaptured.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	        		photoBytes = baos.toByteArray();
	        	}
        	}
        break;
        default:
            break;
        }
	}
	// 生成按日期命名的照片路径
    private String  getDatedFName(String  fname){
        StringBuffer result  = new StringBuffer();
        SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");//设置日期格式
        SimpleDateFormat folderDF = new SimpleDateFormat("yyyyMMdd");//获取文件夹名字
        String folderName = folderDF.format(new Date());
        String dateSfx = "IMG_"+df.format(new Date());
        // Without "IMG" in the name, the stamp is appended with no date folder and no ".jpg".
        int idx = fname.lastIndexOf("IMG");
        if(idx!=-1)
        {
        	result.append(fname.substring(0,idx));
        	result.append(folderName);
        	result.append("/");
        	// Creates only the last level, the date folder.
        	newFolder(result.toString());
        	result.append(dateSfx);
        	result.append(".jpg");
        }
        else
        {
        	result.append(fname);
        	result.append(dateSfx);
        }
        return result.toString();
    }
    /*
     * 创建目录
     */
    public void newFolder(String folderPath) //创建文件夹函数
    {
     String filePath=folderPath;
     try 
     {
      filePath=filePath.toString();
    	  
      File myFilePath = new  File(filePath);
      if (!myFilePath.exists())  
      {
          myFilePath.mkdir();
      }
     }
     catch (Exception e)
     {
      this.showToast("创建目录时出错，请检查SD卡");
      logger.e(e.getMessage());
     }
    }
  // GPS相关服务
	private class GPSThreed extends Thread{
		public void run()
		{
			// requestLocationUpdates without a Looper argument needs a Looper on the calling
			// thread.
			Looper.prepare();
			locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			// The loop stops on a fix or after 30 passes, about 30 seconds: --count goes 29 down
			// to 0.
			int count = 30;
			final LocationListener listener = new LocationListener() {
				    public void onLocationChanged(Location location) {
				    	if (location != null) {
				    		logger.e("Location changed : Lat: " + location.getLatitude()  + " Lng: "  + location.getLongitude());
				    	  }
				    }
	
				    public void onStatusChanged(String provider, int status, Bundle extras) {}
	
				    public void onProviderEnabled(String provider) {}
	
				    public void onProviderDisabled(String provider) {}
				  };
			// Register the listener with the Location Manager to receive location updates
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
			do{
				try {
					Thread.sleep(1000);
					logger.e("threed is running...");
				} catch (Exception e) {
					logger.e(e.getMessage());
				}
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}while((location ==null) && (--count!=0 ));
			// Stops GPS updates whether or not a fix was found.
			locationManager.removeUpdates(listener);
		 
			Message msg = new Message();
			msg.what=SHOW_PHOTO_VIEW;
			// The handler was created on the main thread with the activity, so it handles this
			// message there, where views may be changed.
			handler.sendMessage(msg);
	        Looper.myLooper().quit();
		}
	}
	/**
	 * Shows the coordinates or a failure toast, and hides the progress bar in both cases.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if(msg.what==SHOW_PHOTO_VIEW)
            {
				if(location == null )
				{
					showToast("地理信息获取失败");
				}
				else
				{
					mLongitude = String.valueOf(location.getLongitude());//经度
					mLatitude = String.valueOf(location.getLatitude());//纬度
					txtLocation.setVisibility(View.VISIBLE);
					txtLocation.setText("经度:"+mLongitude+" "+"纬度:"+mLatitude);
				}
				pgrBar.setVisibility(View.GONE);
           	}
			super.handleMessage(msg);
		}
	};
}
