/*
 * Loads display and error message text from a JSON resource into static Res.UIString fields, which
 * other code then reads. The constructor passes R.raw.resource_str to the base reader.
 * parseResFromJson takes that file's text, builds one JSONObject and copies one top-level key into
 * each field in a fixed order. Every failure is caught and printed, so the method never throws to
 * its caller.
 */
package com.welvitor.android.manager.res;

import android.content.Context;

import com.welvitor.android.R;

import org.json.JSONObject;

public class ParseLanguageJson extends ParseResBase {
	public static final String TAG = "ParseLanguageJson";
	
	/**
	 * The context is passed only to the base reader, together with the raw resource id.
	 */
	public ParseLanguageJson(Context mContext){
		this.readResFile(mContext,R.raw.resource_str);
	}
	
	/**
	 * Expects the text of a single JSON object holding all keys below at its top level; nested
	 * objects are not read.
	 */
	public void parseResFromJson(String jsonContext){
		try {
			// Malformed text throws here, before any field is assigned, so every Res.UIString
			// field keeps its earlier value.
			JSONObject languageJsonObject = new JSONObject(jsonContext);
			//get datas from the json file and assign to the res_string value.
			Res.UIString.STR_CANCEL = languageJsonObject.getString("ui_cancel");
			Res.UIString.STR_IDANDPWD_MSG = languageJsonObject.getString("ui_id_pwd_msg");
			Res.UIString.STR_IS_EXIT = languageJsonObject.getString("ui_is_exit");
			Res.UIString.STR_LOGIN_TITLE = languageJsonObject.getString("ui_login_title");
			// getString turns non-string JSON values such as numbers or booleans into text, so a
			// numeric entry still fills its field.
			Res.UIString.STR_OK = languageJsonObject.getString("ui_ok");
			Res.UIString.STR_PWD_MSG = languageJsonObject.getString("ui_pwd_msg");
			Res.UIString.STR_WELVITOR_TITLE = languageJsonObject.getString("ui_welvitor_title");
			Res.UIString.STR_DIALOG_TITLE = languageJsonObject.getString("ui_dialog_title");
			Res.UIString.STR_APN_CHECKING_MSG = languageJsonObject.getString("ui_apn_checking_msg");
			Res.UIString.STR_WEB_LOADING = languageJsonObject.getString("ui_web_loading");
			// Key and field names do not always match (ui_login_progress_title feeds
			// STR_LOGIN_PRO_TITLE), so search by the key string when renaming either side.
			Res.UIString.STR_LOGIN_PRO_TITLE = languageJsonObject.getString("ui_login_progress_title");
			Res.UIString.STR_LOGIN_TEXT = languageJsonObject.getString("ui_login_text");
			Res.UIString.STR_GET_PHONENUM_FAIL = languageJsonObject.getString("ui_get_phoneNum_fail");
			Res.UIString.STR_GET_GPS_INFO_FAIL = languageJsonObject.getString("ui_get_GPS_fail");
			Res.UIString.STR_FUNCTION_NOTOK = languageJsonObject.getString("ui_function_not_ok");
			Res.UIString.STR_FORCE_UPDATE = languageJsonObject.getString("ui_force_update");
			Res.UIString.STR_UNFORCE_UPDATE = languageJsonObject.getString("ui_unforce_update");
			Res.UIString.STR_UPDATE_NOW = languageJsonObject.getString("ui_update_now");
			Res.UIString.STR_UPDATE_DOWNLOADING = languageJsonObject.getString("ui_update_downloading");
			Res.UIString.STR_UPDATE_EXIT = languageJsonObject.getString("ui_update_exit");
			Res.UIString.STR_UPDATE_LATER = languageJsonObject.getString("ui_update_later");
			Res.UIString.STR_DOWNLOAD_COMPLETE = languageJsonObject.getString("ui_download_complete");
			Res.UIString.STR_DOWNLOAD_FAIL = languageJsonObject.getString("ui_download_fail");
			Res.UIString.STR_MENU_CHANGE_ACCOUNT = languageJsonObject.getString("ui_menu_change_account");
			Res.UIString.STR_INPUT_NEW_DEVICE_CODE = languageJsonObject.getString("ui_input_new_device_code");
			Res.UIString.STR_LOADING_DATA = languageJsonObject.getString("ui_loading_data");
			// Another mismatch: the key "ui_access_num_not_null" feeds STR_ACCESS_NOT_NULL.
			Res.UIString.STR_ACCESS_NOT_NULL = languageJsonObject.getString("ui_access_num_not_null");
			Res.UIString.STR_CALENDAR_EVENT_TITLE_NOT_NULL = languageJsonObject.getString("calendar_event_title_not_null");
			Res.UIString.STR_CODE_NOT_CHANGE = languageJsonObject.getString("ui_code_not_change");
			// Read with the same getString call as the display text, so if this key is absent,
			// every error message below keeps its old value.
			Res.UIString.STR_GIS_MAP_KEY = languageJsonObject.getString("gis_map_key");
			//Error Message
			Res.UIString.ERR_CHANGE_PWD_ERROR = languageJsonObject.getString("error_change_pwd_error");
			Res.UIString.ERR_TITLE = languageJsonObject.getString("error_title");
			// The key is spelled "error_clientpararmeter" and the field ERR_CLIENTPARARM; both
			// must stay as they are to keep matching the resource file.
			Res.UIString.ERR_CLIENTPARARM = languageJsonObject.getString("error_clientpararmeter");
			Res.UIString.ERR_FAIL_CONN_SERVER = languageJsonObject.getString("error_failconnectionserver");
			Res.UIString.ERR_IN_SERVER = languageJsonObject.getString("error_serverinternal");
			Res.UIString.ERR_PASSWORD = languageJsonObject.getString("error_password");
			Res.UIString.ERR_USERNOTEXIST = languageJsonObject.getString("error_usernotexist");
			Res.UIString.ERR_APN = languageJsonObject.getString("error_apn");
			Res.UIString.ERR_CLIENTPROTOCOL = languageJsonObject.getString("error_clientProtocol");
			Res.UIString.ERR_IO_TRANSFER = languageJsonObject.getString("error_io_transfer");
			Res.UIString.ERR_JSON = languageJsonObject.getString("error_json");
			Res.UIString.ERR_SESSION_NOTEXIST = languageJsonObject.getString("error_session_not_exist");
			Res.UIString.ERR_USERORPWDWRONG = languageJsonObject.getString("error_useridorpwd_wrong");
			Res.UIString.ERR_DEVICE_NOTEXIST_BYCODE = languageJsonObject.getString("error_device_notexist_bycode");
			Res.UIString.ERR_NOT_EXIST_NODE = languageJsonObject.getString("error_node_not_exist");
			Res.UIString.ERR_ACCESS_ON_LOCK = languageJsonObject.getString("error_access_on_lock"); 
			Res.UIString.ERR_SESSION_INVALID = languageJsonObject.getString("error_session_invalid");
			Res.UIString.ERR_LOGIN_TIME_OUT = languageJsonObject.getString("error_login_time_out");
			Res.UIString.ERR_ACCESS_NOT_EXIST = languageJsonObject.getString("error_access_not_exist"); 
			Res.UIString.ERR_ROUTING_NOT_EXIST = languageJsonObject.getString("error_routing_not_exist"); 
			Res.UIString.ERR_ACCESS_NOT_INPUT = languageJsonObject.getString("error_access_not_input");
			Res.UIString.ERR_FIRST_NOT_OBD = languageJsonObject.getString("error_first_not_obd");
			Res.UIString.ERR_LAST_NOT_EXIST = languageJsonObject.getString("error_last_not_exist");
			Res.UIString.ERR_FIRST_NOT_EXIST = languageJsonObject.getString("error_first_not_exist");
			Res.UIString.ERR_WORKORDER_NOT_EXIST = languageJsonObject.getString("error_workorder_not_exist");
			Res.UIString.ERR_MORE_WORKORDERS = languageJsonObject.getString("error_more_workorder");
			Res.UIString.ERR_CODE_REPEAT = languageJsonObject.getString("error_code_repeat");
			// The key names in this stretch follow the field names; the spellings must match the
			// resource file exactly.
			Res.UIString.ERR_IMSI_NOT_FIND= languageJsonObject.getString("error_imsi_not_find");
			Res.UIString.ERR_PRODID_NOT_EXIST= languageJsonObject.getString("error_prodid_not_exist");
			Res.UIString.ERR_CUSTOMER_NOT_EXIST= languageJsonObject.getString("error_customer_not_exist");
			Res.UIString.ERR_CUSTOMER_TYPE_NOT_EXIST= languageJsonObject.getString("error_customer_type_not_exist");
			Res.UIString.ERR_CUSTOMER_AREA_NOT_EXIST= languageJsonObject.getString("error_customer_area_not_exist");
			Res.UIString.ERR_CUSTOMER_SERV_NOT_EXIST= languageJsonObject.getString("error_customer_serv_not_exist");
			Res.UIString.ERR_CUSTOMER_ACCTYPE_NOT_EXIST= languageJsonObject.getString("error_customer_acctype_not_exist");
			Res.UIString.ERR_CUSTOMER_DOWNLOAD_NOT_EXIST= languageJsonObject.getString("error_customer_download_not_exist");
			Res.UIString.ERR_CUSTOMER_MAX_DOWNLOAD_NOT_EXIST= languageJsonObject.getString("error_customer_max_download_not_exist");
			// A display string set inside the error block; its place in the order decides whether
			// a missing earlier error key leaves it unset.
			Res.UIString.STR_INI_BROWSER_LOAD= languageJsonObject.getString("ui_browser_loading");
			Res.UIString.ERR_CHANGE_ROUTE_WITHOUT_THIS= languageJsonObject.getString("error_change_route_without_this");
			Res.UIString.ERR_ROUTE_INVALID= languageJsonObject.getString("error_route_invalid");
			Res.UIString.ERR_CHANGE_ROUTE_FAIL= languageJsonObject.getString("error_change_route_fail");
			// The field is spelled with FALL while its key ends in "fail"; any edit must keep the
			// key as it appears in the resource file.
			Res.UIString.ERR_SAVE_RESOURCE_PHOTO_FALL= languageJsonObject.getString("error_save_resource_photo_fail");
			Res.UIString.ERR_QUERY_RESOURCE_MICRO_PHOTO_FAIL= languageJsonObject.getString("error_query_resource_micro_photo_fail");
			Res.UIString.ERR_NO_RESOURCE_PHOTO= languageJsonObject.getString("error_no_resource_photo");
			Res.UIString.ERR_QUERY_RESOURCE_PHOTO_FAIL= languageJsonObject.getString("error_query_resource_photo_fail");
			Res.UIString.ERR_QUERY_RESOURCE_PHOTO_INFO_FAIL= languageJsonObject.getString("error_query_resource_photo_info_fail");
			Res.UIString.ERR_DELETE_RESOURCE_PHOTO_FAIL= languageJsonObject.getString("error_delete_resource_photo_fail");
			// Another display string placed among the errors, so it is skipped too if any key
			// above it is missing.
			Res.UIString.STR_CITY_EMPTY = languageJsonObject.getString("ui_city_empty");
			Res.UIString.ERR_ROUTE_NO_CHANGED = languageJsonObject.getString("error_route_no_changed");
			Res.UIString.ERR_OBD_NOT_EXIST = languageJsonObject.getString("error_obd_not_exist");
			Res.UIString.ERR_PON_CHANGED = languageJsonObject.getString("error_pon_changed");
			Res.UIString.ERR_ROUTE_NOT_EFFICIENT = languageJsonObject.getString("error_route_not_efficient");
			Res.UIString.ERR_ACCESS_NUM_NOT_EXIST = languageJsonObject.getString("error_access_num_not_exist");
			Res.UIString.ERR_ACCESS_NUM_NO_ROUTE = languageJsonObject.getString("error_access_num_no_route");
			Res.UIString.ERR_OBD_NO_PORT = languageJsonObject.getString("error_obd_no_port");
			// The change-access keys use the shorter "err_" prefix instead of "error_", so copying
			// a neighbouring key pattern here gives a key that does not exist.
			Res.UIString.ERR_CHANGEACCESS_ISNOT_XDSL = languageJsonObject.getString("err_changeaccess_isnot_xdsl");
			Res.UIString.ERR_CHANGEACCESS_ISNOT_NEWINSTALL = languageJsonObject.getString("err_changeaccess_isnot_newinstall");
			Res.UIString.ERR_CHANGEACCESS_NOT_CHANGEABLE = languageJsonObject.getString("err_changeaccess_not_changeable");
			Res.UIString.ERR_CHANGEACCESS_DEVICE_NOT_EXIST = languageJsonObject.getString("err_changeaccess_device_not_exist");
			Res.UIString.ERR_CHANGEACCESS_DEVICE_NOT_OBD = languageJsonObject.getString("err_changeaccess_device_not_obd");
			Res.UIString.ERR_CHANGEACCESS_DEVICE_NOT_EMPTYNODES = languageJsonObject.getString("err_changeaccess_device_not_emptynodes");
			Res.UIString.ERR_CHANGEACCESS_SP_INTERFACE_ERROR = languageJsonObject.getString("err_changeaccess_sp_interface_error");
			// The last two keys also use the "err_" prefix.
			Res.UIString.ERR_RESOURCE_NOT_FOUND = languageJsonObject.getString("err_resource_not_found");
			// The final assignment; a resource file missing only this key still updates every
			// other field.
			Res.UIString.ERR_INSTALLORDER_NO_ORDERS = languageJsonObject.getString("err_installorder_no_orders");

		} catch (Exception e) {
			// The catch covers JSONException and any other exception alike: it prints the stack
			// trace and returns normally, whether the fields were filled fully or only in part.
			e.printStackTrace();
		}
	}
	
}
