/*
 * Fragment that lists the process nodes for one access number. newInstance stores the number in
 * the arguments bundle, and onCreate reads it back. onCreateView inflates the layout and keeps the
 * root view. onActivityCreated then binds a TacheAdapter to tacheList, shows a progress dialog and
 * sends request 3 through GetAndParseJson, which uses this fragment as its callback.
 * GetAndParseJson calls getRequestContent(int) to build the request, and parseResponse then
 * refills tacheList and refreshes the adapter.
 */
package com.welvitor.android.manager.flowsearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.http.json.GetAndParseJson;
import com.welvitor.android.manager.http.json.IGetAndParseJson;
import com.welvitor.android.manager.log.MyLog;
import com.welvitor.android.manager.osstacheqry.TacheAdapter;
import com.welvitor.android.manager.util.DlgManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowSearchLinkInfo extends Fragment implements IGetAndParseJson{
	private View view;
	private ListView linkInfo;
	private String access_num;
	private DataSource mDataSource;
	private DlgManager dlgManager;
	private GetAndParseJson getAndParseJson;
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place rather than
	 * replaced. Each row maps access_num, prod_spec and flows to strings.
	 */
	private List<Map<String, String>> tacheList = new ArrayList<Map<String, String>>();
	/**
	 * Per instance, so parseResponse refreshes this instance's own adapter.
	 */
	private TacheAdapter ta = null;
	private static final int OSS_TACHE_QRY = 3;

	/**
	 * The number goes into the arguments bundle, so it is still there when the fragment is
	 * recreated.
	 */
	public static FlowSearchLinkInfo newInstance(String access_num){
		FlowSearchLinkInfo instence = new FlowSearchLinkInfo();
		Bundle args = new Bundle();
		args.putString("access_num", access_num);
		instence.setArguments(args);
		return instence;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments the number is null, and JSONObject.put with a null value leaves
		// access_num out of the request body.
		access_num = (getArguments() != null ? getArguments().getString("access_num") : null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// view was set by onCreateView, which runs before this method.
		linkInfo = (ListView) view.findViewById(R.id.linkInfo);
		ta = new TacheAdapter(getActivity(), tacheList);
		linkInfo.setAdapter(ta);
		
		mDataSource = DataSource.getInstance(getActivity());
		dlgManager = new DlgManager(getActivity());
		dlgManager.showProgressDlg("请求中...");
		getAndParseJson = new GetAndParseJson(getActivity(), this, dlgManager);
		// The request id 3 is matched by the switch in getRequestContent and in parseResponse.
		getAndParseJson.sendRequest(OSS_TACHE_QRY, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.flowsearchlinklist, container,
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
		// Any request type other than 3 yields an empty string.
		String requestContent = "";
		switch (requestType){
			case OSS_TACHE_QRY:
				JSONObject json = new JSONObject();
		   		JSONObject body = new JSONObject();
		   		try {
		   			body.put("access_num", access_num);  
		   			// The result is the SEARCH_TACHE_INFO prefix followed by
		   			// {"user_id":…,"session_id":…,"body":{"access_num":…}}. If a put throws, the
		   			// partly built object is still sent.
		   			json.put("user_id", mDataSource.getSuserId());
		   			json.put("session_id", mDataSource.getSessionId());     		   		
		   			json.put("body", body);
		   		} catch (JSONException e) {
		   			e.printStackTrace();
		   		}
		   		// the session id is left out of the log
		   		MyLog.getLogger().d(GlobalVariable.SEARCH_TACHE_INFO + body.toString());
		   		requestContent = GlobalVariable.SEARCH_TACHE_INFO + json.toString();	  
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
		switch (sendRequestID){
			case OSS_TACHE_QRY:
		   		// A missing body or nodes key throws out of the method before tacheList is
		   		// cleared, so the old rows stay on screen.
		   		JSONObject returnCode = new JSONObject(responseContent);
		   		JSONObject jo = returnCode.getJSONObject("body");
		   		JSONArray jan = jo.getJSONArray("nodes");
		   		
		   		tacheList.clear();
		   		Map<String, String> p;
		   		try {
		   			for(int i=0; i<jan.length(); i++){
		   				p = new HashMap<String, String>();
		   				// getString throws if a key is missing. That aborts the loop with the rows
		   				// parsed so far kept, and the finally still refreshes them.
		   				JSONObject node = (JSONObject)jan.get(i);
		   				String access_num = node.getString("access_num");
		   				String prod_spec = node.getString("prod_spec");
		   			
		   				// The flow names are joined with semicolons, for example flows
		   				// [{"flow_name":"A"},{"flow_name":"B"}] gives "A;B". An empty flows array
		   				// leaves the value null.
		   				String flows = null;
		   				JSONArray jaf = node.getJSONArray("flows");
		   				for (int k = 0; k < jaf.length(); k++){
		   					JSONObject cf = jaf.getJSONObject(k);
		   					if (flows == null){
		   						flows = cf.getString("flow_name");
		   					} else {
		   						flows += ";" + cf.getString("flow_name");
		   					}
		   				}
		   				p.put("access_num", access_num);
		   				p.put("prod_spec", prod_spec);
		   				p.put("flows", flows);
		   			
		   				tacheList.add(p);
		   			}
		   		} finally {
		   			// Runs on both normal and exceptional exit, so the list view matches whatever
		   			// rows were added.
		   			ta.notifyDataSetChanged();
		   		}
		   		break;
				
		}
		// Returns true for every request id, including ids the switch does not match.
		return true;
	}

	@Override
	public boolean parseError(int responseCode, String errorMessage) {
		// Errors are not shown in this fragment.
		return false;
	}
}
