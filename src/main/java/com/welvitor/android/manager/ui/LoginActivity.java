/*
 * Login screen that fills in the account and password from the "secrecy" preferences and sends a
 * TYPE_LOGIN request built by Login from the trimmed inputs. A drop-down arrow toggles a
 * PopupWindow listing the accounts from LoginInfoDBHelper. Tapping an entry fills both fields, and
 * deleting one removes it from the database and from the list. The popup, its ListView and its
 * adapter are created lazily and reused. pop is set back to null when the popup is closed by the
 * back key or a touch, and a new window is built on the next toggle.
 */
package com.welvitor.android.manager.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.DBModel.LoginInfoDBHelper;
import com.welvitor.android.manager.common.view.InputText;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.config.IrecPreferences;
import com.welvitor.android.manager.login.Login;
import com.welvitor.android.manager.login.PopAdapter;
import com.welvitor.android.manager.login.User;
import com.welvitor.android.manager.res.Res;
import com.welvitor.android.manager.util.Utilities;

import java.util.List;

import org.json.JSONException;

/**
 * 
 * @classes:LoginActivity
 * 
 * @说明： 登录界面
 */
public class LoginActivity extends ManagerActivity {

	/** 打印日志的标记 */
	private static final String TAG = LoginActivity.class.getSimpleName();
	/** 网络请求类型：登录 */
	private static final int TYPE_LOGIN = 0;
	/**
	 * The item id that onOptionsItemSelected maps to the IrecPreferences screen.
	 */
	private static final int MENU_SETTING = Menu.FIRST;
	/** 忘记密码 */
	private TextView forgetpwd = null;
	/** 账号输入框 */
	private InputText edtAccount = null;
	/** 密码输入框 */
	private InputText edtPwd = null;
	/** 登录按钮 */
	private Button btnLogin = null;
	/** PopupWindow的箭头按钮 */
	private ImageView btnDropDown = null;
	/** 本地保存的登录账号 */
	public LoginInfoDBHelper loginInfoDBHelper;
	private Login login;
	// PopupWindow相关控件以及变量：
	/** PopWindow布局文件的颜部分和底部部分的分隔线 */
	private View div_user_pwd, rl_user;
	/** PopupWindow弹出的ListView中的swap适配器 */
	public PopAdapter adapter;
	/** PopupWindow弹出的View */
	public PopupWindow pop;
	/** PopupWindow弹出的ListView */
	public ListView listView;
	/** PopupWindow弹出的ListView数据项的列表 */
	public List<User> list;
	/** 当前输入的用户名 */
	private String strAccount = "";
	/** 当前输入的密码 */
	private String strPwd = "";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	/** 根据项目的ID找到响应的Activity */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SETTING:
			Intent iSetting = new Intent(this, IrecPreferences.class);
			Utilities.startSingleActivity(iSetting, this);
			break;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(Res.UIString.STR_LOGIN_TITLE);
		login = new Login(this);
		// 设置布局
		setContentView(R.layout.login);
		iniViews();

	}

	/** 初始化布局文件中的控件 */
	private void iniViews() {
		rl_user = findViewById(R.id.rl_user);
		div_user_pwd = findViewById(R.id.div_user_pwd);
		edtAccount = (InputText) findViewById(R.id.edt_Account);
		edtPwd = (InputText) findViewById(R.id.edt_Pwd);
		// Focusing the account field closes an open popup and resets the arrow icon.
		edtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				switch (v.getId()) {
				case R.id.edt_Account:
					if (hasFocus) {
						if (pop != null) {
							pop.dismiss();
							btnDropDown.setImageResource(R.drawable.login_more);
						}
					}
					break;
				}
			}
		});
		btnLogin = (Button) findViewById(R.id.btn_Login);
		btnLogin.setOnClickListener(this);

		btnDropDown = (ImageView) findViewById(R.id.btnPopWin);
		btnDropDown.setOnClickListener(this);
		forgetpwd = (TextView) findViewById(R.id.forgetpwd);
		forgetpwd.setOnClickListener(this);
		loginInfoDBHelper = new LoginInfoDBHelper();
		// 从保存的SharedPreferences中获得用户的账号、密码
		SharedPreferences sharedPreferences = getSharedPreferences("secrecy",
				MODE_PRIVATE);
		// Fills the fields from the same preferences that InitActivity uses for automatic login;
		// missing keys give empty fields.
		edtAccount.setText(sharedPreferences.getString("account", ""));
		edtPwd.setText(sharedPreferences.getString("password", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Login:
			doLogin();
			break;
		case R.id.btnPopWin:
			showPopWin();
			break;
		case R.id.forgetpwd:
			ChangePWD();
			break;
		default:
			if (pop != null) {
				pop.dismiss();
			}
			break;
		}
	}

	private void ChangePWD() {
		Intent intent = new Intent();
		intent.setClass(this, ChangePwdActivity.class);
		startActivity(intent);
	}

	/** 显示PopupWindow */
	public void showPopWin() {
		List<User> accounts = loginInfoDBHelper.getAllAccount(this);
		// The first call stores the database list itself. Later calls refill that same object with
		// clear and addAll, because the adapter keeps a reference to it and must see the new rows.
		if (list == null) {
			list = accounts;
		} else {
			list.clear();
			list.addAll(accounts);
		}
		if (pop == null) {
			if (adapter == null) {
				/** 布局文件中显示账号的日志项的点击事件，采用匿名内部类的方式 */
				View.OnClickListener accountClick = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						User user = (User) v.getTag();
						edtAccount.setText(user.getAccount_no());
						edtPwd.setText(user.getPassword());
						if (pop != null) {
							pop.dismiss();
							btnDropDown.setImageResource(R.drawable.login_more);
						}
					}
				};
				/** 布局文件中删除账号的逻辑项的点击事件，采用匿名内部类的方式 */
				View.OnClickListener deleteClick = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						User user = (User) v.getTag();
						// Removes the account from both the database and the shared list, then
						// notifies the adapter so the row disappears without a reload.
						loginInfoDBHelper.delete(LoginActivity.this,
								user.getAccount_no());
						list.remove(user);
						adapter.notifyDataSetChanged();
					}
				};
				adapter = new PopAdapter(LoginActivity.this, list,
						accountClick, deleteClick);
				listView = new ListView(LoginActivity.this);
				// The width is read from rl_user when the popup is first built, so the popup
				// matches the laid-out account row.
				pop = new PopupWindow(listView, rl_user.getWidth(),
						ViewGroup.LayoutParams.WRAP_CONTENT);
				listView.setAdapter(adapter);
			} else {
				// 手动刷新List的内容：
				adapter.notifyDataSetChanged();
				// After the back key or a touch set pop to null, a new window wraps the existing
				// ListView and adapter.
				pop = new PopupWindow(listView, rl_user.getWidth(),
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}

		// If the popup was showing, it is dismissed and the arrow goes back to login_more;
		// otherwise it drops down under div_user_pwd and the arrow shows login_more_up.
		boolean status = pop.isShowing();
		if (status) {
			pop.dismiss();
		} else {
			pop.showAsDropDown(div_user_pwd);
		}
		// 修改箭头的状态
		btnDropDown.setImageResource(status ? R.drawable.login_more
				: R.drawable.login_more_up);
	}

	/** 登录操作 */
	public void doLogin() {
		strAccount = edtAccount.getText().toString().trim();
		strPwd = edtPwd.getText().toString().trim();
		logger.d(strAccount.toString());
		// Only the account is required; an empty password is still sent.
		if (TextUtils.isEmpty(strAccount)) {
			// 通过输入框的辅助方法设置错误信息
			edtAccount.setError("账号不能为空");
		} else {
			showProgress(null, "登录中...", null, null, false);
			sendRequest(this, TYPE_LOGIN, 0);

		}
	}

	@Override
	public String getRequestContent(int type) {
		String result = null;
		switch (type) {
		case TYPE_LOGIN: // 登录
			// 从GlobalVariable类中获得登录的请求地址
			result = GlobalVariable.LOGIN_ADDRESS
					+ login.getLoginJson(strAccount, strPwd);
			break;
		}
		return result;
	}

	@Override
	public boolean parseResponse(int type, String response)
			throws JSONException {
		// If the inherited parser handles the reply, the login result is not parsed and the dialog
		// is not dismissed here. Otherwise Login.parseLogin gets the credentials that were sent,
		// and the progress dialog is dismissed.
		if (!super.parseResponse(type, response)) {
			switch (type) {
			case TYPE_LOGIN:// 登录
				// 通过login实例解析服务端返回的数据
				login.parseLogin(response, strAccount, strPwd);
				break;
			}
			dismissDialog();
		}
		return true;
	}

	@Override
	public void onDestroy() {
		// The helper is closed before super.onDestroy; iniViews creates it, so it is null only if
		// setup never got that far.
		if (loginInfoDBHelper != null) {
			loginInfoDBHelper.closeDB();
			logger.e("loginInfoDBHelper is safely  closed");
		}
		super.onDestroy();
	}

	/** 在当前Activity中，用户按返回的处理方法 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean rst = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open popup and consumes the key; only when no popup is showing
			// does the key reach the default handling.
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
				pop = null;
				rst = true;
			} else {
				rst = super.onKeyDown(keyCode, event);
			}
		} else {
			rst = super.onKeyDown(keyCode, event);
		}

		return rst;
	}

	/** 在当前Activity中，用户触摸屏幕时关闭PopupWindow */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity close the popup, and the event still passes to the
		// superclass.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
			btnDropDown.setImageResource(R.drawable.login_more);
		}
		return super.onTouchEvent(event);
	}

}
