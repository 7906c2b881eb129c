/*
 * Shows the details of one knowledge item named by the "title" intent extra. onCreate stores the
 * title, shows a progress dialog and starts a worker thread right away. The worker queries the
 * service by title plus IMSI and hands the reply to getKnowSuccHandler, or to getKnowFalHandler on
 * any exception. It then dismisses pd. The success handler renders four detail rows only when the
 * state is "101".
 */
package com.welvitor.android.manager.atom;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;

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
import org.json.JSONObject;

public class MiniKnowledgeDetileActivity extends DashboardActivity {

	private ListView KnowledgeInfoList;
	private ProgressDialog pd = null;
	/**
	 * If the extra is absent this stays null, and String.valueOf turns it into the text "null",
	 * which is then sent as the query.
	 */
	private String title = null;
	private DataSource mDataSource = DataSource.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.miniknowledgeactivitydetile);
		// Must be set before the worker starts, because lookUpKnowProcess reads this field.
		title = getIntent().getStringExtra("title");
		Log.i(title, "adfgfhj");
		KnowledgeInfoList = (ListView) findViewById(R.id.KnowledgeInfoList);
		// The dialog opened here is dismissed by the worker's finally block.
		pd = ProgressDialog.show(MiniKnowledgeDetileActivity.this, "信息",
				getString(R.string.info_waiting), true);
		Thread t = new Thread() {
			public void run() {
				lookUpKnowProcess();
			}
		};
		t.start();

	}

	private void showMessage(String title, String message) {
		new AlertDialog.Builder(MiniKnowledgeDetileActivity.this)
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
		// Repeats the lookup with the stored title; nothing is read from the clicked view.
		pd = ProgressDialog.show(MiniKnowledgeDetileActivity.this, "信息",
				getString(R.string.info_waiting), true);
		Thread t = new Thread() {
			public void run() {
				lookUpKnowProcess();
			}
		};
		t.start();

	}

	/**
	 * Only state "101" is rendered, as four rows read from the top-level object: title, author,
	 * type and content. Every other state, including "102", shows the not-found message. JSON
	 * errors are caught and also show the not-found message.
	 */
	Handler getKnowSuccHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the UI thread because the handler was created with the activity, so setting
			// the adapter here is allowed.
			Bundle b = msg.getData();
			try {
				// A missing or malformed body, or a missing "state", throws and reaches the catch,
				// giving the not-found message.
				JSONObject jsonObject = new JSONObject(b.get("body").toString());
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

				if (jsonObject.getString("state").equalsIgnoreCase("101")) {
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

					// Keys "title", "info" and "img" map by position to listTitle, listInfo and
					// img in each know_info row.
					SimpleAdapter adapter = new SimpleAdapter(
							MiniKnowledgeDetileActivity.this, list,
							R.layout.know_info, // 用于显示每个数据项的布局
							new String[] { "title", "info", "img" },
							new int[] { R.id.listTitle, R.id.listInfo, R.id.img });

					KnowledgeInfoList.setAdapter(adapter);

				} else {
					showMessage("错误", getString(R.string.err_notFindKnowInfo));
				}

			} catch (Exception e) {
				showMessage("错误", getString(R.string.err_notFindKnowInfo));
			}
		}
	};

	/**
	 * Carries no data and only reports a network error.
	 */
	Handler getKnowFalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showMessage("错误", getString(R.string.err_neterro));
		}
	};

	private void lookUpKnowProcess() {
		try {
			// Uses the url_Knowledge_query resource and the query_what parameter with the UTF-8
			// encoded title, then appends the IMSI unencoded.
			String url = GlobalVariable.KNOWLEDGE_HOST + getString(R.string.url_Knowledge_query)
					+ "?query_what=" + URLEncoder.encode(String.valueOf(title), "UTF-8") + "&" + "imsi="
					+ mDataSource.getImsi();
			Log.i("tag", url);
			// Throws on connect or read failure, sending control to the catch below.
			String body = getContent(url);
			Log.i("tag", body);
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
			// Always runs, after either message has been queued.
			pd.dismiss();
		}
	}

	private String getContent(String url) throws Exception {

		StringBuilder stringBuilder = new StringBuilder();
		// A new client is made per request and shut down in finally, so its connections close even
		// if execute or reading throws.
		HttpClient client = new DefaultHttpClient();
		try {

		HttpParams httpParams = client.getParams(); // 设置网络超时参数
		// Allows 3000 ms to connect and 5000 ms between reads before throwing.
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);

		HttpResponse response = null;
		HttpGet httpGet = new HttpGet(url);

		response = client.execute(httpGet);
		HttpEntity entity = response.getEntity();
		// Without an entity an empty string is returned, which then fails JSON parsing and shows
		// the not-found message.
		if (entity != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent(), "UTF-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Every line gets a trailing "\n"; JSONObject ignores the trailing whitespace.
				stringBuilder.append(line + "\n");
			}
			reader.close();
		}
		return stringBuilder.toString();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 主页
	 * 
	 * @param view
	 */
	public void onClickHome(View view) {
		// Ends only this activity and returns to the one below it in the back stack.
		this.finish();
	}
}
