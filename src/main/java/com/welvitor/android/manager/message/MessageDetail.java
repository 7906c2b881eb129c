/*
 * Shows one message handed over in intent extras and offers three actions: go back, delete after a
 * confirm dialog, and pass the body to Utilities.sendSMS. Both going back and a confirmed delete
 * end in goback, which returns RESULT_OK so MessageBox fetches its list again.
 */
package com.welvitor.android.manager.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.DBModel.MessageDBHelper;
import com.welvitor.android.manager.util.CustomTextView;
import com.welvitor.android.manager.util.Utilities;

public class MessageDetail extends ManagerActivity {
	private static final String TAG = MessageDetail.class.getSimpleName();

	String message_body;
	String message_time;
	String message_id;
	private TextView txtTime;
	private ImageView img_back , img_delete;
	private CustomTextView txtMsg;
	private Button btn_sendmessage;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_box_detail);
		iniView();

	}


	public void iniView() {

		txtMsg = (CustomTextView) findViewById(R.id.txtMsg);
		txtTime = (TextView)findViewById(R.id.txtTime);
		img_back = (ImageView)findViewById(R.id.img_back);
		img_delete = (ImageView)findViewById(R.id.img_delete);
		btn_sendmessage = (Button)findViewById(R.id.btn_sendmessage);

		// The activity itself handles these three clicks; onClick tells them apart by view id.
		btn_sendmessage.setOnClickListener(this);
		img_back.setOnClickListener(this);
		img_delete.setOnClickListener(this);

		// The keys must match the extras MessageBox.goDetail puts. message_id is null for rows
		// that came from the server.
		Intent intent = getIntent();
		message_id = intent.getStringExtra("message_id");
		message_body = intent.getStringExtra("messageBody");
		Log.v(TAG, message_body);
		message_time = intent.getStringExtra("messageTime");
		
		txtMsg.setText(message_body);
		txtTime.setText(message_time);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_delete:
			new AlertDialog.Builder(this).setMessage("确认删除？").setTitle("提示")
			.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The delete runs before goback, so the store is already updated when
					// MessageBox refetches.
					deleteMsg();
					goback();
				}
			}).setNegativeButton("取消", null).create().show();
			break;
		case R.id.img_back:
			goback();
			break;
		case R.id.btn_sendmessage:
			Utilities.sendSMS(this, message_body);
			break;
		default:
			break;
		}

	}

	private void goback() {
		setResult(RESULT_OK);
		finish();
	}
    
	 /**
	  * Rebuilds an entity from the three extras for delFromDB. The helper is initialised, used and
	  * closed in that order within this call.
	  */
	 protected void deleteMsg() {
		MessageEntity messageEntity = new MessageEntity();
		messageEntity._ID = message_id;
		messageEntity.Messagebody = message_body;
		messageEntity.receiveTime = message_time;
		
		MessageDBHelper messageDBHelper = new MessageDBHelper();
		messageDBHelper.iniMessageDBhelper(this);
		messageDBHelper.delFromDB(this, messageEntity);
		messageDBHelper.closeDB();
		
	}

}
