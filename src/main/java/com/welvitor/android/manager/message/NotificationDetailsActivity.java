/*
 * Opens a screen for a tapped push notification and shows its message text. onCreate first reads a
 * callback activity's package and class names from the private "client_preferences" store. It then
 * reads the notification's id, API key, title, message and URI from the intent. Only after that
 * does it call iniView, which displays the message field.
 */
package com.welvitor.android.manager.message;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;

public class NotificationDetailsActivity extends ManagerActivity {
	@SuppressWarnings("unused")
	private static final String LOGTAG = NotificationDetailsActivity.class
			.getSimpleName();
	private String callbackActivityPackageName;
	private String callbackActivityClassName;
	private String notificationId;
	private String notificationApiKey;
	private String notificationTitle;
	private String notificationMessage;
	private String notificationUri;
	private TextView txtMsgBody;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.message);

		// Missing preference keys fall back to empty strings.
		SharedPreferences sharedPrefs = this.getSharedPreferences(
				"client_preferences", MODE_PRIVATE);
		callbackActivityPackageName = sharedPrefs
				.getString(
						"CALLBACK_ACTIVITY_PACKAGE_NAME",
						"");
		callbackActivityClassName = sharedPrefs
				.getString(
						"CALLBACK_ACTIVITY_CLASS_NAME",
						"");

		// Absent extras come back as null, and a null message leaves the text view empty.
		Intent notificationIntent = this.getIntent();
		notificationId = notificationIntent
				.getStringExtra("NOTIFICATION_ID");
		notificationApiKey = notificationIntent
				.getStringExtra("NOTIFICATION_API_KEY");
		notificationTitle = notificationIntent
				.getStringExtra("NOTIFICATION_TITLE");
		notificationMessage = notificationIntent
				.getStringExtra("NOTIFICATION_MESSAGE");
		notificationUri = notificationIntent
				.getStringExtra("NOTIFICATION_URI");
		
		// Must run after setContentView, which provides txtMsgBody, and after the extras are read,
		// which fill notificationMessage.
		iniView();

	}
	
	public void iniView(){
		txtMsgBody = (TextView)findViewById(R.id.txtMsgBody);
		txtMsgBody.setText(notificationMessage);
	}
}
