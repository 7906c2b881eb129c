/*
 * Drives a screen that looks up two devices for an access number and then submits them together.
 * Each action calls the inherited sendRequest with one of three type constants, and
 * getRequestContent and parseResponse switch on that same constant to build the JSON body and to
 * route the reply. Both lookups read the single edit field into equCode. The end lookup, also
 * started by a barcode scan, fills endCode from a pick-list dialog. The first lookup either takes
 * equCode directly or fills firstCode from a dialog. Submit stays disabled until both selections
 * have been made, sends access_no, firstCode and endCode, and finishes the activity after a
 * success reply.
 */
package com.welvitor.android.manager.changeLineAndPort;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.ui.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick the first and end devices for an access number and submit the change.
 */
public class ChangeBurDirActivity extends ManagerActivity {
	/**
	 * This is the only input field on the screen: both search buttons read it and a barcode scan
	 * writes into it.
	 */
	private EditText edtEndAccessNum;
	private Button btnEndSearchAccessNum;
	private Button btnFirSearchAccessNum;
	private Button submitBtn;
	/**
	 * This comes from the "access_no" intent extra and is sent unchanged as access_num on submit.
	 */
	private String access_no = "";
	/**
	 * This holds the last searched or scanned code. Each search overwrites it, and the
	 * first-device shortcut copies it straight into firstCode.
	 */
	private String equCode="";
	/**
	 * These change only when the user picks from a dialog, or through the first-device shortcut,
	 * and are read only when the submit body is built.
	 */
	private String endCode="";
	private String firstCode="";
	private TextView firstDeviceInfoNum;
	private TextView firstDeviceInfoType;
	private TextView endDeviceInfoNum;
	private TextView endDeviceInfoType;
	private ImageButton endBtnCheckBandcap;
	/**
	 * The submit button is enabled the moment both flags are true. Nothing resets them, so once
	 * enabled it stays enabled for the activity's lifetime.
	 */
	private boolean endCheck = false;
	private boolean firstCheck = false;
	
	/**
	 * Besides selecting the request, the two lookup constants become the queryType value in the
	 * lookup body through string concatenation: GET_LOGIC_DEVICE sends "1" and GET_FIRST_DEVICE
	 * sends "2".
	 */
	public final static int GET_LOGIC_DEVICE = 1;
	public final static int GET_FIRST_DEVICE = 2;
	public final static int SUBMIT_CHANGE_BUR_DIR = 3;
	
	/**
	 * This is a shared singleton that supplies the session and user ids added to every request
	 * body.
	 */
	static private DataSource mDataSource = DataSource.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changeburdir);
		initView();
	}
	/**
	 * Every view lookup and listener registration sits inside the intent check. Submit starts
	 * disabled and is enabled only by the selection handlers.
	 */
	private void initView() {
		Intent intent = getIntent();
		if(intent!=null){
			access_no = intent.getStringExtra("access_no");
			edtEndAccessNum = (EditText)findViewById(R.id.edtEndAccessNum);
		    btnEndSearchAccessNum = (Button)findViewById(R.id.btnEndSearchAccessNum);
		    btnEndSearchAccessNum.setOnClickListener(this);
		    btnFirSearchAccessNum = (Button)findViewById(R.id.btnFirstSearchAccessNum);
		    btnFirSearchAccessNum.setOnClickListener(this);
		    submitBtn = (Button)findViewById(R.id.submitBtn);
		    submitBtn.setOnClickListener(this);
		    submitBtn.setEnabled(false);
		    endBtnCheckBandcap = (ImageButton)findViewById(R.id.endBtnCheckBandcap);
		    endBtnCheckBandcap.setOnClickListener(this);
		    firstDeviceInfoNum = (TextView)findViewById(R.id.firstDeviceInfoNum);
		    firstDeviceInfoType = (TextView)findViewById(R.id.firstDeviceInfoType);
		    endDeviceInfoNum = (TextView)findViewById(R.id.endDeviceInfoNum);
		    endDeviceInfoType = (TextView)findViewById(R.id.endDeviceInfoType);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		// Request code 1 is what onActivityResult matches to recognise a scan result from this
		// button.
		case R.id.endBtnCheckBandcap:
			Intent endIntent = new Intent();
			endIntent.setClass(ChangeBurDirActivity.this, CaptureActivity.class);
			endIntent.putExtra("type", 1);
			endIntent.putExtra("title", "ChangeBurDir");
			startActivityForResult(endIntent, 1);
			break;
		case R.id.btnEndSearchAccessNum:
			// Both search buttons read the same field. Only the request type decides whether the
			// reply fills the end device or the first device.
			equCode = edtEndAccessNum.getText().toString();
			// getText().toString() does not return null, so the empty-string test is the check
			// that actually matters.
			if(equCode == null || "".equals(equCode)){
				edtEndAccessNum.setError("设备编码不能为空！");
			}else{
				edtEndAccessNum.setError(null);
				showProgress(null, "处理中,请稍后...", null, null, true);
				sendRequest(this, GET_LOGIC_DEVICE,0);
			}
			HideSoftInput();
			break;
		case R.id.btnFirstSearchAccessNum:
			equCode = edtEndAccessNum.getText().toString();
			if(equCode == null || "".equals(equCode)){
				edtEndAccessNum.setError("设备编码不能为空！");
			}else{
				edtEndAccessNum.setError(null);
				showProgress(null, "处理中,请稍后...", null, null, true);
				sendRequest(this, GET_FIRST_DEVICE,0);
			}
			HideSoftInput();
			break;
		case R.id.submitBtn:
			// Only endCode is checked here. A non-empty firstCode is guaranteed only because the
			// button is enabled after both selections.
			if(endCode == null || "".equals(endCode)){
				edtEndAccessNum.setError("末设备编码不能为空！");
			}else{
				showProgress(null, "处理中,请稍后...", null, null, true);
				sendRequest(this, SUBMIT_CHANGE_BUR_DIR,0);
			}
			HideSoftInput();
			break;
		default:
			break;
		}
	}
	@Override
	public String getRequestContent(int type) {
		String result = "";
		switch(type){
		case GET_LOGIC_DEVICE:
			Log.d("ManagerActivity", ""+GlobalVariable.QUERY_LOGIC_DEVICE+getLogicDeviceParam(""+GET_LOGIC_DEVICE));
			result = GlobalVariable.QUERY_LOGIC_DEVICE+getLogicDeviceParam(""+GET_LOGIC_DEVICE);
			break;
		case GET_FIRST_DEVICE:
			Log.d("ManagerActivity", ""+GlobalVariable.QUERY_LOGIC_DEVICE+getLogicDeviceParam(""+GET_FIRST_DEVICE));
			result = GlobalVariable.QUERY_LOGIC_DEVICE+getLogicDeviceParam(""+GET_FIRST_DEVICE);
			break;
		case SUBMIT_CHANGE_BUR_DIR:
			Log.d("ManagerActivity", ""+GlobalVariable.CHANGE_BUR_DIR+getBurDirParam());
			result = GlobalVariable.CHANGE_BUR_DIR+getBurDirParam();
			break;
		default:
			break;
		}
		return result;
	}
	/**
	 * This builds, for example with equCode "B12" and type "2",
	 * {"body":{"queryType":"2","deviceNo":"B12"},"session_id":…,"user_id":…}. On a JSONException
	 * it returns an empty string, so the request becomes the bare endpoint constant.
	 */
	private String getLogicDeviceParam(String type) {
		String result = "";
		try {
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();
			body.put("queryType",type);
			body.put("deviceNo", equCode);
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
	        jsonData.put("user_id", mDataSource.getSuserId());
			result = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The body uses the mixed-case keys StartDeviceNo and EndDeviceNo next to access_num, and the
	 * values are read from the fields at the moment the request is built.
	 */
	private String getBurDirParam() {
		String result = "";
		try {
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();
			body.put("access_num",access_no);
			body.put("StartDeviceNo", firstCode);
			body.put("EndDeviceNo", endCode);
			jsonData.put("body", body);
			jsonData.put("session_id", mDataSource.getSessionId());
	        jsonData.put("user_id", mDataSource.getSuserId());
			result = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	@Override
	public boolean parseResponse(int type, String response) throws JSONException {
		Log.i("ManagerActivity", "parseResponse----> " + response);
		if(!super.parseResponse(type, response)){
			switch(type){
			case GET_LOGIC_DEVICE:
				parseEndDeviceInfo(response);
				break;
			case GET_FIRST_DEVICE:
				parseFirstDeviceInfo(response);
				break;
			case SUBMIT_CHANGE_BUR_DIR:
				parseSubmit(response);
				break;
			default:
				break;
			}
		}
		return true;
	}
	/**
	 * Only a result of "000" produces a visible effect. Any other code is ignored here, and a
	 * missing "result" key throws a JSONException.
	 */
	private void parseSubmit(String response) throws JSONException {
		JSONObject jsonsubmit = new JSONObject(response);
		if(jsonsubmit.getString("result").equals("000")){//返回成功
			new AlertDialog.Builder(this).setMessage("您的更改请求已经成功提交，请等待短信施工提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}).show();
		}
	}
	/**
	 * Each row i of the body yields a resType in deviceNames[i] and a resNo in deviceNos[i]. The
	 * dialog lists only the resNo values, and the tapped index selects from both arrays. For
	 * example, with body [{resType:"T1",resNo:"N1"},{resType:"T2",resNo:"N2"}], tapping the second
	 * row sets endCode to "N2" and the type label to "T2". If any row lacks either key, the whole
	 * parse throws.
	 */
	private void parseEndDeviceInfo(String response) throws JSONException {
		JSONObject jsonportName = new JSONObject(response);
		if(jsonportName.getString("result").equals("000")&&jsonportName.has("body")){//返回成功
			JSONArray resultInfo = jsonportName.getJSONArray("body");
			if(resultInfo.length()>0){
				final String[] deviceNames = new String[resultInfo.length()];
				final String[] deviceNos = new String[resultInfo.length()];
				int i = 0;
				while (i < resultInfo.length()) {
					JSONObject result = resultInfo.getJSONObject(i);
					String resType = result.getString("resType");
					String resNo = result.getString("resNo");
					deviceNames[i] = resType;
					deviceNos[i] = resNo;
					i += 1;
				}
				// Showing a dialog from an activity that is finishing fails with a window-token
				// error, so the pick-list is skipped in that case.
				if (!isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							endCode = deviceNos[which];
							endDeviceInfoNum.setText(endCode);
							endDeviceInfoType.setText(deviceNames[which]);
							endCheck = true;
							if(endCheck&&firstCheck){
								submitBtn.setEnabled(true);
							}
							dialog.dismiss();
						}
					};
					ListAdapter adapter = new BaseAdapter() {
						LayoutInflater mInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							View view;
							view = mInflater.inflate(R.layout.item, null);
							TextView tv = (TextView)view.findViewById(R.id.item);
							tv.setText((String) getItem(position));
							return view;
						}

						@Override
						public long getItemId(int position) {
							return position;
						}

						@Override
						public Object getItem(int position) {
							return deviceNos[position];
						}

						@Override
						public int getCount() {
							return deviceNos.length;
						}
					};

					builder.setAdapter(adapter, listener);

					builder.setTitle("请选择末端设备");
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}else{
				Toast.makeText(this, "查询不到关联的设备", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The two checks below are independent. A reply with the matching codeDesc and also a body
	 * first accepts equCode as firstCode and then opens a dialog that can replace it. If the body
	 * is empty, the toast still appears after the shortcut has set firstCode.
	 */
	private void parseFirstDeviceInfo(String response) throws JSONException {
		JSONObject jsonportName = new JSONObject(response);
		if(jsonportName.getString("result").equals("000")){//返回成功
			// The shortcut depends on an exact match with the server's message text. Any change in
			// that text sends the reply down the body path only.
			if (jsonportName.has("codeDesc") && jsonportName.getString("codeDesc").equals("该设备为分线盒，无需查询分线盒")) {
				firstCode = equCode;
				firstDeviceInfoNum.setText(firstCode);
				firstDeviceInfoType.setText("电分线盒");
				firstCheck = true;
				if(endCheck&&firstCheck){
					submitBtn.setEnabled(true);
				}
				Toast.makeText(this, "该设备为分线盒，无需查询分线盒", Toast.LENGTH_SHORT).show();
			}
			if (jsonportName.has("body")) {
				JSONArray resultInfo = jsonportName.getJSONArray("body");
				if(resultInfo.length()>0){
					final String[] deviceNames = new String[resultInfo.length()];
					final String[] deviceNos = new String[resultInfo.length()];
					int i = 0;
					while (i < resultInfo.length()) {
						JSONObject result = resultInfo.getJSONObject(i);
						String resType = result.getString("resType");
						String resNo = result.getString("resNo");
						deviceNames[i] = resType;
						deviceNos[i] = resNo;
						i += 1;
					}
					if (!isFinishing()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								firstCode = deviceNos[which];
								firstDeviceInfoNum.setText(firstCode);
								firstDeviceInfoType.setText(deviceNames[which]);
								firstCheck = true;
								if(endCheck&&firstCheck){
									submitBtn.setEnabled(true);
								}
								dialog.dismiss();
							}
						};
						ListAdapter adapter = new BaseAdapter() {
							LayoutInflater mInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

							@Override
							public View getView(int position, View convertView, ViewGroup parent) {
								View view;
								view = mInflater.inflate(R.layout.item, null);
								TextView tv = (TextView)view.findViewById(R.id.item);
								tv.setText((String) getItem(position));
								return view;
							}

							@Override
							public long getItemId(int position) {
								return position;
							}

							@Override
							public Object getItem(int position) {
								return deviceNos[position];
							}

							@Override
							public int getCount() {
								return deviceNos.length;
							}
						};

						builder.setAdapter(adapter, listener);

						builder.setTitle("请选择首设备");
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
				}else{
					Toast.makeText(this, "查询不到关联的设备", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
		// Only request code 1 with RESULT_BARCODE is handled. The scanned code replaces the field
		// text and immediately runs the end-device lookup, never the first-device lookup.
		if(requestCode == 1 && resultCode == CaptureActivity.RESULT_BARCODE){
			equCode = data.getStringExtra("barcode");
			edtEndAccessNum.setText(equCode);
			showProgress(null, "处理中,请稍后...", null, null, true);
			sendRequest(this, GET_LOGIC_DEVICE,0);
		}
	}
	/**
	 * This needs the focused view's window token. When nothing has focus, the keyboard is left as
	 * it is.
	 */
	private void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
