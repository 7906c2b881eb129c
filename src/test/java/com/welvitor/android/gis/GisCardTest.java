package com.welvitor.android.gis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selvizo.common.ui.base.activity.PicturePreviewActivity;
import com.selvizo.common.ui.view.webview.CommonWebviewActivity;
import com.selvizo.gis.activity.QuestionReportActivity;
import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;
import com.welvitor.android.common.Pictures;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card of a located resource: its coordinates, problem reports, navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class GisCardTest {

    private Activity map;

    @Before
    public void setUp() {
        Maps.signIn();
        Maps.fixAt(108.3305, 22.8196);
        map = Maps.open("RJ-001", "1010100003");
        Maps.waitForText(map, R.id.tv_res_location_state, "坐标锁定：否，照片：1张");
    }

    /**
     * The card's details open the resource's page in the web view.
     */
    @Test
    public void theCardOpensTheResourcePage() {
        Maps.tap(map, "详情");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(StandIns.api().host() + "iom/index.html#/pages/resourceMaintenance/resourceDetail?resTypeId=1010100003&resId=RJ-001",
                page.getStringExtra("url"));
    }

    /**
     * The map centre's query opens the manhole's card; its photo opens in the preview, and
     * the photo screen adds one from the picker (uploaded), removes the old one and saves.
     */
    @Test
    public void photosAreViewedAddedAndRemoved() throws Exception {
        Dialog card = openCard();
        View photo = card.findViewById(R.id.img_pic);
        Intent[] preview = new Intent[1];
        Screens.waitUntil(() -> {
            photo.performClick();
            preview[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return preview[0] != null;
        });
        assertEquals(PicturePreviewActivity.class.getName(), preview[0].getComponent().getClassName());
        assertEquals(Arrays.asList(StandIns.api().host() + "files/RJ-001-1.jpg"), preview[0].getStringArrayListExtra("paths"));

        Maps.tap(card.getWindow().getDecorView(), "拍照");
        Activity photos = Screens.next(map);
        RecyclerView list = photos.findViewById(R.id.rv_pic);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).findViewById(R.id.img).performClick();
        Intent picker = shadowOf(photos).getNextStartedActivityForResult().intent;
        shadowOf(photos).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Pictures.qrCodes("RJ-001"))));
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        list.getChildAt(0).findViewById(R.id.img_del).performClick();
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        Maps.tap(photos, "保存");
        Screens.waitUntil(photos::isFinishing);
        assertEquals(1, Maps.server().getAsJsonObject("files").getAsJsonArray("RJ-001").size());
    }

    /**
     * A remark written on the card is kept for the resource.
     */
    @Test
    public void aRemarkIsKept() {
        Dialog card = openCard();
        Maps.tap(card.getWindow().getDecorView(), "备注");
        Dialog input = Maps.dialogWith("添加备注");
        ((EditText) input.findViewById(R.id.content_tv)).setText("井盖破损");
        Maps.tap(input.getWindow().getDecorView(), "确定");
        Screens.waitUntil(() -> "备注添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("井盖破损", Maps.server().getAsJsonArray("notes").get(0).getAsJsonObject().get("notes").getAsString());
    }

    /**
     * The map centre (on the located manhole) is queried; of the manhole and the pipe starting
     * there, the manhole is picked and its card opens.
     */
    private Dialog openCard() {
        map.findViewById(R.id.mode_ib).performClick();
        Maps.tap(map, "查询中心点");
        Screens.waitUntil(() -> Maps.dialogShows("请选资源点名称"));
        Maps.tap(Maps.dialogWith("请选资源点名称").getWindow().getDecorView(), "民族大道人井001");
        Screens.waitUntil(() -> Maps.dialogShows("拍照"));
        return Maps.dialogWith("拍照");
    }

    /**
     * The manhole is moved to the worker's position, then locked and unlocked; each change
     * is written to the operation log.
     */
    @Test
    public void coordinatesAreCorrectedLockedAndUnlockedWithTheirLog() {
        double x = Maps.resource("RJ-001").get("x").getAsDouble();
        Maps.tap(map, "位置修正");
        Maps.tapInDialog("确定");
        Screens.waitUntil(() -> Maps.logCount() == 1);
        assertEquals("位置修正成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Math.abs(Maps.resource("RJ-001").get("x").getAsDouble() - x) > 10);

        Maps.tap(map, "坐标锁定");
        Maps.tapInDialog("确定");
        Maps.waitForText(map, R.id.tv_res_location_state, "坐标锁定：是，照片：1张");
        assertTrue(Maps.resource("RJ-001").get("lock").getAsBoolean());

        Maps.tap(map, "坐标解锁");
        Maps.tapInDialog("确定");
        Maps.waitForText(map, R.id.tv_res_location_state, "坐标锁定：否，照片：1张");
        Screens.waitUntil(() -> Maps.logCount() == 3);
        assertEquals(Arrays.asList("位置修正", "坐标锁定", "坐标解锁"), Maps.logs());
    }

    /**
     * A locked manhole is not moved: after a photo of the place, the position tapped goes to
     * approval, and the manhole stays where it was.
     */
    @Test
    public void aLockedResourceIsCorrectedThroughApproval() throws Exception {
        Maps.resource("RJ-001").addProperty("lock", true);
        Activity locked = Maps.open("RJ-001", "1010100003");
        Maps.waitForText(locked, R.id.tv_res_location_state, "坐标锁定：是，照片：1张");
        double x = Maps.resource("RJ-001").get("x").getAsDouble();
        Maps.tap(locked, "位置修正");
        Screens.waitUntil(() -> Maps.dialogShows("该资源的坐标已锁定，修改坐标需拍照并提交审核，是否继续？"));
        Maps.tapInDialog("确定");
        Maps.pick(locked, "place");
        Screens.waitUntil(() -> Maps.dialogShows("当前位置"));
        Maps.tapInDialog("当前位置");
        Screens.waitUntil(() -> "坐标修改已提交审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("RJ-001", Maps.server().getAsJsonArray("midCoordinates").get(0).getAsJsonObject().get("entityId").getAsString());
        assertEquals(x, Maps.resource("RJ-001").get("x").getAsDouble(), 0);
    }

    /**
     * A wrong position is reported with a description and a photo; both reach the server.
     */
    @Test
    public void aProblemIsReported() throws Exception {
        Maps.tap(map, "问题上报");
        Maps.tapInDialog("位置有误");
        Activity report = Screens.next(map);
        assertTrue(report instanceof QuestionReportActivity);
        assertEquals("民族大道人井001", Maps.text(report, R.id.tv_name));
        assertEquals("位置有误", Maps.text(report, R.id.tv_type));
        ((EditText) report.findViewById(R.id.et_desc)).setText("人井实际在路口东侧");
        RecyclerView photos = report.findViewById(R.id.rv_photo);
        photos.getChildAt(0).performClick();
        Maps.pick(report, "RJ-001");
        Screens.waitUntil(() -> photos.getAdapter().getItemCount() == 2);
        Maps.tap(report, "提交");
        Screens.waitUntil(report::isFinishing);
        assertEquals(Arrays.asList("问题上报：位置有误，人井实际在路口东侧"), Maps.logs());
        assertEquals(2, Maps.server().getAsJsonObject("files").getAsJsonArray("RJ-001").size());
    }

    /**
     * Navigation hands the manhole's position (WGS-84) to the navigation app.
     */
    @Test
    public void navigationHandsThePositionToTheNavigationApp() {
        Maps.tap(map, "导航");
        Intent navigation = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        String[] latLon = navigation.getData().getSchemeSpecificPart().split("\\?")[0].split(",");
        assertEquals(22.8200, Double.parseDouble(latLon[0]), 0.0001);
        assertEquals(108.3310, Double.parseDouble(latLon[1]), 0.0001);
    }

    /**
     * The lock relay refuses a resource another worker locked meanwhile: the refusal is told and
     * nothing is logged (the card shows the server's lock at its next refresh, with the next fix).
     */
    @Test
    public void aRefusedLockLeavesTheResourceUnlocked() {
        Maps.resource("RJ-001").addProperty("lock", true);
        Maps.tap(map, "坐标锁定");
        Maps.tapInDialog("确定");
        Screens.waitUntil(() -> "该资源的坐标已被锁定".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Maps.logs().isEmpty());
    }
}
