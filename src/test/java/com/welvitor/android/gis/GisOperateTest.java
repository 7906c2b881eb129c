/*
 * Exercises operations opened on GisOperateActivity, and the fault type screen. Before each test
 * the worker is signed in and the GPS is fixed at one point. operation builds the entity with its
 * type and region, and open jumps to the map and waits for its first extent. The map tests then
 * act through Maps and check the toast, the dialogs and the server's records. The fault test
 * captures, through Routes, the route ARouter is asked for.
 */
package com.welvitor.android.gis;

import android.app.Activity;

import com.selvizo.common.model.entity.SearchGisPerimeterEntity;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.gis.activity.GisOperateActivity;
import com.welvitor.android.R;
import com.welvitor.android.Routes;
import com.welvitor.android.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The map's operations (/gis/operate, opened as ActivityJumper.toGisOperate opens it) and the fault
 * type screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GisOperateTest {

    @Before
    public void setUp() {
        Maps.signIn();
        Maps.fixAt(108.3305, 22.8196);
    }

    /**
     * The pipe under the map's centre is chosen and the cable is pulled through it.
     */
    @Test
    public void aCableIsPulledThroughTheChosenPipe() {
        SearchGisPerimeterEntity entity = operation("chuanlan");
        entity.setLineId("GL-009");
        entity.setLineTypeId("1211200002");
        Activity map = open(entity);
        // The map is dragged so that RJ-001, placed from the server's own x and y, sits at the
        // centre the query below reads.
        Maps.centreOn(map, Maps.mapPoint("RJ-001"));
        map.findViewById(R.id.mode_ib).performClick();
        Maps.tap(map, "查询中心点");
        // The query's result is awaited through tv_create becoming enabled; creating then closes
        // the map.
        Screens.waitUntil(() -> map.findViewById(R.id.tv_create).isEnabled());
        map.findViewById(R.id.tv_create).performClick();
        Screens.waitUntil(map::isFinishing);
        assertEquals("穿缆成功", ShadowToast.getTextOfLatestToast());
        // listInfo is JSON text, so the pipe's lineId is checked as a quoted substring.
        String listInfo = Maps.server().getAsJsonArray("throughCables").get(0).getAsJsonObject().get("listInfo").getAsString();
        assertTrue(listInfo.contains("\"lineId\":\"GDD-006\""));
    }

    /**
     * The OBD of the order is shown against the worker's position, and its coordinates are
     * moved there.
     */
    @Test
    public void anObdIsMovedToTheWorkersPosition() {
        SearchGisPerimeterEntity entity = operation("OBDreport");
        entity.setEqpId("OBD-01");
        entity.setOrderNo("ORD-1");
        entity.setOpOrderNo("OP-1");
        Activity map = open(entity);
        // Index 1 is the selection layer in Maps.graphics' bottom-up order; exactly one graphic
        // there means the order's OBD is shown.
        Screens.waitUntil(() -> Maps.graphics(map).get(1).getGraphicIDs().length == 1);
        // The OBD's x is read before the change so it can be compared once the map closes.
        String x = Maps.server().getAsJsonObject("obds").getAsJsonObject("OBD-01").get("x").getAsString();
        Maps.tap(map, "修改OBD坐标");
        Maps.tapInDialog("确定");
        Screens.waitUntil(() -> Maps.dialogShows("修改成功，请再次上门签到"));
        Maps.tapInDialog("确定");
        assertTrue(map.isFinishing());
        assertTrue(!x.equals(Maps.server().getAsJsonObject("obds").getAsJsonObject("OBD-01").get("x").getAsString()));
    }

    /**
     * A fault type asks for the fault location screen (/gis/fault/location with the type),
     * which no module provides: ARouter finds no screen and the type screen stays.
     */
    @Test
    public void aFaultTypeOpensNothingWithoutTheLocationScreen() {
        // Routes starts watching before the jump, so the fault location route is captured even
        // though no screen answers it.
        Routes.watch();
        ActivityJumper.toFaultType();
        Activity types = Screens.next(null);
        assertEquals("故障管理", Maps.text(types, R.id.title_tv));
        types.findViewById(R.id.fault1_ll).performClick();
        Routes.Routed lost = Routes.await(types);
        assertEquals("/gis/fault/location", lost.path);
        // The fault type travels under faulttype as the string "1".
        assertEquals("1", lost.extras.getString("faulttype"));
        assertFalse(types.isFinishing());
    }

    private static SearchGisPerimeterEntity operation(String type) {
        SearchGisPerimeterEntity entity = new SearchGisPerimeterEntity();
        entity.setType(type);
        entity.setRegionId("451102000000000021347376");
        return entity;
    }

    private static Activity open(SearchGisPerimeterEntity entity) {
        ActivityJumper.toGisOperate(entity);
        Activity map = Screens.next(null);
        assertTrue(map instanceof GisOperateActivity);
        // Waits for mapReady, meaning a scale that is no longer NaN, so that toScreenPoint and the
        // drags have an extent to work with.
        Screens.waitUntil(() -> Maps.mapReady(map));
        return map;
    }
}
