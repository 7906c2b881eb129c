/*
 * Lets a user reset an account password by first requesting a verification code and then
 * submitting a new password together with that code. The two buttons call sendRequest with
 * GETCHECKCODE or SUBMITNEWPWD. The overridden getRequestContent and parseResponse switch on those
 * same codes to build each request body and to handle each reply. The account, code and password
 * are copied into fields at click time, and the request builders read those copies. After a code
 * is sent, TimeCount disables the code button for one minute.
 */
package com.welvitor.android.manager.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.util.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends ManagerActivity {
	/** 获取验证码. */
	public final static int GETCHECKCODE = 0x01;
	/** 提交新密码. */
	public final static int SUBMITNEWPWD = 0x02;

	/**
	 * Countdown created in iniViews and started only from parseResponse once a code request has
	 * been answered; onDestroy cancels it so pending ticks stop once the screen closes.
	 */
	private TimeCount time;

	/** 账号. */
	private EditText accoun_no = null;
	/** 验证码. */
	private EditText check_code = null;
	/** 密码. */
	private EditText password = null;
	/** 确认密码. */
	private EditText confirmpwd = null;
	/** 获取验证码. */
	private Button getcheckcode = null;
	/** 提交. */
	private Button submit = null;

	/**
	 * Snapshots taken from the EditTexts inside the click handlers; getCheckCodeRequest and
	 * getNewPwdRequest read these copies, so they must be assigned before sendRequest is called.
	 */
	private String account = "";
	private String mPassword = "";
	private String mCheckCode = "";
	private String mConfirmpwd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);
		iniViews();
	}

	@Override
	protected void onDestroy() {
		// The null check covers a destroy that happens before iniViews has created the countdown.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	// 计算MD5摘要, 返回十六进制字符串
	private static String digest(String inChar) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		// getBytes() uses the platform default charset, so the digest depends on that encoding for
		// non-ASCII passwords.
		md.update(inChar.getBytes());
		byte[] digestBytes = md.digest();
		StringBuffer buf = new StringBuffer("");
		for (int offset = 0; offset < digestBytes.length; offset++) {
			// Each signed byte is turned into its unsigned value and written as two hex digits:
			// byte -1 becomes 255 and gives "ff", and byte 10 gives "0a" because of the added
			// leading zero.
			int i = digestBytes[offset];
			if (i < 0)
				i += 256;
			if (i < 16)
				buf.append("0");
			buf.append(Integer.toHexString(i));
		}
		return buf.toString();
	}

	private void iniViews() {
		accoun_no = (EditText) findViewById(R.id.account);
		check_code = (EditText) findViewById(R.id.checkid);
		password = (EditText) findViewById(R.id.newpwd);
		confirmpwd = (EditText) findViewById(R.id.confirmpwd);
		getcheckcode = (Button) findViewById(R.id.getCheckid);
		submit = (Button) findViewById(R.id.submit);
		// 60000 ms total with a tick every 1000 ms, so the button counts down from about 59
		// seconds.
		time = new TimeCount(60000, 1000);
		password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The error is only shown on the field and does not block input; the submit
				// handler checks the same rule again before sending.
				String strNewPwd = password.getText().toString().trim();
				if (!Util.checkpPassword(strNewPwd)) {
					ChangePwdActivity.this
							.password
							.setError("必须包含大写，小写和数字三种，且位数大于6小于18");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		confirmpwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String strNewPwd = confirmpwd.getText().toString().trim();
				if (!Util.checkpPassword(strNewPwd)) {
					ChangePwdActivity.this.confirmpwd
							.setError("必须包含大写，小写和数字三种，且位数大于6小于18");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		getcheckcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A code request needs only the account, so only this field is checked here.
				account = accoun_no.getText().toString().trim();
				if (TextUtils.isEmpty(account)) {
					Toast.makeText(ChangePwdActivity.this, "请先输入账号",
							Toast.LENGTH_SHORT).show();
				} else {
					ChangePwdActivity.this.showProgress(null, "处理中,请稍后...",
							null, null, true);
					sendRequest(ChangePwdActivity.this, GETCHECKCODE, 0);
				}

			}

		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				account = accoun_no.getText().toString().trim();
				mCheckCode = check_code.getText().toString().trim();
				mPassword = password.getText().toString().trim();
				mConfirmpwd = confirmpwd.getText().toString().trim();

				// The checks run in order and only the first failure shows a toast; no request is
				// sent unless every check passes.
				if (TextUtils.isEmpty(account)) {
					Toast.makeText(ChangePwdActivity.this, "账号不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(mCheckCode)) {
					Toast.makeText(ChangePwdActivity.this, "验证码不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(mPassword)
						|| TextUtils.isEmpty(mConfirmpwd)) {
					Toast.makeText(ChangePwdActivity.this, "密码不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (!mPassword.equals(mConfirmpwd)) {
					Toast.makeText(ChangePwdActivity.this, "请确认两次输入密码一致！",
							Toast.LENGTH_SHORT).show();
				} else if (!Util.checkpPassword(mPassword)) {
					Toast.makeText(ChangePwdActivity.this, "必须包含大写，小写和数字三种，且位数大于6小于18",
							Toast.LENGTH_SHORT).show();
				} else {
					ChangePwdActivity.this.showProgress(null, "处理中,请稍后...",
							null, null, true);
					sendRequest(ChangePwdActivity.this, SUBMITNEWPWD, 0);
				}

			}
		});
	}

	/**
	 * Drives the code button while a resend is blocked: each tick shows the remaining whole
	 * seconds, and when the timer finishes the button becomes clickable again with a retry label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getcheckcode.setText("重新验证");
			getcheckcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickability is set to false on every tick and is restored only in onFinish.
			getcheckcode.setClickable(false);
			// Integer division drops the fraction, so 59500 ms left shows "59秒".
			getcheckcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public String getRequestContent(int what) {
		String content = null;
		// For any other what value the method returns null.
		switch (what) {
		case GETCHECKCODE:// 获取验证码
			content = GlobalVariable.GET_CHECK_CODE + getCheckCodeRequest();
			break;
		case SUBMITNEWPWD:// 提交新密码
			logger.d(GlobalVariable.SUBMIT_NEWPWD);
			content = GlobalVariable.SUBMIT_NEWPWD + getNewPwdRequest();
			break;
		}
		return content;
	}

	private String getNewPwdRequest() {
		String jsonNewPwd = "";
		JSONObject jsonData;
		try {
			jsonData = new JSONObject();
			jsonData.put("anount_no", account);
			// The password is sent as its hex MD5 digest, while the account and code are sent
			// trimmed, as the user typed them.
			jsonData.put("password", digest(mPassword));
			jsonData.put("check_code", mCheckCode);
			jsonNewPwd = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonNewPwd;
	}

	private String getCheckCodeRequest() {
		String jsonCheckCode = "";
		JSONObject jsonData;
		try {
			jsonData = new JSONObject();
			jsonData.put("anount_no", account);
			jsonCheckCode = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonCheckCode;
	}

	@Override
	public boolean parseResponse(int what, String result) throws JSONException {
		switch (what) {
		case GETCHECKCODE:// 获取验证码
			Toast.makeText(
					this,
					"爱运维已向您綁定的手机发送验证码，有效期为五分钟，一分钟后可再次获取.",
					Toast.LENGTH_LONG).show();
			// Starting the countdown here, rather than on click, means the button stays usable if
			// the code request never gets a parsed response.
			time.start();
			break;
		case SUBMITNEWPWD:// 提交新密码
			Toast.makeText(this, "新密码提交成功", Toast.LENGTH_SHORT).show();
			// After a successful password change the screen closes itself.
			finish();
			break;
		}
		// Both request types report success, as does any other what value.
		return true;
	}
}
