/*
 * An activity screen that attaches a photo to a resource code, uploads it with a comment and the
 * last known position, and lists and opens the thumbnails stored for that code. A ViewFlipper
 * holds two pages, the upload page as child 0 and the list page as child 1, and the buttons flip
 * between them or start camera, gallery or network work. Network work is keyed by request ids that
 * getRequestContent turns into payloads and parseResponse routes to the upload or list handler.
 * The type and code come in through doResourceSearch, and each button action first passes
 * checkCode on the displayed code. JPEG bytes from the camera or gallery stay in photoBytes until
 * an upload succeeds.
 */
package com.welvitor.android.manager.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.res.Res;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourcePhoto extends ManagerActivity{
	
	/**
	 * 上传照片方式
	 */
	/**拍照上传*/
	private static final int TAKE_PHOTO = 1; 
	/**从相册选择上传*/
	private static final int CHOICE_PHOTO = 2; 
	
	/**
	 * 请求类型
	 */
	private static final int RESOURCE_PHOTO_UPLOAD = 1;
	private static final int RESOURCE_PHOTO_LIST = 2;
	
	/**
	 * 查看照片返回后，停留在照片列表界面
	 */
	private boolean isShowPhotoView;
	public static final int SHOW_PHOTO_VIEW = 3;
	
	
	public ViewFlipper rpvfViewFlipper;

	private ImageButton rpuPhotoListBtn;
	private ImageButton rpuTakePhotoBtn;
	private ImageButton rpuAlbumBtn;
	private Button rpuUploadBtn;
	
	private TextView rpuInputTitle1;
	private TextView rpuCodeText;
	private ImageView rpuPhotoImageView;
	private EditText rpuCommentsEditText;
	
	private ImageButton rplPhotoUploadBtn;
	
	private TableLayout rplMicroPhotoTable2;
	private ImageView rplMicroPhoto1;
	
	private static DataSource mDataSource = DataSource.getInstance();
	
	/**
	 * Base path only: getDatedFName inserts a timestamp before ".jpg", so each capture gets its
	 * own file name.
	 */
	private String SD_CARD_TEMP_DIR = Environment.getExternalStorageDirectory() + File.separator + "IMG.jpg";//照片保存地址
	
	/**
	 * JPEG bytes of the current photo; null or empty means no photo, which checkPhoto rejects, and
	 * a successful upload sets it back to null.
	 */
	private byte[] photoBytes;
	
	/**
	 * Both values are sent in each request body; they stay -1 and null until doResourceSearch sets
	 * them.
	 */
	private int type;
	private String code;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resource_photo);
		
		type = -1;
		code = null;

		initView();
	}
	
	public void initView(){
		rpvfViewFlipper = (ViewFlipper)findViewById(R.id.rpvfViewFlipper);
		
		// The order of addView fixes the child indices (upload 0, list 1) that showNext,
		// showPrevious and setDisplayedChild(0) depend on.
		View resourcePhotoUpload = View.inflate(this, R.layout.resource_photo_upload, null);
		rpvfViewFlipper.addView(resourcePhotoUpload);
		
		View resourcePhotoList = View.inflate(this, R.layout.resource_photo_list, null);
		rpvfViewFlipper.addView(resourcePhotoList);		
		
		/**
		 * 照片上传
		 */
		
		rpuPhotoListBtn = (ImageButton)findViewById(R.id.rpuPhotoListBtn);
		rpuTakePhotoBtn = (ImageButton)findViewById(R.id.rpuTakePhotoBtn);
		rpuAlbumBtn = (ImageButton)findViewById(R.id.rpuAlbumBtn);
		rpuUploadBtn = (Button)findViewById(R.id.rpuUploadBtn);
		
		rpuInputTitle1 = (TextView)findViewById(R.id.rpuInputTitle1);
		rpuCodeText = (TextView)findViewById(R.id.rpuCodeText);
		rpuPhotoImageView = (ImageView)findViewById(R.id.rpuPhotoImageView);
		rpuCommentsEditText = (EditText)findViewById(R.id.rpuCommentsEditText);
		
		rpuPhotoListBtn.setOnClickListener(this);
		rpuTakePhotoBtn.setOnClickListener(this);
		rpuAlbumBtn.setOnClickListener(this);
		rpuUploadBtn.setOnClickListener(this);
		
		/**
		 * 照片列表
		 */
		rplPhotoUploadBtn = (ImageButton)findViewById(R.id.rplPhotoUploadBtn);
		
		// rplMicroPhoto1 serves as a template: each generated thumbnail copies its layout params
		// and background.
		rplMicroPhotoTable2 = (TableLayout)findViewById(R.id.rplMicroPhotoTable2);
		rplMicroPhoto1 = (ImageView)findViewById(R.id.rplMicroPhoto1);
		
		rplPhotoUploadBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.rpuTakePhotoBtn:// 拍照
			doTakePhoto();
			break;
		case R.id.rpuAlbumBtn:// 相册选取
			doChoicePhoto();
			break;
		case R.id.rplPhotoUploadBtn: // 上传照片按钮
			doShowPhotoUpload();
			break;
		case R.id.rpuPhotoListBtn: // 照片列表 按钮
			// The flip runs first and clears the table, and then the request refills it from the
			// reply; both calls repeat checkCode, so with no code nothing happens.
			doShowPhotoList();
			doGetPhotoList();
			break;
		case R.id.rpuUploadBtn:// 上传按钮
			doUpload();							
			// Runs whether or not the upload passed its checks, so the comment keyboard is closed
			// either way.
			HideSoftInput();
			break;			
		default:
			break;
		}
	}
	
	@Override
	public void doResourceSearch(int type, String code, boolean isMustRefresh) {
		
		// getResourceCodeTitle gives an empty title for types other than 1 and 3, which leaves the
		// label as just "：".
		rpuInputTitle1.setText(getResourceCodeTitle(type)+"：");
		this.type = type;
		this.code = code;
		System.out.println("=================跳转到上传照片页面，调用doResourceSearch方法，code:" + code);
		initCode();
	}
	
	private void initCode(){
		rpuCodeText.setText(code);
	}
	
	/**
	 * 显示照片列表界面
	 */
	private void doShowPhotoList(){
		
		if(checkCode()){
			rpvfViewFlipper.showNext();
			// Clears the thumbnails of an earlier code so they are not shown while the new list
			// loads.
			rplMicroPhotoTable2.removeAllViews();
		}
	}
	
	/**
	 * 显示上传照片页面
	 */
	private void doShowPhotoUpload(){
		
		if(checkCode()){
			
			rpvfViewFlipper.showPrevious();
		}
	}
	
	/** 获取照片列表 */
	private void doGetPhotoList(){
		
		if(checkCode()){
			
			showProgress(null, Res.UIString.STR_LOADING_DATA, null, null, true);
			sendRequest(this, RESOURCE_PHOTO_LIST, 0);
		}
	}
	
	/**
	 * 处理照片列表返回结果
	 * @param responseJson
	 * @throws JSONException
	 */
	private void doGetPhotoListHandler(String responseJson) throws JSONException{
		
		// An empty reply is ignored and leaves the table empty.
		if(responseJson.length() > 0){
			System.out.println("=================服务器返回信息：" + responseJson);
			displayPhotoList(responseJson);
		}		
	}
	
	/**
	 * 显示照片列表
	 * @throws JSONException 
	 */
	private void displayPhotoList(String responseJson) throws JSONException{
		JSONObject responsejsonobj = new JSONObject(responseJson);
		// "body" must be a JSON array; otherwise getJSONArray throws JSONException, which
		// propagates out of parseResponse.
		JSONArray microPhotos = responsejsonobj.getJSONArray("body");			
		if(microPhotos.length() > 0){
			// Keyed by sort value: a later record with the same sort replaces an earlier one, and
			// a record that fails to parse is skipped.
			final HashMap<Integer, MicroPhoto> microPhotosMap = new HashMap<Integer, MicroPhoto>();
			MicroPhoto photo=null;
			for(int i=0;i<microPhotos.length();i++){	
				final JSONObject record = (JSONObject)microPhotos.get(i);	
				try {
					photo = new MicroPhoto(record);
					microPhotosMap.put(photo.getSort(), photo);
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
			
			// Photos are placed by consecutive sort values from 1, and display stops at the first
			// missing value, so sorts 1, 2, 4 show only two thumbnails.
			int photoSort =1;//标志到哪一张照片
			int photorow = 4;//一行显示4张照片
			TableRow tr = null;		
			while(microPhotosMap.get(photoSort) != null){				
				// photorow starts at 4, so the first pass only creates a row; every later pass
				// that finds the row full adds a new row without advancing photoSort. For sorts 1
				// to 5: new row, photos 1 to 4, new row, photo 5, then the loop ends on 6.
				if(photorow == 4){
					tr = new TableRow(this);
					tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
					rplMicroPhotoTable2.addView(tr);
					photorow =0;											
				}else{
					final MicroPhoto microPhoto = microPhotosMap.get(photoSort);
					final ImageView iv = new ImageView(this);
					iv.setLayoutParams(rplMicroPhoto1.getLayoutParams());
					iv.setBackgroundDrawable(rplMicroPhoto1.getBackground());					
					tr.addView(iv);
					
					// The server sends each thumbnail as a hex string, decoded here back to image
					// bytes for BitmapFactory.
					byte[] photoData = convertHexStringToByte(microPhoto.getPhotoData());
					Bitmap bitmap = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
					iv.setImageBitmap(bitmap);
					
					final String id = microPhoto.getId();
					
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							Intent intent = new Intent(ResourcePhoto.this, ResourcePhotoView.class);
							intent.putExtra("id", id);
							intent.putExtra("type", type);
							// Set before starting the viewer so the onResume that follows its
							// return keeps the list page visible.
							isShowPhotoView = true;
							startActivityForResult(intent, SHOW_PHOTO_VIEW);
						}
					});
					
					photoSort++;
					photorow++;
				}
			}			
		}
	}
	
	/** 拍照操作 */
	private void doTakePhoto() {
		
		if(checkCode()){
			
	        // Without an output URI the camera app returns a small bitmap in the "data" extra,
	        // which onActivityResult reads.
	        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        startActivityForResult(i, TAKE_PHOTO);
		}
	}
	
	/** 从相册中选择照片 */
	private void doChoicePhoto() {
		
		if(checkCode()){
			
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);//调用Android系统自带的一个图库
			intent.addCategory(Intent.CATEGORY_OPENABLE);  
			intent.setType("image/*");  
			// Some pickers do not honour "return-data", so onActivityResult falls back to loading
			// the returned URI.
			intent.putExtra("return-data", true);  
			startActivityForResult(intent, CHOICE_PHOTO);
		}
	}
	
	/** 点击上传 */
	private void doUpload() {

		// The checks short-circuit in order (code, photo, GPS), so only the first failure shows
		// its toast.
		if (checkCode() && checkPhoto() && checkGPS()) {
			
			showProgress(null, Res.UIString.STR_LOADING_DATA, null, null, true);
			sendRequest(this, RESOURCE_PHOTO_UPLOAD, 0);
		}
	}
	
	/**
	 * 处理上传照片返回结果
	 * @param responseJson
	 * @throws JSONException 
	 */
	private void doUploadHandler(String responseJson) throws JSONException{
		if (dlgManager != null) {
			showInfo(Res.UIString.STR_DIALOG_TITLE, "上传成功", null, "确定", null);
		}
		// Clearing the bytes, preview and comment after success means the same photo cannot be
		// sent twice without picking it again.
		this.photoBytes = null;
		rpuPhotoImageView.setImageBitmap(null);
		rpuCommentsEditText.setText("");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data); 
		System.out.println("===============resultCode:" + resultCode);
		
		if(requestCode == TAKE_PHOTO) {
			
			if(resultCode == RESULT_OK) { 
				
	            // With RESULT_OK the result Intent is assumed non-null and to carry the "data"
	            // bitmap.
	            Bundle extras = data.getExtras(); 
	            try {
		            logger.d("开始保存照片 ");
		            Bitmap photoCaptured = (Bitmap) extras.get("data");			
					rpuPhotoImageView.setImageBitmap(photoCaptured);
					
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Camera shots are compressed at quality 85, gallery picks at 95; the same
					// bytes are both uploaded and written to the file.
					photoCaptured.compress(Bitmap.CompressFormat.JPEG, 85, baos);
					this.photoBytes = baos.toByteArray();
				
					// For example ".../IMG.jpg" becomes ".../IMG_" plus twelve timestamp digits
					// plus ".jpg"; two captures in the same second map to the same name, hence the
					// delete below.
					File tempPhotoFile = new File(getDatedFName(SD_CARD_TEMP_DIR));
					if(tempPhotoFile.exists()) tempPhotoFile.delete();	
					tempPhotoFile.createNewFile();
					
					FileOutputStream fos = new FileOutputStream(tempPhotoFile);            
					try {
						fos.write(this.photoBytes);
					} finally {
						fos.close();
					}
					
					logger.d("保存照片完毕 - wrote bytes: " + photoBytes.length);
			
					// Copies the saved file into the system media store so it also shows up in the
					// gallery.
					Uri capturedImage = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),tempPhotoFile.getAbsolutePath(), null, null));
					logger.d("保存照片完毕 - wrote bytes: " + capturedImage.toString());
					System.out.println("=================生成照片地址：" + capturedImage.toString());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}				
	        }
			
		} else if(requestCode == CHOICE_PHOTO) {

			// resultCode is not checked here. The Bitmap comes from the "data" extra when present,
			// otherwise it is loaded from the returned URI.
			if(data != null) {
				Bitmap photoCaptured = null;
				Bundle extras = data.getExtras();
				if(extras != null) {
					photoCaptured = (Bitmap) extras.get("data");
				}
				if(photoCaptured == null && data.getData() != null) {
					try {
						photoCaptured = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(photoCaptured != null) {
					rpuPhotoImageView.setImageBitmap(photoCaptured);

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					photoCaptured.compress(Bitmap.CompressFormat.JPEG, 95, baos);
					this.photoBytes = baos.toByteArray();
				}
			}
		} else if(requestCode == SHOW_PHOTO_VIEW){
			
			if(data != null){
				
				// The viewer is expected to return the extra "isDeleteSuccess" as the string
				// "true" when a photo was deleted.
				boolean isDeleteSuccess = data.getExtras().getString("isDeleteSuccess").equals("true");
				if(isDeleteSuccess){
					//删除照片如果成功，重新刷新照片列表
					rplMicroPhotoTable2.removeAllViews();
					doGetPhotoList();
				}
			} 
		}
	}
	
	/**
	 * Inserts "_yyMMddHHmmss" before the last dot in the whole path, or appends it when there is
	 * no dot.
	 */
	private String getDatedFName(String fname) {
 
		StringBuffer result = new StringBuffer();
 		SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");
 		String dateSfx = "_" + df.format(new Date());
 		int idx = fname.lastIndexOf('.');
 		if(idx != -1) {
 			result.append(fname.substring(0, idx));
 			result.append(dateSfx);
 			result.append(fname.substring(idx));
 		} else {
 			result.append(fname).append(dateSfx);
 		}
 		return result.toString();
 	}
	
	private boolean checkCode(){
		
		boolean valid = true;
		// Reads the displayed code text, not the code field, so it passes once doResourceSearch
		// has shown a non-empty code.
		String codeText = rpuCodeText.getText().toString();		
		if(codeText.length() == 0){
			
			showToast(getString(R.string.input_code_and_click_search));
			valid = false;
		}
		return valid;
	}
	
	private boolean checkPhoto(){
		
		boolean valid = true;
		if(photoBytes == null || photoBytes.length == 0){
			
			showToast(getString(R.string.photo_can_not_null));
			valid = false;
		}
		return valid;
	}
	
	/**
	 * 检查GPS功能是否打开，如果没打开，提示用户
	 */
	private boolean checkGPS(){
		
		boolean valid = true;
		LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		// Only checks that the GPS provider is enabled, not that a fix exists; getLocation may
		// still give "null,null".
		if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			showToast("上传照片失败，请打开GPS功能");
			valid = false;
		}
		return valid;
	}
	
	/**
	 * 创建请求服务器的JSON字符串
	 */
	private String createRequestJsonForPhotoList(){
		
		try{
			
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();			
			body.put("type", type);	
			body.put("code", code);
			jsonData.put("body", body);	
			jsonData.put("session_id", mDataSource.getSessionId());		
			jsonData.put("user_id", mDataSource.getSuserId());			
			return jsonData.toString();
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * 创建请求服务器的JSON字符串
	 */
	private String createRequestJsonForPhotoUpload(){
		
		try{
			
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();		
			body.put("type", type);	
			body.put("code", code);			
			body.put("comments", rpuCommentsEditText.getText().toString());                  
			// Hex encoding doubles the size: a 50,000-byte JPEG becomes a 100,000-character
			// string.
			body.put("photo", convertByteToHexString(photoBytes)); 
			//获取当前经纬度
			String location = getLocation();
			// getLocation always returns two comma-separated parts, so index 1 exists; with no fix
			// both fields are the string "null".
			body.put("latitude", location.split(",")[0]);
			body.put("longitude", location.split(",")[1]);									
			
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());			
			return jsonData.toString();
			
		}catch(Exception e){
			e.printStackTrace();
			logger.e("生成JSON出错");
		}
		return "";

	}
	
	/**
	 * Uses only the last known location of the best enabled provider for the criteria; it does not
	 * request a fresh fix.
	 */
	public String getLocation(){
    	
    	String location = "null,null";
    	
    	String serviceName = Context.LOCATION_SERVICE; 
    	LocationManager locationManager = (LocationManager)getSystemService(serviceName); 
    	//查找到服务信息 
    	Criteria criteria = new Criteria(); 
    	criteria.setAccuracy(Criteria.ACCURACY_FINE); //高精度 
    	criteria.setAltitudeRequired(false); 
    	criteria.setBearingRequired(false); 
    	criteria.setCostAllowed(true); 
    	criteria.setPowerRequirement(Criteria.POWER_LOW); //低功耗
    	
    	String provider = locationManager.getBestProvider(criteria, true); //获取最合适的定位提供者
    	Location lastLocation = locationManager.getLastKnownLocation(provider);	
    	
    	if(lastLocation != null){

    	    double latitude = lastLocation.getLatitude(); //纬度 
    	    double longitude = lastLocation.getLongitude(); //经度
    	    location = latitude + "," + longitude;
    	}
    	
    	return location; 
    }

	/** 
	* 将字节流转换成16进制的字符串
	* @param src byte[] 字节流数据 
	* @return str String 16进制字符串 
	*/ 
	public static String convertByteToHexString(byte[] src) { 
		StringBuffer sb = new StringBuffer(); 
		for (int i = 0; i < src.length; i++) { 
			int intvalue = src[i]; 
			if (intvalue < 0) { 
				// Maps signed bytes -128..-1 to 128..255 so toHexString yields at most two digits
				// rather than a sign-extended int.
				intvalue += 256; 
			} 
			String hexStr = Integer.toHexString(intvalue); 
			if (hexStr.length() == 1) { 
				hexStr = "0" + hexStr; 
			} else { 
				hexStr = hexStr.substring(hexStr.length() - 2);//限取后2位 
			} 
			sb.append(hexStr); 
		} 
		return sb.toString(); 
	}
	
	/** 
	* 将字符串按照16进制方式转换成byte字节流数据类型 
	* @param pic String 16进制字符串 
	* @return byte[] 字节流数据 
	*/ 
	public static byte[] convertHexStringToByte(String pic) { 
		int byteValue = 0;
		byte[] result = new byte[pic.length()/2]; 
		for(int i = 0; i < pic.length();){ 
			byteValue = Integer.valueOf(pic.substring(i, i+2), 16);
			// Folds 128..255 back to -128..-1, so "ff" gives -1.
			if(byteValue > 127){
				byteValue -= 256;
			}
			result[i/2] = (byte) byteValue;
			i+=2;
		}
		return result; 
	}

	@Override
	public String getRequestContent(int type) {
		
		String content = null;
		switch (type) {
		// Each payload is the endpoint prefix from GlobalVariable followed directly by the JSON
		// text.
		case RESOURCE_PHOTO_UPLOAD: 
			content = GlobalVariable.RESOURCE_PHOTO_UPLOAD + createRequestJsonForPhotoUpload(); 
			break;
		case RESOURCE_PHOTO_LIST: 
			content = GlobalVariable.RESOURCE_PHOTO_LIST + createRequestJsonForPhotoList(); 
			break;
		default:
			break;	
		}
		return content;
	}	
	
	@Override
	public boolean parseResponse(int type, String response)
			throws JSONException {
		// The base class gets the reply first; only when it returns false is the reply routed by
		// id. This always returns true.
		if(!super.parseResponse(type, response)){
			
			switch (type) {
				case RESOURCE_PHOTO_UPLOAD: doUploadHandler(response); break;		
				case RESOURCE_PHOTO_LIST: doGetPhotoListHandler(response); break;
			} 
		}
		return true;
	}
	
	@Override
    protected void onResume() {
       super.onResume();
       
       if(isShowPhotoView){
    	   
    	   isShowPhotoView = false;
       }else{
    	   
	        //重置状态，显示为上传页面
		    rpvfViewFlipper.setDisplayedChild(0);
       }
    }
	
	public void HideSoftInput()
	  {	    
	      InputMethodManager imm = (InputMethodManager)   getSystemService(Context.INPUT_METHOD_SERVICE);
	      View view = getCurrentFocus();
	      // With no focused view there is no window token to use, so the keyboard is left as it
	      // is.
	      if (view !=null) {
	                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); 	        
	      }	    
	  }
	
	/**
	 * Only types 1 and 3 have a title string; any other type gives an empty title.
	 */
	private String getResourceCodeTitle(int type){
		
		String title = "";
		switch (type) {
		case 1:
			title = getString(R.string.optical_code);
			break;
		case 3:
			title = getString(R.string.optical_connection_code);
			break;
		default:
			break;
		}
		return title;
	}
}
