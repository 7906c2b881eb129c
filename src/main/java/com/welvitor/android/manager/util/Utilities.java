package com.welvitor.android.manager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.welvitor.android.manager.ui.HomePage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers of the legacy screens: the home grid, single-instance starts, the open screens (for
 * exit), time stamps, version comparison, the package installer and SMS.
 */
public class Utilities {

	/** Every legacy screen, added in its onCreate; exit() finishes them all. */
	private static final List<Activity> tasks = new ArrayList<Activity>();

	/**
	 * Opens the home grid (HomePage) over the screens below it, and closes the screen that asked,
	 * unless it is the home grid itself.
	 */
	public static void goHome(Context context) {
		Intent home = new Intent(context, HomePage.class);
		home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(context instanceof Activity)) {
			home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(home);
		if (context instanceof Activity && !(context instanceof HomePage)) {
			((Activity) context).finish();
		}
	}

	/**
	 * Starts the screen so that only one instance of it is open: one already in the task is
	 * brought to the top, the screens above it closed.
	 */
	public static void startSingleActivity(Intent intent, Activity activity) {
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	public static void addTask(Activity activity) {
		synchronized (tasks) {
			for (Iterator<Activity> it = tasks.iterator(); it.hasNext();) {
				Activity task = it.next();
				if (task.isFinishing() || task.isDestroyed()) {
					it.remove();
				}
			}
			tasks.add(activity);
		}
	}

	/** Closes every legacy screen that is still open. */
	public static void exit() {
		synchronized (tasks) {
			for (Activity activity : tasks) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
			tasks.clear();
		}
	}

	/** Now, as "yyyy-MM-dd HH:mm:ss". */
	public static String currentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * True when newVersion is later than oldVersion, compared number by number ("1.6.10" is later
	 * than "1.6.9"); a missing or unreadable new version is never later.
	 */
	public static boolean isUpdate(String oldVersion, String newVersion) {
		if (newVersion == null || oldVersion == null) {
			return false;
		}
		String[] olds = oldVersion.trim().split("\\.");
		String[] news = newVersion.trim().split("\\.");
		try {
			for (int i = 0; i < Math.max(olds.length, news.length); i++) {
				int o = i < olds.length ? Integer.parseInt(olds[i]) : 0;
				int n = i < news.length ? Integer.parseInt(news[i]) : 0;
				if (n != o) {
					return n > o;
				}
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return false;
	}

	/**
	 * Hands the downloaded package to the system's package installer, which reads it through the
	 * app's file provider (a file:// Uri may not leave the app).
	 */
	public static void installApk(String path, Context context) {
		Uri apk = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(apk, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	/** Opens the SMS app with the text filled in; the user picks the receiver. */
	public static void sendSMS(Context context, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}

	/**
	 * Makes a list inside a scroll view as tall as all its rows, so that it shows them all
	 * without scrolling of its own.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
