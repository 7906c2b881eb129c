/*
 * Changes the user's password in one of two modes: a normal mode, and a forced mode entered with
 * an "isForce" extra that carries the login reply, account, session id, user id and current
 * password. In forced mode the old-password field is hidden and the passed-in pwd takes its place.
 * Text watchers flag errors while the user types. The OK button runs doChange, which validates the
 * input, stores the passwords and sends TYPE_CHANGE_PWD, and toJson then builds the body from MD5
 * hashes of both passwords. On a "000" reply, normal mode saves the new password and goes home,
 * while forced mode carries on the login with the saved reply.
 */
package com.welvitor.android.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.login.Login;
import com.welvitor.android.manager.util.Util;
import com.welvitor.android.manager.util.Utilities;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePWD extends ManagerActivity {

	private EditText edtOldPWD;
	private EditText edtNewPWD;
	private EditText edtConfirmPWD;
	private Button btnOk;
	private DataSource mDataSource;
	private static final int TYPE_CHANGE_PWD = 0;
	private static final String TAG = ChangePWD.class.getSimpleName();
	private String oldPwd;
	private String newPwd;
	private TextView old_pwd_tl;
	/**
	 * This flag is set in initData and then read by iniView and by every later step, so the order
	 * in onCreate matters.
	 */
	private boolean isForce = false;

	/**
	 * These fields are filled only in forced mode. In normal mode they stay empty, and the session
	 * and user ids come from DataSource instead.
	 */
	private String response = "";
	private String account = "";
	private String session_id = "";
	private String user_id = "";
	private String pwd = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_pwd);
		initData();
		iniView();

	}

	private void initData() {
		mDataSource = DataSource.getInstance(this);
		Intent intent = getIntent();
		if (null != intent) {
			if (intent.hasExtra("isForce")) {
				// Forced mode applies only when the extra is present and true. When the extra is
				// missing, the other fields keep their empty defaults.
				isForce = intent.getBooleanExtra("isForce", false);
				response = intent.getStringExtra("response");
				account = intent.getStringExtra("account");
				session_id = intent.getStringExtra("session_id");
				user_id = intent.getStringExtra("user_id");
				pwd = intent.getStringExtra("pwd");

			} else {
				isForce = false;
			}
		}
	}

	public void iniView() {
		edtOldPWD = (EditText) findViewById(R.id.edtOldPwd);
		edtNewPWD = (EditText) findViewById(R.id.edtNewPwd);
		edtConfirmPWD = (EditText) findViewById(R.id.edtConfirmPwd);
		old_pwd_tl = (TextView) findViewById(R.id.old_pwd_tl);
		btnOk = (Button) findViewById(R.id.btnOK);
		// The activity itself is the click listener, and onClick sends btnOK to doChange.
		btnOk.setOnClickListener(this);
		if (isForce) {
			edtOldPWD.setVisibility(View.GONE);
			old_pwd_tl
					.setText("您的密码过于简单，重新更新您的密码后方可使用爱运维，谢谢您的配合！");
		} else {
			edtOldPWD.setVisibility(View.VISIBLE);
			old_pwd_tl.setText("输入旧密码");
		}

		edtNewPWD.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String strNewPwd = edtNewPWD.getText().toString();
				String strOldPwd = edtOldPWD.getText().toString();
				// In forced mode the hidden old field is empty, so the new password is compared
				// against the passed-in pwd instead.
				if (isForce) {
					strOldPwd = pwd;
				}
				// The same-as-old check runs only after Util.checkpPassword has accepted the new
				// text.
				if (!Util.checkpPassword(strNewPwd)) {
					edtNewPWD.setError("必须包含大写，小写和数字三种，且位数大于6小于18");
				} else {

					if (strNewPwd.equals(strOldPwd)) {
						edtNewPWD.setError(getString(R.string.same_pwd));
					}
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

		edtConfirmPWD.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String strNewPwd = edtNewPWD.getText().toString();
				// A mismatch is flagged only after some new password has been typed.
				if (!strNewPwd.equals("")) {
					if (!edtConfirmPWD.getText().toString().equals(strNewPwd))
						edtConfirmPWD.setError("密码不一致");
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
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnOK:
			doChange();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns the MD5 hash of the text's default-charset bytes as 32 lowercase hex characters, or
	 * null if MD5 is unavailable. Each signed byte is shifted into the range 0..255 and padded to
	 * two digits, so a byte of -1 becomes 255 and then "ff", and a byte of 10 becomes "0a".
	 */
	private static String digest(String text) {
		byte[] b = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(text.getBytes());
			b = md5.digest();
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				int i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	public void doChange() {
		String oldPwd = edtOldPWD.getText().toString();
		String newPwd = edtNewPWD.getText().toString();
		String ConfirmPWD = edtConfirmPWD.getText().toString();
		// The checks run in order and stop at the first failure, leaving the error on the field at
		// fault. In forced mode the old field is hidden, so it is not required.
		if (isForce) {
		} else {
			if (oldPwd.equals("")) {
				edtOldPWD.setError(getString(R.string.pwd_not_null));
				return;
			}
		}
		if (newPwd.equals("")) {
			edtNewPWD.setError(getString(R.string.pwd_not_null));
			return;
		}
		if (!Util.checkpPassword(newPwd)) {
			edtNewPWD.setError("必须包含大写，小写和数字三种，且位数大于6小于18");
			return;
		}
		if (newPwd.equals(isForce ? pwd : oldPwd)) {
			edtNewPWD.setError(getString(R.string.same_pwd));
			return;
		}
		if (ConfirmPWD.equals("")) {
			edtConfirmPWD.setError(getString(R.string.pwd_not_null));
			return;
		}
		if (!newPwd.equals(ConfirmPWD.toString())) {
			edtConfirmPWD.setError(getString(R.string.confirm_pwd_err));
			return;
		}
		if (ConfirmPWD.length() < 6) {
			edtConfirmPWD.setError(getString(R.string.pwd_more_than_6));
			return;
		}
		if (ConfirmPWD.matches("^(\\s|.*\\s+.*)$")) {
			edtConfirmPWD.setError(getString(R.string.pwd_except_blank));
		}

		showProgress(null, "密码更改中...", null, null, false);
		// Both passwords are kept in fields because toJson reads them later, when the request text
		// is built.
		this.oldPwd = oldPwd;
		if (isForce) {
			this.oldPwd = pwd;
		}
		this.newPwd = newPwd;
		sendRequest(this, TYPE_CHANGE_PWD, TYPE_CHANGE_PWD);
	}

	@Override
	public String getRequestContent(int type) {
		String reqContent = null;
		switch (type) {
		case TYPE_CHANGE_PWD:
			// The request is CHANGE_PWD followed by JSON holding a body with the hashed old_pwd
			// and new_pwd, plus session_id and user_id.
			reqContent = GlobalVariable.CHANGE_PWD + toJson();
			break;
		default:
			break;
		}
		return reqContent;
	}

	private String toJson() {
		String result = "";
		try {
			JSONObject jsonData = new JSONObject();
			JSONObject body = new JSONObject();
			body.put("old_pwd", ChangePWD.digest(this.oldPwd));
			body.put("new_pwd", ChangePWD.digest(this.newPwd));
			jsonData.put("body", body);
			// Forced mode uses the session and user ids passed in the intent rather than those in
			// DataSource.
			if (isForce) {
				jsonData.put("session_id", session_id);
			} else {
				jsonData.put("session_id", mDataSource.getSessionId());
			}
			if (isForce) {
				jsonData.put("user_id", user_id);
			} else {
				jsonData.put("user_id", mDataSource.getSuserId());
			}
			result = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean parseResponse(int type, String strRrsponseInfo)
			throws JSONException {
		if (!super.parseResponse(type, strRrsponseInfo)) {
			switch (type) {
			case TYPE_CHANGE_PWD:
				parseChangePwd(strRrsponseInfo);
				break;
			default:
				break;
			}
		}
		return true;
	}

	private void parseChangePwd(String strRrsponseInfo) throws JSONException {
		JSONObject gson = new JSONObject(strRrsponseInfo);
		String result = gson.getString("result");
		logger.e("result-->>" + strRrsponseInfo);
		// On any other result this method shows nothing.
		if ("000".equals(result)) {
			showToast("密码更改成功");
			Login mLoginMgr = new Login(this);
			if (!isForce) {
				// Normal mode saves the new password as typed for the current account, then
				// returns to the home screen.
				mLoginMgr.savePwd(mDataSource.getAccount(), newPwd);
				Utilities.goHome(this);
			} else {
				// Forced mode completes the interrupted login using the saved login reply, the
				// account and the new password.
				mLoginMgr.parseLogin(response, account, newPwd);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In forced mode, Back opens LoginActivity, closes this screen and consumes the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isForce) {
			Intent intent = new Intent(this, LoginActivity.class);
			Utilities.startSingleActivity(intent, this);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
