/*
 * Robolectric checks of MainActivity's bottom tabs and of the screens their actions open. openMain
 * starts MainActivity at a page index through ActivityJumper, and the tests then click the tabs'
 * views. opened checks the intent started last against the class ARouter resolves for a route
 * path, and url reads the "url" extra of the web view route. list and find search fragments depth
 * first, child managers included, for the RecyclerView of a fragment class; count and row read
 * that list's adapter and its laid-out rows. Session expiry and the news request at a kept
 * position each have their own test.
 */
package com.welvitor.android.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvizo.common.event.EventBusEvent;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.router.RouterPath;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.user.activity.LoginActivity;
import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;
import com.welvitor.android.common.Pictures;
import com.welvitor.android.home.activity.BoardMsgActivity;
import com.welvitor.android.home.activity.ConferenceMallActivity;
import com.welvitor.android.home.activity.MainActivity;
import com.welvitor.android.home.fragment.HomeListLFragment;
import com.welvitor.android.home.fragment.Tab2BodyFragment;
import com.welvitor.android.home.fragment.Tab31Fragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * /main/main (asking for its permissions), then each tab's main action: a function, a scanned
     * code, the board, the mall and a home list row; a news item; the notices; the user, clearing
     * the cache, settings, the business web page and feedback.
     */
    @Test
    public void homeTabsAndTheirActions() throws Exception {
        // The server records are reset and its host kept, because the scanned code and the news
        // row open web pages under that host.
        StandIns.api().reset();
        String host = StandIns.api().host();
        // The name is stored before MainActivity opens; the user tab later shows it in name_tv.
        SpUtils.encode("user_name", "张工");
        Activity main = openMain(0);
        // The permission request is the first started intent. Reading it here keeps the first
        // opened check from taking it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        BottomNavigationView navigation = main.findViewById(R.id.navigation);

        row(main.findViewById(R.id.recyclerFunction), 0).performClick();
        opened(main, RouterPath.Shop.SHOP);

        main.findViewById(R.id.ivScan).performClick();
        Activity scan = Screens.next(main);
        // The scan screen's picker is answered with a picture of the code RES-0001, and the web
        // page that opens carries it as the qrcode query.
        Intent picker = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Pictures.qrCodes("RES-0001"))));
        assertEquals(host + "iom/index.html#/pages/resmanager/resView?qrcode=RES-0001", url(main));

        main.findViewById(R.id.layoutBoard).performClick();
        Activity board = Screens.next(main);
        assertTrue(board instanceof BoardMsgActivity);
        // A second of main looper time is let pass so that the board's seven rows are in.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(7, count(board.findViewById(R.id.recyclerView)));
        main.findViewById(R.id.tvProductMore).performClick();
        assertTrue(Screens.next(main) instanceof ConferenceMallActivity);
        // The first home list row opens the web view with the article's own address, not one under
        // the host.
        row(list(main, HomeListLFragment.class), 0).performClick();
        assertEquals("https://www.sample-corp.example/page272?article_id=808", url(main));

        navigation.setSelectedItemId(R.id.navigation_tab2);
        RecyclerView news = list(main, Tab2BodyFragment.class);
        // The news list fills later, so its five rows are awaited before the first row's title and
        // its detail page under the host are checked.
        Screens.waitUntil(() -> count(news) == 5);
        TextView title = row(news, 0).findViewById(R.id.content);
        assertEquals("光网改造完成区县名单公布", title.getText().toString());
        row(news, 0).performClick();
        assertEquals(host + "news/detail?id=1", url(main));

        navigation.setSelectedItemId(R.id.navigation_tab3);
        assertEquals(2, count(list(main, Tab31Fragment.class)));

        navigation.setSelectedItemId(R.id.navigation_tab4);
        Screens.waitUntil(() -> main.findViewById(R.id.setting_rl).isShown());
        assertEquals("张工", ((TextView) main.findViewById(R.id.name_tv)).getText().toString());
        File cached = new File(main.getCacheDir(), "page.html");
        // A file in the cache directory proves the clean: after the confirm button of the latest
        // dialog is pressed, the file must be gone.
        assertTrue(cached.createNewFile());
        main.findViewById(R.id.clean_lc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        assertFalse(cached.exists());
        main.findViewById(R.id.setting_rl).performClick();
        opened(main, RouterPath.User.SETTINGS);
        main.findViewById(R.id.cooperation_lc).performClick();
        assertEquals("https://www.vendor.example/", url(main));
        main.findViewById(R.id.suggest_lc).performClick();
        opened(main, RouterPath.User.FEEDBACK);
    }

    /**
     * An expired session (EventBus code 1536) clears what is kept and goes to sign-in.
     */
    @Test
    public void sessionEndGoesToSignIn() {
        Activity main = openMain(0);
        // The token is set after opening, so its clearing to an empty string by the 1536 event can
        // be seen.
        SpUtils.encode("token", "t-1");
        EventBus.getDefault().post(new EventBusEvent(1536));
        assertTrue(Screens.next(main) instanceof LoginActivity);
        assertEquals("", SpUtils.decodeString("token"));
    }

    /**
     * The news are asked for at the kept position, latitude and longitude in their places; a
     * position the server refuses shows its message and ends the loading, with no rows.
     */
    @Test
    public void newsOfTheKeptPosition() {
        // Latitude 30.28 is in range and gives five rows. Latitude 95, beyond 90, is the position
        // the server refuses with its message.
        SpUtils.encode("location", "{\"lon\":120.15,\"lat\":30.28,\"address\":\"\"}");
        Activity main = openMain(1);
        RecyclerView news = list(main, Tab2BodyFragment.class);
        Screens.waitUntil(() -> count(news) == 5);

        SpUtils.encode("location", "{\"lon\":120.15,\"lat\":95,\"address\":\"\"}");
        Activity again = openMain(1);
        Screens.waitUntil(() -> "位置参数错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        RecyclerView none = list(again, Tab2BodyFragment.class);
        assertEquals(0, count(none));
        // The list's parent is its SwipeRefreshLayout; a refused request must still end its
        // refreshing.
        assertFalse(((SwipeRefreshLayout) none.getParent()).isRefreshing());
    }

    private static Activity openMain(int page) {
        ActivityJumper.toMain(RuntimeEnvironment.getApplication(), page);
        Activity main = Screens.next(null);
        assertTrue(main instanceof MainActivity);
        return main;
    }

    /**
     * The screen started last, which must be the one of the path.
     */
    private static Intent opened(Activity from, String path) {
        Screens.waitUntil(() -> true);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Routes started from the application context rather than from the activity are read from
        // the application's shadow instead.
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Postcard route = ARouter.getInstance().build(path);
        // Completion fills in the postcard's destination class, which is compared by name with the
        // started intent's component. If neither shadow had an intent, this fails with an
        // exception.
        LogisticsCenter.completion(route);
        assertEquals(route.getDestination().getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String url(Activity from) {
        return opened(from, RouterPath.Common.WEBVIEW).getStringExtra("url");
    }

    /**
     * The list of the screen's fragment of that class (on a tab, or a tab's page).
     */
    private static RecyclerView list(Activity activity, Class<? extends Fragment> page) {
        return find(((FragmentActivity) activity).getSupportFragmentManager(), page).getView().findViewById(R.id.recyclerView);
    }

    private static Fragment find(FragmentManager fm, Class<? extends Fragment> page) {
        for (Fragment f : fm.getFragments()) {
            // Depth first: a fragment not of the class has its child fragments searched before the
            // next sibling. find returns null when nothing is found, and list then fails with an
            // exception.
            Fragment found = page.isInstance(f) ? f : find(f.getChildFragmentManager(), page);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int count(RecyclerView list) {
        // -1 tells a list with no adapter yet apart from an empty one.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // Null for a position not laid out, so only rows already laid out can be clicked this way.
        return list.getLayoutManager().findViewByPosition(position);
    }
}
