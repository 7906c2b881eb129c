/*
 * Downloads a file from a URL on a background thread into a save directory, then offers to install
 * it. The constructor builds the progress dialog, onPreExecute shows it, doInBackground streams
 * the body to disk and publishes progress in thousands of bytes, and onPostExecute dismisses the
 * dialog. On success it shows an install prompt with the saved path; on a null result it shows an
 * error toast. If the user declines the install, mForceUpdate decides whether the activity is
 * finished or the user is sent home.
 */
package com.welvitor.android.manager.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.http.HttpBase;
import com.welvitor.android.manager.util.Utilities;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String> {

	private Context mContext;
	/**
	 * Concatenated directly with fileName, so it must end with a separator; Login passes a path
	 * ending in File.separator.
	 */
	private String mSavePath;
	private ProgressDialog pd;
	private DataSource mDataSource;
	/**
	 * Only affects the cancel button of the install prompt: true finishes the activity, false goes
	 * home.
	 */
	private boolean mForceUpdate;
	private String fileName;

	public DownloadTask(Context context, String savePath, String fileName,
			boolean forceUpdate) {
		mContext = context;
		mSavePath = savePath;
		mForceUpdate = forceUpdate;
		mDataSource = DataSource.getInstance(mContext);
		this.fileName = fileName;
		// set progress dialog
		pd = new ProgressDialog(mContext);
	}

	// --show progress dialog before task executing.
	@Override
	protected void onPreExecute() {
		// The horizontal style is what lets setMax and setProgress show a bar. The dialog is not
		// cancellable, so the user cannot dismiss it mid-download.
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setTitle(fileName);
		pd.setIcon(null);
		pd.setMessage("正在下载...");
		pd.setCancelable(false);
		pd.show();
	}

	// --hidden the progress dialog after task executed.
	// --ask whether to install the downloaded package
	@Override
	protected void onPostExecute(String result) {
		pd.dismiss();
		// doInBackground returns null both when the target path escapes the save directory and
		// when any exception is thrown.
		if (result == null) {
			Toast.makeText(mContext, "下载出错", Toast.LENGTH_SHORT).show();
		} else {
			installUpdate(result);

		}
	}

	private void installUpdate(final String mresult) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		final String msg = "下载完成，保存路径为：\n" + mresult + "\n是否立即安装?";
		final SpannableStringBuilder style = new SpannableStringBuilder(msg);
		// Index 11 is the newline after the colon, so the span colours that newline, the path and
		// the following newline green. For example, with the path "/sdcard/a.apk" (13 characters),
		// the question starts at 11+1+13+1 = 26, giving the span [11, 26).
		style.setSpan(new ForegroundColorSpan(Color.GREEN), 11,
				msg.lastIndexOf("是否立即安装"),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		mBuilder.setTitle(fileName)
				.setMessage(style)
				.setCancelable(false)
				.setPositiveButton(R.string.button_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Starts installing the saved package and then exits the app.
								Utilities.installApk(mresult, mContext);
								Utilities.exit();
							}
						})

				.setNegativeButton(R.string.button_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// This cast requires mContext to be an Activity.
								if (mForceUpdate) {
									((Activity) mContext).finish();
								} else {
									Utilities.goHome(mContext);
								}
							}
						}).create().show();

	}

	// --update progress bar when progress property value changed.
	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[0] is in thousands of bytes, the same unit that doInBackground passes to setMax.
		pd.setProgress(values[0]);
	}

	@Override
	protected String doInBackground(String... params) {

		FileOutputStream fos = null;
		InputStream bis = null;
		HttpURLConnection urlConnection = null;
		try {
			// The result of mkdirs is ignored. If the directory cannot be created, the
			// FileOutputStream constructor throws, and the task ends with null.
			File dir = new File(mSavePath);
			dir.mkdirs();

			File f = new File(mSavePath + fileName);
			String dirPath = dir.getCanonicalPath() + File.separator;
			// Compares canonical paths, so a fileName containing ".." that would resolve outside
			// mSavePath is rejected with null before anything is written.
			if (!f.getCanonicalPath().startsWith(dirPath)) {
				return null;
			}
			// Any earlier file of the same name is removed before the new download is written.
			if (f.exists()) {
				f.delete();
			}

			fos = new FileOutputStream(mSavePath + fileName);
			URL url = new URL(params[0]);
			urlConnection = HttpBase.openConnection(url);
			bis = urlConnection.getInputStream();

			// getContentLength gives -1 when the length is unknown. Integer division then makes
			// the maximum 0.
			int fileSizeTotal = urlConnection.getContentLength();
			int fileSizeRead = 0;
			int readNumber;
			byte[] buffer = new byte[100 * 1024];

			// Scales bytes to thousands so the values fit the bar. For example, 2,500,000 bytes
			// gives a maximum of 2500.
			pd.setMax(fileSizeTotal / 1000);

			while ((readNumber = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, readNumber);
				fileSizeRead += readNumber;
				// After 250,000 bytes have been read, this publishes 250.
				publishProgress(fileSizeRead / 1000);
				fos.flush();
			}
			// The full path returned here is what onPostExecute shows and later hands to the
			// installer.
			return mSavePath + fileName;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure alike, so both streams are closed and the connection
			// is released either way.
			closeQuietly(bis);
			closeQuietly(fos);
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		// Reached only after an exception has been caught and printed.
		return null;
	}

	/**
	 * Accepts null for streams that were never opened, and only prints close failures so they
	 * cannot replace the method's result.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
