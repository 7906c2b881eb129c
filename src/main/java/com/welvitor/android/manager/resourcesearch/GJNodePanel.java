/*
 * Shows the panels of one device as a list tab, and opens a panel's node view when a row is
 * tapped. The hosting tab activity calls doResourceSearch with the device code. The base activity
 * then asks getRequestContent for a JSON body and hands the reply to parseResponse. Type 5 fills
 * list with one map per panel, and type 6 builds a body for the tapped row and forwards the raw
 * reply to GalleryPanelNodes. The fields gjCode, clickedPosition, rowNum and columnNum carry
 * values from one of these steps to the next.
 */
package com.welvitor.android.manager.resourcesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 板块查找
 * 基本信息
 */
public class GJNodePanel extends ManagerActivity {
	
	/**
	 * Copy of gjCode, taken when a request body is built and written into it as "code".
	 */
	private String code = "";
	/**
	 * Device code from the last doResourceSearch call; both body builders read it, so a search
	 * must come before any request.
	 */
	private String gjCode = "";
	GJNodesDetail gJNodeDetail;
	 private String panelNo ="";
	   private String rowNum="";
	   private String columnNum="";
	   /**
	    * Raw reply of the last type 6 request, passed unchanged to GalleryPanelNodes.
	    */
	   private String rString="";
	 private DataSource mDataSource = DataSource.getInstance();
	//查询出来的列表
    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**
     * Filled only by parseBasicResponse2; the adapter is bound to list, not to this.
     */
    List<Map<String, String>> nodeList = new ArrayList<Map<String, String>>();
    Map<String, String> map;
    
	
	MyVerticalAdapter adapter; 
	ListView listView;
	    
    /**
     * Index into list of the last tapped row; getGJBasic2 reads it to find panelno and the sizes.
     */
    int clickedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gj_node_panel);
		
		
		 //设置listView控件
		 listView = (ListView)findViewById(R.id.gjPanelListView);
		 // Each map in list supplies these four keys, bound in order to the four row view ids, so
		 // the two arrays must keep the same length and order.
		 adapter = new MyVerticalAdapter(this,list,R.layout.rsc_scan_gj_node_list,
									     new String[]{"panelno","XYsize","freeNum","Number"},
									     new int[]{R.id.gjpanelno,R.id.gjrowcolumnno,R.id.gjstatus,R.id.gjolcode});
		 
		 listView.setAdapter(adapter);	//添加Adapter
		 //设置OnClickListener监听器，并实现其回调函数
		 listView.setOnItemClickListener(new ListViewItemClickListener2());
	}
	@Override
	public void doResourceSearch(int type, String code, boolean isMustRefresh) {
		this.gjCode = code;
		
		 // A panel search with rows already loaded sends nothing, so returning to this tab keeps
		 // the shown list; isMustRefresh is not read. A type 6 request is sent on every call.
		 if(list.size()>0&&type==GJNodesDetail.TYPEOFGJNODESPANEL){
		 } else{
			if (type == GJNodesDetail.TYPEOFGJNODESPANEL)
			{
				// Only types 5 and 6 show progress and send a request; any other type does
				// nothing.
				showProgress(null, "处理中,请稍后...", null, null, true);
				sendRequest(this,type,0);
			}else if(type == 6){
				showProgress(null, "处理中,请稍后...", null, null, true);
				sendRequest(this,type,0);
			}
		 }
	}

	@Override
	public String getRequestContent(int type)
	{
		String content = null;

		// Both bodies follow the same REC_SCAN_GJ prefix; any other type returns null.
		switch (type)
		{
		case GJNodesDetail.TYPEOFGJNODESPANEL:
			content = GlobalVariable.REC_SCAN_GJ + getGJBasic1();
			break;
			
		case 6:
			content = GlobalVariable.REC_SCAN_GJ + getGJBasic2();
			break;
			
		default:
			break;
		}
		return content;
	}
	
	
    /**
     * Builds the panel-list query: body holds type 5, an empty panelno and the device code, and
     * session_id and user_id sit beside body. On a JSON error the empty string is returned.
     */
    public String getGJBasic1()
	{
    			code =gjCode;
		String postString = "";
		try {
			JSONObject object = new JSONObject();
			JSONObject objectChild = new JSONObject();

			objectChild.put("type", GJNodesDetail.TYPEOFGJNODESPANEL);			
			objectChild.put("panelno", "");
			objectChild.put("code", code);

			object.put("body", objectChild);
			object.put("session_id", mDataSource.getSessionId());
			object.put("user_id", mDataSource.getSuserId());
			
			postString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postString;
	}
	
    public String getGJBasic2()
   	{
       			code =gjCode;
   		String postString = "";
   		try {
   			JSONObject object = new JSONObject();
   			JSONObject objectChild = new JSONObject();
   			
   			// The click listener sets clickedPosition before starting the type 6 request, so this
   			// reads the row the user tapped.
   			Map<String, String> mapDialog = list.get(clickedPosition);
   			panelNo = mapDialog.get("panelno");		
   			// XYsize was stored as Xsize-Ysize by parseBasicResponse, so "8-12" gives rowNum "8"
   			// and columnNum "12"; these stay in fields until the reply arrives.
   			String[] string = mapDialog.get("XYsize").split("-");
   			rowNum = string[0];
   			columnNum = string[1];

   			objectChild.put("type", 6);			
   			objectChild.put("code", code);
   			objectChild.put("panelno", panelNo);
   			object.put("body", objectChild);
   			object.put("session_id", mDataSource.getSessionId());
   			object.put("user_id", mDataSource.getSuserId());
   			
   			postString = object.toString();
   		} catch (Exception e) {
   			e.printStackTrace();
   		}
   		return postString;
   	}

	/**
	 * Returns true in every case. For type 5 the adapter is refreshed in finally, so the list
	 * redraws even if parsing stops part way. A type 6 reply is not parsed here; GalleryPanelNodes
	 * parses it.
	 */
	@Override
	public boolean parseResponse(int type, String response) {
		// 处理解析错误
		switch (type)
		{
		case GJNodesDetail.TYPEOFGJNODESPANEL:
			try {
				parseBasicResponse(response);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				adapter.notifyDataSetChanged();
			}
			
			break;

		case 6:
			try {
				rString = response;
				Intent intent =new Intent(); 
                intent.putExtra("rString",rString );
                intent.putExtra("rowNum",rowNum );
                intent.putExtra("columnNum",columnNum);
	               	// Type 3 tells GalleryPanelNodes to parse the reply as panel nodes and to read
	               	// rowNum and columnNum as integers.
	               	intent.putExtra("type", 3);
			   		intent.setClass(GJNodePanel.this, GalleryPanelNodes.class);
			   		startActivity(intent);
				adapter.notifyDataSetChanged();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
			
		default:
			break;
		}
		return true;
	}
	   
	  /**
	   * A reply without result counts as 1001. On 000 list is cleared and refilled from body.NODE;
	   * each known error code only shows a toast and leaves list as it was.
	   */
	  public void parseBasicResponse(String response)
	    		throws JSONException {
	    	JSONObject rootObject = new JSONObject(response);
	    	String result = "1001";
			if (rootObject.has("result")) {
				result = rootObject.getString("result");
			}
			
			logger.e(rootObject.toString());
	    	if (result.equals("000")) {
				if (rootObject.has("body")) {
	    			JSONObject objectChild = rootObject.optJSONObject("body");
	    			JSONArray NODE = objectChild.optJSONArray("NODE");
	    			map = new HashMap<String, String>();
	    			list.clear();
	    			// If NODE is absent, optJSONArray gives null and this line throws after list
	    			// was cleared; parseResponse catches it and still refreshes the adapter.
	    			for (int i = 0; i < NODE.length(); i++) {
		    			JSONObject node = NODE.getJSONObject(i);
		    			map = new HashMap<String, String>();
		    			map.put("panelno", node.getString("panelno"));
		    			// Sizes are joined with a hyphen, so Xsize 8 and Ysize 12 give "8-12";
		    			// getGJBasic2 splits on that hyphen.
		    			map.put("XYsize", node.getString("Xsize")+"-"+node.getString("Ysize"));
		    			map.put("freeNum", node.getString("freeNum"));
		    			map.put("Number", node.getString("Number"));
		    			list.add(map);
	    			}
				}
			} else if(result.equals("1001")) {			//服务器内部错误 
				showToast("服务器内部错误");
			} else if(result.equals("2008")) {
				showToast("session 非法");
			}else if(result.equals("1002")) {
				showToast("客户端参数错误");
			}else if(result.equals("1003")) {
				showToast("用户不存在或者密码错误");
			}else if(result.equals("1004")) {
				showToast("会话不存在 session错误");
			}else if(result.equals("1005")) {
				showToast("网络连接失败");
			}else if(result.equals("2009")) {
				showToast("用户登录超时，需重新登录");
			}else if(result.equals("2004")) {
				showToast("节点设备未查到");
		    }else if (result.equals("2003")) {
				showToast("未查到设备信息");
		    }
	    }
	  
	  /**
	   * Same result handling as parseBasicResponse, but on 000 it keeps the raw reply in rString
	   * and fills nodeList with one map per node, with rowno and columnno kept apart.
	   */
	  public void parseBasicResponse2(String response)
	    		throws JSONException {
	    	JSONObject rootObject = new JSONObject(response);
	    	String result = "1001";
			if (rootObject.has("result")) {
				result = rootObject.getString("result");
			}
			
			logger.e(rootObject.toString());
	    	if (result.equals("000")) {
	    		rString = response;
	    		if (rootObject.has("body")) {
	    			JSONObject objectChild = rootObject.optJSONObject("body");
	    			JSONArray NODE = objectChild.optJSONArray("NODE");
	    			map = new HashMap<String, String>();
	    			nodeList.clear();
	    			for (int i = 0; i < NODE.length(); i++) {
		    			JSONObject node = NODE.getJSONObject(i);
		    			map = new HashMap<String, String>();
		    			map.put("panelno", node.getString("panelno"));
		    			map.put("rowno", node.getString("rowno"));
		    			map.put("columnno", node.getString("columnno"));
		    			map.put("status", node.getString("status"));
		    			map.put("olcode", node.getString("olcode"));
		    			map.put("jcode", node.getString("jcode"));
		    			map.put("jcdeviceid", node.getString("jcdeviceid"));
		    			nodeList.add(map);
	    			}
				}
			} else if(result.equals("1001")) {			//服务器内部错误 
				showToast("服务器内部错误");
			} else if(result.equals("2008")) {
				showToast("session 非法");
			}else if(result.equals("1002")) {
				showToast("客户端参数错误");
			}else if(result.equals("1003")) {
				showToast("用户不存在或者密码错误");
			}else if(result.equals("1004")) {
				showToast("会话不存在 session错误");
			}else if(result.equals("1005")) {
				showToast("网络连接失败");
			}else if(result.equals("2009")) {
				showToast("用户登录超时，需重新登录");
			}else if(result.equals("2004")) {
				showToast("节点设备未查到");
			}
	    }
	  public class ListViewItemClickListener2 implements AdapterView.OnItemClickListener
	    {
	    	
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View view, int position,
	    			long id) {
	    		// The position must be stored before the request, because getGJBasic2 reads
	    		// clickedPosition while building the body.
	    		clickedPosition = position;
	    		doResourceSearch(6, gjCode, true);
	
	    	}
	
	    }

}
