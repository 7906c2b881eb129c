// Stand-in for the Baidu POI search (a server): answers from the small set of places in pois.json
// beside it, those whose name or address holds the keyword and that lie within the radius, nearest
// first, one page at a time; the result reaches the listener on the main thread, as the SDK's does.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoiSearch {

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : places()) {
            String key = option.keyword == null ? "" : option.keyword;
            boolean named = poi.getName().contains(key) || poi.getAddress().contains(key);
            if (named && (option.location == null || distance(option.location, poi.getLocation()) <= option.radius)) {
                found.add(poi);
            }
        }
        if (option.location != null) {
            found.sort((a, b) -> Double.compare(distance(option.location, a.getLocation()), distance(option.location, b.getLocation())));
        }
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        int to = Math.min(found.size(), from + option.pageCapacity);
        PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, to)));
        main.post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    /**
     * Drops the listener; a later setOnGetPoiSearchResultListener brings the search back.
     */
    public void destroy() {
        listener = null;
    }

    private static List<PoiInfo> places;

    /**
     * The places of the data set, read once (the location stand-in finds a fix's address among
     * them).
     */
    public static synchronized List<PoiInfo> places() {
        if (places != null) {
            return places;
        }
        List<PoiInfo> list = new ArrayList<>();
        try (InputStream in = PoiSearch.class.getResourceAsStream("pois.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new PoiInfo(o.getString("name"), o.getString("address"), new LatLng(o.getDouble("lat"), o.getDouble("lon"))));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the POI data set", e);
        }
        places = Collections.unmodifiableList(list);
        return places;
    }

    /**
     * Metres between two points.
     */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
