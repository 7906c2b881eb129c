/*
 * Handles login. It builds the request JSON with an MD5 hex digest of the password and device
 * details, and parses the server's reply. When Util.checkpPassword rejects the password, it opens
 * ChangePWD with the session data and stops. Otherwise it sets the privilege, stores session and
 * version fields in SharedPreferences and DataSource, saves the credentials, and syncs the local
 * function table against the privilege bitmask. It then compares versions, either going home or
 * offering an update that runs a DownloadTask. The order matters: CheckClientUpdate reads the
 * version and force flag that saveDateSource has just written into DataSource.
 */
package com.welvitor.android.manager.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvitor.android.R;
import com.welvitor.android.manager.DBModel.LoginInfoDBHelper;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.config.Privilege;
import com.welvitor.android.manager.engine.IOSSFunctionEngine;
import com.welvitor.android.manager.engine.ManagerEngineFactory;
import com.welvitor.android.manager.log.MyLog;
import com.welvitor.android.manager.res.ParseFunctionJson;
import com.welvitor.android.manager.ui.ChangePWD;
import com.welvitor.android.manager.util.FunItem;
import com.welvitor.android.manager.util.Util;
import com.welvitor.android.manager.util.Utilities;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Login {

	/**
	 * 将用户密码存入SharedPreferences
	 */
	public static final String PREFERENCE_NAME = "secrecy";
	/**
	 * Keys used inside the PREFERENCE_NAME preferences by savePwd.
	 */
	public static final String SHARED_ACCOUNT = "account";
	public static final String SHARED_PWD = "password";

	/**
	 * 将用户登录的相关信息存入SharedPreferences
	 */
	public static final String DS_PREFERENCE_NAME = "datasource";

	private static final String TAG = "Login";

	private Context mContext;
	private DataSource mDataSource;
	private LoginInfoDBHelper loginInfoDBHelper;
	/**
	 * Created in the constructor, and recreated by updateFuns if it has been set to null.
	 */
	public IOSSFunctionEngine ossFunctionEngine = null;
	public ManagerEngineFactory factory = null;
	private MyLog logger;

	public Login(Context mContext) {
		super();
		this.mContext = mContext;
		mDataSource = DataSource.getInstance(mContext);
		loginInfoDBHelper = new LoginInfoDBHelper();
		// 获得工厂实例
		factory = ManagerEngineFactory.getInstance();
		// 生成FunctionEngine的一个实例，通过它可以调用保存、或处理功能表的一些方法
		ossFunctionEngine = factory.createOssFunctionEngine();
		logger = MyLog.getLogger();
	}

	/**
	 * MD5 加密
	 *
	 * @return MD5加密后的密文
	 */
	private static String digest(String inChar) {
		try {
			// pwd must be non-null, because getBytes is called on it without a check. The bytes
			// use the platform default charset.
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(inChar.getBytes());
			byte b[] = md.digest();// 开始处理
			int i;
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed, so negative values are shifted into 0..255. For example,
				// -1 becomes 255, which gives "ff".
				i = b[offset];
				if (i < 0)
					i += 256;
				// Pads single hex digits so that every byte gives two characters; 10 becomes "0a".
				// The result is always 32 characters long.
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			// 32位加密
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取登录请求JSON
	 */
	public String getLoginJson(String account, String pwd) {
		try {
			JSONObject jLogin = new JSONObject();
			JSONObject jBody = new JSONObject();
			jBody.put("user_name", account);
			String pwdDigest = digest(pwd);
			jBody.put("pwd", pwdDigest);

			// 添加设备信息
			JSONObject jClient_info = new JSONObject();
			// Gives a value such as "1080*1920" for width 1080 and height 1920.
			jClient_info.put("screen", new StringBuilder(
					String.valueOf(GlobalVariable.DEVICE_WIDTH)).append("*")
					.append(GlobalVariable.DEVICE_HEIGHT).toString());
			jClient_info.put("model", GlobalVariable.DEVICE_MODEL);

			jLogin.put("body", jBody);
			// Matches the oldVersion that CheckClientUpdate compares against.
			jLogin.put("engine_version", "1.6.9");
			jLogin.put("device_info", jClient_info);
			// 日志中隐藏密码
			String logJson = jLogin.toString();
			// Masks the digest only in the logged copy; the returned string still contains it.
			if (pwdDigest != null && pwdDigest.length() > 0) {
				logJson = logJson.replace(pwdDigest, "******");
			}
			logger.v("login --->" + logJson);
			return jLogin.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns an empty string when building the JSON fails.
		return "";
	}

	/**
	 * 解析登录返回
	 *
	 * @throws JSONException
	 */
	public void parseLogin(String result, String account, String pwd)
			throws JSONException {
		logger.v("parseLogin-->" + result);
		JSONObject jObj = new JSONObject(result);
		JSONObject jBody = jObj.optJSONObject("body");
		// optString returns an empty string for missing keys, so absent fields are stored as "".
		String session_id = jBody.optString("session_id");
		String user_id = jBody.optString("user_id");
		String area_id = jBody.optString("area_id");
		String engine_version = "0";
		String url = "";
		String force_update = "0";
		String comments = "";
		// 检查密码是否需要更改
		if (!Util.checkpPassword(pwd)) {
			Intent intent = new Intent(mContext, ChangePWD.class);
			intent.putExtra("isForce", true);
			intent.putExtra("response", result);
			intent.putExtra("account", account);
			intent.putExtra("session_id", session_id);
			intent.putExtra("user_id", user_id);
			intent.putExtra("pwd", pwd);
			Utilities.startSingleActivity(intent, (Activity) mContext);
		} else {
			String user_name = jBody.optString("user_name");
			String tel_no = jBody.optString("tel_no");
			String group_name = jBody.optString("group_name");
			// 版本信息
			JSONObject newengine = jBody.optJSONObject("new_version");
			// Without new_version, the defaults "0", "", "0" and "" are kept. If new_version is
			// present, getString throws JSONException for any missing key, and that propagates out
			// of parseLogin.
			if (newengine != null) {
				// last version info..
				engine_version = newengine.getString("engine_version");
				url = newengine.getString("url");
				force_update = newengine.getString("force_update");
				comments = newengine.getString("comments");
			}

			String privilege_code;
			// A missing or empty privilege is treated as code "0".
			if (TextUtils.isEmpty(jBody.optString("privilege"))) {
				privilege_code = "0";
			} else {
				privilege_code = jBody.optString("privilege");
			}

			// 更新权限代码
			Privilege privilege = Privilege.getInstance();
			// Set before updateFuns, which compares privilege.code with the code generated from
			// the locally stored functions.
			privilege.setPrivilege(privilege_code);
			// 保存相关登陆信息
			saveDateSource(session_id, user_id, area_id, engine_version, url,
					force_update, comments, privilege_code, account, pwd,
					user_name, tel_no, group_name);
			// 更新功能表
			updateFuns();
			// 检查客户端是否需要升级
			CheckClientUpdate();

		}

	}

	/**
	 * 更新各种权限功能到本地数据库
	 */
	private void updateFuns() {
		//old privilege
		Privilege privilege = Privilege.getInstance();
		long delcode;
		if (ossFunctionEngine == null) {
			ossFunctionEngine = factory.createOssFunctionEngine();
		}
		List<FunItem> funs = null;
		funs = ossFunctionEngine.getFunItemList(mContext);
		//new privilege
		long newcode = privilege.generatePvlCode(funs);
		// newcode & (code ^ newcode) keeps the bits that are set locally but not in
		// privilege.code. For example, with newcode 0110 and code 0011, delcode is 0100, so the
		// function with FunId 3 is deleted.
		delcode = newcode & (privilege.code ^ newcode);
		// a non-zero delcode means that some function should be removed from
		// local database
		if (delcode != 0) {
			for (int i = 0; i < 64; i++) {
				// Bit i corresponds to FunId i+1.
				if ((((long) 1 << i) & delcode) != 0) {
					for (int k = 0; k < funs.size(); k++) {
						FunItem item = funs.get(k);
						// FunId must parse as an int, or a NumberFormatException ends the update.
						int funid = Integer.parseInt(item.FunId);
						if (funid == i + 1) {
							logger.e("Del function : " + item.FunId + " - "
									+ item.FunName);
							ossFunctionEngine.delFromDB(mContext, item);
							// Removing the matched item and breaking straight away keeps the loop
							// index valid, and deletes at most one item per bit.
							funs.remove(k);
							break;
						}
					}
				}
			}

			
		}
		// XOR with all ones inverts newcode, so this keeps the bits in privilege.code that are
		// missing locally. In the same example, code 0011 & ~0110 gives 0001, so FunId 1 is added.
		long addcode = privilege.code & (0xffffffffffffffffl ^ newcode);
		// a non-zero addcode means that some function should be added to
		// local database
		if (addcode != 0) {
			List<FunItem> addFuns = new ArrayList<FunItem>();
			for (int i = 0; i < 64; i++) {
				if ((((long) 1 << i) & addcode) != 0) {
					// Candidates come only from ParseFunctionJson.listItem. A bit with no matching
					// item there adds nothing.
					for (int k = 0; k < ParseFunctionJson.listItem.size(); k++) {
						FunItem item = ParseFunctionJson.listItem.get(k);
						int funid = Integer.parseInt(item.FunId);
						if (funid == i + 1) {
							logger.e("Add function : " + item.FunId + " - "
									+ item.FunName);
							addFuns.add(item);
							
							break;
						}
					}
				}
			}
			addFunsToDB(addFuns);
		}
		
	}

	private void addFunsToDB(List<FunItem> addFuns) {
		logger.v(new StringBuilder("").append(addFuns.size()).toString());
		for (FunItem addfun : addFuns) {
			logger.v("----------------------------------" + addfun.FunName
					+ "----------------------------------");
			// Each collected function is written with insert-or-update, so a function that is
			// already present does not cause a failure.
			ossFunctionEngine.insertOrUpdateToDB(mContext, addfun);
		}
	}

	/**
	 * 保存登陆相关信息
	 */
	private void saveDateSource(String session_id, String user_id,
			String area_id, String engine_version, String url,
			String force_update, String comments, String privilege_code,
			String account, String pwd, String user_name, String tel_no,
			String group_name) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				DS_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// 登入成功后，将登入所需的信息存入SharedPreferences
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// commit below writes synchronously, before DataSource is updated and before the caller
		// goes on to the version check.
		editor.putString("session_id", session_id);
		editor.putString("user_id", user_id);
		editor.putString("area_id", area_id);
		editor.putString("privilege", privilege_code);
		editor.putString("engine_version", engine_version);
		editor.putString("url", url);
		editor.putString("force_update", force_update);
		editor.putString("comments", comments);
		editor.putString("user_name", user_name);
		editor.putString("tel_no", tel_no);
		editor.putString("group_name", group_name);
		editor.putString("anount_no", account);
		editor.commit();
		mDataSource.setPrivilege(privilege_code);
		mDataSource.setSessionId(session_id);
		mDataSource.setSuserId(user_id);
		// user_id is stored both as the suser id and as the staff id.
		mDataSource.setStaffId(user_id);
		mDataSource.setAreaID(area_id);
		mDataSource.setEngineVersion(engine_version);
		mDataSource.setNewEngineUrl(url);
		mDataSource.setForceUpdate(force_update);
		mDataSource.setComments(comments);
		mDataSource.setStaffName(user_name);
		mDataSource.setPhoneNumber(tel_no);
		mDataSource.setGroupName(group_name);
		mDataSource.setAccount(account);

		// The account and password are also saved to the credential preferences and the database.
		savePwd(account, pwd);

	}

	/**
	 * 将用户名、密码保存到数据库和SharedPreferences
	 */
	public void savePwd(String account, String pwd) {
		/** 保存密码到本地Preference */
		SharedPreferences spUser = mContext.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		// The account and password go into the "secrecy" preferences under SHARED_ACCOUNT and
		// SHARED_PWD.
		SharedPreferences.Editor userEditor = spUser.edit();
		userEditor.putString(SHARED_ACCOUNT, account);
		userEditor.putString(SHARED_PWD, pwd);
		userEditor.commit();
		
		/** 保存密码到本地数据库DB */
		boolean bisExist = loginInfoDBHelper.isExist(mContext, account);
		// Updates the row if the account already exists, otherwise inserts one, so repeated logins
		// do not add duplicate rows.
		if (bisExist) {
			loginInfoDBHelper.update(mContext, account, pwd);
		} else {
			loginInfoDBHelper.insert(mContext, account, pwd);
		}
	}

	/**
	 * 检查客户端是否需要升级
	 */
	public void CheckClientUpdate() {
		String oldVersion = "1.6.9";
		// Reads the value that saveDateSource stored; it is "0" when the server sent no
		// new_version.
		String newVersion = mDataSource.getEngineVersion();

		// to check if the engine version should be update.
		boolean needUpdate = Utilities.isUpdate(oldVersion, newVersion);

		// The update counts as forced only when the stored flag equals "1", ignoring case.
		boolean mForceUpdate = mDataSource.getForceUpdate()
				.equalsIgnoreCase("1");

		// Without an update the user goes straight home; otherwise the dialog decides where they
		// go.
		if (needUpdate) {
			clientUpdate(mForceUpdate);
		} else {
			Utilities.goHome(mContext);
		}
	}

	/**
	 * 客户端升级
	 * 
	 * @param forceUpdate
	 *            是否强制更新
	 */
	private void clientUpdate(final boolean forceUpdate) {

		// dialog texts
		String title = forceUpdate ? mContext
				.getString(R.string.ui_force_update) : mContext
				.getString(R.string.ui_unforce_update);
		String oktxt = mContext.getString(R.string.ui_update_now);
		String cancletxt = forceUpdate ? mContext
				.getString(R.string.ui_update_exit) : mContext
				.getString(R.string.ui_update_later);

		// construct an new dialog
		DialogInterface.OnClickListener oklClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The prompt is closed before the download starts, because DownloadTask shows its
				// own progress dialog.
				dialog.dismiss();
				download_client_file(forceUpdate);
			}
		};

		DialogInterface.OnClickListener cancleClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Declining a forced update shows a toast and exits the app; declining an optional
				// one goes home.
				if (forceUpdate) {
					Toast.makeText(mContext,
							"本次为强制升级，不升级将无法进入", Toast.LENGTH_SHORT)
							.show();
					Utilities.exit();
				} else {
					Utilities.goHome(mContext);
				}
			}
		};

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		// The server's comments become the message. The dialog cannot be cancelled, so one of the
		// two buttons must be chosen.
		mBuilder.setTitle(title).setMessage(mDataSource.getComments())
				.setCancelable(false)
				.setPositiveButton(oktxt, oklClickListener)
				.setNegativeButton(cancletxt, cancleClickListener).create()
				.show();
	}

	/**
	 * 升级包下载
	 * 
	 * @param forceUpdate
	 *            是否强制更新
	 */
	protected void download_client_file(boolean forceUpdate) {

		String localPath;
		if ("mounted".equals("mounted")) {
			localPath = File.separator + "sdcard" + File.separator
					+ "爱运维客户端" + File.separator;
		} else {
			localPath = File.separator + "data" + File.separator + "local"
					+ File.separator + "tmp" + File.separator;
		}

		String destUrl = mDataSource.getNewEngineUrl();
		// Takes the text between "fileName=" and ".apk", trims it and appends ".apk". For example,
		// "...?fileName=iresource_2.0.apk" yields "iresource_2.0.apk". If ".apk" is absent,
		// indexOf returns -1 and substring throws.
		String mFileName = new StringBuilder(destUrl.substring(
				destUrl.indexOf("fileName=") + 9, destUrl.indexOf(".apk"))
				.trim()).append(".apk").toString();

		// 修改下载包名称
		mFileName = mFileName.replace("iresource", "aiyunwei");

		// The URL is passed to execute and becomes params[0] in doInBackground.
		DownloadTask dlTask = new DownloadTask(mContext, localPath, mFileName,
				forceUpdate);
		dlTask.execute(destUrl);
	}

}
