/*
 * Exercises the big-customer dispatch screens reached from the legacy home grid's "综合调度" cell, and
 * checks both the screens and the records the OssServer holds afterwards. orders() opens the cell
 * and waits for its two dispatch orders, and open() opens one of them and waits for its optical
 * route list. Each test walks forward with Screens.awaitNext. Once a screen finishes, the test
 * calls WorkOrderTest.answer on each parent with its finished child, innermost first.
 */
package com.welvitor.android.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;
import com.welvitor.android.manager.bigcustomer.BigCustomerMain;
import com.welvitor.android.manager.bigcustomer.DigitCircuitDetail;
import com.welvitor.android.manager.bigcustomer.DigitCircuitOrder;
import com.welvitor.android.manager.bigcustomer.FiberDevicePhoto;
import com.welvitor.android.manager.bigcustomer.FiberRouteDetail;
import com.welvitor.android.manager.bigcustomer.IntegratedCompleted;
import com.welvitor.android.manager.bigcustomer.IntegratedScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.legacy.OssServer;

import static com.welvitor.android.manager.LegacyGrid.awaitDialogTitled;
import static com.welvitor.android.manager.LegacyGrid.home;
import static com.welvitor.android.manager.LegacyGrid.openCell;
import static com.welvitor.android.manager.WorkOrderTest.answer;
import static com.welvitor.android.manager.WorkOrderTest.camera;
import static com.welvitor.android.manager.WorkOrderTest.phoneAt;
import static com.welvitor.android.manager.WorkOrderTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy big-customer dispatch from the home grid against the legacy server stand-in: a
 * dispatch order completed with its photos, an optical route order's node adjusted and the
 * route order completed.
 */
@RunWith(RobolectricTestRunner.class)
public class BigCustomerTest {

    /**
     * There is one server object per test instance; shippedData resets its data before each test,
     * so changes a test makes to orders do not carry over.
     */
    private final OssServer oss = StandIns.legacy();

    @Before
    public void shippedData() {
        oss.reset();
    }

    /**
     * A dispatch order whose optical routes are done is viewed and completed with its two
     * photos; being past its limit, it goes with the reason it is late.
     */
    @Test
    public void dispatchOrderIsCompletedWithPhotos() throws Exception {
        // Index 1 is the second of the two listed orders, found on the server afterwards as
        // ZD-DC-0002.
        DigitCircuitOrder orders = orders();
        DigitCircuitDetail detail = open(orders, 1);
        detail.findViewById(R.id.lyIntegratedScheduler).performClick();
        IntegratedScheduler scheduler = (IntegratedScheduler) Screens.awaitNext(detail);
        assertEquals("广西大学", ((TextView) tab(scheduler).findViewById(R.id.cust_name)).getText().toString());
        ((RadioButton) scheduler.findViewById(R.id.btn_flow)).setChecked(true);
        // Checking the flow radio button switches the scheduler's tab; its flow list then holds
        // two entries.
        assertEquals(2, ((ListView) tab(scheduler).findViewById(R.id.listView_flow)).getAdapter().getCount());

        scheduler.findViewById(R.id.btnCompleted).performClick();
        IntegratedCompleted completed = (IntegratedCompleted) Screens.awaitNext(scheduler);
        completed.findViewById(R.id.btnTakeTerminal).performClick();
        // camera is called once after each take button, first for the terminal photo and then for
        // the route trace, matching the two names later stored in the order's photos.
        camera(completed);
        completed.findViewById(R.id.btnTakeTrace).performClick();
        camera(completed);
        completed.findViewById(R.id.btnUpload).performClick();
        // The wait is for a dialog that has the reason_txt view, not for just any dialog; that
        // late-reason dialog comes up because the order is past its limit.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.reason_txt) != null);
        Dialog late = ShadowDialog.getLatestDialog();
        late.findViewById(R.id.reason_txt).performClick();
        // Clicking the reason field opens a list dialog; item 1 is the reason that ends up as
        // over_time_reason_name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((EditText) late.findViewById(R.id.reason_txt_beizhu)).setText("用户机房未完工");
        late.findViewById(R.id.reason_ok).performClick();
        Screens.waitUntil(completed::isFinishing);
        // Answers run innermost first: completed to scheduler, scheduler to detail, detail to
        // orders. After that the order list drops from two entries to one.
        answer(scheduler, completed);
        answer(detail, scheduler);
        answer(orders, detail);
        ListView list = orders.findViewById(R.id.listView_digit_order);
        Screens.waitUntil(() -> list.getAdapter().getCount() == 1);

        JsonObject order = oss.find("bigcustomer_orders", "order_code", "ZD-DC-0002");
        assertEquals("C", order.get("state").getAsString());
        // The photos are compared as JSON text, so their order matters: the terminal photo first,
        // then the line photo.
        assertEquals("[\"terminal_photo\",\"line_photo\"]", order.get("photos").toString());
        JsonObject completion = order.getAsJsonObject("completion");
        assertEquals("1", completion.get("is_over_time").getAsString());
        assertEquals("施工条件不具备", completion.get("over_time_reason_name").getAsString());
        assertEquals("用户机房未完工", completion.get("over_time_comments").getAsString());
    }

    /**
     * An optical route order can be completed only once its node that must be handled is:
     * the node gets its photo and its new port, then the route order is completed.
     */
    @Test
    public void routeNodeIsAdjustedThenRouteOrderCompleted() throws Exception {
        // Fixes the phone's position at latitude 22.817 and longitude 108.366 before any screen of
        // the flow opens.
        phoneAt(22.817, 108.366);
        DigitCircuitOrder orders = orders();
        DigitCircuitDetail detail = open(orders, 0);
        ((ListView) detail.findViewById(R.id.listViewFiberRoute)).performItemClick(null, 0, 0);
        FiberRouteDetail route = (FiberRouteDetail) Screens.awaitNext(detail);
        ListView nodes = route.findViewById(R.id.lstDetail);
        Button complete = route.findViewById(R.id.btnOperation);
        Screens.waitUntil(() -> nodes.getAdapter().getCount() == 3);
        // With the three nodes loaded and one of them still to be handled, the route order's
        // complete button starts disabled.
        assertFalse(complete.isEnabled());

        // Position 1 is the node that must be handled; its screen shows the device name with the
        // port in brackets.
        nodes.performItemClick(null, 1, 1);
        FiberDevicePhoto node = (FiberDevicePhoto) Screens.next(route);
        assertEquals("光交QX-GJ-008【A12】", ((TextView) node.findViewById(R.id.device_name_port)).getText().toString());
        node.findViewById(R.id.btnChangeRout).performClick();
        AlertDialog change = awaitDialogTitled("改路由节点");
        ((EditText) change.findViewById(R.id.port)).setText("A15");
        change.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        node.findViewById(R.id.btnTakePhoto).performClick();
        camera(node);
        node.findViewById(R.id.btnUpload).performClick();
        Screens.waitUntil(node::isFinishing);
        answer(route, node);
        // The complete button becomes enabled only after the node screen has finished and been
        // answered to the route screen.
        Screens.waitUntil(complete::isEnabled);

        complete.performClick();
        Screens.waitUntil(route::isFinishing);
        answer(detail, route);
        Screens.waitUntil(() -> "处理完毕".equals(((TextView) ((ListView) detail.findViewById(R.id.listViewFiberRoute))
                .getChildAt(0).findViewById(R.id.status)).getText().toString()));
        // Walks the stored data to the first big-customer order, then its first optical route
        // order under gl_order, then the third entry of that order's "new" nodes, which is the
        // node adjusted above.
        JsonObject rr002 = oss.data("bigcustomer_orders").getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonArray("gl_order").get(0).getAsJsonObject().getAsJsonArray("new").get(2).getAsJsonObject();
        assertEquals("C", rr002.get("state").getAsString());
        assertEquals("A15", rr002.get("modified_port").getAsString());
        assertEquals("[\"connect_fiber_photo\"]", rr002.get("photos").toString());
    }

    /** The dispatch orders tab of the big-customer cell, loaded. */
    private static DigitCircuitOrder orders() {
        // The current tab of the big-customer main screen is the dispatch order list.
        BigCustomerMain main = (BigCustomerMain) openCell(home(), "综合调度");
        DigitCircuitOrder orders = (DigitCircuitOrder) tab(main);
        ListView list = orders.findViewById(R.id.listView_digit_order);
        // Both shipped orders must be listed before a test picks one by its position.
        Screens.waitUntil(() -> list.getAdapter().getCount() == 2);
        return orders;
    }

    /** Opens the dispatch order at that place of the list, its optical route orders loaded. */
    private static DigitCircuitDetail open(DigitCircuitOrder orders, int index) {
        ((ListView) orders.findViewById(R.id.listView_digit_order)).performItemClick(null, index, index);
        DigitCircuitDetail detail = (DigitCircuitDetail) Screens.awaitNext(orders);
        // The route list turns visible once the order's optical route orders have loaded, so its
        // rows can be clicked right away.
        Screens.waitUntil(() -> detail.findViewById(R.id.listViewFiberRoute).getVisibility() == View.VISIBLE);
        return detail;
    }
}
