/*
 * Lets the user search a remote knowledge service and lists the results, opening a detail screen
 * for a tapped row. Each search click shows a blocking progress dialog in pd and starts a worker
 * thread. The worker builds a GET URL from the query field and the IMSI from DataSource, reads the
 * reply with getContent, and posts it under "body" to getKnowSuccHandler. On any exception it
 * posts an empty message to getKnowFalHandler instead, and it always dismisses pd last. The
 * success handler parses the JSON on the UI thread, fills KnowledgeInfoList and installs the
 * row-tap listener.
 */
package com.welvitor.android.manager.atom;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.log.MyLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class MiniKnowledgeActivity extends DashboardActivity {

	/**
	 * Its adapter is replaced on each parsed "101" or "102" reply; the row-tap listener reads
	 * whichever adapter is attached at tap time.
	 */
	private ListView KnowledgeInfoList;

	/**
	 * Each click overwrites this field, so the worker dismisses whichever dialog the field holds
	 * when it finishes.
	 */
	private ProgressDialog pd = null;
	private TextView txtQuery;
	DataSource mdDataSource = DataSource.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.miniknowledgeactivity);

		// Read later on the worker thread when the query URL is built.
		txtQuery = (TextView) findViewById(R.id.know_id);

		KnowledgeInfoList = (ListView) findViewById(R.id.KnowledgeInfoList);

	}

	/**
	 * The OK button only closes the dialog; no other action follows.
	 */
	private void showMessage(String title, String message) {
		new AlertDialog.Builder(MiniKnowledgeActivity.this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								return;
							}
						}).show();
	}

	/**
	 * 查询知识库的点击事件
	 * 
	 * @param v
	 */
	public void onGetKnowClick(View v) {
		
	
		
		pd = ProgressDialog.show(MiniKnowledgeActivity.this, "信息",
				getString(R.string.info_waiting), true);
		// Network I/O runs off the main thread; results return only through the two handlers
		// below.
		Thread t = new Thread() {
			public void run() {
				lookUpKnowProcess();
			}
		};
		t.start();

	}

	/**
	 * "body" must parse as a JSON object with a "state" field. For "101", one item becomes four
	 * rows: title, author, type and content. For "102", each element of "result" becomes one title
	 * row. Any other state shows the not-found message. A parse error or missing key is caught
	 * and also shows the not-found message.
	 */
	Handler getKnowSuccHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both handlers are created on the thread that builds the activity, so handleMessage
			// runs on the UI thread and may touch views.
			Bundle b = msg.getData();
			try {
				// An empty body, as from a reply with no entity, fails to parse and ends in the
				// catch below.
				JSONObject jsonObject = new JSONObject(b.get("body").toString());
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

				if (jsonObject.getString("state").equalsIgnoreCase("101")) {
					// Each row map uses the keys "title", "info" and "img", which the adapter
					// binds by position to listTitle, listInfo and img.
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("title", "知识点标题");
					map.put("info", jsonObject.get("title"));
					map.put("img", R.drawable.biaoti);
					list.add(map);
					map = new HashMap<String, Object>();
					map.put("title", "作者");
					map.put("info", jsonObject.get("author"));
					map.put("img", R.drawable.users);
					list.add(map);
					map = new HashMap<String, Object>();
					map.put("title", "分类");
					map.put("info", jsonObject.get("ktype"));
					map.put("img", R.drawable.fenlei);
					list.add(map);
					map = new HashMap<String, Object>();
					map.put("title", "内容");
					map.put("info", jsonObject.get("content"));
					map.put("img", R.drawable.knowledgetext);
					list.add(map);

					SimpleAdapter adapter = new SimpleAdapter(
							MiniKnowledgeActivity.this, list,
							R.layout.know_info, // 用于显示每个数据项的布局
							new String[] { "title", "info", "img" },
							new int[] { R.id.listTitle, R.id.listInfo, R.id.img });

					KnowledgeInfoList.setAdapter(adapter);

				} else if (jsonObject.getString("state").equalsIgnoreCase("102")) {
					// For a result of three objects this yields three rows, each showing the same
					// label and that object's "title". An empty array yields an empty list and no
					// message.
					JSONArray joconArr = new JSONArray(jsonObject
							.get("result").toString());
					int c = joconArr.length();
					// If any element is not an object, the exception discards the whole list and
					// shows the not-found message.
					for (int i = 0; i < c; i++) {
						JSONObject jocon = joconArr.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("title", "知识点标题");
						map.put("info", jocon.get("title"));
						map.put("img", R.drawable.biaoti);
						list.add(map);
					}
					SimpleAdapter adapter = new SimpleAdapter(
							MiniKnowledgeActivity.this, list,
							R.layout.know_info, // 用于显示每个数据项的布局
							new String[] { "title", "info", "img" },
							new int[] { R.id.listTitle, R.id.listInfo, R.id.img });

					KnowledgeInfoList.setAdapter(adapter);

				} else {
					showMessage("错误", getString(R.string.err_notFindKnowInfo));
				}
				// Installed after every parsed reply, including the not-found branch. On a "101"
				// list, tapping the author row sends the author's value as the title.
				KnowledgeInfoList.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								Intent intent = new Intent(
										MiniKnowledgeActivity.this,
										MiniKnowledgeDetileActivity.class);
								HashMap<String, String> method = new HashMap<String, String>();
								// getItemAtPosition returns the row map built above; its "info"
								// value becomes the "title" extra that the detail screen reads in
								// onCreate.
								intent.putExtra("title", ((Map<?, ?>) arg0.getItemAtPosition(position)).get("info").toString());
								startActivity(intent);

							}
						});
				
				
			} catch (Exception e) {
				showMessage("错误", getString(R.string.err_notFindKnowInfo));
			}
		}
	};

	Handler getKnowFalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showMessage("错误", getString(R.string.err_neterro));
		}
	};

	private void lookUpKnowProcess() {
		try {
			// URL is host + path resource + "?query_what_hot=" + UTF-8 encoded text + "&imsi=" +
			// IMSI. For example, the text "a b" is sent as "a+b"; the IMSI is appended unencoded.
			String url = GlobalVariable.KNOWLEDGE_HOST + getString(R.string.url_Knowledge_query_Hot)
			+ "?query_what_hot=" + URLEncoder.encode(String.valueOf(txtQuery.getText()), "UTF-8") + "&" + "imsi="
			+ mdDataSource.getImsi();
			// A connect or read timeout throws here and routes to the failure handler.
			String body = getContent(url);
			Message m = new Message();
			Bundle b = new Bundle();
			b.putString("body", body);
			m.setData(b);
			getKnowSuccHandler.sendMessage(m);
		} catch (Exception e) {
			// 如果失败返回失败消息
			Message m = new Message();
			getKnowFalHandler.sendMessage(m);
		} finally {
			// Runs on success and failure alike, after the message has been queued.
			pd.dismiss();
		}
	}
	
	/**
	 * 查询热点知识库的点击事件
	 * 
	 * @param v
	 */
	public void onGetHotKnowClick(View v) {

		pd = ProgressDialog.show(MiniKnowledgeActivity.this, "信息",
				getString(R.string.info_waiting), true);
		Thread t = new Thread() {
			public void run() {
				
				MyLog.getLogger().e("onGetHotKnowClick");
				// Builds the same URL as lookUpKnowProcess, with the same resource and parameter,
				// and additionally logs the reply body.
				lookUpKnowProcess_Hot();
			}
		};
		t.start();

	}

	private void lookUpKnowProcess_Hot() {
		try {
			String url = GlobalVariable.KNOWLEDGE_HOST + getString(R.string.url_Knowledge_query_Hot)			
			+ "?query_what_hot=" + URLEncoder.encode(String.valueOf(txtQuery.getText()), "UTF-8") + "&" + "imsi="
			+ mdDataSource.getImsi();
			String body = getContent(url);
			Message m = new Message();
			Bundle b = new Bundle();
			b.putString("body", body);
			m.setData(b);
			
			MyLog.getLogger().e("onGetHotKnowClick body=="+body);
			getKnowSuccHandler.sendMessage(m);
		} catch (Exception e) {
			// 如果失败返回失败消息
			Message m = new Message();
			getKnowFalHandler.sendMessage(m);
		} finally {
			pd.dismiss();
		}
	}
	public void onClickHome(View v) {
		// Delegates to normal back handling, which closes this screen.
		onBackPressed();

	}

	// ////////// 通用工具方法
	private String getContent(String url) throws Exception {

		MyLog.getLogger().e("url ----->> " + url);

		StringBuilder stringBuilder = new StringBuilder();
		// A new client is made for each call and shut down in finally, so its connections are
		// released even when execute or readLine throws.
		HttpClient client = new DefaultHttpClient();
		try {

		HttpParams httpParams = client.getParams(); // 设置网络超时参数
		// 3000 ms to connect and 5000 ms between reads; when either expires, the exception reaches
		// the caller's catch.
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);

		HttpResponse response = null;
		HttpGet httpGet = new HttpGet(url);

		response = client.execute(httpGet);
		HttpEntity entity = response.getEntity();
		// With no entity the result is an empty string. The status code is never checked, so an
		// error page body is returned like any other.
		if (entity != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent(), "UTF-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Each line, including the last, gets "\n", so a one-line "{}" returns "{}\n",
				// which JSONObject still parses.
				stringBuilder.append(line + "\n");
			}
			reader.close();
		}
		return stringBuilder.toString();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

}
