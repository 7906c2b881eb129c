/*
 * Holds the logged-in session and user details as one process-wide instance: user and session ids,
 * area, privilege, staff names, sign-in position and room, login credentials, engine update data
 * and device data. getInstance() returns the instance, creating an empty one if needed.
 * getInstance(Context) rebuilds it from the "datasource" SharedPreferences whenever there is no
 * instance or its user id is null. Nothing in this class writes back to those preferences, so
 * values set through setters last only as long as the instance.
 */
package com.welvitor.android.manager.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvitor.android.manager.util.GisSignItem;

public class DataSource {

	private static DataSource instance;

	private String suserId = null;

	private String sessionId = null;
	/**
	 * 登陆记录的区域ID
	 */
	private String mAreaID = null;
	/**
	 * 权限
	 */
	private String privilege = null;
	/**
	 * 登陆工号
	 */
	private String staffId = null;
	/**
	 * 设备员
	 */
	private String suserName = null;
	/**
	 * 代维人员名字
	 */
	private String staffName = null;
	/**
	 * 签到时的经度
	 */
	private String poxX = null;
	/**
	 * 签到时的纬度
	 */
	private String poxY = null;
	/**
	 * 机房签名
	 */
	private String roomName = null;
	/**
	 * 签名记录的区域
	 */
	private String areaName = null;

	private GisSignItem item = null;
	/**
	 * 查询的动态人员，变动人员签到签名历史
	 */
	private String userName = null;
	/**
	 * 变动查询的日期
	 */
	private String signInTime = null;
	/**
	 * 登陆的用户名id
	 */
	private String userAccount = null;
	/**
	 * 登陆的密码
	 */
	private String userPwd = null;

	private String comments;
	/**
	 * 手机号码
	 */
	private String phoneNumber;

	private String account;
	/***
	 * IMSIK卡唯一。
	 */
	private String imsi;

	private String server_ip;

	private String groupName;

	/**
	 * The private constructor means instances come only from getInstance or from an object passed
	 * to setInstance.
	 */
	private DataSource() {
	}

	/**
	 * Replaces the shared instance outright. Passing null makes the next getInstance call create a
	 * fresh empty one.
	 */
	public static void setInstance(DataSource savedinstance) {
		instance = savedinstance;
	}

	public static DataSource getInstance() {
		if (instance == null) {
			instance = new DataSource();
		}
		return instance;
	}

	public static DataSource getInstance(Context context) {
		// A null user id triggers a full rebuild, which discards every field not read back below,
		// such as staffId, the sign-in coordinates, the credentials, imsi and server_ip.
		if (instance == null || (instance.suserId == null)) {
			instance = new DataSource();
			SharedPreferences preferences = context.getSharedPreferences("datasource",
					Context.MODE_PRIVATE);

			// Each missing key yields null, which also overrides mForceUpdate's default of "0".
			// Several keys fill fields with different names: "user_name" fills staffName,
			// "anount_no" fills account, "engine_version" fills serverEngineId and "url" fills
			// mNewEngineUrl.
			instance.suserId = preferences.getString("user_id", null);
			instance.sessionId = preferences.getString("session_id", null);

			instance.mAreaID = preferences.getString("area_id", null);//登陆记录的区域ID
			instance.privilege = preferences.getString("privilege", null);
			instance.serverEngineId = preferences.getString("engine_version", null);
			instance.mNewEngineUrl = preferences.getString("url", null);
			instance.mForceUpdate = preferences.getString("force_update", null);
			instance.comments = preferences.getString("comments", null);
			instance.staffName = preferences.getString("user_name", null);
			instance.phoneNumber = preferences.getString("tel_no", null);
			instance.groupName = preferences.getString("group_name", null);
			instance.account = preferences.getString("anount_no", null);
		}

		return instance;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getPrivilege() {
		return privilege;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	public void setStaffId(String id) {
		staffId = id;
	}

	public String getStaffId() {
		return staffId;
	}

	public void setStaffName(String name) {
		staffName = name;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setSuserId(String id) {
		suserId = id;
	}

	public String getSuserId() {
		return suserId;
	}

	/**
	 * This pair, named SuerName, reads and writes suserName.
	 */
	public void setSuerName(String name) {
		suserName = name;
	}

	public String getSuerName() {
		return suserName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String session_id) {
		sessionId = session_id;
	}

	public void setPoxY(String poxy) {
		poxY = poxy;
	}

	public String getPoxY() {
		return poxY;
	}

	public void setPoxX(String poxx) {
		poxX = poxx;
	}

	public String getPoxX() {
		return poxX;
	}

	public void setRoomName(String name) {
		roomName = name;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setAreaName(String name) {
		areaName = name;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaID(String areaID) {
		mAreaID = areaID;
	}

	public String getAreaID() {
		return mAreaID;
	}

	public void setGisSignItem(GisSignItem item) {
		this.item = item;
	}

	public GisSignItem getGisSignItem() {
		return item;
	}

	/**
	 * getQeuryDate returns what setQueryDate stored in signInTime, and getQeuryName returns what
	 * setQueryName stored in userName.
	 */
	public void setQueryDate(String time) {
		signInTime = time;
	}

	public String getQeuryDate() {
		return signInTime;
	}

	public void setQueryName(String name) {
		userName = name;
	}

	public String getQeuryName() {
		return userName;
	}

	/***************************************登陆用户需要保存的工号和密码*************************************/
	public void setUserAccount(String account) {
		userAccount = account;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserPwd(String pwd) {
		userPwd = pwd;
	}

	public String getUserPwd() {
		return userPwd;
	}

	/**
	 * serverEngineId is package-private, unlike the other fields, so classes in this package can
	 * read it without the getter.
	 */
	String serverEngineId = null;

	private String mNewEngineUrl;

	public void setEngineVersion(String value) {
		serverEngineId = value;
	}

	public String getEngineVersion() {
		return serverEngineId;
	}

	public String getNewEngineUrl() {
		return mNewEngineUrl;
	}

	/**
	 * The "0" default holds only for an instance built by getInstance() or setInstance.
	 * getInstance(Context) assigns the stored value, or null when the key is absent.
	 */
	private String mForceUpdate = "0";

	public void setNewEngineUrl(String strNewEngineUrl) {
		mNewEngineUrl = strNewEngineUrl;
	}

	public String getForceUpdate() {
		return mForceUpdate;
	}

	public void setForceUpdate(String strForceUpdate) {
		mForceUpdate = strForceUpdate;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getServer_ip() {
		return server_ip;
	}

	public void setServer_ip(String server_ip) {
		this.server_ip = server_ip;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

}
