/*
 * Splash screen that fades in a logo and then logs in automatically with the account and password
 * saved in the "secrecy" preferences. When the one-second fade ends, goAutoLogin either moves to
 * the login screen (no saved account) or sends a TYPE_LOGIN request. getRequestContent builds that
 * request from the stored credentials, and parseResponse passes the reply to Login.parseLogin. On
 * an error the loading area shows the error message.
 */
package com.welvitor.android.manager.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.login.Login;
import com.welvitor.android.manager.util.Utilities;

import org.json.JSONException;

/**
 * @说明： 系统初始界面
 * 
 * @功能描述：1.系统根据本地保存的登录凭证，自动(无需点击"登录")进行登录。2.没有保存的账号时，进入登录界面
 */
public class InitActivity extends ManagerActivity {

	/** 打印日志的标记 */
	private static final String TAG = InitActivity.class.getSimpleName();
	/** 网络请求的类型：登录 */
	private static final int TYPE_LOGIN = 0;
	private View loadingview;
	private ProgressBar loading_pd;
	private TextView loading_txt;
	/** 当前用户的登录名 */
	private String account;
	/** 当前用户的密码 */
	private String pwd;
	/** 登录服务 */
	private Login login;
	private ImageView imageView2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init);
		loading_pd = (ProgressBar) findViewById(R.id.loading_pd);
		loading_txt = (TextView) findViewById(R.id.loading_txt);
		login = new Login(this);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		loadingview = findViewById(R.id.loadingview);
		// Alpha goes from 0.1 to 1 over 1000 ms; the automatic login starts only in
		// onAnimationEnd, so the logo is fully shown first.
		AlphaAnimation fadeIn = new AlphaAnimation(0.1f, 1f);
		fadeIn.setDuration(1000);
		imageView2.startAnimation(fadeIn);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				goAutoLogin();
			}

		});

	}

	private void showLoading(String loadingMsg) {
		loadingview.setVisibility(View.VISIBLE);
		loading_pd.setVisibility(View.VISIBLE);
		loading_txt.setText(loadingMsg);
	}

	/**
	 * Hides only the spinner; loadingview stays visible, so the text, such as an error message,
	 * remains on screen.
	 */
	private void stopLoading(String loadingMsg) {
		loading_pd.setVisibility(View.GONE);
		loading_txt.setText(loadingMsg);
	}

	/** 判断，如果存在用户名,自动登录 */
	protected void goAutoLogin() {
		SharedPreferences spUser = getSharedPreferences("secrecy",
				MODE_PRIVATE);
		account = spUser.getString("account", "");
		pwd = spUser.getString("password", "");
		// An empty or missing saved account leaves nothing to log in with, so the user goes to the
		// login screen; the saved password may be empty.
		if (TextUtils.isEmpty(account)) {
			goToLogin();
		} else {
			sendRequest(InitActivity.this, TYPE_LOGIN, 0);
			showLoading("登陆中.......");
		}

	}

	@Override
	public String getRequestContent(int type) {
		String result = null;
		switch (type) {
		case TYPE_LOGIN:
			// 从GlobalVariable类中获得登录的请求地址
			result = GlobalVariable.LOGIN_ADDRESS + login.getLoginJson(account, pwd);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public boolean parseResponse(int type, String response)
			throws JSONException {
		// goAutoLogin filled account and pwd before the request, so parseLogin receives the same
		// credentials that were sent. The inherited parser is not consulted, and the method always
		// returns true.
		switch (type) {
		case TYPE_LOGIN:// 登录
			// 通过login实例解析服务端返回的数据
			login.parseLogin(response, account, pwd);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean parseError(int type, String result) {
		stopLoading(result);
		return super.parseError(type, result);
	}

	// 返回按钮事件处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst = false;

		// 按下的如果是BACK,进入登录界面
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// On this screen, Back opens LoginActivity, finishes this activity and consumes the
			// key.
			Intent i = new Intent(this, LoginActivity.class);
			Utilities.startSingleActivity(i, this);
			finish();
			rst = true;
		} else {
			rst = super.onKeyDown(keyCode, event);
		}

		return rst;
	}

}
