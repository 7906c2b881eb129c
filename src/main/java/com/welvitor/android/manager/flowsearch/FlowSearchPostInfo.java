/*
 * Fragment that shows one text message for an access number. It follows the same lifecycle as the
 * link list: newInstance puts the number into the arguments, onCreate reads it, onCreateView keeps
 * the inflated view, and onActivityCreated shows a progress dialog and sends request 0.
 * parseResponse puts the message from the body into the TextView, and parseError puts the error
 * text there instead.
 */
package com.welvitor.android.manager.flowsearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.http.json.GetAndParseJson;
import com.welvitor.android.manager.http.json.IGetAndParseJson;
import com.welvitor.android.manager.util.DlgManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowSearchPostInfo extends Fragment implements IGetAndParseJson {
	private View view;
	private DataSource mDataSource;
	private TextView postInfo;
	private DlgManager dlgManager;
	private GetAndParseJson getAndParseJson;
	private static final int YDT_OSS = 0;
	private String access_num;

	public static FlowSearchPostInfo newInstance(String access_num){
		FlowSearchPostInfo instence = new FlowSearchPostInfo();
		Bundle args = new Bundle();
		args.putString("access_num", access_num);
		instence.setArguments(args);
		return instence;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		access_num = (getArguments() != null ? getArguments().getString("access_num") : null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// view comes from onCreateView, which has already run.
		postInfo = (TextView) view.findViewById(R.id.postInfo);
		mDataSource = DataSource.getInstance(getActivity());

		// The dialog manager is created here and handed straight to GetAndParseJson.
		DlgManager dlgManager = new DlgManager(getActivity());
		dlgManager.showProgressDlg("请求中...");
		getAndParseJson = new GetAndParseJson(getActivity(), this, dlgManager);
		getAndParseJson.sendRequest(YDT_OSS, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.flowsearchpostlist, container,
				false);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onParseResponse(int sendRequestID, String responseContent) {

	}

	@Override
	public String getRequestContent(int requestType) {
		String requestContent = "";
		switch (requestType) {			
			case YDT_OSS:
				JSONObject jsonData = new JSONObject();
				try {
					// The three keys sit at the top level of the object, unlike the link list,
					// which nests access_num under body.
					jsonData.put("access_num", access_num);
					jsonData.put("user_id", mDataSource.getSuserId());		
					jsonData.put("session_id", mDataSource.getSessionId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The result is the YDT_OSS prefix followed by the JSON text; any other request
				// type returns an empty string.
				requestContent = GlobalVariable.YDT_OSS + jsonData.toString();
				break;
		}
		return requestContent;
	}

	@Override
	public HashMap<String, String> getRequestContent() {
		return null;
	}

	@Override	
	public boolean parseResponse(int sendRequestID, String responseContent) throws JSONException {

		switch (sendRequestID) {
			case YDT_OSS:
				JSONObject returnRes = new JSONObject(responseContent);
	            JSONObject returnData = returnRes.getJSONObject("body");
	            // getString throws JSONException if the key is missing, and the exception leaves
	            // the method with the TextView unchanged.
	            String ydt_oss_message = returnData.getString("ydt_oss_message");

	            // Only an exactly empty message is replaced by the fixed not-found text; any other
	            // value is shown as received.
	            if(ydt_oss_message.equals("")){
					postInfo.setText("未找到相应的信息");
				}else {
					postInfo.setText(ydt_oss_message);
				}

				break;
		}
		// Returns false for every request id.
		return false;
	}

	@Override
	public boolean parseError(int responseCode, String errorMessage) {
		// The error message is shown as given, in the same TextView as a successful result.
		postInfo.setText(errorMessage);
		return false;
	}
}
