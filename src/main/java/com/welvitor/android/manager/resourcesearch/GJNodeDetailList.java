/*
 * Shows the terminal nodes of one device as a list, with a detail dialog for each row. When
 * doResourceSearch runs with an empty list, it stores the code, shows progress and calls
 * sendRequest. getRequestContent then builds the URL from GlobalVariable.REC_SCAN_GJ plus a JSON
 * body, and parseResponse fills the shared list from the reply and refreshes the adapter. Clicking
 * a row records its position and opens dialog 5000, which reads that row's map.
 */
package com.welvitor.android.manager.resourcesearch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.res.Res;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GJNodeDetailList extends ManagerActivity {

	private ListView gjNodesListView;
	MyVerticalAdapter adapter;
	Map<String, String> map;
	/**
	 * Backing data for the adapter, filled only by parseBasicResponse. Each map holds the six keys
	 * panelno, rowcolumnno, status, olcode, jcode and jcdeviceid.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	ResourceScan.ReportDataList mResourceList;
	GJNodesDetail  gJNodeDetail;
	private String code = "";
	private DataSource mDataSource = DataSource.getInstance();
	int clickedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gj_node_detail_list);
		gjNodesListView = (ListView) findViewById(R.id.gjNodesListView);
		// Only four of the six keys are bound to row views, in matching order; jcode and
		// jcdeviceid appear only in the detail dialog.
		adapter = new MyVerticalAdapter(this, list, R.layout.rsc_scan_gj_node_list,
				new String[] { "panelno", "rowcolumnno", "status", "olcode" },
				new int[] { R.id.gjpanelno, R.id.gjrowcolumnno, R.id.gjstatus,
						R.id.gjolcode });
		gjNodesListView.setAdapter(adapter);

		gjNodesListView.setOnItemClickListener(new ListViewItemClickListener());

	}

	public class ListViewItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {	
		    // Stored before showDialog because onCreateDialog has no position argument and reads
		    // this field instead.
		    clickedPosition = position;	
		    showDialog(5000);
		}
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = new Dialog(this);
		switch (id) {
		case 5000:
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
			Map<String, String> mapDialog = list.get(clickedPosition);
			// Example: a node with rowno 3 and columnno 5 appears as "行  列 号：3-5" on the second
			// line of the message.
			String Msg = "面  板 号："+mapDialog.get("panelno")+"\n"+"行  列 号："+mapDialog.get("rowcolumnno")+"\n"+"状      态："+mapDialog.get("status")+"\n"+
						"光路编码："+mapDialog.get("olcode")+"\n"+"跳接编码："+mapDialog.get("jcode")+"\n"+"跳接设备："+mapDialog.get("jcdeviceid");
			mBuilder.setMessage(Msg);
			mBuilder.setTitle("端子信息");
			mBuilder.setNeutralButton(Res.UIString.STR_OK,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// Removing the dialog instead of dismissing it drops the Activity's
							// cached dialog. The next click then builds a new one for the newly
							// clicked row rather than showing the old text.
							GJNodeDetailList.this.removeDialog(5000);
						}
					});
			dialog = mBuilder.create();
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface d) {
					GJNodeDetailList.this.removeDialog(5000);
				}
			});
			
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}	

	
	@Override

	public void doResourceSearch(int method, String desc, boolean isAll) {
		// A search is sent only while the list is empty. Once nodes are loaded, later calls do
		// nothing, so desc is not stored either.
		if (list.size() <= 0) {
			code = desc;
			showProgress(null, "数据较多,请稍后...", null, null, true);
			sendRequest(this, method, 0);
		}
	}

	@Override
	public String getRequestContent(int method) {

		String strUrl = null;
		// Methods other than TYPEOFGJALLNODES get a null URL.
		switch (method) {

		case GJNodesDetail.TYPEOFGJALLNODES:
			Log.e("请求路径",GlobalVariable.REC_SCAN_GJ + getGJBasic1());
			strUrl = GlobalVariable.REC_SCAN_GJ + getGJBasic1();
			break;
		}
		return strUrl;
	}

	public String getGJBasic1() {
		// JSON 请求体

		JSONObject jsonData = null;
		String strParams = "";

		try {
			// The resulting text has the form
			// {"body":{"type":4,"code":code,"panelno":""},"session_id":...,"user_id":...}. If
			// building it throws, an empty string is returned.
			jsonData = new JSONObject();
			JSONObject jsonSubData = new JSONObject();
			jsonSubData.put("type", 4);
			jsonSubData.put("code", code);
			jsonSubData.put("panelno", "");
			jsonData.put("body", jsonSubData);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			Log.e("发给服务器端的数据", jsonData.toString());
			strParams = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strParams;
	}

	@Override
	public boolean parseResponse(int method, String desc) {

		switch (method) {
		case GJNodesDetail.TYPEOFGJALLNODES:
			try {
				parseBasicResponse(desc);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even if parsing throws, so rows added before the failure still appear.
				// Errors are only printed, and the method reports true regardless.
				adapter.notifyDataSetChanged();
			}
			break;
		}
		return true;
	}

	public void parseBasicResponse(String desc) throws JSONException {
		
		JSONObject holder = new JSONObject(desc);

		// A reply without a result field is treated as code 1001 and shows the server internal
		// error toast.
		String result = "1001";
		if (holder.has("result")) {
			result = holder.getString("result");
		}
		if (result.equals("000")) {// 获取数据成功
			if (holder.has("body")) {
				// optJSONArray gives null when NODE is missing. In that case nodes.length() throws
				// after the list has been cleared, and parseResponse catches the exception.
				JSONArray nodes = holder.optJSONObject("body").optJSONArray("NODE");
				map = new HashMap<String, String>();
				list.clear();
				for (int i = 0; i < nodes.length(); i++) {
					// getString throws JSONException if any of the six fields is absent, which
					// leaves only the earlier nodes in the list.
					JSONObject node = nodes.getJSONObject(i);
					map = new HashMap<String, String>();
					map.put("panelno",node.getString("panelno"));
					map.put("rowcolumnno",node.getString("rowno")+"-"+node.getString("columnno"));
					map.put("status",node.getString("status"));
					map.put("olcode",node.getString("olcode"));
					map.put("jcode",node.getString("jcode"));
					map.put("jcdeviceid",node.getString("jcdeviceid"));
					list.add(map);
				}				
			}

		} else if (result.equals("1001")) {
			showToast("服务器内部错误");
		} else if (result.equals("2008")) {
			showToast("session 非法");
		} else if (result.equals("1002")) {
			showToast("客户端参数错误");
		} else if (result.equals("1003")) {
			showToast("用户不存在或者密码错误");
		} else if (result.equals("1004")) {
			showToast("会话不存在 session错误");
		} else if (result.equals("1005")) {
			showToast("网络连接失败");
		} else if (result.equals("2009")) {
			showToast("用户登录超时，需重新登录");
		} else if (result.equals("2004")) {
			showToast("节点设备未查到");
		} else if (result.equals("2003")) {
			showToast("未查到设备信息");
		}
	}

}
