/*
 * Keeps process-wide static state for the GIS screens and answers lookups against it. The chosen
 * staff item is cached in memory and persisted through SpUtils under the key StaffItem. The staff
 * list is seeded once by the static block, while the device, map layer and GIS data fields are
 * public and start as null. Lookups scan these lists in order and return null or an empty string
 * when nothing matches. hasPermission reads a JSON array of menu codes from SpUtils on every call.
 */
package com.selvizo.common.gis;

import android.text.TextUtils;

import com.selvizo.common.model.response.DeviceBean;
import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.model.response.MapLayerBean;
import com.selvizo.common.model.response.ResTypeConstant;
import com.selvizo.common.model.response.StaffItemBean;
import com.selvizo.common.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ShopConfig {

    /**
     * Cache for the selected staff item; while it is null, getStaffItemBean reads it from storage.
     */
    public static StaffItemBean chooseStaffItemBean;

    /**
     * Seeded with fourteen entries by the static block; lookups by old id and region id scan it in
     * insertion order and return the first match.
     */
    public static List<StaffItemBean> staffItemBeanList = new ArrayList<>();

    public static List<DeviceBean> deviceBeans;//终端类型

    public static List<MapLayerBean> mapLayerBeans;//图层管理的树

    public static GisResData gisResData;

    public static StaffItemBean getStaffItemBean() {
        // Storage is read only while the cache is null, so once a value is held, later calls
        // return it without touching storage.
        if(chooseStaffItemBean == null) {
            chooseStaffItemBean = SpUtils.decodeParcelable("StaffItem", StaffItemBean.class);
        }
        return chooseStaffItemBean;
    }

    public static void setChooseStaffItemBean(StaffItemBean chooseStaffItemBean) {
        // Updates the cache and the stored copy together, so the lazy getter returns the same
        // value after the static state is lost.
        ShopConfig.chooseStaffItemBean = chooseStaffItemBean;
        SpUtils.encodeParcelable("StaffItem", chooseStaffItemBean);
    }

    /**
     * Searches the seeded staff list, not the cached selection; because TextUtils.equals treats
     * two nulls as equal, a null old_id matches an entry whose old id is also null.
     */
    public static StaffItemBean getStaffItemBean(String old_id){
        for (StaffItemBean staffItemBean : staffItemBeanList) {
            if(staffItemBean != null && TextUtils.equals(old_id, staffItemBean.getOld_id())){
                return staffItemBean;
            }
        }
        return null;
    }

    /**
     * Returns an empty string, not null, when no entry has the region id.
     */
    public static String getRegionName(String regionId){
        for (StaffItemBean staffItemBean : staffItemBeanList) {
            if(staffItemBean != null && TextUtils.equals(regionId, staffItemBean.getRegion_id())){
                return staffItemBean.getRegion_name();
            }
        }
        return "";
    }

    public static String getGfDeviceType(String id){
        // A null or empty device list yields an empty string without scanning.
        if(deviceBeans == null || deviceBeans.isEmpty()){
            return "";
        }
        for (DeviceBean deviceBean : deviceBeans) {
            if(TextUtils.equals(id,deviceBean.getId())){
                // Only two device type ids map to a type constant; a device with a matching id but
                // another type id does not stop the loop, so a later device with the same id can
                // still match.
                if(TextUtils.equals("81739531",deviceBean.getDeviceTypeId())){
                    return ResTypeConstant.TYPE_GFH;
                }else if(TextUtils.equals("81739532",deviceBean.getDeviceTypeId())){
                    return ResTypeConstant.TYPE_GF;
                }
            }
        }
        return "";
    }



    public static String getResTypeName(String resTypeId,String  reservefil){
        // An empty type id or an absent layer tree yields an empty string.
        if(TextUtils.isEmpty(resTypeId) || mapLayerBeans == null || mapLayerBeans.isEmpty()){
            return "";
        }
        for (MapLayerBean mapLayerBean : mapLayerBeans) {
            // Walks a two-level tree: top-level layers without children are skipped, and children
            // are compared by type id.
            if(mapLayerBean.getChildren() == null || mapLayerBean.getChildren().isEmpty()){
                continue;
            }
            for (MapLayerBean.ChildrenBean childrenBean : mapLayerBean.getChildren()) {
                if(childrenBean == null){
                    continue;
                }
                if(TextUtils.equals(resTypeId,childrenBean.getTypeId())){
                    // For TYPE_LY and TYPE_XQ, the child must also have a matching reservefil;
                    // e.g. TYPE_LY with a child of that type but another reservefil is passed
                    // over, and the search goes on to later children.
                    if(TextUtils.equals(resTypeId, ResTypeConstant.TYPE_LY) || TextUtils.equals(resTypeId,ResTypeConstant.TYPE_XQ)){
                        if(TextUtils.equals(reservefil, childrenBean.getReservefil())){
                            return childrenBean.getLayerName();
                        }
                    }else {
                        // Any other type returns the layer name of the first child with that type
                        // id.
                        return childrenBean.getLayerName();
                    }
                }
            }
        }
        return "";
    }



    static {
        // Runs at class initialization after staffItemBeanList is created above it, so the list is
        // seeded before any lookup.
        staffItemBeanList.add(new StaffItemBean("1400","451102000774100021364684","梧州"));
        staffItemBeanList.add(new StaffItemBean("2400","451102000774000021355941","贺州"));
        staffItemBeanList.add(new StaffItemBean("1300","451102000000000021347124","桂林"));
        staffItemBeanList.add(new StaffItemBean("1100","451102000000000021347376","南宁"));
        staffItemBeanList.add(new StaffItemBean("2100","451102000000000021347377","崇左"));
        staffItemBeanList.add(new StaffItemBean("2200","451102000000000021427885","来宾"));
        staffItemBeanList.add(new StaffItemBean("1200","451102000000000021427884","柳州"));
        staffItemBeanList.add(new StaffItemBean("1800","451102000778000021350625","河池"));
        staffItemBeanList.add(new StaffItemBean("1600","451102000776000021347364","百色"));
        staffItemBeanList.add(new StaffItemBean("1700","451102000777000021347047","钦州"));
        staffItemBeanList.add(new StaffItemBean("1500","451102000000000021333227","玉林"));
        staffItemBeanList.add(new StaffItemBean("2500","451102000000000031333410","贵港"));
        staffItemBeanList.add(new StaffItemBean("2000","451102000000000021347141","防城港"));
        staffItemBeanList.add(new StaffItemBean("1900","451102000779000021347140","北海"));
    }


    //光迹查询
    public static String MENU_PERMISSION_26000020 = "26000020";
    //周边资源
    public static String MENU_PERMISSION_25000005 = "25000005";
    //光迹分析
    public static String MENU_PERMISSION_26000017 = "26000017";
    //AR视图
    public static String MENU_PERMISSION_26000016 = "26000016";

    /**
     * Rereads and reparses the stored string on every call; a missing or empty value, malformed
     * JSON, or no matching element all return false. E.g. the stored array ["26000020"] grants
     * MENU_PERMISSION_26000020.
     */
    static public boolean hasPermission(String permissionCode){
        String menuPermissions = SpUtils.decodeString("menu_permissions");
        if(!TextUtils.isEmpty(menuPermissions)){

            try {
                JSONArray jsonArray = new JSONArray(menuPermissions);
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    if(TextUtils.equals(permissionCode, jsonArray.getString(i))){
                        return true;
                    }
                }
            } catch (JSONException e) {
                // A JSON error is only printed; control falls through to the final false.
                e.printStackTrace();
            }
        }
        return false;
    }

}
