/*
 * Screen that looks up the first and end access devices by their codes and then verifies the
 * optical path between them. Codes come from two text fields or from the barcode scanner. Each
 * lookup or check goes through the inherited sendRequest with type 1, 2 or 3. getRequestContent
 * turns the type into a URL plus a JSON query, and parseResponse sends the reply to that type's
 * parser. The lookup parsers store device type ids that the path-check request later sends, so the
 * check relies on earlier lookups having filled them.
 */
package com.welvitor.android.manager.firstandendcheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.Config;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.ui.CaptureActivity;
import com.welvitor.android.manager.util.ObtainArea;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首末端设备查询及光路验证
 * 
 */

public class FirstAndEndCheck extends ManagerActivity {
    private static final String TAG = FirstAndEndCheck.class.getSimpleName();
    /**首端接入设备请求标示*/
    public static final int FIRST_DEVICE_CHECK = 1;
    /**末端接入设备请求标示*/
    public static final int END_DEVICE_CHECK = 2;
    /**光路验证请求标示*/
    public static final int FIRST_END_CHECK = 3;
    /**
     * Shared source of the session id and user id added to every JSON request.
     */
    private static DataSource mDataSource = DataSource.getInstance();
    /**首端接入号*/
    private EditText edtFirstAccessNum;
    /**末端接入号*/
    private EditText edtEndAccessNum;
    /**末端查询按钮*/
    private Button btnEndSearchAccessNum;
    /**首端查询按钮*/
    private Button btnFirstSearchAccessNum;
    /**光路验证按钮*/
    private Button fiberCheckBtn;
    /**
     * Hold codes read from the fields or scanned, and are overwritten by the code a successful
     * lookup returns; the lookup query builders read these fields.
     */
    private String firstCode = "";
    private String endCode = "";
    /**末端设备id*/
    private String endDeviceId = "";
    /**首端设备id*/
    private String firstDeviceId = "";
    /**
     * Set only when a search button actually sends a lookup and never reset here; together they
     * decide when the check button becomes enabled.
     */
    private boolean firstCheck = false;
    private boolean endCheck = false;
    /**首端设备显示*/
    private TextView firstDeviceInfoNum;
    private TextView firstDeviceInfoType;
    /**末端设备显示*/
    private TextView endDeviceInfoNum;
    private TextView endDeviceInfoType;
    /**光路验证结果*/
    private TextView fiberCheckInfo;
    /**
     * Image buttons that open the barcode scanner for the first or the end code.
     */
    private ImageButton firstBtnCheckBandcap;
    private ImageButton endBtnCheckBandcap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstandendcheck);
        // Must follow setContentView, because findViewById only finds views in the inflated
        // layout.
        initView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch-down logs an analytics event with the touch area, and the event still goes on
        // to normal dispatch below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i("ACTION_DOWN", "ACTION_DOWN");
            ObtainArea oa = new ObtainArea();
            int x = oa.getx((int) ev.getX());
            int y = oa.gety((int) ev.getY());
            Map<String, String> map_value = new HashMap<String, String>();
            // The two area values are joined with no separator, e.g. x 3 and y 12 give "312".
            map_value.put("XY区域", x + "" + y);
            MobclickAgent.onEvent(this, Config.FirstAndEndCheck, map_value);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 对所有组件进行初始化
     */
    private void initView() {
        edtFirstAccessNum = (EditText) findViewById(R.id.edtFirstAccessNum);
        edtEndAccessNum = (EditText) findViewById(R.id.edtEndAccessNum);
        btnFirstSearchAccessNum = (Button) findViewById(R.id.btnFirstSearchAccessNum);
        // The activity itself is the click listener, so all these buttons are handled in onClick.
        btnFirstSearchAccessNum.setOnClickListener(this);
        btnEndSearchAccessNum = (Button) findViewById(R.id.btnEndSearchAccessNum);
        btnEndSearchAccessNum.setOnClickListener(this);
        fiberCheckBtn = (Button) findViewById(R.id.fiberCheckBtn);
        fiberCheckBtn.setOnClickListener(this);
        // Stays disabled until an end lookup has been sent from the end search button.
        fiberCheckBtn.setEnabled(false);
        firstBtnCheckBandcap = (ImageButton) findViewById(R.id.firstBtnCheckBandcap);
        firstBtnCheckBandcap.setOnClickListener(this);
        endBtnCheckBandcap = (ImageButton) findViewById(R.id.endBtnCheckBandcap);
        endBtnCheckBandcap.setOnClickListener(this);

        firstDeviceInfoNum = (TextView) findViewById(R.id.firstDeviceInfoNum);
        firstDeviceInfoType = (TextView) findViewById(R.id.firstDeviceInfoType);
        endDeviceInfoNum = (TextView) findViewById(R.id.endDeviceInfoNum);
        endDeviceInfoType = (TextView) findViewById(R.id.endDeviceInfoType);
        fiberCheckInfo = (TextView) findViewById(R.id.fiberCheckInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fiberCheckBtn:
            MobclickAgent.onEvent(this, Config.FirstAndEndCheckfiberCheckBtn);
            firstCode = edtFirstAccessNum.getText().toString();
            endCode = edtEndAccessNum.getText().toString();
            // True only while the end code is non-empty; an empty end code blocks all three
            // requests.
            boolean FirstEndHasNull = true;
            if (endCode == null || "".equals(endCode)) {
                edtEndAccessNum.setError("光路验证的末设备设备编码不能为空！");
                FirstEndHasNull = false;
            }
            if (FirstEndHasNull) {
                // A first code is optional; when present, the first device is looked up again
                // before the end lookup and the check are sent, in that order.
                if (firstCode != null && !"".equals(firstCode)) {
                    showProgress(null, "处理中,请稍后...", null, null, true);
                    sendRequest(this, FirstAndEndCheck.FIRST_DEVICE_CHECK, 0);
                }
                showProgress(null, "处理中,请稍后...", null, null, true);
                sendRequest(this, FirstAndEndCheck.END_DEVICE_CHECK, 0);
                showProgress(null, "处理中,请稍后...", null, null, true);
                // The previous check result is cleared before the new check request is sent.
                fiberCheckInfo.setText("");
                sendRequest(this, FirstAndEndCheck.FIRST_END_CHECK, 0);
            }
            // Runs for valid and empty input alike, so the keyboard closes either way.
            HideSoftInput();
            break;
        case R.id.btnFirstSearchAccessNum:
            firstCode = edtFirstAccessNum.getText().toString();
            if (firstCode == null || "".equals(firstCode)) {
                edtFirstAccessNum.setError("设备编码不能为空！");
            } else {
                // firstCheck is set only when a request is actually sent, not when the field is
                // empty.
                firstCheck = true;
                showProgress(null, "处理中,请稍后...", null, null, true);
                sendRequest(this, FirstAndEndCheck.FIRST_DEVICE_CHECK, 0);
            }
            HideSoftInput();
            break;
        case R.id.btnEndSearchAccessNum:
            endCode = edtEndAccessNum.getText().toString();
            if (endCode == null || "".equals(endCode)) {
                edtEndAccessNum.setError("设备编码不能为空！");
            } else {
                endCheck = true;
                showProgress(null, "处理中,请稍后...", null, null, true);
                sendRequest(this, FirstAndEndCheck.END_DEVICE_CHECK, 0);
            }
            /*
             * 首端编码为空时, 末端查询过即可进行光路验证
             */
            if (firstCode != null && !"".equals(firstCode)) {
                // The button is enabled only in this case of onClick. So searching the end device
                // before the first leaves it disabled until the end search is pressed again.
                if (endCheck && firstCheck) {
                    fiberCheckBtn.setEnabled(true);
                }
            } else if (endCheck) {
                fiberCheckBtn.setEnabled(true);
            }
            HideSoftInput();
            break;
        case R.id.firstBtnCheckBandcap:
            Intent firstIntent = new Intent();                        
            firstIntent.setClass(this, CaptureActivity.class);   
            // Request code 1 marks a scan for the first field and 2 for the end field;
            // onActivityResult tells them apart by this code.
            firstIntent.putExtra("type", 0);
            firstIntent.putExtra("title", "SearchFiber");
            startActivityForResult(firstIntent, 1);                           
            break;
        case R.id.endBtnCheckBandcap:
            Intent endIntent = new Intent();                        
            endIntent.setClass(this, CaptureActivity.class);   
            endIntent.putExtra("type", 0);
            endIntent.putExtra("title", "SearchFiber");
            startActivityForResult(endIntent, 2);  
            break;
        default:
            break;
        }
    }

    @Override
    public String getRequestContent(int type) {
        String url = "";
        switch (type) {
        case FirstAndEndCheck.FIRST_DEVICE_CHECK:
            // The JSON builder runs once for the log and again for the URL, so each query is built
            // twice per request.
            Log.d(TAG, GlobalVariable.REQUEST_FIRST_DEVICE_CHECK + getFirstDeviceNum());
            url = GlobalVariable.REQUEST_FIRST_DEVICE_CHECK + getFirstDeviceNum();
            break;
        case FirstAndEndCheck.END_DEVICE_CHECK:
            Log.d(TAG, GlobalVariable.REQUEST_END_DEVICE_CHECK + getEndDeviceNum());
            url = GlobalVariable.REQUEST_END_DEVICE_CHECK + getEndDeviceNum();
            break;
        case FirstAndEndCheck.FIRST_END_CHECK:
            Log.d(TAG, GlobalVariable.REQUEST_FIRST_END_CHECK + getFirstAndEnd());
            url = GlobalVariable.REQUEST_FIRST_END_CHECK + getFirstAndEnd();
            break;
        default:
            break;
        }
        return url;
    }

    /**
     * 获取光路验证请求的json串
     * 
     * @return String
     */
    private String getFirstAndEnd() {
        String jsonobject = "";
        // Reads both codes straight from the fields, not from the firstCode and endCode fields, so
        // edits made after a lookup are what get sent.
        String firstCode = edtFirstAccessNum.getText().toString();
        if (firstCode.equals("")) {
            // An empty first field clears the stored first type id, so the check never sends the
            // id from an earlier first lookup.
            firstDeviceId = "";
        }
        String endCode = edtEndAccessNum.getText().toString();
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("first_equi_num", firstCode);
            jsonData.put("first_equi_type_id", firstDeviceId);
            jsonData.put("end_equi_num", endCode);
            // endDeviceId stays empty unless an end lookup has succeeded, so a check sent before
            // that reply arrives carries an empty end type id.
            jsonData.put("end_equi_type_id", endDeviceId);
            jsonData.put("session_id", mDataSource.getSessionId());
            jsonData.put("user_id", mDataSource.getSuserId());
            jsonobject = jsonData.toString();
        } catch (JSONException e) {
            // On a JSONException the empty string is returned, leaving only the URL prefix.
            e.printStackTrace();
        }
        return jsonobject;
    }

    /**
     * 获取末端设备信息的json串
     * 
     * @return String
     */
    private String getEndDeviceNum() {
        String jsonobject = "";
        try {
            JSONObject jsonData = new JSONObject();
            // Uses the endCode field, which a successful end lookup may already have replaced with
            // the server's code.
            jsonData.put("equi_num", endCode);
            jsonData.put("session_id", mDataSource.getSessionId());
            jsonData.put("user_id", mDataSource.getSuserId());
            jsonobject = jsonData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject;
    }

    /**
     * 获取首端设备信息的json串
     * 
     * @return String
     */
    private String getFirstDeviceNum() {
        String jsonobject = "";
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("equi_num", firstCode);
            jsonData.put("session_id", mDataSource.getSessionId());
            jsonData.put("user_id", mDataSource.getSuserId());
            jsonobject = jsonData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject;
    }

    @Override
    public boolean parseResponse(int type, String response) throws JSONException {
        Log.i(TAG, "parseResponse----> " + response);
        // Replies that the base class reports as handled are not parsed here, and this method
        // returns true in every case.
        if (!super.parseResponse(type, response)) {
            switch (type) {
            case FirstAndEndCheck.FIRST_DEVICE_CHECK:
                parseFirstDeviceInfo(response);
                break;
            case FirstAndEndCheck.END_DEVICE_CHECK:
                parseEndDeviceInfo(response);
                break;
            case FirstAndEndCheck.FIRST_END_CHECK:
                parseCheckInfo(response);
                break;
            default:
                break;
            }
        }
        return true;
    }

    private void parseCheckInfo(String response) throws JSONException {
        Log.v(TAG, "parseRoute--->" + response);
        JSONObject holder = new JSONObject(response);
        // Only result "000" shows the body, and other results clear the previous message. A
        // missing result key throws JSONException to the caller.
        if (holder.getString("result").equals("000")) {
            fiberCheckInfo.setText(holder.getString("body"));
        } else {
            fiberCheckInfo.setText("");
        }
    }

    private void parseEndDeviceInfo(String response) throws JSONException {
        Log.v(TAG, "parseRoute--->" + response);
        JSONObject holder = new JSONObject(response);
        // Any result other than "000", or a reply without a body, leaves the shown device and the
        // stored id unchanged; a missing result key throws JSONException to the caller.
        if (holder.getString("result").equals("000")) {
            if (holder.has("body")) {
                JSONObject body = holder.optJSONObject("body");
                // Replaces endCode with the code the server returns, so the next end lookup sends
                // that code.
                endCode = body.getString("equi_num");
                String endDeviceType = body.getString("deviceTypeName");
                // Kept for the end_equi_type_id value of the path-check request.
                endDeviceId = body.getString("deviceTypeId");
                endDeviceInfoNum.setText(endCode);
                endDeviceInfoType.setText(endDeviceType);
            }
        }
    }

    private void parseFirstDeviceInfo(String response) throws JSONException {
        Log.v(TAG, "parseRoute--->" + response);
        JSONObject holder = new JSONObject(response);
        if (holder.getString("result").equals("000")) {
            if (holder.has("body")) {
                JSONObject body = holder.optJSONObject("body");
                // Replaces firstCode with the server's code, which the first lookup and the
                // check's first-code test later read.
                firstCode = body.getString("equi_num");
                String firstDeviceType = body.getString("deviceTypeName");
                // Kept for the first_equi_type_id value of the path-check request, unless the
                // first field is empty at check time.
                firstDeviceId = body.getString("deviceTypeId");
                firstDeviceInfoNum.setText(firstCode);
                firstDeviceInfoType.setText(firstDeviceType);
            }
        }
    }
    
  //扫描后回调的方法
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
    	// Other result codes leave the fields untouched and send nothing.
    	if (requestCode == 1) {
    		if(resultCode == CaptureActivity.RESULT_BARCODE){
    			// The scanned code replaces the field text and starts a first lookup at once,
    			// without setting firstCheck.
    			firstCode = data.getStringExtra("barcode");
				edtFirstAccessNum.setText(firstCode);
				/*
				 * Start the progress bar when starting the network request
				 */
				showProgress(null, "处理中,请稍后...", null, null, true);
				sendRequest(this, FirstAndEndCheck.FIRST_DEVICE_CHECK, 0); 
    		}

		} else if (resultCode == CaptureActivity.RESULT_BARCODE) {

			// This scan sends an end lookup but does not set endCheck, so it does not enable the
			// check button.
			endCode = data.getStringExtra("barcode");
			edtEndAccessNum.setText(endCode);
			/*
			 * Start the progress bar when starting the network request
			 */
			showProgress(null, "处理中,请稍后...", null, null, true);
			sendRequest(this, FirstAndEndCheck.END_DEVICE_CHECK, 0);

		}    	

	}
    
    /**
	 * 隐藏当前焦点的输入法
	 */
	private void HideSoftInput() {
		// Hides the keyboard for whichever view currently has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		// Without a focused view there is no window token to pass, so nothing is hidden.
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
