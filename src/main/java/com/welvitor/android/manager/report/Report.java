/*
 * Holds report metadata and data. CategoryList maps a response key to a display title, an external
 * label and a request code. ReportData pairs one key with its value and an optional per-city
 * detail map. ReportDataList parses a server response into ReportData entries in the order of its
 * category list. A static block builds public, mutable category lists for several report kinds, a
 * city-code-to-name map and per-city county maps. A typical flow sets a CategoryList on a
 * ReportDataList and calls setByResponse; each entry's getTitle and getExternal then look its key
 * back up in that CategoryList.
 */
package com.welvitor.android.manager.report;

import android.util.Log;
import android.view.View;

import com.welvitor.android.manager.config.GlobalVariable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves only as a namespace for the nested static classes, the shared static tables and one
 * static helper; it has no instance state.
 */
public class Report {
 
    /**
     * One row of a CategoryList. Lookups compare key with equals, so key must be non-null.
     */
    public static class Category
    {
        private String key;
        private String title;
        private boolean haveDetail;
        private String external;
        /**
         * Returned by getRequestCode. Several rows can share one code, as in the PON and FIBR
         * lists.
         */
        private int detailRequestCode;
        public Category(String aKey, String aTitle, String aExternal, int code)
        {
            key = aKey;
            title = aTitle;
            external = aExternal;
            detailRequestCode = code;
        }
    }
    
    /**
     * keyList and data are parallel: both add overloads append to each and clear empties both, so
     * index i of keyList is the key of data.get(i).
     */
    public static class CategoryList
    {
        private ArrayList<String> keyList = new ArrayList<String>();;
        private ArrayList<Category> data = new ArrayList<Category>();
        /**
         * Linear search that returns the first match, so with a duplicate key the earlier row
         * wins. Returns null when the key is absent.
         */
        private Category getCategory(String key)
        {
            for(int i=0;i<data.size();i++)
            {
                if(data.get(i).key.equals(key))
                {
                    return data.get(i);
                }
            }
            return null;
        }
        
        /**
         * Returns 0 for an unknown key, which cannot be told apart from a row registered with code
         * 0, such as every row of RscScanGLBasicCategoryList.
         */
        public int getRequestCode(String key)
        {
            Category cate = getCategory(key);
            if (cate!=null)
            {
                return cate.detailRequestCode;
            }
            else
            {
                return 0;
            }
        }
        
        /**
         * Returns an empty string for an unknown key, so ReportData.getTitle then shows only the
         * separator and the value.
         */
        public String getTitle(String key)
        {
            Category cate = getCategory(key);
            if (cate!=null)
            {
                return cate.title;
            }
            else
            {
                return "";
            }
        }
    
        public String getExternal(String key)
        {
            Category cate = getCategory(key);
            if (cate!=null)
            {
                return cate.external;
            }
            else
            {
                return "";
            }
        }
        
        /**
         * Has no duplicate check; a repeated key adds a second row that getCategory never returns.
         */
        public void add(Category cate)
        {
            data.add(cate);
            keyList.add(cate.key);
        }

        /**
         * Same effect as add(Category), building the row in place.
         */
        public void add(String aKey, String aTitle, String aExternal, int code)
        {
            data.add(new Category(aKey, aTitle, aExternal, code));
            keyList.add(aKey);
        }

        /**
         * Returns the live list rather than a copy. ReportDataList.setByResponse iterates it to
         * decide which body keys to read and in what order.
         */
        public ArrayList<String> getKeyList()
        {
            return keyList;
        }
        
        public void clear()
        {
            data.clear();
            keyList.clear();
        }
    }
    
    /**
     * bDetail tracks whether mDetail is set: setDetail makes it true only for a non-null map, and
     * clearDetail resets both.
     */
    public static class ReportData
    {
        private String key;
        private String value;
        public boolean bDetail;
        public HashMap<String, String> mDetail;
        /**
         * Read on every getTitle and getExternal call, so it must be non-null before they run.
         */
        CategoryList mCategoryList;
        /**
         * Leaves value null, so getTitle would append the text null.
         */
        public ReportData(CategoryList aCategoryList, String aKey)
        {
            mCategoryList = aCategoryList;
            key = aKey;
            bDetail = false;
        }
        public ReportData(CategoryList aCategoryList, String aKey, String aValue)
        {
            mCategoryList = aCategoryList;
            key = aKey;
            value = aValue;
            bDetail = false;
        }
        
        /**
         * Keeps the caller's map by reference. A null argument leaves the current detail
         * unchanged.
         */
        public void setDetail(HashMap<String, String> detail)
        {
            if (detail == null) return;
            bDetail = true;
            mDetail = detail;
        }
        /**
         * Empties the map before dropping it, so any other holder of the same map sees it emptied
         * too.
         */
        public void clearDetail()
        {
            if (mDetail != null)
            {
                mDetail.clear();
                mDetail = null;
            }
            bDetail = false;
        }
        
        public void setCategoryList(CategoryList aCategoryList)
        {
            mCategoryList = aCategoryList;
        }
        
        public String getKey()
        {
            return key;
        }
        
        /**
         * Joins the category title, two spaces, a colon, a space and the value. For a key titled T
         * with value 5 the result is "T  : 5".
         */
        public String getTitle()
        {
            return mCategoryList.getTitle(key)+"  : "+value;
        }
        
        public String getExternal()
        {
            return mCategoryList.getExternal(key);
        }

        /**
         * Builds a detail map keyed by city display name from cityListHasMap, reading each city
         * code's value from the body. Codes absent from the body map to an empty string. When
         * result is not "000" or there is no body, the existing detail is kept.
         */
        public void setDetailByResponse(String response)
        {
            try
            {
                JSONObject holder = new JSONObject(response);
                // getString throws when result is missing, which the catch below turns into
                // clearDetail.
                if(holder.getString("result").equals("000"))
                {
                    if(holder.has("body"))
                    {
                        HashMap<String, String> detail = new HashMap<String, String>();
                        // optJSONObject yields null when body is not an object; the has call below
                        // then throws, and the catch clears the detail.
                        JSONObject body = holder.optJSONObject("body");
                        String key;
                        String city;
                        Iterator<String> itrKey = cityListHasMap.keySet().iterator();
                        while(itrKey.hasNext())
                        {
                            key = itrKey.next();
                            city =  cityListHasMap.get(key);
                            String value = "";
                            if(body.has(key))
                            {
                                // A numeric or boolean value is shown as its text.
                                value = body.getString(key);
                            }
                            // The key stored is the city's display name, not its code, so readers
                            // of the detail map look it up by name.
                            detail.put(city, value);
                        }
                    
                        setDetail(detail);
                    }
                }
            }
            catch(Exception e)
            {
                // Any parse or lookup failure drops the previous detail as well.
                clearDetail();
            }
        }
        
        /**
         * Kept for the view layer to attach to an external button; nothing here invokes it.
         */
        View.OnClickListener externalBtnClickListener = null;
        public void setOnClickListener(View.OnClickListener l)
        {
            externalBtnClickListener = l;
        }
        public View.OnClickListener getOnClickListener()
        {
            return externalBtnClickListener;
        }
    }

    /**
     * Each entry keeps the CategoryList that was current when it was built; calling
     * setCategoryList later does not update existing entries.
     */
    public static class ReportDataList
    {
        ArrayList<ReportData> list = new ArrayList<Report.ReportData>();
        CategoryList categoryList = null;
        public ReportDataList(CategoryList aCategoryList)
        {
            categoryList = aCategoryList;
        }
        /**
         * Leaves categoryList null, so setCategoryList must run before setByResponse or
         * add(String, String) can produce usable entries.
         */
        public ReportDataList()
        {
            categoryList = null;
        }
        /**
         * Returns the first entry whose key equals aKey, or null when there is none.
         */
        public ReportData get(String aKey)
        {
            for(int i=0;i<list.size();i++)
            {
                if(list.get(i).key.equals(aKey))
                {
                    return list.get(i);
                }
            }
            return null;
        } 
        /**
         * Throws IndexOutOfBoundsException for a position outside 0 to size()-1.
         */
        public ReportData get(int positon)
        {
            return list.get(positon);
        } 
        public void setCategoryList(CategoryList aCategoryList)
        {
            categoryList = aCategoryList;
        }
        public CategoryList getCategoryList()
        {
            return categoryList;
        }
        public void add(ReportData data)
        {
            list.add(data);
        }
        /**
         * The new entry takes the category list current at this call.
         */
        public void add(String aKey, String aValue)
        {
            ReportData data = new ReportData(categoryList, aKey, aValue);
            add(data);
        }
        public void clear()
        {
            list.clear();
        }
        
        /**
         * Rebuilds the list from a response whose "body" holds a value for
         * every key of the category list; an optional "time" entry updates
         * the default date.
         * @param response JSON text with "result" and "body"
         * @throws JSONException
         */
        public void setByResponse(String response) throws JSONException
        {
            JSONObject holder = new JSONObject(response);
            // If result is not "000" or body is absent, the current entries are left untouched.
            if(holder.getString("result").equals("000"))
            {
                if(holder.has("body"))
                {
                    // Requires categoryList to be non-null; its key order fixes the order of the
                    // rebuilt entries.
                    ArrayList<String> keyList = categoryList.getKeyList(); 
                    // Old entries are dropped before any body key is read, so a failure in the
                    // loop leaves a partly rebuilt list.
                    list.clear();
                    JSONObject body = holder.optJSONObject("body");
                    String key;
                    if(body.has("time"))
                    {
                    	// Writes a shared global before the loop, so the new date sticks even if a
                    	// later key fails.
                    	GlobalVariable.defaultDate = body.getString("time");
                    	System.out.println("defaultdate:"+GlobalVariable.defaultDate);
                    }
                    // With FTTHCategoryList, for example, the loop reads total, time_consuming,
                    // internal_time_rate and all_time_rate and produces four entries in that
                    // order.
                    for(int i=0;i<keyList.size();i++)
                    {
                        key = keyList.get(i);
                        // getString throws JSONException when the body lacks a key from the
                        // category list, which ends the rebuild at that point.
                        ReportData data = new ReportData(categoryList, key, body.getString(key));
                        list.add(data);
                    }
                }
            }
        }
        
        public int size()
        {
            return list.size();
        }
    }
    
    /**
     * Public and mutable; a caller that clears or adds to one of these lists changes it for every
     * other user.
     */
    public static CategoryList FTTHCategoryList,FTTHTimeConsumingDetailCategoryList,FTTHInternalTimeRateDetailCategoryList;
    public static CategoryList EPONCategoryList,EPONFTTBCategoryList,EPONFTTHCategoryList,EPONFTTOCategoryList;
    public static CategoryList PONCategoryList,PONFTTHExternalCategoryList,PONFTTBExternalCategoryList;
    public static CategoryList FIBRCategoryList,FIBRPONExternalCategoryList;
    public static CategoryList RscScanGLBasicCategoryList;
    
    /**
     * cityListHasMap maps a city code to its display name and also supplies the keys that
     * setDetailByResponse reads. Each county map maps a county code to its name.
     */
    public static HashMap<String, String> cityListHasMap,nj_countyListHasMap,cz_countyListHasMap,ha_countyListHasMap,lyg_countyListHasMap,nt_countyListHasMap,sq_countyListHasMap,sz_countyListHasMap,tz_countyListHasMap,wx_countyListHasMap,xz_countyListHasMap,yz_countyListHasMap,zj_countyListHasMap,yc_countyListHasMap;
    /**
     * Maps a city code to that city's county map, using the same codes as cityListHasMap.
     */
    public static HashMap<String, HashMap<String, String>> countyHashMap;
    /**
     * Runs once when the class loads, so every list and map exists before any static field is
     * read.
     */
    static
	{
    	FTTHCategoryList = new CategoryList();
        FTTHCategoryList.add("total", "订单总数", "", 2);
        FTTHCategoryList.add("time_consuming", "开通总时长", "详情", 9);
        FTTHCategoryList.add("internal_time_rate", "局内流程竣工及时率", "其他", 11);
        FTTHCategoryList.add("all_time_rate", "全流程48小时内竣工率", "", 15);
        
        FTTHTimeConsumingDetailCategoryList = new CategoryList();
        FTTHTimeConsumingDetailCategoryList.add("fiber_set", "光纤配置", "", 4);
        FTTHTimeConsumingDetailCategoryList.add("device_set", "终端配置", "", 5);
        FTTHTimeConsumingDetailCategoryList.add("port_set", "端口配置", "", 6);
        FTTHTimeConsumingDetailCategoryList.add("ne_activate", "网元激活", "", 7);
        FTTHTimeConsumingDetailCategoryList.add("construct", "外线施工", "", 8);
        
        FTTHInternalTimeRateDetailCategoryList = new CategoryList();
        FTTHInternalTimeRateDetailCategoryList.add("8_to_24", "局内流程竣工及时率(8~24小时)", "", 12);
        FTTHInternalTimeRateDetailCategoryList.add("24_to_48", "局内流程竣工及时率(24~48小时)", "", 13);
        FTTHInternalTimeRateDetailCategoryList.add("greater_than_48", "局内流程竣工及时率(大于48小时)", "", 14);
        
        EPONCategoryList = new CategoryList();
        EPONCategoryList.add("fttb_num", "FTTB用户", "详情", 2);
        EPONCategoryList.add("ftth_num", "FTTH用户", "详情", 3);
        EPONCategoryList.add("ftto_num", "FTTO用户", "详情", 4);
        
        EPONFTTBCategoryList = new CategoryList();
        EPONFTTBCategoryList.add("tel_num", "FTTB-固话", "", 6);
        EPONFTTBCategoryList.add("broadband_num", "FTTB-宽带", "", 7);
        EPONFTTBCategoryList.add("itv_num", "FTTB-iTV", "", 8);
        
        EPONFTTHCategoryList = new CategoryList();
        EPONFTTHCategoryList.add("tel_num", "FTTH-固话", "", 10);
        EPONFTTHCategoryList.add("broadband_num", "FTTH-宽带", "", 11);
        EPONFTTHCategoryList.add("itv_num", "FTTH-iTV", "", 12);
        
        EPONFTTOCategoryList = new CategoryList();
        EPONFTTOCategoryList.add("tel_num", "FTTO-固话", "", 14);
        EPONFTTOCategoryList.add("broadband_num", "FTTO-宽带", "", 15);
        EPONFTTOCategoryList.add("itv_num", "FTTO-iTV", "", 16);
        
        PONCategoryList = new CategoryList();
        // A rate row and its count row share one request code, so getRequestCode returns the same
        // code for both keys of a pair.
        PONCategoryList.add("ftth_lv", "FTTH成功率", "详情", 2);
        PONCategoryList.add("ftth_auto_count", "成功数/工单总数", "详情", 2);
        PONCategoryList.add("fttb_lv", "FTTB成功率", "详情", 3);
        PONCategoryList.add("fttb_auto_count", "成功数/工单总数", "详情", 3);
        PONCategoryList.add("ftthb_lv", "FTTH+FTTB成功率", "", 4);
        PONCategoryList.add("ftthb_auto_count", "成功数/工单总数", "", 4);
        
        PONFTTHExternalCategoryList = new CategoryList();
        PONFTTHExternalCategoryList.add("ftth_onu_lv", "FTTH(ONU)成功率", "", 6);
        PONFTTHExternalCategoryList.add("ftth_onu_auto_count", "成功数/工单总数", "", 6);
        PONFTTHExternalCategoryList.add("ftth_e8c_lv", "FTTH(E8C)成功率", "", 7);
        PONFTTHExternalCategoryList.add("ftth_e8c_auto_count", "成功数/工单总数", "", 7);
        
        PONFTTBExternalCategoryList = new CategoryList();
        PONFTTBExternalCategoryList.add("fttb_onu_lv", "FTTB(ONU)成功率", "", 9);
        PONFTTBExternalCategoryList.add("fttb_onu_auto_count", "成功数/工单总数", "", 9);
        PONFTTBExternalCategoryList.add("fttb_e8c_lv", "FTTB(E8C)成功率", "", 10);
        PONFTTBExternalCategoryList.add("fttb_e8c_auto_count", "成功数/工单总数", "", 10);
        
        FIBRCategoryList = new CategoryList();
        // The rate, automatic-count and total rows of one group share a request code.
        FIBRCategoryList.add("fiber_rate", "光纤自动配置率", "", 2);
        FIBRCategoryList.add("fiber_num", "自动量", "", 2);
        FIBRCategoryList.add("fiber_total_num", "总量", "", 2);
        FIBRCategoryList.add("pon_rate", "PON端口自动配置率", "详情", 3);
        FIBRCategoryList.add("pon_num", "自动量", "", 3);
        FIBRCategoryList.add("pon_total_num", "总量", "", 3);
        
        FIBRPONExternalCategoryList = new CategoryList();
        FIBRPONExternalCategoryList.add("ftth_fttb_rate", " FTTH+FTTB自动率", "", 5);
        FIBRPONExternalCategoryList.add("ftth_fttb_num", "自动量", "", 5);
        FIBRPONExternalCategoryList.add("ftth_fttb_total_num", "总量", "", 5);
        FIBRPONExternalCategoryList.add("fttc_rate", "FTTC自动率", "", 6);
        FIBRPONExternalCategoryList.add("fttc_num", "自动量", "", 6);
        FIBRPONExternalCategoryList.add("fttc_total_num", "总量", "", 6);
        
        RscScanGLBasicCategoryList = new CategoryList();
        RscScanGLBasicCategoryList.add("glbh", "光路编码", "", 0);
        RscScanGLBasicCategoryList.add("name", "名称", "", 0);
        RscScanGLBasicCategoryList.add("service_no", "服务号", "", 0);
        RscScanGLBasicCategoryList.add("customer_name", "客户名称", "", 0);
        RscScanGLBasicCategoryList.add("addz", "地址", "", 0);
        RscScanGLBasicCategoryList.add("zt", "状态", "", 0);
        
        // A HashMap, so iterating its keys has no fixed order.
        cityListHasMap = new HashMap<String, String>();
        cityListHasMap.put("nj", "南京");
        cityListHasMap.put("zj", "镇江");
        cityListHasMap.put("wx", "无锡");
        cityListHasMap.put("sz", "苏州");
        cityListHasMap.put("nt", "南通");
        cityListHasMap.put("yz", "扬州");
        cityListHasMap.put("yc", "盐城");
        cityListHasMap.put("xz", "徐州");
        cityListHasMap.put("ha", "淮安");
        cityListHasMap.put("lyg", "连云港");
        cityListHasMap.put("cz", "常州");
        cityListHasMap.put("tz", "泰州");
        cityListHasMap.put("sq", "宿迁");
        
        // County codes are unique only within one city's map; ls, for instance, appears under both
        // nj and ha, so a lookup must choose the city through countyHashMap first.
        nj_countyListHasMap = new HashMap<String, String>();
        nj_countyListHasMap.put("njsq", "南京市区");
        nj_countyListHasMap.put("jn", "江宁");
        nj_countyListHasMap.put("ls", "溧水");
        nj_countyListHasMap.put("gc", "高淳");
        nj_countyListHasMap.put("lh", "六合");
        nj_countyListHasMap.put("jp", "江浦");
        
        cz_countyListHasMap = new HashMap<String, String>();
        cz_countyListHasMap.put("czsq", "常州市区");
        cz_countyListHasMap.put("jt", "金坛");
        cz_countyListHasMap.put("ly", "溧阳");
        
        ha_countyListHasMap = new HashMap<String, String>();
        ha_countyListHasMap.put("hasq", "淮安市区");
        ha_countyListHasMap.put("jh", "金湖");
        ha_countyListHasMap.put("xy", "盱眙");
        ha_countyListHasMap.put("hy", "淮阴");
        ha_countyListHasMap.put("hz", "洪泽");
        ha_countyListHasMap.put("ls", "涟水");
        ha_countyListHasMap.put("cz", "楚州");
        
        lyg_countyListHasMap = new HashMap<String, String>();
        lyg_countyListHasMap.put("lygsq", "连云港市区");
        lyg_countyListHasMap.put("gy1", "赣榆");
        lyg_countyListHasMap.put("gy2", "灌云");
        lyg_countyListHasMap.put("dh", "东海");
        lyg_countyListHasMap.put("gn", "灌南");
        
        nt_countyListHasMap = new HashMap<String, String>();
        nt_countyListHasMap.put("ntsq", "南通市区");
        nt_countyListHasMap.put("hm", "海门");
        nt_countyListHasMap.put("qd", "启东");
        nt_countyListHasMap.put("tz", "通州");
        nt_countyListHasMap.put("rd", "如东");
        nt_countyListHasMap.put("rg", "如皋");
        nt_countyListHasMap.put("ha", "海安");
        
        sq_countyListHasMap = new HashMap<String, String>();
        sq_countyListHasMap.put("sqsq", "宿迁市区");
        sq_countyListHasMap.put("sh", "泗洪");
        sq_countyListHasMap.put("sy1", "沭阳");
        sq_countyListHasMap.put("sy2", "泗阳");
        
        sz_countyListHasMap = new HashMap<String, String>();
        sz_countyListHasMap.put("szsq", "苏州市区");
        sz_countyListHasMap.put("wj", "吴江");
        sz_countyListHasMap.put("ks", "昆山");
        sz_countyListHasMap.put("tc", "太仓");
        sz_countyListHasMap.put("cs", "常熟");
        sz_countyListHasMap.put("zjg", "张家港");
        
        tz_countyListHasMap = new HashMap<String, String>();
        tz_countyListHasMap.put("tzsq", "泰州市区");
        tz_countyListHasMap.put("jj", "靖江");
        tz_countyListHasMap.put("tx", "泰兴");
        tz_countyListHasMap.put("jy", "姜堰");
        tz_countyListHasMap.put("xh", "兴化");
        
        wx_countyListHasMap = new HashMap<String, String>();
        wx_countyListHasMap.put("wxsq", "无锡市区");
        wx_countyListHasMap.put("yx", "宜兴");
        wx_countyListHasMap.put("jy", "江阴");
        
        xz_countyListHasMap = new HashMap<String, String>();
        xz_countyListHasMap.put("xzsq", "徐州市区");
        xz_countyListHasMap.put("ts", "铜山");
        xz_countyListHasMap.put("sn", "睢宁");
        xz_countyListHasMap.put("pz", "邳州");
        xz_countyListHasMap.put("xy", "新沂");
        xz_countyListHasMap.put("px", "沛县");
        xz_countyListHasMap.put("fx", "丰县");
        xz_countyListHasMap.put("jw", "贾汪");
        
        yc_countyListHasMap = new HashMap<String, String>();
        yc_countyListHasMap.put("ycsq", "盐城市区");
        yc_countyListHasMap.put("df", "大丰");
        yc_countyListHasMap.put("dt", "东台");
        yc_countyListHasMap.put("sy", "射阳");
        yc_countyListHasMap.put("fn", "阜宁");
        yc_countyListHasMap.put("bh", "滨海");
        yc_countyListHasMap.put("xs", "响水");
        yc_countyListHasMap.put("jh", "建湖");
        
        yz_countyListHasMap = new HashMap<String, String>();
        yz_countyListHasMap.put("yzsq", "扬州市区");
        yz_countyListHasMap.put("yz", "仪征");
        yz_countyListHasMap.put("jd", "江都");
        yz_countyListHasMap.put("gy", "高邮");
        yz_countyListHasMap.put("by", "宝应");
        
        zj_countyListHasMap = new HashMap<String, String>();
        zj_countyListHasMap.put("zjsq", "镇江市区");
        zj_countyListHasMap.put("dy", "丹阳");
        zj_countyListHasMap.put("jr", "句容");
        zj_countyListHasMap.put("yz", "扬中");
        
        countyHashMap = new HashMap<String, HashMap<String,String>>();
        countyHashMap.put("nj", nj_countyListHasMap);
        countyHashMap.put("cz", cz_countyListHasMap);
        countyHashMap.put("ha", ha_countyListHasMap);
        countyHashMap.put("lyg", lyg_countyListHasMap);
        countyHashMap.put("nt", nt_countyListHasMap);
        countyHashMap.put("sq", sq_countyListHasMap);
        countyHashMap.put("sz", sz_countyListHasMap);
        countyHashMap.put("tz", tz_countyListHasMap);
        countyHashMap.put("wx", wx_countyListHasMap);
        countyHashMap.put("xz", xz_countyListHasMap);
        countyHashMap.put("yz", yz_countyListHasMap);
        countyHashMap.put("zj", zj_countyListHasMap);
        countyHashMap.put("yc", yc_countyListHasMap); 
	}
    
    /**
     * Replaces every dash in str_date with a comma. It then keeps the last 24 characters of
     * str_week, turns each run of four dashes into a comma and joins the two parts with a comma.
     * For example, "A-B-C" with a week tail of "X----Y" gives "A,B,C,X,Y" when X and Y together
     * fill the other 20 characters.
     */
    public static String getWeekDate(String str_date, String str_week,final String TAG) {
        String date = null;
        
        date = str_date.replace("-", ",");
        
        // str_week must have at least 24 characters; shorter input makes substring throw
        // StringIndexOutOfBoundsException.
        str_week = str_week.substring((str_week.length() - 24), (str_week.length()));
        str_week = str_week.replace("----", ",");
        date = date + "," + str_week;
        
        // Logs the joined text at error level under the caller's tag.
        Log.e(TAG, date);
        
        return date;
    }
}
