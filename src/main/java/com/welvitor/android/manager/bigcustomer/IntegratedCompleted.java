/*
 * Lets the user finish an integrated work order: take or delete a terminal photo and a trace
 * photo, edit a comment, then submit. Pressing upload first asks the server for its time.
 * parseGetServerTimeResponse compares that time with the order's limit date, checks that both
 * photos exist, and then either asks for confirmation or opens the overtime-reason dialog. upload
 * sends the two photos one after another through uploadPictures, and the completion request goes
 * out only after the last photo succeeds; a successful completion closes the screen with
 * RESULT_OK. Photo records are kept in PhotoDBHelper under the order id and a type (2 terminal, 3
 * trace), which is how initPhoto restores them when the screen reopens.
 */
package com.welvitor.android.manager.bigcustomer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegratedCompleted extends ManagerActivity {
	private static final String TAG="IntegratedCompleted";
	/**
	 * Subfolder handed to PhotoTools.getPhotoPath to form the directory where new photos are
	 * written.
	 */
	private static final String PHOTOPATH="zongdiaopPhoto/";
	/**
	 * Request types passed to sendRequest and switched on in getRequestContent and parseResponse.
	 */
	protected static final int TYPE_COMPLETE = 0;//工单竣工
	protected static final int TYPE_GET_SYSTEM_TIME = 1;//查询服务器时间
	
	private static PhotoDBHelper photoDB = PhotoDBHelper.getInstance();
	private DataSource mDataSource=DataSource.getInstance();
	
	/**
	 * Static fields, so these holders outlive this activity instance and are shared by every
	 * instance; upload sends them in the order terminal, then trace.
	 */
	private static IntegratedOrderPhoto terminalOrderPhoto=new IntegratedOrderPhoto();
	private static IntegratedOrderPhoto traceOrderPhoto=new IntegratedOrderPhoto();
	
	private String id; //工单ID
	private String serverTime;
	private TextView customerName;	//客户名
	private TextView comments_edit;	//备注
	private EditText comments_txt;

	private TextView bindCode; 		//绑定码or宽带号码
	
	private ImageView imgTerminal; 	//终端图
	private ImageButton btnTakeTerminal;
	private ImageButton btnDeleteTerminal;

    private ImageView imgTrace; 	//走线图
    private ImageButton btnTakeTrace;
    private ImageButton btnDeleteTrace;
    
	private Button btnUpload;	//上传

	private Dialog reasonDialog;
	private TextView reason_txt;
	private EditText reason_txt_beizhu;
	private Dialog commentsDialog;
	
	/**
	 * Set to "1" by parseGetServerTimeResponse when the server time sorts after the order's limit
	 * date, and sent as is_over_time with the completion request.
	 */
	private String isOverTime="0";  //是否超时
	/**
	 * Filled from the reason picker in onClick; these stay empty when the order is on time, and
	 * getCompleteOrderRC sends them unchanged.
	 */
	private String reason_txt_id="";   //超时原因id
	private String reason_txt_name="";   //超时原因name
	private String reason_beizhu=""; //超时原因备注
	
	/**
	 * Absolute path of the photo the camera is writing to. It is saved in onSaveInstanceState and
	 * restored in onCreate, so onActivityResult can still decode it if the activity was recreated
	 * while the camera was open.
	 */
	private String photoName;
	private String photoPath;
	/**
	 * True once a photo of that type is shown; parseGetServerTimeResponse refuses to submit unless
	 * both flags are set.
	 */
	private boolean hasTerminalPhoto=false;
	private boolean hasTracePhoto=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera path before initView, so a result arriving after recreation
		// finds it.
		if (savedInstanceState != null) {
			photoName = savedInstanceState.getString("photoName");
		}
		setContentView(R.layout.integratedcompleted);
		initView();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoName", photoName);
	}
	private void initView(){
		// The order id from the intent is shown as the bind code, keys the photo records, and is
		// sent as order_code.
		id = this.getIntent().getStringExtra("id");
		customerName = (TextView) findViewById(R.id.customerName);
		customerName.setText(Constant.integratedSchedulerEntity.getCust_name());
		comments_edit = (TextView) findViewById(R.id.comments_edit);
		comments_edit.setOnClickListener(this);
		bindCode=(TextView) findViewById(R.id.bindCode);
		bindCode.setText(id);
		
		imgTerminal = (ImageView) findViewById(R.id.imgTerminal);
		btnTakeTerminal = (ImageButton) findViewById(R.id.btnTakeTerminal);
		btnTakeTerminal.setOnClickListener(this);
		btnDeleteTerminal = (ImageButton) findViewById(R.id.btnDeleteTerminal);
		btnDeleteTerminal.setOnClickListener(this);
		btnUpload = (Button) findViewById(R.id.btnUpload);
		btnUpload.setOnClickListener(this);
		
		imgTrace = (ImageView) findViewById(R.id.imgTrace);
		btnTakeTrace = (ImageButton) findViewById(R.id.btnTakeTrace);
		btnTakeTrace.setOnClickListener(this);
		btnDeleteTrace=(ImageButton) findViewById(R.id.btnDeleteTrace);
		btnDeleteTrace.setOnClickListener(this);			
		
		// photoPath must be set before any doTakePhoto call, and initPhoto needs the image views
		// found above.
		photoPath = PhotoTools.getPhotoPath(this, PHOTOPATH);
		initPhoto();
	}
	
	/**
	 * 设置图片控件
	 */
	public void initPhoto() {
		// Without an id there is no key for the photo lookup, so both slots stay empty.
		if (id == null)
			return;
		List<WorkOrderPhoto> list = photoDB.getPhotoList(this, id);
		if (list == null)
			return;
		for (int i = 0; i < list.size(); i++) {
			WorkOrderPhoto photo = list.get(i);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 decodes at half width and half height, a quarter of the pixels;
			// for example, a 3264x2448 file becomes 1632x1224.
			options.inSampleSize = 2;
			Bitmap bm = BitmapFactory.decodeFile(photo.getFileName(), options);
			// A record whose file no longer decodes is skipped, so its flag stays false and that
			// photo counts as missing.
			if(bm!=null){
				// Type 2 matches the request code used by doTakePhoto(2); the string set below is
				// sent as photo_type.
				if (photo.getType() == 2) {
					imgTerminal.setImageBitmap(bm);
					hasTerminalPhoto = true;
					terminalOrderPhoto.setBitmap(bm);
					terminalOrderPhoto.setFileName(photo.getFileName());
					terminalOrderPhoto.setType("terminal_photo");
				}else if (photo.getType() == 3) {
					imgTrace.setImageBitmap(bm);
					hasTracePhoto = true;
					traceOrderPhoto.setBitmap(bm);
					traceOrderPhoto.setFileName(photo.getFileName());
					traceOrderPhoto.setType("line_photo");
				}
			}
		}
	}
	
	/**
	 * The callback runs only after uploadPictures has moved past the last index; it then shows
	 * progress and sends the TYPE_COMPLETE request.
	 */
	private void upload(){
		List<IntegratedOrderPhoto> photoList=new ArrayList<IntegratedOrderPhoto>();
		photoList.add(terminalOrderPhoto);
		photoList.add(traceOrderPhoto);
		this.uploadPictures(photoList, 0, new HttpUploadThread.HttpCallBack() {
			@Override
			public void onResponse(int result, String content, int tag) {
				showProgress("竣工", "提交数据中..", null, null, false);
				sendRequest(IntegratedCompleted.this, TYPE_COMPLETE, 0);
			}
		});
	}
	
	/**
	 * Works by recursion: each upload answered with result "000" starts the next index, and once
	 * index reaches photoList.size() the callback gets (0, "", 0). For two photos, index 0
	 * succeeds, then index 1, then index 2 >= 2 fires the callback. Any failure shows an error and
	 * stops the chain, so the completion request is never sent.
	 */
	public void uploadPictures(final List<IntegratedOrderPhoto> photoList, final int index,
			final HttpUploadThread.HttpCallBack callback) {
		if (index >= photoList.size()) {
			if (callback != null) {
				callback.onResponse(0, "", 0);
			}
			return;
		}
		final IntegratedOrderPhoto photo = photoList.get(index);
		// upload
		HashMap<String, String> param = new HashMap<String, String>();
		// Form fields sent with each file; the GPS fields are left empty.
		param.put("User-Agent", "IResource");
		param.put("user_id", DataSource.getInstance().getSuserId());
		param.put("session_id", DataSource.getInstance().getSessionId());
		param.put("gps_x", "");
		param.put("gps_y", "");
		param.put("order_code", id);
		param.put("photo_type", photo.getType());
		// The comments field carries the photo's type text, URL-encoded with the single-argument
		// URLEncoder.encode, which uses the platform default charset.
		param.put("comments", URLEncoder.encode(photo.getTypeStr()));
		File file=new File(photo.getFileName()); 
		if(file==null){
			uploadPictures(photoList,index + 1, null);
		}else{
			HttpUploadThread upload = new HttpUploadThread(this);
			showProgress("上传图片", photo.getTypeStr(), null, null, false);
			upload.sendRequest(GlobalVariable.SAVEZDORDERPHOTO, param,file, new HttpUploadThread.HttpCallBack() {
								public void onResponse(int httpResult, String response, int type) {
									// The progress dialog shown for this photo is closed before
									// the result is inspected.
									dismissDialog();
                        	 		boolean fail = false;
                        	 		if( httpResult == 0 ){
                                        try{
                                        	JSONObject object = new JSONObject(response);
                                        	 // Only "000" counts as success and moves on to the
                                        	 // next photo.
                                        	 if( object.getString("result").equals("000")){
                                        		uploadPictures(photoList,index + 1, callback);
                                             }else{
                                                 fail = true;
                                             }
                                          }catch ( Exception e ) {
                                              logger.e( e.toString());
                                              dismissDialog();
                                              fail = true;
                                          }
                        	 		}else{
                        	 			fail = true;
                        	 		}
                                    //上传失败，错误提示
                                    if( fail ){
                                        showError("竣工-图片上传", photo.getTypeStr() + " 上传失败");
                                    }
                        	 		}},0, 2000000L);
		}
	}

	@Override
	public void onClick(View v) {
		// Handles clicks for the screen and also for the dialog buttons built in overTimeReason
		// and editComments, which register this activity as their listener.
		switch (v.getId()) {

			// reason_txt exists only after overTimeReason has run. Picking an item stores the name
			// and the id at the same index of two parallel arrays, so reasons_array_value and
			// reasons_array_id must stay aligned and equal in length.
			case R.id.reason_txt: {//申请装机超时原因
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				Resources res = getResources();
				final String[] arr = res.getStringArray(R.array.reasons_array_value);
				final String[] arr_id = res.getStringArray(R.array.reasons_array_id);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String s = arr[which];
						reason_txt_name=s;
						reason_txt_id=arr_id[which];
						reason_txt.setText(s);
					}
				};
				// Each row inflates R.layout.item anew rather than reusing convertView; the row id
				// is simply its position.
				ListAdapter adapter = new BaseAdapter() {
					private LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View view=mInflater.inflate(R.layout.item, null);
						TextView tv=(TextView) view.findViewById(R.id.item);
						tv.setText((String) getItem(position));
						return view;
					}
					@Override
					public long getItemId(int position) {
						return position;
					}
					@Override
					public Object getItem(int position) {
						return arr[position];
					}
					@Override
					public int getCount() {
						return arr.length;
					}
				};
				builder.setAdapter(adapter, listener);
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();
				break;
			}
			case R.id.reason_ok:
				// The reason text is set only by the picker, so an empty value means no reason was
				// chosen, and submission is blocked.
				String reason=reason_txt.getText().toString().trim();
				reason_beizhu=reason_txt_beizhu.getText().toString().trim();
				if(reason.equals("")){
				    Toast.makeText(this, "必须选择工单超时原因", Toast.LENGTH_SHORT).show();
                }else{
					reasonDialog.dismiss();
					upload();
				}
				break;
			case R.id.reason_cancel:
				reasonDialog.dismiss();
				break;
			case R.id.btnUpload://上传
				// Submission begins by fetching the server time; the rest continues in
				// parseGetServerTimeResponse.
				showProgress(null, "处理中，请稍后...", null, null, true);
       		 	sendRequest(this, TYPE_GET_SYSTEM_TIME, 0);
				break;
				
			case R.id.btnTakeTerminal://拍摄终端
				// The argument becomes the camera request code and the stored photo type.
				doTakePhoto(2);
				break;
			case R.id.btnDeleteTerminal://删除终端
				// A delete confirmation is offered only while a photo of that type is shown.
				if(hasTerminalPhoto){
					dialog(2);
				}else{
					Toast.makeText(this, "你还没有拍摄照片", Toast.LENGTH_SHORT).show();
				}
				break;
				
			case R.id.btnTakeTrace://拍摄走线
				doTakePhoto(3);
				break;
			case R.id.btnDeleteTrace://删除走线
				if(hasTracePhoto){
					dialog(3);
				}else{
					Toast.makeText(this, "你还没有拍摄照片", Toast.LENGTH_SHORT).show();
				}
				break;
				
			case R.id.comments_edit:
				editComments();
				break;
			case R.id.comments_ok:
				commentsDialog.dismiss();
				// The dialog text is copied back into comments_edit, which is what
				// getCompleteOrderRC reads.
				comments_edit.setText(comments_txt.getText().toString().trim());
				break;
			case R.id.comments_cancel:
				commentsDialog.dismiss();
				break;
		}
	}
	
	/**
	 * 删除照片
	 */
	public void deleteFile(int phototype) {
		// Removes every stored record of the requested type for this order and clears that flag;
		// the confirm dialog clears the image view afterwards.
		List<WorkOrderPhoto> list = photoDB.getPhotoList(this, id);
		if (list == null)
			return;
		for (int i = 0; i < list.size(); i++) {
			WorkOrderPhoto photo = list.get(i);
			if (phototype == 2 && photo.getType() == 2) {
				photoDB.delPhoto(this, id, photo);
				hasTerminalPhoto=false;
			}else if(phototype == 3 && photo.getType() == 3){
				photoDB.delPhoto(this, id, photo);
				hasTracePhoto=false;
			}
		}
	}
	
	/**
	 * 拍照
	 */
	private void doTakePhoto(int type) {
		File photoFile = null;
		// The camera writes to the EXTRA_OUTPUT file and returns no path, so the path is kept in
		// photoName for onActivityResult to decode.
		photoFile = new File(photoPath + "/" + PhotoTools.createPhotoName());
		photoName = photoFile.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		// The type is used as the request code, so onActivityResult's cases 2 and 3 know which
		// slot to fill.
		startActivityForResult(intent, type);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		logger.e("action code:" + resultCode);
		switch (requestCode) {
			case 2://终端照片
				// A cancelled capture leaves any earlier photo and its flag untouched.
				if (resultCode == Activity.RESULT_OK) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 2;
					Bitmap bm = BitmapFactory.decodeFile(photoName, opts);
					imgTerminal.setImageBitmap(bm);
					hasTerminalPhoto=true;
					terminalOrderPhoto.setBitmap(bm);
					terminalOrderPhoto.setFileName(photoName);
					terminalOrderPhoto.setType("terminal_photo");
					WorkOrderPhoto photo = new WorkOrderPhoto();
					photo.setType(2);
					photo.setDescription(Constant.photoType.get(2));
					photo.setFileName(photoName);
					// Persisting the record lets initPhoto restore this photo when the screen is
					// reopened.
					insertOrUpdate(photo);
				}
				break;
			case 3://走线照片
				if (resultCode == Activity.RESULT_OK) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 2;
					Bitmap bm = BitmapFactory.decodeFile(photoName, opts);
					imgTrace.setImageBitmap(bm);
					hasTracePhoto=true;
					traceOrderPhoto.setBitmap(bm);
					traceOrderPhoto.setFileName(photoName);
					traceOrderPhoto.setType("line_photo");
					WorkOrderPhoto photo = new WorkOrderPhoto();
					photo.setType(3);
					photo.setDescription(Constant.photoType.get(3));
					photo.setFileName(photoName);
					insertOrUpdate(photo);
				}
				break;
				
			default:
				break;
		}
	}
	 /**
     * 删除照片确认对话框
     */ 
    protected void dialog(final int photoType) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage("确认要删除此照片么？");    
	    builder.setTitle("提示");    
	    builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {    
	        @Override    
	        public void onClick(DialogInterface dialog, int which) {    
	            dialog.dismiss();  
	            // The records are deleted first, then the matching image view is blanked.
	            deleteFile(photoType);
	            switch (photoType) {
				case 2:
					imgTerminal.setImageBitmap(null);
					break;
				case 3:
					imgTrace.setImageBitmap(null);
					break;

				default:
					break;
				}
	        }    
	    });    
	    builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {    
	        @Override    
	        public void onClick(DialogInterface dialog, int which) {    
	            dialog.dismiss();    
	        }    
	    });    
	    builder.create().show();    		
    }
	@Override
	public String getRequestContent(int requestType) {
		// The request is the base URL with the JSON string appended; any other request type yields
		// null.
		String url=null;
		switch (requestType) {
		  case TYPE_COMPLETE:
			  url=GlobalVariable.COMPLETEZDORDER+getCompleteOrderRC();
			  break;
		  case TYPE_GET_SYSTEM_TIME:
			  url=GlobalVariable.GETSERVERTIME+getServerTimeRC();
			  break;
		  }
		return url;
	}
	/**
	 * Builds the session and user JSON; if building fails, an empty string is returned and only
	 * the base URL is requested.
	 */
	private String getServerTimeRC(){
		String rc = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("session_id", mDataSource.getSessionId());
			jsonObject.put("user_id", mDataSource.getSuserId());
			logger.v("getServerTimeRC--->" + jsonObject.toString());
			rc = jsonObject.toString();
		} catch (Exception e) {
		}
		return rc;
	}

	private String getCompleteOrderRC() {
		String rc = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("session_id", mDataSource.getSessionId());
			jsonObject.put("user_id", mDataSource.getSuserId());
			jsonObject.put("order_code", id);
			jsonObject.put("work_order_id", Constant.integratedSchedulerEntity.getWork_order_id());
			// serverTime holds the value from the latest server-time response, which must arrive
			// before this request is built.
			jsonObject.put("server_time", serverTime);
			jsonObject.put("is_over_time", isOverTime);
			jsonObject.put("comments", comments_edit.getText().toString().trim());
			jsonObject.put("over_time_reason_id", reason_txt_id);
			jsonObject.put("over_time_reason_name", reason_txt_name);
			jsonObject.put("over_time_comments", reason_beizhu);
			logger.v("getCompleteOrderRC--->" + jsonObject.toString());
			rc = jsonObject.toString();
		} catch (Exception e) {}
		return rc;
	}
	@Override
	public boolean parseResponse(int requestType, String response) throws JSONException {
		// When the base class reports the response as handled, nothing more is done; otherwise it
		// is dispatched by type. True is returned either way.
		boolean ret = super.parseResponse(requestType, response);
		if (ret) {
		} else {
			switch (requestType) {
				case TYPE_COMPLETE:
					parseCompleteOrderResponse(response);
					break;
				case TYPE_GET_SYSTEM_TIME:
					parseGetServerTimeResponse(response);
					break;
			}
		}
		return true;
	}
	private void parseGetServerTimeResponse(String response)throws JSONException {
		logger.v("parseGetServerTimeResponse--->" + response);
		JSONObject holder = new JSONObject(response);
		String result = (holder.getString("result"));
		if ((result != null) && (result.equals("000"))) {
			serverTime=holder.getJSONObject("body").getString("server_time");
			String limitTime=Constant.integratedSchedulerEntity.getWork_order_limit_date();
			// String compareTo works character by character, so it follows time order only when
			// both strings share one zero-padded layout; a server time greater than the limit
			// marks the order overtime.
			if(serverTime.compareTo(limitTime)>0){
				isOverTime="1";
			}else{
				isOverTime="0";
			}
			// An on-time order gets a confirm dialog that leads to upload; an overtime order gets
			// the reason dialog, whose OK leads to upload. If a photo is missing, a toast names
			// it, checking terminal before trace.
			if(isOverTime.equals("0")){
				if(hasTerminalPhoto && hasTracePhoto){
					new AlertDialog.Builder(this).setMessage("确认提交？").setTitle("提示").setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							upload();
						}
					}).setNegativeButton("取消", null).create().show();	
				}else if(!hasTerminalPhoto){
					Toast.makeText(this, "终端照片不能为空", Toast.LENGTH_SHORT).show();
				}else if(!hasTracePhoto){
					Toast.makeText(this, "走线照片不能为空", Toast.LENGTH_SHORT).show();
				}
			}else{
				if(hasTerminalPhoto && hasTracePhoto){
					overTimeReason();
				}else if(!hasTerminalPhoto){
					Toast.makeText(this, "终端照片不能为空", Toast.LENGTH_SHORT).show();
				}else if(!hasTracePhoto){
					Toast.makeText(this, "走线照片不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
		}	
	}
	private void overTimeReason(){
		// The dialog is rebuilt on each call, and the reason fields are rebound to it, because
		// onClick reads them.
		View layout = getLayoutInflater().inflate(R.layout.zd_errors_dialog, null);
		Button reason_ok=(Button)layout.findViewById(R.id.reason_ok);
		Button reason_cancel=(Button)layout.findViewById(R.id.reason_cancel);
		reason_txt=(TextView)layout.findViewById(R.id.reason_txt);
		reason_txt_beizhu=(EditText)layout.findViewById(R.id.reason_txt_beizhu);
		reason_txt.setOnClickListener(this);
		reason_ok.setOnClickListener(this);
		reason_cancel.setOnClickListener(this);
		reasonDialog=new Dialog(this, R.style.FullScreenDialog);
		ViewGroup.LayoutParams params= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		reasonDialog.addContentView(layout, params);
		reasonDialog.show();
	}
	private void editComments(){
		// The editor is prefilled with the current comment, so cancelling leaves it unchanged.
		View layout = getLayoutInflater().inflate(R.layout.zd_comments_dialog, null);
		Button comments_ok=(Button)layout.findViewById(R.id.comments_ok);
		Button comments_cancel=(Button)layout.findViewById(R.id.comments_cancel);
		comments_txt=(EditText)layout.findViewById(R.id.comments_txt);
		comments_txt.setText(comments_edit.getText().toString());
		comments_ok.setOnClickListener(this);
		comments_cancel.setOnClickListener(this);
		commentsDialog=new Dialog(this, R.style.FullScreenDialog);
		ViewGroup.LayoutParams params= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		commentsDialog.addContentView(layout, params);
		commentsDialog.show();
	}
	private void parseCompleteOrderResponse(String response)throws JSONException {
		logger.v("parseCompleteOrderResponse--->" + response);
		JSONObject holder = new JSONObject(response);
		String result = (holder.getString("result"));
		// A result other than "000" leaves the screen open with no message.
		if ((result != null) && (result.equals("000"))) {
			this.setResult(ManagerActivity.RESULT_OK);
			this.finish();
		} else {
		}
	}
	/**
	 * Keeps one record per order and photo type: it updates when exist reports a match and inserts
	 * otherwise.
	 */
	public void insertOrUpdate(WorkOrderPhoto photo){
		boolean exist=photoDB.exist(this,id, photo.getType());
		if(exist){
			photoDB.updatePhoto(this,id, photo);
		}else{
			photoDB.insertPhoto(this,id, photo);
		}
	}
}
