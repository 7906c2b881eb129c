/*
 * Looks up a client and its orders by access number, then submits them with a remark. A search
 * click validates the number and calls sendRequest with id 0; a submit click calls it with id 1
 * when data is present. getRequestContent maps ids 0 and 1 to the search and submit URLs.
 * parseResponse sends replies with the same ids to parseReturnJson, which refills the shared list,
 * or to parseReturnSubmit, which clears it on success. The list is shared by reference with
 * ClientCollectionAdapter, so each change is followed by notifyDataSetChanged.
 */
package com.welvitor.android.manager.clientcollect;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientCollectionIndex extends ManagerActivity{

    private EditText accessNum;
    private ListView listView;
    private Button submitBtn,searchButn;
    private ClientCollectionAdapter clientCollectionAdapter;
    private List orders_last_search = null;
    private int submitFlag = 0;
    private  DataSource mDataSource = DataSource.getInstance();
    private EditText remark;
    /**
     * Layout: index 0 holds the client map (client_name, client_address) and later entries hold
     * order maps. This same object is handed to the adapter, so in this class it is only cleared
     * and refilled, never reassigned.
     */
    private List list = new ArrayList();
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.setContentView(R.layout.client_collection_index2);
    	init();
    }

    public void init() {
        accessNum = (EditText) this.findViewById(R.id.client_collection_accessNum);
        listView = (ListView) this.findViewById(R.id.lstClientInfo);

        submitBtn = (Button) this.findViewById(R.id.btnSubmit);
        // Both buttons route to this activity's onClick, which switches on the view id.
        submitBtn.setOnClickListener(this);

        searchButn = (Button) this.findViewById(R.id.btnSearch);
        searchButn.setOnClickListener(this);
        remark = (EditText)findViewById(R.id.remark);

        if(list != null && list.size()>0){
        	submitBtn.setVisibility(View.VISIBLE);
        }
        clientCollectionAdapter = new ClientCollectionAdapter(ClientCollectionIndex.this,list,"");
        listView.setAdapter(clientCollectionAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                // checkViewNull is true only when the trimmed access number is non-empty. On empty
                // input it has already shown a toast, and showError is called as well.
                if (checkViewNull()) {
                    //如果不为空，则继续提交业务
                	HideSoftInput();
                    doSearch();
                } else {
                    //如果为空，则提示用户输入信息
                    showError("受理迁改","接入号码不能为空");
                }
                break;
            case R.id.btnSubmit:
            	HideSoftInput();
                doSubmit();
                break;
            default:
                break;
        }
    }
    /**
     * 验证输入的接入号是否为空
     */
    public boolean checkViewNull() {
        boolean flag = false;

        if (accessNum.getText().toString().trim().equals("")){
        	Toast.makeText(this, "接入号为空", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }
    /**
     * 收起键盘
     * */
    public void HideSoftInput() {
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	View view=getCurrentFocus();
    	// getCurrentFocus is null when no view has focus; there is then no window token to hide
    	// the keyboard from, so nothing is done.
    	if (view != null) {
    	 imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    	}
    }
    
    public String doSearch() {
    	showProgress(null, "处理中，请稍后......", null, null, true);
        // Request id 0 selects getRequestUrl in getRequestContent and parseReturnJson in
        // parseResponse. This method returns null in every case.
        sendRequest(this, 0, 0);
        return null;
    }
    
    public void doSubmit() {

        // canSubmit is true only when the list holds at least one entry, which happens after a
        // search has returned a client.
        if (canSubmit()) {
        	showProgress(null, "处理中，请稍后......", null, null, true);
            sendRequest(this, 1, 0);
        } else {
        	showToast("提交信息为空");
        }
    }

    private boolean canSubmit() {
        boolean flag = false;

        if (list == null || list.size() == 0) {
            flag = false;
        } else {
            flag = true;
        }

        return flag;
    }
    
    public String getRequestContent(int requestId) {
        String param = null;
        switch (requestId) {
            case 0:
                param = getRequestUrl();
                break;
            case 1:
                param = getSubmitUrl();
                break;
            default:
                break;
        }
        return param;
    }

    public String getRequestUrl() {
        // The request is OSS_IP plus this path with the JSON text appended directly after "?". The
        // token fields user_id and session_id come from the DataSource singleton, and the body
        // carries only access_num.
        String httpAddress = (GlobalVariable.OSS_IP) + "client-collection!getBussinessInfo?";
        // 令牌
        JSONObject json = new JSONObject();
        // 请求报文体
        JSONObject body = new JSONObject();
        String param_access_num = accessNum.getText().toString().trim();
        String resultString;
        try {
            json.put("user_id",mDataSource.getSuserId());
            json.put("session_id",mDataSource.getSessionId());
            body.put("access_num",param_access_num);
            json.put("body",body);
        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }

        resultString = httpAddress + json.toString();

        return resultString;
    }

    public String getSubmitUrl() {
        String httpAddress = (GlobalVariable.OSS_IP) + "client-collection!saveCollectionInfo?";
        String result ="111";
        // 令牌
        JSONObject json = new JSONObject();
        // 请求报文体
        JSONObject body = new JSONObject();
        JSONObject[] orders = null;
        
        // Entry 0 supplies client_name and client_address, and entries 1 onward become orders, so
        // the array has list.size()-1 slots. For example, a list of 3 entries gives orders[0] from
        // entry 1 and orders[1] from entry 2. String.valueOf turns a missing key into the text
        // "null".
        if(list!=null && !(list.size()==0)){
            orders = new JSONObject[list.size()-1];
            JSONArray orderArray = new JSONArray();
            HashMap<String,String> map =(HashMap<String,String>)(list.get(0));
            String clientName = String.valueOf(map.get("client_name"));
            String clientAddress = String.valueOf(map.get("client_address"));
            String access_num,productSpec,access_mode;
        	for(int i=1;i<list.size();i++){
        		map =(HashMap<String,String>)(list.get(i));
        		access_num = String.valueOf(map.get("access_num"));
        		productSpec = String.valueOf(map.get("product_spec"));
        		access_mode = String.valueOf(map.get("access_mode"));
        		System.out.println("access_num:"+access_num
        				+";"+"productSpec"+productSpec+";access_mode:"+access_mode);
        		orders[i-1] = new JSONObject();
        		try {
					orders[i-1].put("access_num", access_num);
					orders[i-1].put("product_spec", productSpec);
					orders[i-1].put("access_mode", access_mode);
					System.out.println("orders["+(i-1)+"]="+orders[i-1].toString());
					orderArray.put(i-1, orders[i-1]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
        	}

            try {
                System.out.println("orderArray="+orderArray.toString());
            	body.put("client_name", clientName);
            	body.put("client_address", clientAddress);
                body.put("orders", orderArray);
                // The remark is read from its field while the request is built, so it reflects the
                // text present when submit is pressed.
                body.put("remark", remark.getText().toString().trim());
                json.put("user_id", mDataSource.getSuserId());
                json.put("session_id", mDataSource.getSessionId());
                json.put("body", body);
            } catch (JSONException e) {
                e.printStackTrace();

                return null;
            }
            System.out.println("发送给服务器保存的迁改信息:"+body.toString());
            result = httpAddress + json.toString();
        }
        // With an empty list the initial value "111" is returned unchanged. doSubmit only sends
        // request 1 after canSubmit has confirmed the list is non-empty.
        return result;
    }
    
    public boolean parseResponse(int parseId, String response) throws JSONException {

        // The superclass gets the first look, and when it reports the response as handled nothing
        // more is done here.
        if (super.parseResponse(parseId, response)) {
            return true;
        }
        switch (parseId) {
        case 0:
        	// finally notifies the adapter even when parsing throws, so the already-cleared list
        	// is redrawn before the JSONException propagates. In that case the empty-data check
        	// below is skipped.
        	try {
        		parseReturnJson(response);
        	} finally {
        		clientCollectionAdapter.notifyDataSetChanged();
        	}
        	if(list.size()==0){
        		showToast("获取数据为空");
        	}
            break;
        case 1:
        	parseReturnSubmit(response);
            break;
        default:
            break;
        }

        return true;
    }
    public void parseReturnJson(String response)throws JSONException{
    	System.out.println("response="+response);
    	// Clearing first means that any result other than "000", or a reply without body, leaves
    	// the list empty and triggers the empty-data toast in parseResponse.
    	list.clear();
    	JSONObject reJson = new JSONObject(response);
    	String result = reJson.getString("result");
    	if(result.equals("000")){
    		if(reJson.has("body")){
    			JSONObject reBody = reJson.getJSONObject("body");
    			String clientName = reBody.getString("client_name");
    			String clientAddress = reBody.getString("client_address");
    			HashMap<String, String> clientMap = new HashMap<String, String>();
    			clientMap.put("client_name", clientName);
    			clientMap.put("client_address", clientAddress);
    			list.add(clientMap);
    			// orders is optional. Without it the list holds only the client entry, which still
    			// lets canSubmit pass.
    			if(reBody.has("orders")){
    				JSONArray orders = reBody.getJSONArray("orders");
    				for(int i=0;i<orders.length();i++){
    					JSONObject order = orders.getJSONObject(i);
    					String accessNum = order.getString("access_num");
    					String productSpec = order.getString("product_spec");
    					String access_mode = order.getString("access_mode");
    					HashMap<String, String> map = new HashMap<String, String>();
    					map.put("access_num", accessNum);
    					map.put("product_spec", productSpec);
    					map.put("access_mode", access_mode);
    					list.add(map);
    				}
    			}
    		}
    	}
    }
    public void parseReturnSubmit(String response)throws JSONException{
    	System.out.println("response="+response);
    	JSONObject reJson = new JSONObject(response);
    	String result = reJson.getString("result");
    	// Only result "000" clears the inputs and the list. Any other result leaves the form as it
    	// was and shows nothing.
    	if(result.equals("000")){
    		showToast("提交成功");
    		accessNum.setText("");
    		remark.setText("");
    		list.clear();
    		clientCollectionAdapter.notifyDataSetChanged();
    	}
    }
}
