/*
 * Loads the support staff list from the server and lets the user phone a person by tapping their
 * row. onCreate wires the list view to an empty list, shows a progress dialog and sends a
 * SEARCH_SUPPORTS request. getRequestContent builds the request text and parseResponse handles the
 * reply. Parsing refills the list shared with the adapter and fills callNums in the same order, so
 * a row position indexes both, and the click handler dials callNums[position].
 */
package com.welvitor.android.manager.supportnumber;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportNumber extends ManagerActivity {

	private ListView listView_support_number;
	private static final int SEARCH_SUPPORTS = 0; // 获取支持人员
	private SupportAdapter supportAdapter;
	private DataSource mDataSource = DataSource.getInstance();
	/**
	 * The same object is handed to the adapter, so it is changed in place and never replaced.
	 */
	private List<SupportNumEntity> list = new ArrayList<SupportNumEntity>();

	public static final String PRE_NUM = "1183344,2,"; // 苏州地区号码的拨号前缀
	private int k;
	private View.OnClickListener[] listeners;
	/**
	 * Dial strings indexed by row position; this stays null until a reply with a people array has
	 * been parsed.
	 */
	private static String[] callNums;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.support_number);
		iniView();
		showProgress(null, "正在处理，请稍后...", null, null, true);
		sendRequest(this, SEARCH_SUPPORTS, SEARCH_SUPPORTS);
	}

	private void iniView() {
		listView_support_number = (ListView) findViewById(R.id.listView_support_number);
		listView_support_number.setDivider(null);
		supportAdapter = new SupportAdapter(this, list);
		listView_support_number.setAdapter(supportAdapter);
		listView_support_number
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						callPhone(position);
					}
				});
	}

	/**
	 * Starts the call directly with ACTION_CALL, which needs the CALL_PHONE permission. The number
	 * is the stored dial string, which may carry PRE_NUM.
	 */
	protected void callPhone(int position) {
		Uri uri = Uri.parse(String.format("tel:%s", callNums[position]));
		Intent it = new Intent(Intent.ACTION_CALL);
		it.setData(uri);
		startActivity(it);

	}

	@Override
	public String getRequestContent(int type) {
		String reqContent = null;
		switch (type) {
		case SEARCH_SUPPORTS:
			// The request is the SUPPORT constant followed directly by a JSON object holding
			// session_id and user_id.
			reqContent = GlobalVariable.SUPPORT + getSupportsRC();
			break;
		default:
			break;
		}
		return reqContent;
	}

	private String getSupportsRC() {
		String getSupports = "";
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());

			getSupports = jsonData.toString();
			return getSupports;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getSupports;
	}

	@Override
	public boolean parseResponse(int type, String strRrsponseInfo)
			throws JSONException {
		// The reply is handled here only when the base class did not handle it, and the method
		// returns true either way.
		if (!super.parseResponse(type, strRrsponseInfo)) {
			switch (type) {
			case SEARCH_SUPPORTS:
				parseSupportsResponse(strRrsponseInfo);
				// The adapter is refreshed even when parsing left the list unchanged, and an empty
				// list brings up a toast saying there are no support staff.
				supportAdapter.notifyDataSetChanged();
				if (list.size() == 0) {
					showToast("没有运维支持人员");
				}
				break;
			default:
				break;
			}
		}
		return true;
	}

	private void parseSupportsResponse(String strRrsponseInfo)
			throws JSONException {
		System.out.println("parseSupportsResponse---->" + strRrsponseInfo);
		JSONObject responseJson = new JSONObject(strRrsponseInfo);
		String code = responseJson.getString("result");
		// Any result other than "000" leaves both list and callNums untouched.
		if (code.equals("000")) {
			if (responseJson.has("body")) {
				// The list is cleared only when a body is present, so a reply without a body keeps
				// the old rows.
				list.clear();
				JSONObject jsonOBJ = responseJson.optJSONObject("body");
				if (jsonOBJ.has("people")) {
					JSONArray j = jsonOBJ.getJSONArray("people");
					// Both arrays are sized to the people count, so callNums[i] matches the i-th
					// entry added to list.
					listeners = new View.OnClickListener[j.length()];
					callNums = new String[j.length()];
					for (int i = 0; i < j.length(); i++) {
						JSONObject jo = j.getJSONObject(i);
						String name = "";
						// name is optional and defaults to empty. The other four fields use
						// getString, which throws JSONException when a field is missing, so the
						// parse stops with only the rows added so far.
						if (jo.has("name")) {
							name = jo.getString("name");
						}
						String own_dep = jo.getString("own_dep");
						String tel_num = jo.getString("tel_num");
						String area = jo.getString("area");
						String support_contents = jo
								.getString("support_contents");

						// Numbers in this area get PRE_NUM prepended, so a tel_num of " 12345 " is
						// dialed as PRE_NUM + "12345". The entity still keeps the untrimmed,
						// unprefixed tel_num for display.
						if (area.equals("苏州")) {
							callNums[i] = PRE_NUM
									+ jo.getString("tel_num").trim();
						} else {
							callNums[i] = jo.getString("tel_num").trim();
						}
						SupportNumEntity entity = new SupportNumEntity(name,
								area, tel_num, own_dep, support_contents);
						list.add(entity);
					}
				}
			}
		}
	}

}
