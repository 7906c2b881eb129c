package com.welvitor.android.manager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;
import com.welvitor.android.manager.calendar.Task;
import com.welvitor.android.manager.calendar.TaskListActivity;
import com.welvitor.android.manager.supportnumber.SupportNumEntity;
import com.welvitor.android.manager.ui.HomePage;
import com.welvitor.android.manager.util.Utilities;
import com.welvitor.android.manager.weatherforecast.WeatherForecast;
import com.welvitor.android.manager.weatherforecast.WeatherThread;
import com.welvitor.android.pushnotifi.NotificationReceiver;
import com.welvitor.android.webkit.browser.BrowserActivity;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.legacy.OssServer;

import static com.welvitor.android.manager.LegacyGrid.home;
import static com.welvitor.android.manager.LegacyGrid.openCell;
import static com.welvitor.android.manager.LegacyGrid.row;
import static com.welvitor.android.manager.LegacyGrid.text;
import static com.welvitor.android.manager.LegacyGrid.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy app's tools against its stand-in servers: messages and push, tasks and alarms,
 * weather, knowledge base, support numbers, customer-info collection, the built-in browser.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyToolsTest {

    private final OssServer oss = StandIns.legacy();

    @Before
    public void shippedData() {
        oss.reset();
        StandIns.knowledge().reset();
    }

    /**
     * A report list hands its address to the browser, which loads it and shows when the page is
     * done; home returns to the grid.
     */
    @Test
    public void browserLoadsTheAddressThenGoesHome() {
        Activity home = home();
        String url = oss.host() + "report/daily.html";
        Bundle pass = new Bundle();
        pass.putString("DestURL", url);
        Utilities.startSingleActivity(new Intent(home, BrowserActivity.class).putExtras(pass), home);
        Activity browser = Screens.next(home);
        WebView page = browser.findViewById(R.id.bwebView);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // the page's start and end as the engine reports them: the bar ends full, the polling stops
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, url, null);
        client.onPageFinished(page, url);
        assertEquals(100, (int) ReflectionHelpers.getField(browser.findViewById(R.id.prgBar), "progress"));
        assertNull(ReflectionHelpers.getField(browser, "timer"));

        browser.findViewById(R.id.btnHome).performClick();
        assertTrue(Screens.next(browser) instanceof HomePage);
        assertTrue(browser.isFinishing());
    }

    /**
     * A pushed notification is shown and kept; the message box lists the server's messages
     * (by their order) and the pushed one; a message is forwarded by SMS, then deleted.
     */
    @Test
    public void messagesPushedAndFromTheServer() throws Exception {
        Activity home = home();
        Intent push = new Intent("org.androidpn.client.SHOW_NOTIFICATION").setPackage(home.getPackageName())
                .putExtra("NOTIFICATION_ID", "n1").putExtra("NOTIFICATION_TITLE", "停电通知")
                .putExtra("NOTIFICATION_MESSAGE", "明日8:00至12:00民族大道片区停电");
        assertEquals(NotificationReceiver.class.getName(),
                home.getPackageManager().queryBroadcastReceivers(push, 0).get(0).activityInfo.name);
        // as on a device, a new receiver takes the broadcast (Robolectric keeps one made before the sign-in)
        new NotificationReceiver().onReceive(home, push);
        Notification shown = shadowOf(home.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("停电通知", shadowOf(shown).getContentTitle().toString());
        shown.contentIntent.send();
        Activity details = Screens.next(home);
        assertEquals("明日8:00至12:00民族大道片区停电", text(details, R.id.txtMsgBody));

        Activity box = openCell(home, "消息");
        ListView list = box.findViewById(R.id.lstMessages);
        Screens.waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("5月21日22:00至次日2:00核心网割接，期间宽带业务可能中断", text(row(list, 0), R.id.txtMsg));
        assertEquals("明日8:00至12:00民族大道片区停电", text(row(list, 2), R.id.txtMsg));

        list.performItemClick(null, 2, 2);
        Activity detail = Screens.next(box);
        detail.findViewById(R.id.btn_sendmessage).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("明日8:00至12:00民族大道片区停电", sms.getStringExtra("sms_body"));
        detail.findViewById(R.id.img_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        returnResult(detail, box);
        Screens.waitUntil(() -> list.getAdapter().getCount() == 2);
    }

    /**
     * A task for tomorrow 9:30, repeated daily three times, is kept, listed and reminds ten
     * minutes ahead of its time, as chosen.
     */
    @Test
    public void taskRepeatsAndReminds() throws Exception {
        Activity list = openCell(home(), "个人任务");
        list.findViewById(R.id.btnAddTask).performClick();
        Activity edit = Screens.next(list);
        type(edit, R.id.edtTitle, "光交箱巡检");
        type(edit, R.id.edtPlace, "民族大道");
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        pick(edit, R.id.btnBeginDate, tomorrow, 0, 0);
        pick(edit, R.id.btnBeginTime, null, 9, 30);
        pick(edit, R.id.btnEndDate, tomorrow, 0, 0);
        pick(edit, R.id.btnEndTime, null, 11, 0);

        edit.findViewById(R.id.btnRepet).performClick();
        Activity repeat = Screens.next(edit);
        repeat.findViewById(R.id.btnRepetType).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        repeat.findViewById(R.id.cbxTimes).performClick();
        type(repeat, R.id.edtRepetTimes, "3");
        repeat.findViewById(R.id.btnSave).performClick();
        returnResult(repeat, edit);
        assertEquals("每天重复  发生 3 次后结束", text(edit, R.id.btnRepet));
        edit.findViewById(R.id.btnRemind).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        edit.findViewById(R.id.btnSave).performClick();
        returnResult(edit, list);
        ListView tasks = list.findViewById(R.id.lvTask);
        assertEquals(1, tasks.getAdapter().getCount());
        assertEquals(tomorrow + " 09:30", text(row(tasks, 0), R.id.tvTime).substring(0, 16));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(edit.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(tomorrow + "T09:20", LocalDateTime.ofInstant(Instant.ofEpochMilli(alarm.getTriggerAtMs()),
                ZoneId.systemDefault()).toString().substring(0, 16));
        alarm.operation.send();
        Screens.waitUntil(() -> !shadowOf(edit.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        Notification reminder = shadowOf(edit.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("光交箱巡检", shadowOf(reminder).getContentTitle().toString());

        Activity again = Screens.open(new Intent(list, TaskListActivity.class));
        assertEquals("光交箱巡检", text(row(again.findViewById(R.id.lvTask), 0), R.id.tvTitle));
    }

    /**
     * A task begun on 29 February and repeated yearly (ended by a count, then never) is worked out
     * without hanging and next falls on a 29 February; a monthly one that never ends falls on its
     * day a month later.
     */
    @Test
    public void leapDayAndMonthlyTasks() throws Exception {
        Task yearly = new Task();
        ReflectionHelpers.<Calendar>getField(yearly, "beginTime").set(2024, Calendar.FEBRUARY, 29, 9, 30);
        yearly.setRepetType(Task.REPET_TYPE_YEAR);
        Calendar next = CompletableFuture.supplyAsync(() -> {
            yearly.setEndType(Task.END_TYPE_REPET_TIMES);
            yearly.setEndType(Task.END_TYPE_NEVER);
            return yearly.getNextRemindTime(Calendar.getInstance());
        }).get(10, TimeUnit.SECONDS);
        LocalDateTime leapDay = LocalDateTime.of(2024, 2, 29, 9, 30);
        while (!leapDay.isAfter(LocalDateTime.now())) {
            leapDay = leapDay.plusYears(4);
        }
        assertEquals(leapDay.toString(),
                LocalDateTime.ofInstant(next.toInstant(), ZoneId.systemDefault()).toString().substring(0, 16));

        Task monthly = new Task();
        ReflectionHelpers.<Calendar>getField(monthly, "beginTime").set(2024, Calendar.JANUARY, 5, 9, 30);
        monthly.setRepetType(Task.REPET_TYPE_MONTH);
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.FEBRUARY, 5, 9, 30);
        assertTrue(monthly.hasTask(day));
    }

    /**
     * A task given no time takes the present one (until two hours later); it is kept and listed,
     * and no reminder is set, its time being already there. An end before the begin is refused.
     */
    @Test
    public void taskWithNoTime() {
        Activity list = openCell(home(), "个人任务");
        list.findViewById(R.id.btnAddTask).performClick();
        Activity edit = Screens.next(list);
        assertEquals(LocalDate.now().toString(), text(edit, R.id.btnBeginDate));
        type(edit, R.id.edtTitle, "交周报");
        pick(edit, R.id.btnEndDate, LocalDate.now().minusDays(1), 0, 0);
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals("事件结束时间应该晚于开始时间！", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        pick(edit, R.id.btnEndDate, LocalDate.now().plusDays(1), 0, 0);
        edit.findViewById(R.id.btnSave).performClick();
        assertTrue(edit.isFinishing());
        assertNull(shadowOf(edit.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        returnResult(edit, list);
        assertEquals("交周报", text(row(list.findViewById(R.id.lvTask), 0), R.id.tvTitle));
    }

    /**
     * The first time, the weather is of the staff's city (南宁, from the server), four days;
     * another city picked is fetched and can be made the default; a city the host doesn't know is
     * told as such, and the city shown stays.
     */
    @Test
    public void weatherOfTheStaffsCityThenAnother() {
        WeatherForecast weather = (WeatherForecast) openCell(home(), "天气预报");
        TextView city = weather.findViewById(R.id.cityName);
        Screens.waitUntil(() -> "南宁".equals(city.getText().toString()));
        assertEquals("31°C", text(weather, R.id.temperature));
        assertEquals("25~33°C", text(weather, R.id.lowandhigh));
        assertEquals(LocalDate.now().toString(), text(weather, R.id.daydate));
        assertEquals("22°C", text(weather, R.id.low3));

        city.performClick();
        GridView cities = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grdReport);
        cities.performItemClick(null, position(cities, "南京"), 0);
        Screens.waitUntil(() -> "南京".equals(city.getText().toString()));
        assertEquals("17~26°C", text(weather, R.id.lowandhigh));
        weather.findViewById(R.id.setcitydefault).performClick();
        assertEquals("南京", weather.getSharedPreferences("city", 0).getString("city", ""));

        city.performClick();
        cities.performItemClick(null, position(cities, "其他"), 0);
        AlertDialog other = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) other.findViewById(R.id.othercity)).setText("桂林");
        other.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the round is over once its four requests' threads have ended and their messages are read
        Screens.waitUntil(() -> "不存在该城市".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof WeatherThread));
        ShadowLooper.idleMainLooper();
        assertEquals("南京", city.getText().toString());
    }

    /**
     * Words find their knowledge, most read first; one opened, after a search that finds none,
     * shows its details.
     */
    @Test
    public void knowledgeIsFoundAndRead() {
        Activity knowledge = openCell(home(), "知识库");
        type(knowledge, R.id.know_id, "光猫");
        knowledge.findViewById(R.id.btnSearch).performClick();
        ListView found = knowledge.findViewById(R.id.KnowledgeInfoList);
        Screens.waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2);
        assertEquals("光猫LOS灯红色闪烁的处理", info(found, 0));
        // a search that finds nothing leaves these rows, and a tap opens the row tapped
        type(knowledge, R.id.know_id, "无此知识");
        knowledge.findViewById(R.id.btnSearch).performClick();
        LegacyGrid.awaitDialogTitled("错误");

        found.performItemClick(null, 0, 0);
        Activity detail = Screens.next(knowledge);
        ListView rows = detail.findViewById(R.id.KnowledgeInfoList);
        Screens.waitUntil(() -> rows.getAdapter() != null);
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("王工", info(rows, 1));
        assertEquals(43, StandIns.knowledge().item("光猫LOS灯红色闪烁的处理").get("hits").getAsInt());
    }

    /** The support directory lists its people; a tap calls one (苏州's numbers with their prefix). */
    @Test
    public void supportNumberCallsAPerson() {
        Activity support = openCell(home(), "支撑电话");
        ListView people = support.findViewById(R.id.listView_support_number);
        Screens.waitUntil(() -> people.getAdapter().getCount() == 3);
        assertEquals("王工", ((SupportNumEntity) people.getAdapter().getItem(0)).getName());
        people.performItemClick(null, 2, 2);
        Intent call = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1183344,2,5550103", call.getDataString());
    }

    /** A client is found by an access number, then its information is sent with a remark. */
    @Test
    public void clientCollectionFindsAndSends() {
        Activity collect = openCell(home(), "客户信息采集");
        type(collect, R.id.client_collection_accessNum, "07718800002");
        collect.findViewById(R.id.btnSearch).performClick();
        ListView rows = collect.findViewById(R.id.lstClientInfo);
        Screens.waitUntil(() -> rows.getAdapter().getCount() == 3);
        type(collect, R.id.remark, "客户要求周末上门");
        collect.findViewById(R.id.btnSubmit).performClick();
        Screens.waitUntil(() -> "提交成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, rows.getAdapter().getCount());
        JsonObject sent = collected().get(0).getAsJsonObject();
        assertEquals("南宁市青秀区某科技有限公司", sent.get("client_name").getAsString());
        assertEquals(2, sent.getAsJsonArray("orders").size());
        assertEquals("客户要求周末上门", sent.get("remark").getAsString());
        assertEquals("1001", sent.get("user_id").getAsString());
    }

    /**
     * Empty searches: no access number is refused before asking; a number no client has finds
     * nothing and nothing can be sent; words the knowledge base lacks find nothing.
     */
    @Test
    public void emptySearches() {
        Activity home = home();
        Activity collect = openCell(home, "客户信息采集");
        collect.findViewById(R.id.btnSearch).performClick();
        assertEquals("接入号码不能为空", awaitDialogMessage());
        type(collect, R.id.client_collection_accessNum, "07719999999");
        collect.findViewById(R.id.btnSearch).performClick();
        Screens.waitUntil(() -> "获取数据为空".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        collect.findViewById(R.id.btnSubmit).performClick();
        Screens.waitUntil(() -> "提交信息为空".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, collected().size());

        Activity knowledge = openCell(home, "知识库");
        type(knowledge, R.id.know_id, "基站停电");
        knowledge.findViewById(R.id.btnSearch).performClick();
        assertEquals("没有找到相关的知识", awaitDialogMessage());
    }

    @SuppressWarnings("unchecked")
    private static String info(ListView list, int row) {
        return String.valueOf(((Map<String, Object>) list.getAdapter().getItem(row)).get("info"));
    }

    /** Sets a date (or, with no date, a time) with the picker its button opens. */
    private static void pick(Activity activity, int button, LocalDate date, int hour, int minute) {
        activity.findViewById(button).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        if (date != null) {
            ((DatePickerDialog) picker).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        } else {
            ((TimePickerDialog) picker).updateTime(hour, minute);
        }
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** An activity started for a result has finished: its caller gets the result. */
    private static void returnResult(Activity from, Activity to) {
        ShadowLooper.idleMainLooper();
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
    }

    private static int position(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("name"))) {
                return i;
            }
        }
        throw new AssertionError("no " + name);
    }

    private JsonArray collected() {
        return oss.data("misc").getAsJsonObject().getAsJsonArray("collections");
    }

    /** Waits for a dialog (not a progress one) to show, and gives its message. */
    private static String awaitDialogMessage() {
        Screens.waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dismiss();
        return String.valueOf(shadowOf(dialog).getMessage());
    }

}
