package com.welvitor.android.gis;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.esri.core.geometry.Point;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.gis.activity.GisDesignNewActivity;
import com.welvitor.android.R;
import com.welvitor.android.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Design on the map (/gis/design, opened as ActivityJumper.toDesign opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class GisDesignTest {

    private Activity design;

    @Before
    public void setUp() {
        Maps.signIn();
        Maps.fixAt(108.3305, 22.8196);
        ActivityJumper.toDesign();
        design = Screens.next(null);
        assertTrue(design instanceof GisDesignNewActivity);
        Screens.waitUntil(() -> Maps.mapReady(design));
    }

    /**
     * A manhole is designed where the map is tapped, with a photo of the place.
     */
    @Test
    public void aManholeIsDesignedWithItsPhoto() throws Exception {
        chooseType("人手井", "人井");
        assertEquals("人井", Maps.text(design, R.id.tv_operate_name));
        Point at = Maps.mapPoint("RJ-005");
        Maps.tapAt(design, at);
        Maps.tapInDialog("确定");
        Maps.pick(design, "place");
        Screens.waitUntil(() -> Maps.server().getAsJsonArray("designs").size() == 1);
        JsonObject manhole = Maps.server().getAsJsonArray("designs").get(0).getAsJsonObject();
        assertEquals("1010100003", manhole.get("resTypeId").getAsString());
        assertEquals("INST-RJ-01", manhole.get("instTempId").getAsString());
        assertTrue(manhole.get("dataIds").getAsString().startsWith("FILE-"));
        assertEquals(at.getX(), manhole.get("longitude").getAsDouble(), 0.01);
        Screens.waitUntil(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A cable is drawn from a fibre box over the pipes to another (each point checked against the
     * last), described in its form with a level, a project and a maker found by name, and created.
     */
    @Test
    public void aCableIsDrawnOverThePipesAndCreated() {
        chooseType("光缆", "光缆");
        Maps.tapAt(design, Maps.mapPoint("GJ-003"));
        Screens.waitUntil(() -> "请继续选择合适的光缆资源点".equals(ShadowToast.getTextOfLatestToast()));
        Maps.tapAt(design, Maps.mapPoint("DG-002"));
        Screens.waitUntil(() -> "请继续选择下一个点".equals(ShadowToast.getTextOfLatestToast()));
        Maps.tapAt(design, Maps.mapPoint("GJ-012"));
        Screens.waitUntil(() -> Maps.dialogShows("网络级别"));
        Dialog form = Maps.dialogWith("网络级别");
        ((Spinner) form.findViewById(R.id.level)).setSelection(2);
        find(form, R.id.tvProjectCode, "光缆", "民族大道光缆新建工程");
        find(form, R.id.tvManufacturer, "长飞", "长飞光纤光缆");
        Maps.tap(form.getWindow().getDecorView(), "确定");
        Screens.waitUntil(() -> Maps.server().getAsJsonArray("cables").size() == 1);
        JsonObject cable = Maps.server().getAsJsonArray("cables").get(0).getAsJsonObject();
        assertEquals("GJ-003", cable.get("aDeviceId").getAsString());
        assertEquals("GJ-012", cable.get("zDeviceId").getAsString());
        assertEquals("PRJ-2023-01", cable.get("projectCode").getAsString());
        assertEquals("MF-01", cable.get("manufactorId").getAsString());
        assertEquals("100656", cable.get("netLevelId").getAsString());
        JsonArray segments = JsonParser.parseString(cable.get("pointArray").getAsString()).getAsJsonArray();
        assertEquals(2, segments.size());
    }

    /**
     * A cable may not start at a pole, nor go to a point no pipe leads to.
     */
    @Test
    public void aBadStartPointOrAMissingRelationIsRefused() {
        chooseType("光缆", "光缆");
        Maps.tapAt(design, Maps.mapPoint("DG-002"));
        Screens.waitUntil(() -> Maps.dialogShows("该点不能作为光缆的起点，请选择光交箱、光分纤箱等设备作为起点"));
        assertEquals("请选择合适的起点", ShadowToast.getTextOfLatestToast());
        Maps.tapInDialog("确定");

        Maps.tapAt(design, Maps.mapPoint("GJ-003"));
        Screens.waitUntil(() -> "请继续选择合适的光缆资源点".equals(ShadowToast.getTextOfLatestToast()));
        Maps.tapAt(design, Maps.mapPoint("JF-004"));
        Screens.waitUntil(() -> Maps.dialogShows("两点之间没有管道或杆路关系，请重新选点"));
        assertEquals("点：1", Maps.text(design, R.id.tv_oclist));
    }

    /**
     * A designed manhole of the order, found at the map's centre, is marked for reuse (with a photo)
     * and then removed.
     */
    @Test
    public void aDesignedManholeIsReusedThenRemoved() throws Exception {
        Screens.waitUntil(() -> !Maps.text(design, R.id.tv_lon).isEmpty());
        Maps.centreOn(design, Maps.mapPoint("DS-011"));
        design.findViewById(R.id.mode_ib).performClick();
        Maps.tap(design, "查询中心点");
        Screens.waitUntil(() -> Maps.dialogShows("利旧"));
        Maps.tap(Maps.dialogWith("利旧").getWindow().getDecorView(), "利旧");
        Maps.tapInDialog("确定");
        Maps.pick(design, "old");
        Screens.waitUntil(() -> Maps.server().getAsJsonArray("oldRes").size() == 1);
        assertEquals("DS-011", Maps.server().getAsJsonArray("oldRes").get(0).getAsJsonObject().get("resId").getAsString());

        int resources = Maps.server().getAsJsonArray("resources").size();
        Thread.sleep(1100); // the mode buttons take one tap a second
        design.findViewById(R.id.mode_ib).performClick();
        Maps.tap(design, "查询中心点");
        Screens.waitUntil(() -> Maps.dialogShows("删除"));
        Maps.tap(Maps.dialogWith("删除").getWindow().getDecorView(), "删除");
        Maps.tapInDialog("确定");
        Screens.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(resources - 1, Maps.server().getAsJsonArray("resources").size());
    }

    /**
     * The design button opens the type list: a group on the left, then a type on the right.
     */
    private void chooseType(String group, String type) {
        Maps.tap(design, "设计");
        Dialog types = Maps.dialogWith("选择设计资源类型");
        Maps.tap(types.findViewById(R.id.recyclerViewLeft), group);
        Maps.tap(types.findViewById(R.id.recyclerViewRight), type);
    }

    /**
     * A field of the cable form is filled by a search by name: the first result is picked.
     */
    private static void find(Dialog form, int field, String name, String result) {
        form.findViewById(field).performClick();
        Dialog search = Maps.dialogWith("搜索");
        ((EditText) search.findViewById(R.id.etContent)).setText(name);
        Maps.tap(search.getWindow().getDecorView(), "搜索");
        Screens.waitUntil(() -> Screens.find(search.getWindow().getDecorView(), result) != null);
        Maps.tap(search.getWindow().getDecorView(), result);
        View shown = form.findViewById(field);
        assertEquals(result, ((android.widget.TextView) shown).getText().toString());
    }
}
