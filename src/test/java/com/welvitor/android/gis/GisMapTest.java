package com.welvitor.android.gis;

import android.app.Activity;

import android.content.Context;
import android.location.LocationManager;
import android.widget.EditText;

import com.esri.android.map.GraphicsLayer;
import com.google.gson.JsonObject;
import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.model.response.GisDataModuleBean;
import com.selvizo.common.model.response.MapLayerInfoBean;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.gis.activity.BaseGisMapActivity;
import com.selvizo.gis.activity.GisMainActivity;
import com.selvizo.gis.utils.GisResUtils;
import com.welvitor.android.Screens;
import com.welvitor.android.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GisMapTest {

    @Before
    public void setUp() {
        Maps.signIn();
    }

    /**
     * Another app opens the map tool through LoginService (toolCode 201) for a manhole; the
     * worker is signed in and the map locates the manhole and shows its card.
     */
    @Test
    public void mapLocatesTheResourceItWasOpenedFor() {
        Maps.fixAt(108.3305, 22.8196);
        Activity service = Screens.open(Maps.launch().putExtra("resType", "1010100003").putExtra("resId", "RJ-001"));
        Activity map = Screens.awaitNext(service);
        assertTrue(map instanceof GisMainActivity);
        Maps.waitForText(map, R.id.tv_res_name, "民族大道人井001");
        assertEquals("NN-RJ-001", Maps.text(map, R.id.tv_res_code));
        Maps.waitForText(map, R.id.tv_res_location_state, "坐标锁定：否，照片：1张");
        Maps.waitForText(map, R.id.tv_res_distance, "69米");
    }

    /**
     * Around the worker's position, the manholes and the pole within 200 m are drawn on the map.
     */
    @Test
    public void aroundSearchDrawsTheChosenTypesWithinTheRadius() {
        Maps.fixAt(108.3305, 22.8196);
        Activity map = Maps.open(null, null);
        Screens.waitUntil(() -> !Maps.text(map, R.id.tv_lon).isEmpty() && ShopConfig.mapLayerBeans != null);
        Maps.tap(map, "附近");
        Activity near = Screens.next(map);
        for (String[] group : new String[][]{{"管道", "人井"}, {"杆路", "电杆"}}) {
            Maps.tap(near, group[0]);
            Maps.tap(near, group[1]);
            Maps.tap(near, group[0]);
        }
        Maps.tap(near, "范围（米）");
        Maps.tap(near, "200");
        Maps.tap(near, "查询");
        assertTrue(near.isFinishing());
        Maps.returnTo(map, near);
        GraphicsLayer resources = Maps.graphics(map).get(0);
        Screens.waitUntil(() -> resources.getGraphicIDs().length == 6);
    }

    /**
     * A place search around the worker lists matching places; one is put on the map.
     */
    @Test
    public void placeSearchPutsThePlaceOnTheMap() {
        Maps.fixAt(108.3305, 22.8196);
        Activity map = Maps.open(null, null);
        Screens.waitUntil(() -> !Maps.text(map, R.id.tv_lon).isEmpty());
        map.findViewById(R.id.tv_search_type).performClick();
        Maps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "地图");
        Maps.search(map, "民族");
        Maps.tap(map, "民族广场");
        assertEquals("（民族广场）南宁市青秀区民族大道", Maps.text(map, R.id.tv_location));
    }

    /**
     * An optical section found by name is traced over the pipes it runs through.
     */
    @Test
    public void anOpticalSectionIsTracedOverItsPipes() {
        Maps.fixAt(108.3305, 22.8196);
        Activity map = Maps.open(null, null);
        Screens.waitUntil(() -> !Maps.text(map, R.id.tv_lon).isEmpty());
        Maps.search(map, "光路段");
        Maps.tap(map, "民族大道光路段008");
        GraphicsLayer selection = Maps.graphics(map).get(1);
        Screens.waitUntil(() -> selection.getGraphicIDs().length == 6);
        assertEquals("光路段编码", Maps.text(map, R.id.tv_res_code_tip));
    }

    /**
     * A cable found by name (once the map knows the types its search asks for) is shown on
     * the card, with what can be done with it; a device found by name, which has no place on the
     * map, shows the box that holds it.
     */
    @Test
    public void aCableAndADeviceAreFoundByName() throws Exception {
        Maps.fixAt(108.3305, 22.8196);
        Activity map = Maps.open(null, null);
        Field modules = BaseGisMapActivity.class.getDeclaredField("gisDataModuleBeans");
        modules.setAccessible(true);
        Screens.waitUntil(() -> {
            try {
                return modules.get(map) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        Maps.search(map, "民族大道光缆");
        Maps.tap(map, "民族大道光缆009");
        Maps.waitForText(map, R.id.tv_res_name, "民族大道光缆009");
        assertEquals("NN-GL-009", Maps.text(map, R.id.tv_res_code));
        assertTrue(Maps.shown(map, R.id.ll_opt) && Screens.find(map.findViewById(R.id.rv_opt), "问题上报") != null);

        Maps.search(map, "箱内设备");
        Maps.tap(map, "青秀光交箱003箱内设备01");
        Maps.waitForText(map, R.id.tv_res_name, "青秀光交箱003");
    }

    /**
     * A pole tag scanned next to the manhole locates it and logs an effective scan.
     */
    @Test
    public void aScannedTagIsLocatedAndLoggedAsMadeThere() throws Exception {
        Maps.fixAt(108.3305, 22.8196);
        Activity map = Maps.open(null, null);
        Screens.waitUntil(() -> !Maps.text(map, R.id.tv_lon).isEmpty());
        Maps.scan(map, "NN-RJ-001");
        Maps.waitForText(map, R.id.tv_res_name, "民族大道人井001");
        Maps.waitForText(map, R.id.tv_res_distance, "69米");
        Screens.waitUntil(() -> Maps.server().getAsJsonArray("scanLogs").size() == 1);
        assertEquals("1", Maps.server().getAsJsonArray("scanLogs").get(0).getAsJsonObject().get("type").getAsString());
        Screens.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("有效扫码"));
    }

    /**
     * A tag scanned far from its resource is logged as not made there, with where the resource is.
     */
    @Test
    public void aTagScannedFarAwayIsLoggedAsNotMadeThere() throws Exception {
        Maps.fixAt(108.4429, 22.8381);
        Activity map = Maps.open(null, null);
        Screens.waitUntil(() -> !Maps.text(map, R.id.tv_lon).isEmpty());
        Maps.scan(map, "NN-RJ-001");
        Screens.waitUntil(() -> Maps.server().getAsJsonArray("scanLogs").size() == 1);
        JsonObject log = Maps.server().getAsJsonArray("scanLogs").get(0).getAsJsonObject();
        assertEquals("0", log.get("type").getAsString());
        assertEquals("RJ-001", log.get("entityResId").getAsString());
    }

    /**
     * Without a location fix the map neither locates the resource it was opened for nor searches
     * places around the worker.
     */
    @Test
    public void withoutALocationFixNothingIsLocated() {
        Activity map = Maps.open("RJ-001", "1010100003");
        LocationManager lm = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
        Screens.waitUntil(() -> !shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        map.findViewById(R.id.tv_search_type).performClick();
        Maps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "地图");
        ((EditText) map.findViewById(R.id.searchWord)).setText("民族");
        map.findViewById(R.id.tv_search).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(Maps.shown(map, R.id.rv_search));
        assertFalse(Maps.shown(map, R.id.ll_res_info));
    }

    /**
     * An around search that finds nothing in range says so.
     */
    @Test
    public void anEmptyAroundSearchSaysSo() {
        Maps.fixAt(108.3305, 22.8196);
        Activity map = Maps.open(null, null);
        Screens.waitUntil(() -> !Maps.text(map, R.id.tv_lon).isEmpty() && ShopConfig.mapLayerBeans != null);
        Maps.tap(map, "附近");
        Activity near = Screens.next(map);
        Maps.tap(near, "配套设施");
        Maps.tap(near, "机房");
        Maps.tap(near, "查询");
        Maps.returnTo(map, near);
        Screens.waitUntil(() -> Maps.dialogShows("未查询到相关资源"));
    }

    /**
     * A worker without the map's menu is told so, and the map closes.
     */
    @Test
    public void withoutTheMapMenuTheMapCloses() {
        SpUtils.encode("menu_permissions", "[]");
        Activity map = Maps.open(null, null);
        assertTrue(Maps.dialogShows("您没有该功能的权限"));
        Maps.tapInDialog("确定");
        assertTrue(map.isFinishing());
    }

    /**
     * The query ids of the chosen layers are joined with commas, and quoted when there are
     * several, also when the last layer has no module or has two.
     */
    @Test
    public void queryIdsOfTheChosenLayersAreJoined() {
        List<GisDataModuleBean> modules = Arrays.asList(module("411", "7"), module("412", "8"), module("412", "9"));
        assertEquals("7", GisResUtils.getQueryId(new ArrayList<>(Arrays.asList("411", "999")), modules));
        assertEquals("\"7,8,9\"", GisResUtils.getQueryId(new ArrayList<>(Arrays.asList("411", "412")), modules));
        MapLayerInfoBean cables = new MapLayerInfoBean();
        cables.setTypeId("411");
        MapLayerInfoBean unknown = new MapLayerInfoBean();
        unknown.setTypeId("999");
        assertEquals("7", GisResUtils.getQueryId(Arrays.asList(cables, unknown), modules));
    }

    private static GisDataModuleBean module(String typeId, String queryId) {
        GisDataModuleBean module = new GisDataModuleBean();
        module.setTypeid(typeId);
        module.setQueryid(queryId);
        return module;
    }
}
