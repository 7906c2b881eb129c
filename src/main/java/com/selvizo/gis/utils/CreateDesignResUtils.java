/*
 * Takes map coordinates and the chosen design, type, condition and item beans, and returns a Map.
 * It returns null at once when any bean is null. It then sorts designTypeBean's type id into one
 * of three branches, none of which assigns the map, so the result is null on every path.
 */
package com.selvizo.gis.utils;

import android.text.TextUtils;

import com.selvizo.common.model.entity.DesignBean;
import com.selvizo.common.model.entity.DesignTypeBean;

import java.util.Map;

/**
 * 创建设计资源
 */
public class CreateDesignResUtils {
    public Map createDesignResMap(String x, String y, DesignBean designBean, DesignTypeBean designTypeBean, DesignTypeBean.ConditionBean conditionBean, DesignTypeBean.ListBean chooseBean) {
        Map map = null;
        if (null == designBean || null == designTypeBean || null == conditionBean || null == chooseBean) {
            return map;
        }
        // The first branch is taken for any type id outside the thirteen listed. 1111000001 and
        // 1211200002 have their own branches, and the other eleven listed ids, such as 1020200002,
        // match none of the three.
        if (!TextUtils.equals(designTypeBean.getTypeid(), "1020200002")
                && !TextUtils.equals(designTypeBean.getTypeid(), "1020200003")
                && !TextUtils.equals(designTypeBean.getTypeid(), "1020200004")
                && !TextUtils.equals(designTypeBean.getTypeid(), "1020200001")
                && !TextUtils.equals(designTypeBean.getTypeid(), "1020200005")
                && !TextUtils.equals(designTypeBean.getTypeid(), "1020200006")
                && !TextUtils.equals(designTypeBean.getTypeid(), "1010100003")
                && !TextUtils.equals(designTypeBean.getTypeid(), "1010200001")
                && !TextUtils.equals(designTypeBean.getTypeid(), "1010200004")
                && !TextUtils.equals(designTypeBean.getTypeid(), "1010200002")
                && !TextUtils.equals(designTypeBean.getTypeid(), "1010200003")
                && !TextUtils.equals(designTypeBean.getTypeid(), "1111000001")
                && !TextUtils.equals(designTypeBean.getTypeid(), "1211200002")
        ) {
        } else if (TextUtils.equals(designTypeBean.getTypeid(), "1111000001")) {
        } else if (TextUtils.equals(designTypeBean.getTypeid(), "1211200002")) {
        }
        return map;
    }
}
