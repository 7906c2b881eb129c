/*
 * Collects a feedback title and body, sends them to the server, and lets the user attach a photo
 * from the camera or the gallery for preview. The submit listener checks both fields, copies them
 * into feedbacktitle and feedbackcontent, and calls sendRequest with TYPE_FEEDBACK.
 * getRequestContent then builds the body through toJson, and parseResponse hands the reply to
 * parseFeedBack. The photo buttons start other activities with the request codes TAKE_PHOTO or
 * CHOICE_PHOTO, and onActivityResult decodes the file named by photoPath into rpuPhotoImageView.
 * The photo is not part of the JSON sent by toJson.
 */
package com.welvitor.android.manager.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.util.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends ManagerActivity {
	/** 网络请求的类型：反馈 */
	private static final int TYPE_FEEDBACK = 0;
	/** 打印日志的标记 */
	private static final String TAG = FeedbackActivity.class.getSimpleName();
	/** 数据源实例 */
	private static DataSource mDataSource = DataSource.getInstance();
	/** 输入框：标题 */
	private EditText edt_title;
	/** 输入框：内容 */
	private EditText edt_content;
	/** 按钮：确定提交 */
	private Button but_submit;

	/**
	 * A copy of the inputs taken at submit time; toJson reads these fields rather than the
	 * EditTexts.
	 */
	private String feedbacktitle;
	private String feedbackcontent;

	private ImageView rpuPhotoImageView;
	// 拍照选择照片
	private ImageButton rpuTakePhotoBtn, rpuAlbumBtn;

	// 拍照
	private static final int TAKE_PHOTO = 1;
	// 相册
	private static final int CHOICE_PHOTO = 2;

	/**
	 * A template path: getDatedFName keeps everything before "IMG" and replaces the tail with a
	 * dated folder and file name.
	 */
	private String SD_CARD_TEMP_DIR = Environment.getExternalStorageDirectory()
			+ File.separator + "Ioperate_pictures/yijianfankui/IMG.jpg";

	/**
	 * The absolute path of the current photo. It is set before the camera starts or from the
	 * gallery query, read back in onActivityResult, and kept in the saved state bundle.
	 */
	private String photoPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera's target path, so a recreated activity can still decode the photo
		// when the camera returns.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
		}
		setContentView(R.layout.feedbackactivity);
		edt_title = (EditText) findViewById(R.id.edt_title);
		edt_content = (EditText) findViewById(R.id.edt_content);
		but_submit = (Button) findViewById(R.id.but_submit);
		but_submit.setOnClickListener(new but_submitList());
		
		rpuPhotoImageView = (ImageView) findViewById(R.id.rpuPhotoImageView);
		rpuTakePhotoBtn  = (ImageButton) findViewById(R.id.rpuTakePhotoBtn);
		rpuTakePhotoBtn.setOnClickListener(this);
		rpuAlbumBtn = (ImageButton) findViewById(R.id.rpuAlbumBtn);
		rpuAlbumBtn.setOnClickListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
	// 进入相册 选择照片
	private void doChoicePhoto() {
		// "android.intent.action.GET_CONTENT"是选择手机内或外置SD卡中的文件，无论是名称还是路径，对用户来说都是比较透明的
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, CHOICE_PHOTO);
	}
	/** 
	 * 跳转摄像头
	 */
	private void doTakePhoto() {
		// 最好在SD卡上建立一个临时专用目录
		File myCaptureFile = new File(getDatedFName(SD_CARD_TEMP_DIR));

		try {
			// newFolder uses mkdir, which creates only one level; mkdirs here also creates missing
			// parents such as Ioperate_pictures/yijianfankui.
			myCaptureFile.getParentFile().mkdirs();
		} catch (Exception e) {
			logger.e(e.getMessage());
		}

		// 得到拍照后的图片绝对路径
		photoPath = myCaptureFile.getAbsolutePath();

		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to myCaptureFile, so onActivityResult
		// decodes from photoPath instead of reading the returned Intent.
		i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(myCaptureFile));
		startActivityForResult(i, TAKE_PHOTO); // 当调用startActivityForResult()，我们要留意onActivityResult()的返回值。
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// 展示拍照/相册图片
		logger.e("action code:"+resultCode);
		switch (requestCode) {
		case TAKE_PHOTO:

			if (resultCode == RESULT_OK) {
				/** 将bitmap 转成字节数组 */
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 halves both dimensions, so a 4000x3000 photo decodes as
				// 2000x1500, a quarter of the pixels.
				options.inSampleSize = 2;// 按比例取原图的一部分
				Bitmap bm = BitmapFactory.decodeFile(photoPath, options);
				rpuPhotoImageView.setImageBitmap(bm);
				// decodeFile returns null when the path is missing or unreadable; the view then
				// shows no image and compression is skipped.
				if (bm != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				}

			}
			break;
		case CHOICE_PHOTO:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri originalUri = data.getData(); // 获得图片的uri

					// Maps the content Uri to a file path through the media store's DATA column,
					// because decodeFile needs a path.
					String[] proj = { MediaStore.Images.Media.DATA };
					// 查询多媒体数据库中该图片的记录
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					// 获得图片路径所在列的索引值
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					// 最后根据索引值获取图片路径
					photoPath = cursor.getString(column_index);
					logger.e("拾取照片的路径--->>" + photoPath);
					/** 将bitmap 转成字节数组 */
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;// 按比例取原图的一部分
					Bitmap bm = BitmapFactory.decodeFile(photoPath, options);
					rpuPhotoImageView.setImageBitmap(bm);
					if (bm != null) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public String getRequestContent(int type) {
		// Only TYPE_FEEDBACK produces a request, made of the GlobalVariable.FEEDBACK prefix
		// followed by the JSON body; any other type yields null.
		String result = null;
		switch (type) {
		case TYPE_FEEDBACK:
			result = GlobalVariable.FEEDBACK + toJson();
			break;
		default:
			break;
		}
		return result;
	}

	/** 把数据保存到指定格式的字符串中 */
	private String toJson() {
		String result = "";
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			jsonData.put("advice_title", feedbacktitle);
			jsonData.put("advice_content", feedbackcontent);
			result = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the body becomes an empty string, so the request is just the prefix.
			result = "";

		}
		return result;
	}

	@Override
	public boolean parseResponse(int type, String response)
			throws JSONException {

		// The feedback reply is parsed here only when the inherited parseResponse returns false;
		// in both cases this method returns true.
		if (!super.parseResponse(type, response)) {
			switch (type) {
			case TYPE_FEEDBACK:
				// 反馈
				parseFeedBack(response);
				break;
			default:
				break;
			}
		}
		return true;
	}

	/** 解析结果成功与否 */
	private void parseFeedBack(String responseStr) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseStr);
		// result:"000"成功
		String result = jsonObject.getString("result");
		logger.e("parseFeedBack-->>" + responseStr);
		// Only the "000" result goes home and shows the success toast; other codes show no message
		// here. A reply without a result key makes getString throw JSONException to the caller.
		if ("000".equals(result)) {
			Utilities.goHome(this);
			showToast("提交成功");
		}
	}

	/**
			 * 生成按日期命名的图片路径，如 .../20120101/IMG_120101111212.jpg
			 */
			private String getDatedFName(String fname) {
				// With the SD_CARD_TEMP_DIR template, idx lands on the "IMG.jpg" tail. The result
				// is the directory part, an eight-digit yyyyMMdd folder, a slash, "IMG_" plus a
				// twelve-digit yyMMddHHmmss stamp, and ".jpg". If the name has no "IMG", the stamp
				// is appended to the whole name and no extension is added.
				StringBuffer result = new StringBuffer();
				SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");
				// 创建指定format的格式对象
				SimpleDateFormat folderDF = new SimpleDateFormat("yyyyMMdd");
		
				String folderName = folderDF.format(new Date());
				String dateSfx = "IMG_" + df.format(new Date());
		
				int idx = fname.lastIndexOf("IMG");
				if (idx != -1) {
					result.append(fname.substring(0, idx));
					result.append(folderName);
					result.append("/");
					// 创建指定目录
					newFolder(result.toString());
					// The dated folder was created while result still held only the directory;
					// from here on the file name is appended.
					result.append(dateSfx);
					result.append(".jpg");
				} else {
					result.append(fname);
					result.append(dateSfx);
				}
				return result.toString();
			}
			/**
			 * Creates only the final directory level; a failure shows a toast and is logged, not
			 * thrown.
			 */
			public void newFolder(String folderPath) {
				String filePath = folderPath;
				try {
					filePath = filePath.toString();
					File myFilePath = new File(filePath);
					if (!myFilePath.exists()) {
						myFilePath.mkdir();
					}
				} catch (Exception e) {
					showToast("创建目录时出错，请检查SD卡");
					logger.e(e.getMessage());
		
				}
			}
	
	/**
	 * Hides the keyboard for whichever view has focus; with no focused view nothing happens.
	 */
	public void HideSoftInput() {
		InputMethodManager imml = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		View view = this.getCurrentFocus();
		if (view != null) {
			imml.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	class but_submitList implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			HideSoftInput();
			// The fields are checked in order, so only the first empty one gets an error; the
			// content is not checked while the title is empty.
			if (edt_title.getText().toString().equals("")
					|| edt_title.getText().toString().equals(null)) {
				edt_title.setError("标题不能为空");
			} else if (edt_content.getText().toString().equals("")
					|| edt_content.getText().toString().equals(null)) {
				edt_content.setError("内容不能为空");
			} else {
				// The progress dialog is shown before the request. The inputs are copied into
				// fields because toJson builds the body from them.
				showProgress("", "正在提交,请稍后...", null, null, false);
				feedbacktitle = edt_title.getText().toString();
				feedbackcontent = edt_content.getText().toString();
				sendRequest(FeedbackActivity.this, TYPE_FEEDBACK, 0);
			}
		}
	}
}
