package com.welvitor.android.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.selvizo.common.event.ExternalOpenEvent;
import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.user.activity.LoginActivity;
import com.selvizo.user.activity.ModifyPwdActivity;
import com.welvitor.android.LoginService;
import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;
import com.welvitor.android.common.Pictures;
import com.welvitor.android.shop.activity.ShopActivity;
import com.welvitor.android.shop.fragment.ShopMainFragment;
import com.welvitor.android.shop.fragment.ShopMineFragment;
import com.welvitor.android.shop.fragment.ShopSortFragment;

import java.util.ArrayList;
import java.util.List;

import cn.bertsir.zbar.QRActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkbenchTest {

    private static final String MAINTAINER = "4511020001";
    private static final String DESIGNER = "4511020002";

    @Before
    public void freshData() {
        StandIns.api().reset();
        ShopConfig.chooseStaffItemBean = null;
    }

    /**
     * Waits for the app to open a page, and gives the URL it passes, less the API host.
     */
    private static String awaitPage() {
        return awaitStarted().getStringExtra("url").replace(StandIns.api().host(), "");
    }

    /**
     * Waits for the app to start a screen (routes without a context start it from the
     * application).
     */
    private static Intent awaitStarted() {
        Intent[] started = new Intent[1];
        Screens.waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * The way sign-in lands on the shell: a session the server opened, its token stored, then
     * /shop/main. The shells are closed after each test, so that none is left listening for
     * events.
     */
    private static Activity openShell(String staffId) {
        String token = "t-" + staffId;
        StandIns.api().data("user").getAsJsonObject().getAsJsonObject("sessions").addProperty(token, staffId);
        SpUtils.encode("token", token);
        SpUtils.encode("user_id", staffId);
        return showShell();
    }

    private static Activity showShell() {
        ActivityJumper.toMain(RuntimeEnvironment.getApplication());
        return enterShell(awaitStarted());
    }

    private static Activity enterShell(Intent intent) {
        assertEquals(ShopActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ShopActivity> shell = Robolectric.buildActivity(ShopActivity.class, intent).setup();
        SHELLS.add(shell);
        ShadowLooper.idleMainLooper();
        return shell.get();
    }

    private static final List<ActivityController<ShopActivity>> SHELLS = new ArrayList<>();

    @After
    public void closeShells() {
        SHELLS.forEach(shell -> shell.pause().stop().destroy());
        SHELLS.clear();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(Activity shell, Class<T> type) {
        for (Fragment f : ((FragmentActivity) shell).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int count(View page, int id) {
        RecyclerView list = page.findViewById(id);
        return list.getAdapter().getItemCount();
    }

    /**
     * Signed in (the login button's identity, a maintainer of 南宁), the workbench shows
     * the menu of the role, the city, the top notices of the staff's cities, the counters; the
     * permissions of the staff are kept.
     */
    @Test
    public void signInOpensTheWorkbenchOfTheStaff() {
        Activity login = Screens.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.submit_bt).performClick();
        assertTrue(Screens.next(login) instanceof LoginService);
        Activity shell = enterShell(awaitStarted());
        View main = page(shell, ShopMainFragment.class).getView();
        Screens.waitUntil(() -> count(main, R.id.work_recyclerView) == 4
                && main.findViewById(R.id.layoutAnalysic).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.layoutNotice).getVisibility() == View.VISIBLE
                && text(main, R.id.city_tv).equals("南宁"));

        RecyclerView work = main.findViewById(R.id.work_recyclerView);
        assertEquals("资源查询", text(work.getChildAt(0), R.id.textView));
        assertEquals("南宁片区光缆割接通知", text(main, R.id.tvNotice1));
        assertEquals("全区资源核查工作安排", text(main, R.id.tvNotice2));
        assertEquals("4", text(main, R.id.tv11));
        assertEquals("3", text(main, R.id.tv12));
        assertEquals("1", text(main, R.id.tv13));
        assertEquals("3", text(main, R.id.tv21));
        assertEquals("1", text(main, R.id.tv22));
        assertEquals("2", text(main, R.id.tv23));
        assertEquals("75%", text(main, R.id.tvProgress));
        Screens.waitUntil(() -> ShopConfig.hasPermission("26000016"));
    }

    /**
     * A designer gets the designer's menu, the city of the designer and its notice, not the
     * other cities'; a staff with one top notice shows only the first line.
     */
    @Test
    public void rolesAndCitiesChooseWhatTheWorkbenchShows() {
        Activity shell = openShell(DESIGNER);
        View main = page(shell, ShopMainFragment.class).getView();
        Screens.waitUntil(() -> count(main, R.id.work_recyclerView) == 3
                && main.findViewById(R.id.layoutAnalysic).getVisibility() == View.VISIBLE
                && text(main, R.id.city_tv).equals("桂林")
                && main.findViewById(R.id.layoutNotice).getVisibility() == View.VISIBLE);

        assertEquals("桂林片区机房断电检修", text(main, R.id.tvNotice1));
        assertEquals("全区资源核查工作安排", text(main, R.id.tvNotice2));
        assertEquals("1", text(main, R.id.tv11));
        assertEquals("0%", text(main, R.id.tvProgress));
        assertEquals("1", text(main, R.id.tv21));
        assertEquals("0", text(main, R.id.tv23));
        Screens.waitUntil(() -> ShopConfig.hasPermission("26000020"));
        assertFalse(ShopConfig.hasPermission("25000005"));
    }

    /**
     * A token the server has no session for: the shell's first reply sends the user to sign in,
     * the session cleared.
     */
    @Test
    public void anExpiredSessionGoesBackToSignIn() {
        SpUtils.encode("token", "t-expired");
        Activity shell = showShell();
        Activity login = Screens.awaitNext(shell);
        assertTrue(login instanceof LoginActivity);
        assertEquals("", SpUtils.decodeString("token"));
    }

    /**
     * The category tab lists "全部" and the categories; a category shows its entries.
     */
    @Test
    public void categoriesListTheirEntries() {
        Activity shell = openShell(MAINTAINER);
        BottomNavigationView navigation = shell.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_shop_sort);
        Screens.waitUntil(() -> page(shell, ShopSortFragment.class).getView() != null);
        View sort = page(shell, ShopSortFragment.class).getView();
        Screens.waitUntil(() -> count(sort, R.id.sort_rv) == 3);
        assertEquals(5, count(sort, R.id.sort_details_rv));

        RecyclerView categories = sort.findViewById(R.id.sort_rv);
        categories.getChildAt(2).performClick();
        Screens.waitUntil(() -> count(sort, R.id.sort_details_rv) == 3);
        tapRow(sort.findViewById(R.id.sort_details_rv), 1);
        assertEquals("iom/index.html#/pages/resmanager/resList?title=ONU&code=2002&token=t-" + MAINTAINER, awaitPage());
    }

    /**
     * Categories with no entries yet leave the grid empty: it never lists the categories.
     */
    @Test
    public void categoriesWithoutEntriesLeaveTheGridEmpty() {
        JsonArray menus = StandIns.api().data("shop").getAsJsonObject().getAsJsonArray("menus");
        for (int i = menus.size() - 1; i >= 0; i--) {
            if (!"0".equals(menus.get(i).getAsJsonObject().get("parent").getAsString())) {
                menus.remove(i);
            }
        }
        Activity shell = openShell(MAINTAINER);
        ((BottomNavigationView) shell.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_shop_sort);
        Screens.waitUntil(() -> page(shell, ShopSortFragment.class).getView() != null);
        View sort = page(shell, ShopSortFragment.class).getView();
        Screens.waitUntil(() -> count(sort, R.id.sort_rv) == 3);
        assertEquals(0, count(sort, R.id.sort_details_rv));
    }

    /**
     * The scan button reads the resource's QR code from a picture and opens its page.
     */
    @Test
    public void scanningAResourceCodeOpensItsPage() throws Exception {
        Activity shell = openShell(MAINTAINER);
        page(shell, ShopMainFragment.class).getView().findViewById(R.id.scan_iv).performClick();
        Activity scan = Screens.next(shell);
        assertTrue(scan instanceof QRActivity);

        Intent picker = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Pictures.qrCodes("RES-0001"))));
        assertEquals("iom/index.html#/pages/resmanager/resView?qrcode=RES-0001", awaitPage());
    }

    /**
     * An external open for a quality check makes the work order on the server (one more
     * open order of the staff), then opens the quality-testing page with its fields; an open
     * without the check's number, while the workbench is up, is refused and opens nothing.
     */
    @Test
    public void anExternalOpenMakesAQualityTestOrder() {
        EventBus.getDefault().postSticky(qualityCheck("ZJ-2024-001"));
        openShell(MAINTAINER);
        assertEquals("html/pages/resView/qualityTesting.html?resId=GJ-330&resTypeID=703&systemCode=IOM"
                + "&scenarioCode=QC01&staffNO=zb_wei&flNO=ZJ-2024-001&flName=光交箱质检&area=1100&specailtyID=7", awaitPage());
        assertTrue(StandIns.api().data("shop").toString().contains("\"id\":\"ZJ-2024-001\",\"staffId\":\"" + MAINTAINER));

        EventBus.getDefault().postSticky(qualityCheck(null));
        Screens.waitUntil(() -> ShadowToast.showedToast("缺少质检单编码或资源ID"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static ExternalOpenEvent qualityCheck(String number) {
        ExternalOpenEvent event = new ExternalOpenEvent();
        event.setResId("GJ-330");
        event.setResTypeID("703");
        event.setSystemCode("IOM");
        event.setScenarioCode("QC01");
        event.setStaffNO("zb_wei");
        event.setFlNO(number);
        event.setFlName("光交箱质检");
        event.setArea("1100");
        event.setSpecailtyID("7");
        return event;
    }

    /**
     * The city button lists the 14 cities, the saved one marked; a city's districts come
     * from the server; the district chosen becomes the working place, its city the city_id.
     */
    @Test
    public void cityPickerChoosesADistrictOfTheServer() {
        Activity shell = openShell(MAINTAINER);
        View main = page(shell, ShopMainFragment.class).getView();
        Screens.waitUntil(() -> text(main, R.id.city_tv).equals("南宁"));

        main.findViewById(R.id.city_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView regions = dialog.findViewById(R.id.rv_region);
        RecyclerView districts = dialog.findViewById(R.id.rv_sub_region);
        assertEquals(14, regions.getAdapter().getItemCount());
        Screens.waitUntil(() -> districts.getAdapter().getItemCount() == 3);

        tapRow(regions, 2);
        Screens.waitUntil(() -> districts.getAdapter().getItemCount() == 1);
        tapRow(districts, 0);
        dialog.findViewById(R.id.tv_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("秀峰区", text(main, R.id.city_tv));
        assertEquals("451102000000000021347201", ShopConfig.getStaffItemBean().getRegion_id());
        assertEquals("451102000000000021347124", SpUtils.decodeString("city_id"));
    }

    private static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Mine: the signed-in user, the version, no debug row in a release build; change password,
     * my collection, a version check with no newer build; log out clears the session (and the
     * permissions with it) and opens sign-in.
     */
    @Test
    public void mineChangesPasswordChecksTheVersionAndLogsOut() {
        SpUtils.encode("user_name", "100000001");
        Activity shell = openShell(MAINTAINER);
        ((BottomNavigationView) shell.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_shop_mine);
        ShadowLooper.idleMainLooper();
        View mine = page(shell, ShopMineFragment.class).getView();
        assertEquals("100000001", text(mine, R.id.name_tv));
        assertEquals(MAINTAINER, text(mine, R.id.id_tv));
        assertEquals("v1.3.7", text(mine.findViewById(R.id.version_lc), R.id.content));
        assertEquals(View.GONE, mine.findViewById(R.id.lineDebug).getVisibility());

        mine.findViewById(R.id.line_pass_update).performClick();
        assertEquals(ModifyPwdActivity.class.getName(), awaitStarted().getComponent().getClassName());
        mine.findViewById(R.id.collection_lc).performClick();
        assertEquals("html/pages/home/collection.html", awaitPage());
        StandIns.api().data("user").getAsJsonObject().getAsJsonArray("versions").remove(1);
        mine.findViewById(R.id.version_lc).performClick();
        Screens.waitUntil(() -> ShadowToast.showedToast("已是最新版本"));

        mine.findViewById(R.id.lineAccountRemove).performClick();
        assertTrue(Screens.next(shell) instanceof LoginActivity);
        assertEquals("", SpUtils.decodeString("token"));
        assertFalse(ShopConfig.hasPermission("26000020"));
    }
}
