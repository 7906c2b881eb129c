/*
 * Holds process-wide settings as static fields of one class: screen metrics, feature switches,
 * shared lookup lists, the current Android activity and context, and the server addresses the app
 * calls. Most addresses are built once, when the class is first initialized, by appending a path
 * to OSS_IP. OSS_IP takes its value from the "oss.host" system property or its built-in default. A
 * few hosts are complete literals and ignore that property. The lists and maps are mutable and
 * shared by every caller in the process, with no locking here, and initAPP records the activity
 * and context so they can be reached through static fields.
 */
package com.welvitor.android.manager.config;

import android.app.Activity;
import android.content.Context;

import com.welvitor.android.manager.ftthFlowShow.FTTHItem;
import com.welvitor.android.manager.util.FunItem;
import com.welvitor.android.manager.workorder.IdName;
import com.welvitor.android.manager.workorder.InstallItem;
import com.welvitor.android.manager.workorder.repairbills.TreeElement;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every member except list_SN is static, so callers reach them through the class name; an instance
 * carries only its own list_SN.
 */
public class GlobalVariable {

    /**
     * There is no initializer, so this reads 0.0f until something assigns it, and any size scaled
     * by it before then comes out as zero (48 * 0.0f = 0).
     */
    public static float DEVICE_DENSITY;
    /**
     * 480 by 800 are only starting values; they stay in place until code writes the real screen
     * size.
     */
    public static int DEVICE_WIDTH = 480;
    public static int DEVICE_HEIGHT = 800;
    public static String DEVICE_MODEL = "MOTO_XT800";
    /**
     * Not final, unlike RES_PATH below, so it can be replaced at runtime.
     */
    public static String RES_VERSION = "0";//图标版本
    public static final String RES_PATH = "wmres/";//图片存放目录
    public static final String IMAGESDIR = "images/";
    public static int maxScreenCount = 3;//最大屏幕

    /**
     * A static final field set from a string literal is a compile-time constant, so classes that
     * read it get the text copied in when they are compiled; changing it means rebuilding those
     * classes too.
     */
    public final static String CLIENT_VERSION = "1.6.9";

    /**
     * These flags are compile-time constants, so code guarded by a false flag can be dropped by
     * the compiler, and flipping one only takes effect in classes compiled against the new value.
     */
    public static final boolean isPeopleGPSOpen = true;
    public static final boolean isDebug = false;
    public static final boolean ISTEST = false;

    public static final boolean OPEN_GPS = false;

    public static final String DEST_URL = "DestURL";

    /**
     * There is no initializer, so this starts null, while insertType and defaultDate start as
     * non-null strings.
     */
    public static String insertNum;
    public static String insertType = "1";
    public static String defaultDate = "";

    /**
     * This is a plain count with no unit given here, unlike GPSPOSTTIME, and since it is not
     * final, other code may change it.
     */
    public static int TROCHOID_TIME = 5;//定时上传轨迹时间

    /**
     * The product is computed in int arithmetic and then widened to long; 1,800,000 stays far
     * below the int limit of 2,147,483,647.
     */
    public static final long GPSPOSTTIME = 30 * 60 * 1000;//GPS报送间隔，1800000毫秒(30分钟)

    public final static String TROCHOID = "";

    /**
     * These lists are created empty when the class loads and are shared by the whole process.
     * ArrayList is not synchronized, so filling one on a background thread while another thread
     * reads it needs outside coordination.
     */
    public static List<IdName> basicItems = new ArrayList<IdName>();//自动工单
    public static List<InstallItem> relationItems = new ArrayList<InstallItem>();//关联工单
    public static List<IdName> flowItems = new ArrayList<IdName>();
    public static List<IdName> xiuZhangbasic = new ArrayList<IdName>();//故障类型
    public static List<IdName> xiuZhangResource = new ArrayList<IdName>();//业务类型
    /**
     * This list holds TreeElement objects, not the IdName pairs its neighbors hold.
     */
    public static List<TreeElement> xiuzhangTreeElements = new ArrayList<TreeElement>();//故障现象
    public static List<IdName> xiuZhangFaultParagraph = new ArrayList<IdName>();//故障位置
    public static List<IdName> xiuZhangRepairMode = new ArrayList<IdName>();//处理方式
    public static List<IdName> xiuZhangUseMeter = new ArrayList<IdName>();//测试仪表
    public static List<IdName> xiuZhangMaterialType = new ArrayList<IdName>();//材料
    public static String http_type = "";//终端区分平台类型

    /**
     * Each pending work order is one HashMap from string keys to string values, and the list
     * starts empty.
     */
    public static ArrayList<HashMap<String, String>> WorkOrderList = new ArrayList<HashMap<String, String>>();//待处理工单


    /**
     * The value is generated once, when the class initializes, so it stays fixed for the life of
     * the process and differs each time the process starts. It is not final, so it can still be
     * replaced.
     */
    public static String SESSIONID = UUID.randomUUID().toString();

    /**
     * Built from File.separator, so on Android, where the separator is "/", these come out as
     * "/sdcard/" and "/data/", each ending in a separator that is ready for a file name.
     */
    public static final String SD_PATH = File.separator + "sdcard"
            + File.separator;
    public static final String DATA_PATH = File.separator + "data"
            + File.separator;

    // the setting "oss.host" (a system property), where it is given, points the legacy app at that server
    public static String OSS_IP = System.getProperty("oss.host", "http://203.0.113.11:8080/irec/");

    /**
     * Starts false, and nothing in this class sets it.
     */
    public static boolean IS_INIT = false;

    /**
     * The GIS addresses are complete literals, so the "oss.host" property does not move them.
     */
    public static final String GIS_SIGN = "http://10.45.31.99:7001/sign/signServlet?";

    public static final String GIS_GETSIGN = "http://10.45.31.99:7001/sign/signQueryServlet?";

    public static final String GIS_SEARCH = "http://203.0.113.206:8399/arcgis/rest/services/szresdegree/MapServer/1";

    public static final String GIS_IDENTIFY_URL = "http://203.0.113.206:8399/arcgis/rest/services/szresdegree/MapServer/identify";

    public static List<FunItem> lstFuns = new ArrayList<FunItem>();

    public static List<FTTHItem> lstFTTH = new ArrayList<FTTHItem>();

    /**
     * HashMap keeps one value per key, so putting an entry under a key that is already present
     * replaces the earlier value.
     */
    public static Map<String, String> ftthReportMap = new HashMap<String, String>();

    /**
     * Both fields stay null until initAPP runs, so code that reads them earlier sees null.
     */
    public static Context currentCONTEXT = null;

    public static Activity currentACTIVITY = null;

    public static int WB_SIZE = 20;
    //*********************************************************************
    public static final String CHECK_NUM = OSS_IP  + "version-m!checkZdNo?";
    /**
     * Each address built on OSS_IP is that field's value when the class was initialized plus a
     * fixed path, and it is evaluated only once; assigning a new value to OSS_IP later leaves all
     * of these final strings unchanged. OSS_IP must stay declared above them, because a static
     * initializer may not read a field declared further down by its simple name. The default base
     * ends in "/", so a value given through "oss.host" needs its own trailing "/". Without it, a
     * base ending in ".../app" plus "UploadHttpServlet" would give ".../appUploadHttpServlet".
     */
    public static final String TYPE_BOUND = OSS_IP  + "version-m!updateowrknum?";
    public static final String LOGIN_ADDRESS = OSS_IP  + "check-staff!checkStaff?" ;// 用户登录接口
    /**
     * Unlike most neighbors this has no trailing "?", so any query string added to it must bring
     * its own "?".
     */
    public static final String FILE_UPLOAD = OSS_IP  + "UploadHttpServlet";
    public static final String WBHOME_ADDRESS = OSS_IP  + "queryPersonInfoServlet?";// 工保服务获取人员信息入口地址
    public static final String GET_OTHER_TEL_NUM = OSS_IP  + "order-detail!getUserOtherTelNum?";
    //*********************************************************************
    public static final String RSC_SCAN = OSS_IP  + "scan-gl!scanGL?";
    public static final String REC_SCAN_GJ = OSS_IP  + "scan-gj!scanGJ?";
    public static final String REC_SCAN_OBD = OSS_IP  + "scan-gf!scanGf?";
    public static final String REC_SEARCH = OSS_IP  + "mobile-map!getResourceLocator?";

    /*rsc(resource)*/

    public static final String GETLINE_SVR = OSS_IP  + "get-route!getRoute?";


    public static final String CHANGE_PWD = OSS_IP  + "change-pwd!doChangePwd?";

    /**
     * 地图
     */
    public static final String MAP_SVR = OSS_IP  + "mobile-map!getContent?";

    /**
     * OBD
     */
    public static final String CHECKOBD_SVR = OSS_IP  + "check-device!checkDevice?";

    /*
     * 光路更改
     */
    //提交新路由
    public static final String SEND_ROUT_SVR = OSS_IP  + "change-route!changeRoute?";
    //获取当前路由
    public static final String CHECK_ROUT_SVR = OSS_IP  + "change-route!checkRoute?";
    /*
     * 上传光纤照片
     */
    public static final String TAKE_PHOTO_INFO_SVR = OSS_IP  + "connect-fiber!doConnectFiber?";
    public static final String TAKE_PHOTO_SVR = OSS_IP  + "connect-fiber!doUploadPhoto?";

    /**
     * 接入方式更改
     */
    public static final String CHANGE_ACCESSKIND = OSS_IP  + "change-access-mode!searchOrder?";
    public static final String CHECK_ACCESS_MODE = OSS_IP  + "change-access-mode!getCanChangeAccessMode?";
    public static final String GET_DEVICE_INFO = OSS_IP  + "change-access-mode!getDeviceInfo?";
    public static final String CHECK_CANCHANGE = OSS_IP  + "change-access-mode!checkIsCanChange?";
    public static final String CHANGE_ACCESSMODE = OSS_IP  + "change-access-mode!changeAccessMode?";
    //oss
    public static final String CHANGE_ACCESSKIND_OSS = OSS_IP  + "oss-change-access-mode!searchOrder?";
    /**
     * The oss- group mirrors the five change-access-mode paths above one for one, with "oss-"
     * before the action name, and then adds GET_TERMIDDEVICE and the free-device-code lookup.
     */
    public static final String CHECK_ACCESS_MODE_OSS = OSS_IP  + "oss-change-access-mode!getCanChangeAccessMode?";
    public static final String GET_DEVICE_INFO_OSS = OSS_IP  + "oss-change-access-mode!getDeviceInfo?";
    public static final String CHECK_CANCHANGE_OSS = OSS_IP  + "oss-change-access-mode!checkIsCanChange?";
    public static final String CHANGE_ACCESSMODE_OSS = OSS_IP  + "oss-change-access-mode!changeAccessMode?";
    public static final String GET_TERMIDDEVICE = OSS_IP  + "oss-change-access-mode!getTermidDeviceInfo?";
    /**
     * This builds the same full address as CHANGE_OBD_GET_FREEDEVICECODE_OSS further down, because
     * both append the same path to OSS_IP.
     */
    public static final String CHANGE_ACCESSMODE_FREEDEVICECODE_OSS =OSS_IP+"oss-ftth-change-route!getEquipmentInfoByAccessNum?";

    /**
     * 光分路更改
     */
    public static final String CHANGE_PORT_GETDEVICE = OSS_IP  + "change-port!getDeviceInfo?";
    public static final String GET_CD_DEVICE = OSS_IP  + "change-port!getCbDevice?";
    public static final String GET_DEVICE_PORT = OSS_IP  + "change-port!getDevicePort?";
    public static final String CHANGE_PORT_SUBMIT = OSS_IP  + "change-port!changePort?";
    public static final String AUTO_CHANGE_GETINFO = OSS_IP  + "change-port!autoChangePort?";
    //oss
    public static final String QUERY_USE_ROUTE = OSS_IP  + "oss-change-port!queryUseRoute?";
    public static final String DEVICES_ACCESS = OSS_IP  + "oss-change-port!getResDevices?";
    public static final String NEW_LINK_INFO = OSS_IP  + "oss-change-port!getNewLinkInfo?";
    public static final String REFRESHLINKINFO = OSS_IP  + "oss-change-port!refreshLinkInfo?";
    public static final String CHECK_DEVICE_EXISTS = OSS_IP  + "oss-change-port!checkDeviceExists?";
    public static final String Query_FREE_PORTS = OSS_IP  + "oss-change-port!qryFreePortByLink?";
    public static final String QRYFREEPREJUMPLINE = OSS_IP  + "oss-change-port!qryFreePreJumpLine?";
    public static final String PRELINKINFO = OSS_IP  + "oss-change-port!preLinkInfo?";
    public static final String CHECK_ROUTE = OSS_IP  + "oss-change-port!checkRoute?";
    public static final String CHANGE_SUBMIT = OSS_IP  + "oss-change-port!changeLinkInfo?";
    public static final String QUERY_LOGIC_DEVICE = OSS_IP + "oss-change-port!qryEqpInfoByEqp?";
    public static final String CHANGE_BUR_DIR = OSS_IP + "oss-change-port!changeBurDir?";

    /**
     * 日报表上报
     */
    public static final String FTTH_TIMEREPORT_SVR = OSS_IP  + "report!doFTTHFlowTimeReport?";
    public static final String PON_SVR = OSS_IP  + "report!doAutoNetActivation?";
    public static final String EPON_REPORT_SVR = OSS_IP  + "report!doEponCount?";
    public static final String WEATHERFORECAST = OSS_IP  + "get-city!getCity?";
    /**
     * This ends with "/" rather than "?", so it serves as a directory base that an image file name
     * is appended to.
     */
    public static final String WEATHER_IMAGES = OSS_IP  +"images/weatherimages/";
    // the settings "weather.host" and "knowledge.host" (system properties), where they are given, point
    // the weather forecast (its XML) and the knowledge base at those hosts
    public static final String WEATHER_HOST = System.getProperty("weather.host", "http://php.weather.sina.com.cn/");
    public static final String KNOWLEDGE_HOST = System.getProperty("knowledge.host", "http://knowledge.example/");

    //加装工单
    public static final String INSTALL_DETAIL = OSS_IP  + "order-detail!getOrderDetail?";
    public static final String INSTALL_TRIGGER = OSS_IP  + "trigger!trigger?";
    public static final String INSTALL_ORDERCHECKIN = OSS_IP  + "order-check-in!sendOrderCheckIn?";
    public static final String LUMENFILING = OSS_IP  + "lumen-filing!lumenFiling?";//光衰建档
    public static final String WORKORDER_COMPLETE = OSS_IP  + "workorder-complete!complete?";//工单竣工
    public static final String WORKORDER_COMPLETE_SERIAL_CHECK = OSS_IP  + "workorder-complete!serialCheck?";//终端串号校验
    public static final String WORKORDER_COMPLETE_PICTURE_UPLOAD = OSS_IP  + "workorder-complete!pictureUpload?";//竣工照片上传

    //综合调度系统
    public static final String DIGITCIRCUIT = OSS_IP  + "zd-order!getZDOrderList?";//得到综合调度订单列表
    public static final String INTEGRATEDSCHEDULER = OSS_IP  + "zd-order!getZDOrderInfo?";//根据订单id获取综合调度订单详情
    public static final String FIBERROUTE_ORDERS = OSS_IP  + "zd-order!getGLOrderList?";//得到光路调整订单列表
    public static final String FIBERROUTE_INFO = OSS_IP  + "zd-order!getGLOrderInfo?";//根据订单id获取光路调整订单详情
    public static final String CHECKCOMPLETEZDORDERCONDITION = OSS_IP  + "zd-order!checkCompleteZDOrderCondition?";//检查某个综合调度订单能否完成
    public static final String SAVEZDORDERPHOTO = OSS_IP  + "zd-order!saveZDOrderPhoto?";//保存上传的综合调度订单照片
    public static final String COMPLETEZDORDER = OSS_IP  + "zd-order!completeZDOrder?";//根据某个综合调度订单id完成综合调度订单
    /**
     * Like the rest of this group, the trailing "?" means only the query parameters need to
     * follow.
     */
    public static final String GETSERVERTIME = OSS_IP  + "zd-order!getServerTime?";// 获取服务器时间
    public static final String SAVEROUTERECORDPHOTO = OSS_IP  + "zd-order!saveRouteRecordPhoto?";// 保存光路调整上传的图片 不同于综调那边
    public static final String COMPLETEROUTERECORD = OSS_IP  + "zd-order!completeRouteRecord?";// 根据某个综合调度订单基站id完成综合调度订单
    public static final String GLCHANGEPORT = OSS_IP  + "zd-order!changePort?";// 更改光路调整订单中的端口
    public static final String COMPLETEGLORDER = OSS_IP  + "zd-order!completeGLOrder?";// 完成光路调整订单

    //公告
    public static final String NOTICE = OSS_IP  + "affiche!getPhoneAfficheInfo?";

    //消息推送
    public static final String MESSAGE_NOTIFIY = OSS_IP  + "my-message!queryMessage?";

    //GPS接口
    public static final String POSTGPS = OSS_IP + "user-location!queryCoordinatePort";


    //分光路改
    //获取当前路由
    public static final String CHANGE_OBD_GL_GET_ROUTE = OSS_IP  + "obd-route!getQueryUseRoute?";
    //查询目标端设备端口
    public static final String CHANGE_OBD_GL_DEVICE_CHECK = OSS_IP  + "obd-route!getQueryDevivceAndPort?";
    //校验光拆项改
    public static final String CHANGE_OBD_GL_SUB_CHECK = OSS_IP  + "obd-route!getCheckFiberRoute?";
    //光拆项改完成
    public static final String CHANGE_OBD_GL_SUB = OSS_IP  + "obd-route!getChangeFiberRoute?";

    /**
     * Like POSTGPS, this carries no trailing "?", so the full address is the base plus the bare
     * action.
     */
    public static final String POSTDEVICEGPS = OSS_IP+"user-location!saveCoordinate";

    public static final String CHANGE_OBD_GET_ROUTE = OSS_IP  + "change-obd-or-port!getQueryUseRoute?";
    public static final String CHANGE_OBD_DEVICE_CHECK = OSS_IP  + "change-obd-or-port!getCheckDevice?";
    public static final String CHANGE_OBD_GET_PORT = OSS_IP  + "change-obd-or-port!getObdPorts?";
    public static final String CHANGE_OBD_CHANGE_FIBLE_CHECK = OSS_IP  + "change-obd-or-port!getCheckFirberInfo?";
    public static final String CHANGE_OBD_CHANGE_ROUTE_CHECK = OSS_IP  + "change-obd-or-port!getCheckUseRouteInfo?";
    public static final String CHANGE_OBD_CHANGE_FIBLE_SUBMIT = OSS_IP  + "change-obd-or-port!getChangeFiberRoute?";
    public static final String CHANGE_OBD_CHANGE_ROUTE_SUBMIT = OSS_IP  + "change-obd-or-port!getChangeUseRoute?";
    /**
     * Although it sits among the change-obd-or-port entries, this one calls the
     * oss-ftth-change-route action.
     */
    public static final String CHANGE_OBD_GET_DEVICE_NODE = OSS_IP  + "oss-ftth-change-route!getEquipmentInfo?";
    //oss
    public static final String CHANGE_OBD_GET_ROUTE_OSS = OSS_IP  + "oss-ftth-change-route!getQueryUseRoute?";
    /**
     * The oss-ftth-change-route group mirrors the seven change-obd-or-port paths above one for
     * one, then adds the repair submit and the free-device-code lookup.
     */
    public static final String CHANGE_OBD_DEVICE_CHECK_OSS = OSS_IP  + "oss-ftth-change-route!getCheckDevice?";
    public static final String CHANGE_OBD_GET_PORT_OSS = OSS_IP  + "oss-ftth-change-route!getObdPorts?";
    public static final String CHANGE_OBD_CHANGE_FIBLE_CHECK_OSS = OSS_IP  + "oss-ftth-change-route!getCheckFirberInfo?";
    public static final String CHANGE_OBD_CHANGE_ROUTE_CHECK_OSS = OSS_IP  + "oss-ftth-change-route!getCheckUseRouteInfo?";
    public static final String CHANGE_OBD_CHANGE_FIBLE_SUBMIT_OSS = OSS_IP  + "oss-ftth-change-route!getChangeFiberRoute?";
    public static final String CHANGE_OBD_CHANGE_ROUTE_SUBMIT_OSS = OSS_IP  + "oss-ftth-change-route!getChangeUseRoute?";
    public static final String CHANGE_OBD_CHANGE_REPAIR_SUBMIT_OSS = OSS_IP  + "oss-ftth-change-route!submitForRepair?";
    public static final String CHANGE_OBD_GET_FREEDEVICECODE_OSS = OSS_IP  + "oss-ftth-change-route!getEquipmentInfoByAccessNum?";

    /**
     * This builds exactly the same address as WEATHERFORECAST.
     */
    public static final String TEST = OSS_IP  + "get-city!getCity?";

    //关联工单
    public static final String RELATION_ORDER = OSS_IP  + "order-detail!getMutualityOrderDetail?";

    //语音工单检查
    public static final String TO_AUDIO_ORDER = OSS_IP  + "order-completed-status!searchCompletedStatus?";

    public static final String SUPPORT = OSS_IP  + "own-dep!searchNum?";

    public static final String FIBR_SVR = OSS_IP  + "report!doAutoFiberStaDfd?";

    //综合管控
    public static final String RESOURCE_PHOTO_UPLOAD = OSS_IP  + "photo!uploadPhoto?";
    public static final String RESOURCE_PHOTO_LIST = OSS_IP  + "photo!queryMicroPhoto?";
    public static final String RESOURCE_PHOTO_VIEW = OSS_IP  + "photo!queryOriginalPhoto?";
    public static final String RESOURCE_PHOTO_INFO = OSS_IP  + "photo!queryPhotoInfo?";
    public static final String RESOURCE_PHOTO_DELETE = OSS_IP  + "photo!deletePhoto?";

    //FTTB
    public static final String REQUEST_FTTB_GET_LINKINFO = OSS_IP  + "oss-fttb-change-port!getFttbRoute?";
    public static final String REQUEST_FTTB_GET_ONU = OSS_IP  + "oss-fttb-change-port!getCoverredDevices?";
    public static final String REQUEST_FTTBChange_GET_PORT = OSS_IP  + "oss-fttb-change-port!getDeviceFreePort?";
    public static final String REQUEST_FTTB_CHANGE_PORT_SUBMIT = OSS_IP  + "oss-fttb-change-port!submitChange?";
    public static final String REQUEST_FTTBDEVICE_CHECK = OSS_IP  + "oss-fttb-change-port!checkDeviceExist?";

    //FTTH PON口改
    public static final String REQUEST_FTTB_GET_ROUTE = OSS_IP  + "fttb-change-route!qryUseRoute?";
    public static final String REQUEST_FTTB_GET_PORT = OSS_IP  + "fttb-change-route!getDevicePorts?";
    public static final String REQUEST_FTTB_DEVICE_CHECK = OSS_IP  + "fttb-change-route!getCheckDevice?";
    public static final String REQUEST_FTTB_CHECK_PON_NO_CHANGE = OSS_IP  + "fttb-change-route!getCheckUseRouteInfo?";
    public static final String REQUEST_FTTB_PON_NO_CHANGE_SUBMIT = OSS_IP  + "fttb-change-route!getChangeUseRoute?";


    //FTTH获取新设备编号
    public static final String GET_NEW_DEVICE = OSS_IP  + "oss-ftth-change-route!getDeviceInfo?";

    //设备在线及性能查询信息
    public static final String REQUEST_FIRST_DEVICE_CHECK = OSS_IP  +"smsb-yz!smsbyz?";
    /**
     * This builds the same address as REQUEST_FIRST_DEVICE_CHECK, so the two constants differ only
     * in name.
     */
    public static final String REQUEST_END_DEVICE_CHECK = OSS_IP  + "smsb-yz!smsbyz?";
    public static final String REQUEST_FIRST_END_CHECK = OSS_IP  + "smsb-sft-yz!smsbstfyz?";

    //onu端口查询
    public static final String REQUEST_ONU_PORT_INFO = OSS_IP  + "onu-qry!onuqry?";
    public static final String REQUEST_ONU_LINK_INFO = OSS_IP  + "onu-qry!getLinkInfoAndCustomerInfo?";

    //Splitter
    public static final String REQUEST_SPLITTER_GET_PORT_INFO = OSS_IP  + "obd-qry!obdqry?";
    public static final String REQUEST_SPLITTER_CUSTOMER_INFO = OSS_IP  +"customer-info-qry!customerinfoqry?";

    //光纤单芯查询
    public static final String REQUEST_OPTICAL_GET_NUM = OSS_IP  +"get-froute-info-and-customer-info!getfrouteinfoandcustomerinfo?";
    /**
     * This appends the same path as SEARCH_FIBER below, so the two addresses are identical.
     */
    public static final String REQUEST_OPTICAL_GET_INFO = OSS_IP  +"get-froute-info!scanFRoute?";

    //接入类型查询
    public static final String REQUEST_ACCESS_TYPE = OSS_IP  +"jrfs-query!JrfsQuery?";

    //版本更新
    public static final String CHECK_UPDATE = OSS_IP  + "wx-suixiao!checkUpdate?";

    public static final String GET_CHECK_CODE = OSS_IP  + "check-staff!pushCheckcode?";

    public static final String SUBMIT_NEWPWD = OSS_IP  + "check-staff!UpdatePassword?";

    //地址修改
    public static final String CHECK_ADDRESS = OSS_IP  + "addr-update!CheckChangeAble?";
    public static final String SEARCH_ADDRESS = OSS_IP + "addr-update!getStandardAddr?";
    public static final String SEARCH_DETAIL_ADDRESS = OSS_IP + "addr-update!feedbackAddr?";
    public static final String SEARCH_FIVE_ADDRESS = OSS_IP + "addr-update!getFiveSAddr?";
    public static final String SUBMIT_ADDRESS = OSS_IP + "addr-update!updateAddr?";

    //查资源单芯
    public static final String SEARCH_FIBER = OSS_IP + "get-froute-info!scanFRoute?";

    //查链路端到端详情
    public static final String SEARCH_LINK_INFO = OSS_IP + "link-route-info!searchLinkRouteInfo?";
    public static final String SEARCH_CUSTOMER_INFO = OSS_IP + "link-route-info!searchCustomerInfo?";

    //融合综调工单
    public static final String SEARCH_TACHE_INFO = OSS_IP + "oss-flow!getCurrentFlow?";
    public static final String SEARCH_TACHE_HISTORY = OSS_IP + "oss-flow!getOssOrders?";

    //地图查资源
    public static final String MAP_RES_NEIGHBOR_SEARCH = OSS_IP + "mobile-map!searchAroundResource?";
    public static final String MAP_RES_KEY_SEARCH = OSS_IP + "mobile-map!searchResource?";

    //SN查设备
    public static final String SN_QUERY = OSS_IP + "sn!searchSn?";

    //语音设备带宽回填
    public static final String YDT_OSS = OSS_IP + "ydt-demo!OssYdtInfo?";

    //光纤机房容量查询
    public static final String BandCap = OSS_IP+"kd-select!doKdSelect?";

    //FTTH流程点
    public static final String FTTH_FLOW_SEARCH = OSS_IP + "flow!getFlow?";
    //查询ODM/ONU内网IP地址
    public static final String FTTH_FLOW_SEARCH_ODM = OSS_IP + "flow!getNetworkElementFlowInfo?";
    //外勤工单信息查询
    public static final String FTTH_FLOW_SEARCH_OUT_WORK = OSS_IP + "flow!getOrderInfo?";

    //投诉建议
    public static final String FEEDBACK = OSS_IP  + "advice!addAdvice?";  //意见反馈接口

    /***************************************修障app******************************************/

    //查询待处理工单
    public static final String XIUZHANG_REPAIRORDERLIST = OSS_IP + "repair!getRepairOrderList?";

    //查询工单详情
    public static final String XIUZHANG_REPAIRORDERDETAIL = OSS_IP + "repair!showDetail?";

    //接单
    public static final String XIUZHANG_RECEIVEBILL = OSS_IP + "repair!receiveBill?";

    //查询派单字典
    public static final String XIUZHANG_REVERTBILL = OSS_IP + "repair!getDictionaryItem?";

    //修障派单
    public static final String XIUZHANG_RECEIPT = OSS_IP + "repair!revertBill?";

    /**
     * This is the last address built on OSS_IP; the constants after initAPP are either complete
     * literals or bare paths.
     */
    public static final String FTTP_WORK_ORDER = OSS_IP +"install-order-list!getInstallOrderList?";
    ///////////////////////////////////////////////////////////////////////


    public static void initAPP(Activity aActivity, Context aMain) {
        // Both references are stored exactly as passed, with no null check, and each call replaces
        // whatever an earlier call stored. Because the fields are static, the stored activity and
        // context stay reachable until the next call overwrites them.
        currentCONTEXT = aMain;
        currentACTIVITY = aActivity;
    }

    /**
     * This is an instance field, unlike every other field here, so each new GlobalVariable gets
     * its own empty list and the list cannot be reached through the class name.
     */
    public ArrayList<HashMap<String, String>> list_SN = new ArrayList<HashMap<String, String>>();

    /**
     * These full base addresses do not use OSS_IP, so "oss.host" does not affect them; each ends
     * in "/" so a relative path can follow directly.
     */
    public static final String ZJQD_SERVER = "http://203.0.113.11:9082/grab_orders/order/";
    public static final String ZHXJ_SERVER = "http://203.0.113.47:8080/ins/mobile/";
    /**
     * These hold only a relative path with no host, so they become a full address only when joined
     * to a base that ends in "/".
     */
    public static final String ZJQD_CHECK_UPDATE = "getVersions.do";
    public static final String ZHXJ_CHECK_UPDATE = "init/getAppInfo.do";

    /**
     * This is already a complete address that includes its query string, so nothing needs to be
     * appended, and "oss.host" leaves it unchanged.
     */
    public static final String GET_AIYINGXIAO = "http://203.0.113.51/app/JSONData?queryType=qSoftVersion&sysType=mcss&sType=android";
    /**
     * This holds a bare host with no scheme, port or path, unlike the URL constants around it.
     */
    public static final String XMPPHost ="203.0.113.11";

    /**
     * These two hold only an action path and the trailing "?", not a base, so an address must be
     * put in front of them before use.
     */
    public static final String CLIENT_COLLECTION_ACTION = "client-collection!getBussinessInfo?";

    public static final String CLIENT_COLLECTION_SUBMIT_ACTION = "client-collection!saveCollectionInfo?";

}
