/*
 * Holds the app's display text and loads image assets. loadJsonData constructs ParseLanguageJson
 * and then ParseFunctionJson with the given context, and keeps neither object. UIString is a set
 * of static message strings that start as null and are shared across the app; GJNodeDetailList
 * reads STR_OK from it. loadImageResource turns a bare image name into a PNG bitmap read from the
 * assets of GlobalVariable.currentACTIVITY.
 */
package com.welvitor.android.manager.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvitor.android.manager.config.GlobalVariable;

import java.io.InputStream;

public class Res {
	
	private static final String TAG= "Res"; 
	/**
	 * Suffix added to every name passed to loadImageResource, so callers give names without an
	 * extension.
	 */
	private static final String iconFormats= ".png";
    
	/**
	 * The only rule fixed here is the order of construction: the language parser is built before
	 * the function parser, and both get the same context.
	 */
	public  static void loadJsonData(Context mContext) 
	{
		// The new object is dropped at once, so whatever it contributes must happen inside its
		// constructor.
		new ParseLanguageJson(mContext);
		new ParseFunctionJson(mContext);
	}
	
	/**
	 * Every field starts null and nothing in this class assigns one, so a read before they are set
	 * gives null. Each field is public and mutable, so any code can replace a value at any time.
	 */
	public static class UIString
	{
		/**
		 *	公共对话框标题
		 */
		public static String STR_DIALOG_TITLE = null;
		/**
		 *	公共toox标题
		 */
		public static String STR_WELVITOR_TITLE = null;
	
		/**
		 * 正在下载新版本
		 */
	   public static String STR_UPDATE_DOWNLOADING = null;		
		
	   /**
	    *  下载新版本
	    */
	   public static String STR_UPDATE_NOW= null;
	   
	   /**
	    *  暂不下载
	    */
	   public static String STR_UPDATE_LATER= null;
	   
	   /**
	    *  登录标题
	    */
	   public static String STR_LOGIN_PRO_TITLE= null;
	   
	   /**
	    * 	系统初始化加载中显示的文字
	    */
	   public static String STR_LOGIN_TITLE = null;
	   
       public static String STR_LOGIN_TEXT = null;
	   
	   public static String STR_IDANDPWD_MSG = null;
	   
	   public static String STR_PWD_MSG = null;
	   
	   /**
	    * GJNodeDetailList reads this each time it builds its terminal detail dialog and uses it as
	    * the neutral button's label, so the value at that moment is what the button shows.
	    */
	   public static String STR_OK = null;
	   
	   public static String STR_CANCEL = null;
	   
	   /**
	    * 	webView加载文字
	    */
	   public static String STR_WEB_LOADING = null;
	   
	   public static String STR_IS_EXIT = null;
	   /**
	    * 弹出下载是否强制更新的提示对话框
	    */
	   public static String STR_FORCE_UPDATE = null;
	   public static String STR_UNFORCE_UPDATE = null;
	   
	   /**
	    * APN检测的提示框信息
	    */
	   public static String STR_APN_CHECKING_MSG = null;

	   /**
	    * 下载完成功后提示框文字
	    */
	   public static String STR_DOWNLOAD_COMPLETE = null;
	   public static String STR_DOWNLOAD_FAIL = null;
	   
	   /**
	    * 功能尚未完成
	    */
	   public static String STR_FUNCTION_NOTOK = null;
	
	   /**
	    * 读取浏览器配置文件
	    */
	   public static String STR_INI_BROWSER_LOAD = null;
	   

	   /**
	    * 资源按码查询时返回message为空时提示信息
	    */
	   public static String ERR_DEVICE_NOTEXIST_BYCODE = null;
	   
	   /**
	    * 获取手机号失败
	    */
	   public static String STR_GET_PHONENUM_FAIL = null;
	   
	   /**
	    * 资源详细信息安装的支行名称为空
	    */
	   public static String STR_CITY_EMPTY = null;
	   
	   /**
	    * 资源详细信息提示确认设备码（请输入新的设备码）
	    */
	   public static String STR_INPUT_NEW_DEVICE_CODE = null;
	   
	   /**
	    * 资源详细信息调整接入修改提示信息（接入不能为空）
	    */
	   public static String STR_ACCESS_NOT_NULL = null;
	   
	   /**
	    * 登录时网络异常
	    */
	   public static String ERR_FAIL_CONN_SERVER = null;
	   
	   /**
	    * 客户端参数错误
	    */
	   public static String ERR_CLIENTPARARM = null;
	
	   /**
	    * 获取导航界面显示的用户帐号
	    */
	   public static String STR_MENU_CHANGE_ACCOUNT = null;
	   
	   public static String STR_UPDATE_EXIT = null;
	   
	   /**
	    * 接入商名中未找到IMSI码时的提示信息
	    */
	   public static String ERR_IMSI_NOT_FIND = null;
	   
	   /**
	    * 未知异常
	    */
	   public static String ERR_IN_SERVER = null;
	   
	   /**
	    * 客户端协议格式与服务器不匹配
	    */
	   public static String ERR_CLIENTPROTOCOL = null;
	   
	   /**
	    * 接入方式不能为空
	    */
	   public static String ERR_ACCESS_NOT_INPUT = null;
	   
	   /**
	    * 输入的接入设备不存在
	    */
	   public static String ERR_ACCESS_NOT_EXIST = null;
	   
	   /**
	    * obd设备上不存在光路编码
	    */
	   public static String ERR_OBD_NO_PORT = null;
	   
	   /**
	    * xdsl入口设备的adsl账户锁定
	    */
	   public static String ERR_ACCESS_ON_LOCK = null;
	   
	   /**
	    * 未查询到指定激活工单
	    */
	   public static String ERR_CHANGEACCESS_NOT_CHANGEABLE = null;
	   
	   /**
	    * 客户端的协议格式不正确
	    */
	   public static String ERR_JSON = null;
	   
	   /**
	    * 净值上不存在该上联设备
	    */
	   public static String ERR_FIRST_NOT_EXIST = null;
	   
	   /**
	    * 上联设备不是obd设备
	    */
	   public static String ERR_FIRST_NOT_OBD = null;
	   
	   /**
	    * obd设备不存在
	    */
	   public static String ERR_OBD_NOT_EXIST = null;
	   
	   /**
	    * 该设备非本次集客新增设备
	    */
	   public static String ERR_CHANGEACCESS_ISNOT_NEWINSTALL = null;
	   
	   /**
	    * 该接入方式设备类型不是xdsl
	    */
	   public static String ERR_CHANGEACCESS_ISNOT_XDSL = null;
	   
	   /**
	    * sp的端口下无空闲的可用端子
	    */
	   public static String ERR_CHANGEACCESS_SP_INTERFACE_ERROR = null;
	   
	   /**
	    * 查询不到该设备
	    */
	   public static String ERR_CHANGEACCESS_DEVICE_NOT_EXIST = null;
	   
	   /**
	    * 该设备不是obd
	    */
	   public static String ERR_CHANGEACCESS_DEVICE_NOT_OBD = null;
	   
	   /**
	    * 该设备下不存在该套帐号
	    */
	   public static String ERR_CHANGEACCESS_DEVICE_NOT_EMPTYNODES = null;
	   
	   /**
	    * 无符合条件的路由
	    */
	   public static String ERR_ACCESS_NUM_NO_ROUTE = null;
	   
	   /**
	    * 该设备无业务号码
	    */
	   public static String ERR_ACCESS_NUM_NOT_EXIST = null;
	   
	   /**
	    * 该局无指定用户
	    */
	   public static String ERR_CUSTOMER_AREA_NOT_EXIST = null;
	   
	   /**
	    * 该地区未发现指定的用户类型
	    */
	   public static String ERR_CUSTOMER_ACCTYPE_NOT_EXIST = null;
	   
	   /**
	    * 当前地区未发现该用户
	    */
	   public static String ERR_CUSTOMER_NOT_EXIST = null;
	   
	   /**
	    * 该地区未发现指定的用户类型
	    */
	   public static String ERR_CUSTOMER_TYPE_NOT_EXIST = null;
	   
	   /**
	    * 当前用户存在绑定的业务
	    */
	   public static String ERR_CUSTOMER_SERV_NOT_EXIST = null;
	   
	   /**
	    * 当前用户已存在相应的下载类型
	    */
	   public static String ERR_CUSTOMER_DOWNLOAD_NOT_EXIST = null;
	   
	   /**
	    * 当前用户下载速率已超过最大上线
	    */
	   public static String ERR_CUSTOMER_MAX_DOWNLOAD_NOT_EXIST = null;
	   
	   /**
	    * 不存在
	    */
	  public static String ERR_NOT_EXIST_NODE = null;
	  
	  /**
	   * 产品编码在标准表中不存在
	   */
	  public static String ERR_PRODID_NOT_EXIST = null;
	  
	  /**
	   * 多次提交改单
	   */
	  public static String ERR_CODE_REPEAT = null;
	  
	  /**
	   * 路由不符合目标业务
	   */
	  public static String ERR_ROUTING_NOT_EXIST = null;
	  
	  /**
	   * 多次调用完成路由接口
	   */
	  public static String ERR_ROUTE_NO_CHANGED = null;
	  
	  /**
	   *草稿单不存在
	   */
	  public static String ERR_WORKORDER_NOT_EXIST = null; 
	  
	  /**
	   * 发现多张同接入方式的其他状态激活单
	   */
	  public static String ERR_MORE_WORKORDERS = null;
	  
	  /**
	   * 用户或密码错误
	   */
	  public static String ERR_USERORPWDWRONG = null;
	  
	  /**
	   * 该用户不存在
	   */
	  public static String ERR_USERNOTEXIST = null;
	  
	  /**
	   * 密码错误
	   */
	  public static String ERR_PASSWORD = null;
	  
	  public static String ERR_SESSION_INVALID = null;
	  
	  public static String ERR_SESSION_NOTEXIST = null;
	  
	  /**
	   * 无符合条件的安装工单
	   */
	  public static String ERR_INSTALLORDER_NO_ORDERS = null;
	  
	  /**
	   * 提示标题
	   */
	  public static String ERR_TITLE = null;
	  
	  /**
	   * 请求登录时sesion超时
	   */
	  public static String ERR_LOGIN_TIME_OUT = null;
	  public static String ERR_RESOURCE_NOT_FOUND = null;
      public static String ERR_NO_RESOURCE_PHOTO = null;
      public static String ERR_QUERY_RESOURCE_PHOTO_FAIL = null;
      public static String ERR_QUERY_RESOURCE_PHOTO_INFO_FAIL = null;
      public static String ERR_QUERY_RESOURCE_MICRO_PHOTO_FAIL = null;
      public static String ERR_SAVE_RESOURCE_PHOTO_FALL = null;
      public static String ERR_DELETE_RESOURCE_PHOTO_FAIL = null;
      public static String STR_LOADING_DATA = null;
	  
	  /**
	   * 路由不能变更
	   */
	  public static String ERR_ROUTE_NOT_EFFICIENT = null;
	  
	  /**
	   * 路由错误
	   */
	  public static String ERR_ROUTE_INVALID = null;
	  
	  /**
	   * 路由不发生变化
	   */
	  public static String ERR_CHANGE_ROUTE_FAIL = null; 
	  
	  public static String ERR_CHANGE_ROUTE_WITHOUT_THIS = null;
	  
	  /**
	   * 修改密码错误
	   */
	  public static String ERR_CHANGE_PWD_ERROR = null;
	  
	  /**
	   * 获取gis地图的apikey
	   */
	  public static String  STR_GIS_MAP_KEY = null; 

	  public static String  STR_GET_GPS_INFO_FAIL = null; 
	 /* 加入Google Calendar时出错
	  * 单已存在标题不能为空
	  */
	  public static String STR_CALENDAR_EVENT_TITLE_NOT_NULL=null;
	  /**
	   * 编码没有变化; 网络接入点错误; 数据传输出错; 下联设备不存在; PON口已变更
	   */
	  public static String STR_CODE_NOT_CHANGE = null;
	  public static String ERR_APN = null;
	  public static String ERR_IO_TRANSFER = null;
	  public static String ERR_LAST_NOT_EXIST = null;
	  public static String ERR_PON_CHANGED = null;
	}
	
	
	/**
	 * 加载图片
	 */
	public static Bitmap loadImageResource(String resource) {
		// Declared before the try so the finally block can close it; stays null if open fails.
		InputStream is = null;
		// Stays null unless decoding succeeds, and is what the caller gets back on every failure.
		Bitmap bit = null;
		// Example: resource "logo" opens "images/logo.png" from the assets of
		// GlobalVariable.currentACTIVITY. If that activity is null, the resulting
		// NullPointerException is caught below like any other Exception and null is returned.
		try {
			is = GlobalVariable.currentACTIVITY.getAssets().open(
					"images/" + resource + iconFormats);
			// AssetManager.open throws rather than returning null when the file is missing, so
			// that case reaches the catch block, not this test.
			if (is != null) {
				// decodeStream returns null instead of throwing when the data is not a decodable
				// image.
				bit = BitmapFactory.decodeStream(is);
			}
		} catch (Exception e) {
			// Failure is reported only as a printed stack trace; the method never rethrows.
			e.printStackTrace();
		} finally {
			// The stream is closed on every path, including after a decode error. A failing close
			// only prints its trace and does not change the returned bitmap.
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bit;
	}
}
