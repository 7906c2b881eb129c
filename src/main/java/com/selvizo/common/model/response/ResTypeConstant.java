/*
 * Collects String codes: map and operation type strings, geometry kind names, numeric-looking
 * resource type ids and two flags. The geometry and operation codes are final. The TYPE_ ids,
 * TYPE_GF, TYPE_GFH and both isSelect flags are non-final statics, so any code can reassign them
 * and every reader in the process sees the change.
 */
package com.selvizo.common.model.response;

public class ResTypeConstant {

    /**
     * These share the values "0", "1" and "3" with GIS_OPT_TYPE_0, 1 and 3, so a bare value cannot
     * tell which group it came from.
     */
    public static final String GIS_MAP_TYPE_0 = "0";
    public static final String GIS_MAP_TYPE_1 = "1";
    public static final String GIS_MAP_TYPE_3 = "3";


    public static final String RES_TYPE_POINT = "Point"; //点
    public static final String RES_TYPE_MULTIPOINT = "MultiPoint"; //多点
    public static final String RES_TYPE_POLYLINE = "Polyline"; //线
    public static final String RES_TYPE_POLYGON = "Polygon"; //面，


    public static final String RES_TYPE_ENVELOPE = "Envelope";


    /**
     * Type ids are Strings, so compare them with equals rather than ==. Values read from input are
     * separate String objects, and == on them is false even when the text matches.
     */
    public static String TYPE_DG = "1010200001";

    //机房
    public static String TYPE_JF = "1010100001";
    //人井
    public static String TYPE_RJ = "1010100003";


    //管道段
    public static String TYPE_GDD = "1111000001";


    public static String TYPE_XQ = "2210292015";
    //营维区
    public static String TYPE_YWQ = "2210192001";

    //光分纤
    public static String TYPE_GFQX = "1020200003";
    //光交接箱
    public static String TYPE_GJJX = "1020200002";
    public static String TYPE_GPXJ = "1020200001";
    public static String TYPE_GZDH = "1020200004";
    public static String TYPE_GDD1 = "1111000002";
    public static String TYPE_GL = "1211200002";
    public static String TYPE_DMTX = "1020300002";

    public static String TYPE_GLD = "1121000002";

    /**
     * Both flags start false and last as long as the class is loaded. They are neither volatile
     * nor synchronized, so another thread may not see a write without other synchronization.
     */
    public static boolean isSelectGF = false;
    public static boolean isSelectGFH = false;
    public static String TYPE_GF = "GF";
    public static String TYPE_GFH = "GFH";

    public static String TYPE_CD = "1010200003";

    public static String TYPE_LY = "2221100001";


    public static final String GIS_OPT_TYPE_KANCHA = "kancha";
    public static final String GIS_OPT_TYPE_CAIJI = "caiji";
    public static final String GIS_OPT_TYPE_RES_GEJIE = "res_gejie";
    public static final String GIS_OPT_TYPE_RES_CHAKAN = "res_chakan";
    public static final String GIS_OPT_TYPE_RES_WATCH = "watch";
    public static final String GIS_OPT_TYPE_CHUANLAN = "chuanlan";

    public static final String GIS_OPT_TYPE_RES_DESIGN = "design";


    public static final String GIS_OPT_TYPE_RES_YWQCX = "res_zhywq";
    public static final String GIS_OPT_TYPE_0 = "0";
    public static final String GIS_OPT_TYPE_1 = "1";
    public static final String GIS_OPT_TYPE_2 = "2";
    public static final String GIS_OPT_TYPE_3 = "3";
    public static final String GIS_OPT_TYPE_4 = "4";
    /**
     * 故障
     */
    public static final String GIS_OPT_TYPE_FAULT = "fault";
    /**
     * 百度
     */
    public static final String GIS_MAP_BASE_TYPE_BAIDU = "baidu";
    public static final String GIS_MAP_BASE_TYPE_ARCGIS = "arcgis";

    public static final String GIS_OPT_TYPE_RES_OBD_REPORT = "OBDreport";


}
