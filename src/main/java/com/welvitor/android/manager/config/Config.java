/*
 * Collects process-wide static values: the screen size, and string identifiers for screens and for
 * their search and submit buttons. Every field is public and not final, so any class can read or
 * reassign them. Each identifier equals its own field name, except AywHomePage, whose value is
 * lower case.
 */
package com.welvitor.android.manager.config;

/**
 *@name      Config  所有静态静量
 */
public class Config {

	/**
	 * 屏幕分辨率。
	 */
	public static int width = 0;
	/**
	 * width and height stay 0 until some code assigns them, so code that scales or divides by them
	 * must run after they are set.
	 */
	public static int height = 0;

	/**
	 * Because these fields are not final, the compiler does not inline them as constants, and
	 * every read sees the current value.
	 */
	public static String AywHomePage = "aywhomepage";
	public static String SourceSearchNineBox = "SourceSearchNineBox";
	public static String SearchFiber = "SearchFiber";
	public static String OssLinkRouteScan = "OssLinkRouteScan";
	public static String SNQueryOss = "SNQueryOss";
	public static String FirstAndEndCheck = "FirstAndEndCheck";
	public static String SplitterSearch = "SplitterSearch";
	public static String OnuQueryOss = "OnuQueryOss";
	public static String ChangeOBDOSS = "ChangeOBDOSS";
	public static String FTTBChangePort = "FTTBChangePort";
	public static String ChangeLineAndPort = "ChangeLineAndPort";
	public static String CheckRoutingState = "CheckRoutingState";
	public static String ChangeAccessKind = "ChangeAccessKind";
	public static String FlowSearchNineBox = "FlowSearchNineBox";
	public static String FlowHistorySearch = "FlowHistorySearch";
	public static String AccessTypeActivity = "AccessTypeActivity";
	public static String MobileReport = "MobileReport";

	/**
	 * Button identifiers are the screen name followed by the button's role, for example
	 * FTTBChangePort plus SearchButton. FTTBChangePortSearchButton and
	 * ChangeLineAndPortSearchButton share a comment but hold different values.
	 */
	public static String changeObdOssSearchButton = "changeObdOssSearchButton";//迁改查询按钮（除	客户线路、端子调整下的按钮）
	public static String changeObdOssSubmitButton = "changeObdOssSubmitButton";//迁改提交按钮（除	客户线路、端子调整下的按钮）
	public static String SNQueryOssSearchButton = "SNQueryOssSearchButton";//ONT/ONU基本信息查询查询按钮
	public static String FirstAndEndCheckfiberCheckBtn = "FirstAndEndCheckfiberCheckBtn";//ONT/ONU首尾检查查询按钮
	public static String FTTBChangePortSearchButton = "FTTBChangePortSearchButton";//客户线路、端子调整查询按钮
	public static String ChangeLineAndPortSearchButton = "ChangeLineAndPortSearchButton";//客户线路、端子调整查询按钮
	public static String ChangeLineAndPortSubmitButton = "ChangeLineAndPortSubmitButton";//客户线路、端子调整提交按钮
	public static String AccessTypeActivitySearchButton = "AccessTypeActivitySearchButton";//入网方式查询按钮
	public static String FlowHistorySearchSearchButton = "FlowHistorySearchSearchButton";//竣工流程历史查询查询按钮
	public static String SearchFiberrsmBtnCheckBandcap = "SearchFiberrsmBtnCheckBandcap";//设备管理/光纤可用性信息查询查询按钮
	public static String SearchFiberSearchButton = "SearchFiberSearchButton";//光纤查询查询按钮
	public static String OnuQueryOssSearchButton = "OnuQueryOssSearchButton";//光猫查询查询按钮
	public static String OssLinkRouteScanSearchButton = "OssLinkRouteScanSearchButton";//纤芯扫描查询按钮
	public static String SplitterSearchSearchButton = "SplitterSearchSearchButton";//分光器查询按钮
	public static String ChangeAccessKindSearchButton = "ChangeAccessKindSearchButton";//入网方式查询按钮
}
