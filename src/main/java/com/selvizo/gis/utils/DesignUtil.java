/*
 * Loads design resource types from JSON assets with Gson. getInitData picks one of two asset files
 * by the online flag, strips five type ids from the online list, and marks the first entry as
 * checked so it serves as the default selection. initData parses a third asset and stores a
 * label-to-list map under a key in the caller's map.
 */
package com.selvizo.gis.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvizo.common.model.entity.DesignTypeBean;
import com.selvizo.common.utils.JsonUtil;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DesignUtil {

    /**
     * 读取设计资源类型列表，默认选中第一项
     */
    public static List<DesignTypeBean> getInitData(Context mContext, int online) {

        KLog.d("online_design initData start");

        String initJson = "";
        if (online == 0) {
            // online 0 reads this asset; any other value reads the offline one.
            initJson = JsonUtil.getJsonFileToString(mContext, "json/design_res_type11.json");
        } else {
            initJson = JsonUtil.getJsonFileToString(mContext, "json/design_res_type_offline.json");
        }
        Gson gson = new Gson();
        List<DesignTypeBean> initListdata = gson.fromJson(initJson, new TypeToken<List<DesignTypeBean>>() {
        }.getType());

        if (online == 0) {
            // Removing through the iterator avoids a ConcurrentModificationException while walking
            // the list; this filter runs only for online 0.
            Iterator<DesignTypeBean> iterator = initListdata.iterator();
            while (iterator.hasNext()) {
                DesignTypeBean value = iterator.next();
                if ("1020200006".equals(value.getTypeid())
                        || "1020300002".equals(value.getTypeid())
                        || "1028400002".equals(value.getTypeid())
                        || "1028200001".equals(value.getTypeid())
                        || "20210901".equals(value.getTypeid())) {
                    iterator.remove();
                }
            }
        }

        // get(0) needs at least one entry; the check covers a null list or a null first entry.
        if (initListdata != null && initListdata.get(0) != null) {
            initListdata.get(0).setChecked(true);
        }

        return initListdata;
    }

    /**
     * 按分组名称组装列表，以key放入datas
     */
    private static void initData(Context mContext, Map<String, Map<String, List<DesignTypeBean>>> datas, int pos, String key, String... list) {
        String initJson = JsonUtil.getJsonFileToString(mContext, "json/design_res_type.json");
        Gson gson = new Gson();
        List<DesignTypeBean> initListdata = gson.fromJson(initJson, new TypeToken<List<DesignTypeBean>>() {
        }.getType());

        // LinkedHashMap keeps the groups in label order. A label is read only when its list has
        // entries, so fewer than four labels work as long as the later lists stay empty.
        Map<String, List<DesignTypeBean>> firstMap = new LinkedHashMap<>();
        List<DesignTypeBean> oneLists = new ArrayList<>();
        List<DesignTypeBean> twoLists = new ArrayList<>();
        List<DesignTypeBean> threeLists = new ArrayList<>();
        List<DesignTypeBean> fourLists = new ArrayList<>();
        // As the lists are built here, all four stay empty: with no labels the map holds 全部 with
        // an empty list, and with labels it holds no group.
        if (list.length == 0) {
            firstMap.put("全部", oneLists);
        } else {
            if (oneLists.size() > 0) {
                firstMap.put(list[0], oneLists);
            }
            if (twoLists.size() > 0) {
                firstMap.put(list[1], twoLists);
            }
            if (threeLists.size() > 0) {
                firstMap.put(list[2], threeLists);
            }
            if (fourLists.size() > 0) {
                firstMap.put(list[3], fourLists);
            }
        }
        // Replaces any earlier entry under the same key.
        datas.put(key, firstMap);
    }
}
