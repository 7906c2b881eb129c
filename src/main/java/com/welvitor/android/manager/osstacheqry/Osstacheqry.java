/*
 * Looks up the flow entries for an access number typed by the user and shows them as a list. The
 * search button's listener hides the keyboard and checks that the field is non-empty. It then
 * shows a progress dialog and passes this activity to the inherited sendRequest as the handler for
 * request type OSS_TACHE_QRY. getRequestContent builds the request URL from the field and the
 * session data. parseResponse refills tacheList, the same list object the TacheAdapter reads, and
 * notifies the adapter so the ListView redraws.
 */
package com.welvitor.android.manager.osstacheqry;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.http.json.IGetAndParseJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Osstacheqry extends ManagerActivity {
	
	/**
	 * Request type code; getRequestContent and parseResponse only act when given this value.
	 */
	private static final int OSS_TACHE_QRY=3;

	private Button tacheqryButton=null;
	private ListView lv=null;
	private EditText ete=null;

	/**
	 * Shared by reference with the adapter created in onCreate, so it must be changed in place
	 * with clear and add, never replaced, for notifyDataSetChanged to show new rows.
	 */
	private List<Map<String, String>> tacheList = new ArrayList<Map<String, String>>();
	private TacheAdapter ta=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.oss_tache_qry); 
	        
        ete = (EditText) findViewById(R.id.server_num_tache);
        lv = (ListView) findViewById(R.id.tachelist);
        
        tacheqryButton = (Button) findViewById(R.id.tacheBtnSearch);
        tacheqryButton.setOnClickListener(new SearchClickListener());
        
		ta = new TacheAdapter(this, tacheList);
        lv.setAdapter(ta);
        ta.notifyDataSetChanged();
	}
	
	
	  /**
	   * Builds the query URL as SEARCH_TACHE_INFO followed by the JSON text {user_id, session_id,
	   * body:{access_num}}. Any type other than OSS_TACHE_QRY returns null. A JSONException is
	   * only printed, and the URL is still built from whatever was put before the failure.
	   */
	  public String getRequestContent(int type) {
		    Editable searver_num = ete.getText();		    
		    JSONObject json = new JSONObject();
		    JSONObject body = new JSONObject(); 
		    String requestUrl = null; 
		    switch (type) {
		    case OSS_TACHE_QRY:
			    try {
			    	body.put("access_num", searver_num);
					json.put("user_id",DataSource.getInstance().getSuserId());
					json.put("session_id",DataSource.getInstance().getSessionId());
			    	json.put("body", body);	  
				} catch (JSONException e) {
					e.printStackTrace();
				}
		        requestUrl=GlobalVariable.SEARCH_TACHE_INFO+json.toString(); 
		        break;
		    }
			return requestUrl;
	 }
	
	  public void sendRequest(IGetAndParseJson json, int type, int time) {
		    super.sendRequest(json, type, time);
	  }
	  
	  /**
	   * Returns true without touching the list when the superclass handles the response;
	   * otherwise, for OSS_TACHE_QRY, rebuilds tacheList from body.nodes. Malformed JSON or a
	   * missing key throws JSONException out of the method, possibly after tacheList was already
	   * cleared and partly refilled.
	   */
	  public boolean parseResponse(int type, String response) throws JSONException{
		    if (super.parseResponse(type, response)) {
		    	return true;
		    }else{
			    switch(type){
		            case OSS_TACHE_QRY:
		                  JSONObject datajson = new JSONObject(response);
                          JSONArray jan = datajson.getJSONObject("body").getJSONArray("nodes");
		                  // Cleared only after body.nodes was found, so a response without it
		                  // leaves the old rows in place.
		                  tacheList.clear();
		                  for(int i=0;i<jan.length();i++){
		                	  Map<String, String> p = new HashMap<String, String>();
		                	  JSONObject node = (JSONObject) jan.get(i);
		                	  String access_num = node.getString("access_num");
		                	  String prod_spec = node.getString("prod_spec");
		                	  // Joins each node's flow names with semicolons, e.g. flows [A, B, C]
		                	  // gives "A;B;C"; an empty flows array leaves it null.
		                	  String flows = null;
		                	  JSONArray jaf = node.getJSONArray("flows");
		                	  for(int k=0;k<jaf.length();k++){
		                		  JSONObject cf = jaf.getJSONObject(k);
		                		  if (flows == null){
		                			  flows = cf.getString("flow_name");
		                		  }else{
		                			  flows += ";" + cf.getString("flow_name");
		                		  }
		                	  }
		                	  p.put("access_num", access_num);
		                	  p.put("prod_spec", prod_spec);
		                	  p.put("flows", flows);
		                	  tacheList.add(p);
		                  }
		                  // Without this call the ListView keeps showing the rows from before the
		                  // clear.
		                  ta.notifyDataSetChanged();
		                  break; 
		            }
			  }
		    return true;
	    }
	  
    /**
     * 响应按钮的监听类
     * 
     */
    public class SearchClickListener implements View.OnClickListener {

        public void onClick(View v) {        	
			Osstacheqry.this.getRequestContent(OSS_TACHE_QRY);
        	HideSoftInput();
        	// An empty field gives a toast instead of a request, so no progress dialog is left
        	// open.
        	if(ete.getText()!=null&&ete.getText().length()!=0){
        	    showProgress(null, "正在查询中。。。请稍后。。。", null, null, false);
			    Osstacheqry.this.sendRequest(Osstacheqry.this, OSS_TACHE_QRY, 0);
        	}else{
        		showToast("接入号码不能为空");
        	}
        }
    }	
	
    /**
     * Hides the soft keyboard of whichever view has focus; does nothing when no view is focused.
     */
    public void HideSoftInput(){
       InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);           
       View view = getCurrentFocus();
       if(view!=null){
         imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
       }       
    }
}
