/*
 * Handles push broadcasts. For the show-notification action it reads the id, API key, title,
 * message and URI extras, logs them, stores the message text in the local message database, and
 * then passes all five values to Notifier for display. Any other action is only logged.
 */
package com.welvitor.android.pushnotifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvitor.android.manager.DBModel.MessageDBHelper;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.log.MyLog;

/**
 * 接收通知消息
 */
public final class NotificationReceiver extends BroadcastReceiver {

	private static final String LOGTAG = NotificationReceiver.class
			.getSimpleName();
	private static final MyLog logger = MyLog.getLogger();
	/**
	 * Each receiver instance creates its own helper in the constructor.
	 */
	private MessageDBHelper messageDBHelper;

	public NotificationReceiver() {
		messageDBHelper = new MessageDBHelper();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		logger.d("NotificationReceiver.onReceive()...");
		String action = intent.getAction();
		logger.d("action=" + action);
		// Putting the constant first means a null action simply fails this check.
		if ("org.androidpn.client.SHOW_NOTIFICATION".equals(action)) {
			String notificationId = intent
					.getStringExtra("NOTIFICATION_ID");
			String notificationApiKey = intent
					.getStringExtra("NOTIFICATION_API_KEY");
			String notificationTitle = intent
					.getStringExtra("NOTIFICATION_TITLE");
			String notificationMessage = intent
					.getStringExtra("NOTIFICATION_MESSAGE");
			String notificationUri = intent
					.getStringExtra("NOTIFICATION_URI");
			logger.d("notificationId=" + notificationId);
			logger.d("notificationApiKey=" + notificationApiKey);
			logger.d("notificationTitle=" + notificationTitle);
			logger.d("notificationMessage=" + notificationMessage);
			logger.d("notificationUri=" + notificationUri);
			// The message is stored before the notifier runs.
			this.saveMessage(notificationMessage);
			Notifier notifier = new Notifier(context);
			notifier.notify(notificationId, notificationApiKey,
					notificationTitle, notificationMessage, notificationUri);
		}
	}

	public void saveMessage(String message) {
		// Uses the global GlobalVariable.currentCONTEXT rather than the context handed to
		// onReceive. The helper is opened, written and closed once for each message.
		messageDBHelper.iniMessageDBhelper(GlobalVariable.currentCONTEXT);
		messageDBHelper.insert(GlobalVariable.currentCONTEXT, message);
		messageDBHelper.closeDB();
	}
}
