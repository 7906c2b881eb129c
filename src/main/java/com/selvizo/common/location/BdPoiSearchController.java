/*
 * Runs Baidu nearby POI searches and converts the results into PoiInfoBean lists. The constructor
 * registers the instance as the listener of its own PoiSearch. searchNearby stores the caller's
 * listener and sends the request. The SDK then calls onGetPoiResult, which maps each PoiInfo and
 * reports to whichever listener is stored at that moment. destroy releases the search when the
 * caller is finished.
 */
package com.selvizo.common.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.selvizo.common.model.response.PoiInfoBean;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class BdPoiSearchController implements OnGetPoiSearchResultListener {

    /**
     * Each instance owns its own PoiSearch.
     */
    private final PoiSearch poiSearch = PoiSearch.newInstance();

    /**
     * Overwritten by every searchNearby call. If a second search starts before the first returns,
     * both results go to the newer listener.
     */
    protected onResultListener onResultListener;

    /**
     * Each instance receives the results of its own search.
     */
    public BdPoiSearchController() {
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        KLog.e("==============onGetPoiResult=================");
        if (onResultListener == null) {
            return;
        }
        // A null result and an empty POI list are both reported as null, not as an empty list, so
        // listeners must check for null.
        if (result == null) {
            onResultListener.onResult(null);
            return;
        }
        List<PoiInfo> allPoi = result.getAllPoi();
        if (allPoi == null || allPoi.isEmpty()) {
            onResultListener.onResult(null);
            return;
        }
        List<PoiInfoBean> list = new ArrayList<>();
        for (PoiInfo poiInfo : allPoi) {
            PoiInfoBean bean = new PoiInfoBean();
            bean.setName(poiInfo.getName());
            bean.setAddress(poiInfo.getAddress());
            LatLng location = poiInfo.getLocation();
            // A POI without coordinates still appears in the list, with lat and lon left unset on
            // its bean.
            if (location != null) {
                bean.setLat(location.latitude);
                bean.setLon(location.longitude);
            }
            list.add(bean);
        }
        onResultListener.onResult(list);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        KLog.e("==============onGetPoiDetailResult=================");

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult result) {
        KLog.e("==============onGetPoiDetailResult=================");
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {
        KLog.e("==============onGetPoiIndoorResult=================");
    }

    /**
     * Requests only the first page (pageNum 0), holding up to 20 POIs that match key within radius
     * of (lat, lon). No later pages are ever requested.
     */
    public void searchNearby(double lat, double lon, String key, int radius, onResultListener listener) {
        this.onResultListener = listener;
        poiSearch.searchNearby(new PoiNearbySearchOption()
                .location(new LatLng(lat, lon))
                .radius(radius)
                .keyword(key)
                .pageNum(0)
                .pageCapacity(20));
    }

    public interface onResultListener {
        void onResult(List<PoiInfoBean> list);
    }

    /**
     * This destroys the search owned by this instance.
     */
    public void destroy() {
        if (poiSearch != null) {
            poiSearch.destroy();
        }
    }
}
