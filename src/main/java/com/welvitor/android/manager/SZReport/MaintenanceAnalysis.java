/*
 * Shows a menu of four report buttons, each leading to a list of reports. A click shows a spinner
 * and starts a background thread. The thread fetches that category's reports from Server, stores
 * them in ConstantValue.list and then sends urlHandler a message. On success, the message code
 * names which list activity to start. On failure, it names which toast to show. The handler
 * dismisses the spinner after handling any message.
 */
package com.welvitor.android.manager.SZReport;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;

import java.io.IOException;

import org.json.JSONException;

/***
 *  运维分析报表目录，各个报表（规划的）入口
 *  
 *
 */
public class MaintenanceAnalysis extends ManagerActivity {
	private static final String TAG = "MaintenanceAnalysis";
	private Button btnFeature1;
	private Button btnFeature2;
	private Button btnFeature3;
	private Button btnFeature4;
	ProgressDialog dialog;
	public static final int TYPE_GETURL_ZYJ = 1;//资源经济报表返回值类型
	public static final int TYPE_GETURL_ZA = 2;//装障分析报表返回值类型
	public static final int TYPE_GETURL_ZYZB = 3;//装维质报表返回值类型
	public static final int TYPE_GETURL_PZZB = 4;//配置分析报表返回值类型
	/**
	 * Failure codes are sent instead of a report code, so handleMessage shows a toast rather than
	 * opening a list screen.
	 */
	public static final int TYPE_IOEXCEPTION = 100;
	public static final int TYPE_JSONEXCEPTION = 101;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.maintanence_analysis);
		iniView();
	}

	/**
	 * All four buttons send their clicks to this activity's onClick, which tells them apart by
	 * view id.
	 */
	public void iniView()
	{
		btnFeature1 = (Button) findViewById(R.id.maintanence_btn_feature1);
		btnFeature2 = (Button) findViewById(R.id.maintanence_btn_feature2);
		btnFeature3 = (Button) findViewById(R.id.maintanence_btn_feature3);
		btnFeature4 = (Button) findViewById(R.id.maintanence_btn_feature4);
		
		btnFeature1.setOnClickListener(this);
		btnFeature2.setOnClickListener(this);
		btnFeature3.setOnClickListener(this);
		btnFeature4.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {

		// A new dialog is made on each click and kept in the field, so urlHandler can dismiss it
		// when the fetch ends.
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("处理中，请稍后...");
		dialog.show();
		switch (v.getId())
		{
			case R.id.maintanence_btn_feature1:
				// Each button pairs a message code with the report_type sent to the server. For
				// example, the first button sends "bussiness" and, on success, opens
				// ReportCmsBusinessActivity.
				runOnThread(TYPE_GETURL_ZYJ,"bussiness");
				break;
			case R.id.maintanence_btn_feature2:
				runOnThread(TYPE_GETURL_ZA,"fault");
				break;
			case R.id.maintanence_btn_feature3:
				runOnThread(TYPE_GETURL_ZYZB,"rm");
				break;
			case R.id.maintanence_btn_feature4:
				runOnThread(TYPE_GETURL_PZZB,"config");
				break;
			default:
				
		}
	}
	/**
	 * Keeps the network call off the UI thread. The result or failure reaches the UI only as a
	 * urlHandler message.
	 */
	private void runOnThread(final int type,final String urlName)
	{
		Thread urlThread = new Thread()
		{
			@Override
			public void run() 
			{
				Message msg = new Message();
				try {
					// The list is stored before the message is sent, so the activity started by
					// the handler finds it waiting. A failure leaves the field as it was.
					ConstantValue.list = Server.get().getReportUrl(urlName);
					msg.what=type;
					// 向Handler发送消息,更新UI
					urlHandler.sendMessage(msg);
				} catch (IOException e) {
					
					msg.what=TYPE_IOEXCEPTION;
					// 向Handler发送消息,更新UI
					urlHandler.sendMessage(msg);
					e.printStackTrace();
				} catch (JSONException e) {
					msg.what=TYPE_JSONEXCEPTION;
					// 向Handler发送消息,更新UI
					urlHandler.sendMessage(msg);
					e.printStackTrace();
				}	
			}
			
		};
		urlThread.start();
	}
	/**
	 * Built while the activity is created, so handleMessage runs on that thread and may start
	 * activities and show toasts.
	 */
	private Handler urlHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			/**
			 * 获取要调整的URL成功，转至带WebView的ACTIVITY
			 */
			switch (msg.what) {
			// 资源经济报表
			case TYPE_GETURL_ZYJ:
				Intent linkIntent = new Intent(getApplicationContext(),ReportCmsBusinessActivity.class);	
				startActivity(linkIntent);
				break;
			// 障碍分析报表
			case TYPE_GETURL_ZA:
				Intent aIntent = new Intent(getApplicationContext(),ReportCmsFaultActivity.class);	
				startActivity(aIntent);
				break;
			// 资源质量报表
			case TYPE_GETURL_ZYZB:
				Intent rIntent = new Intent(getApplicationContext(),ReportRmActivity.class);	
				startActivity(rIntent);
				break;
			case TYPE_GETURL_PZZB:
				Intent pIntent = new Intent(getApplicationContext(),ReportConfigActivity.class);	
				startActivity(pIntent);
				break;
			case TYPE_IOEXCEPTION:
				Toast.makeText(MaintenanceAnalysis.this, "暂时无法连接到服务器，请确认网络连接", Toast.LENGTH_LONG).show();
				break;
			case TYPE_JSONEXCEPTION:
				Toast.makeText(MaintenanceAnalysis.this, "数据解析出错，请联系爱运维支撑人员解决", Toast.LENGTH_LONG).show();
				break;
				
			}
			// Runs after every code, including unknown ones, so the spinner closes whether the
			// fetch worked or failed.
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};
}
