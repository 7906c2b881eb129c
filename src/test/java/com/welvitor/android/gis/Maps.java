package com.welvitor.android.gis;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.esri.android.map.GraphicsLayer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.location.ZTECoordinateConverter;
import com.selvizo.common.model.entity.SearchGisPerimeterEntity;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.utils.SpUtils;
import com.welvitor.android.LoginService;
import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;
import com.welvitor.android.common.Pictures;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the map's tests share: a field worker of Nanning signed in by LoginService, a location fix
 * on the device, and the map opened the way LoginService opens it.
 */
final class Maps {

    private Maps() {
    }

    /**
     * Another app launches LoginService for the map tool (toolCode 201) as the field worker of
     * region 1100 (Nanning), staff 1000001: the session, the region, the staff's menus and
     * watermark are kept as LoginService keeps them. The map it starts is left for each test to
     * open as it needs.
     */
    static void signIn() {
        StandIns.api().reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity service = Screens.open(launch());
        Screens.waitUntil(() -> service.isFinishing() && ShopConfig.hasPermission("25000005")
                && !SpUtils.decodeString("watermark_config").isEmpty());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the map LoginService started
        }
    }

    /**
     * What another app hands LoginService to open the map tool (toolCode 201) for the field worker
     * of region 1100, staff 1000001.
     */
    static Intent launch() {
        return new Intent(RuntimeEnvironment.getApplication(), LoginService.class).putExtra("methodName", "commonTools")
                .putExtra("toolCode", 201).putExtra("areaId", "1100").putExtra("sysFrom", "zb").putExtra("staffId", "1000001")
                .putExtra("userName", "100000001").putExtra("sysAddress", StandIns.api().host());
    }

    /**
     * The worker searches the map's resources (or places) for the words, until the results show.
     */
    static void search(Activity map, String words) {
        ((EditText) map.findViewById(R.id.searchWord)).setText(words);
        Screens.waitUntil(() -> {
            map.findViewById(R.id.tv_search).performClick();
            return shown(map, R.id.rv_search);
        });
    }

    /**
     * The device's GPS has a fix at this WGS-84 point.
     */
    static void fixAt(double lon, double lat) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lon);
        location.setLatitude(lat);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Opens /gis/main as LoginService does for toolCode 201/202, with the resource to locate (or none).
     */
    static Activity open(String resId, String resTypeId) {
        SearchGisPerimeterEntity entity = null;
        if (resId != null) {
            entity = new SearchGisPerimeterEntity();
            entity.setType("0");
            entity.setResId(resId);
            entity.setResTypeId(resTypeId);
        }
        ActivityJumper.toGisMain(entity);
        return Screens.next(null);
    }

    /**
     * The worker scans a tag: the map's scan button, then a picture of the tag in the scan screen.
     */
    static void scan(Activity map, String code) throws Exception {
        map.findViewById(R.id.img_scan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(map).getNextStartedActivityForResult();
        Activity scan = Screens.open(started.intent);
        SurfaceView surface = scan.findViewById(R.id.surfaceView);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(shadowOf(surface).getFakeSurfaceHolder());
        }
        scan.findViewById(R.id.img_photo).performClick();
        Intent picker = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Pictures.qrCodes(code))));
        Screens.waitUntil(scan::isFinishing);
        shadowOf(map).receiveResult(started.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void waitForText(Activity activity, int id, String text) {
        try {
            Screens.waitUntil(() -> text.equals(text(activity, id)));
        } catch (AssertionError e) {
            throw new AssertionError("expected \"" + text + "\" but the screen shows:\n" + Screens.dump(activity), e);
        }
    }

    /**
     * Taps the view showing this text (or the nearest of its parents that hears taps).
     */
    static void tap(View root, String text) {
        View view = Screens.find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the screen");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /**
     * Taps the text in the dialog shown last.
     */
    static void tapInDialog(String text) {
        tap(dialogWith(text).getWindow().getDecorView(), text);
    }

    static boolean dialogShows(String text) {
        return dialogWith(text) != null;
    }

    /**
     * The dialog on screen that shows this text, the last shown first.
     */
    static Dialog dialogWith(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && Screens.find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * The server's own record of the map's data (resources, logs, photos...).
     */
    static JsonObject server() {
        return StandIns.api().data("gis").getAsJsonObject();
    }

    static JsonObject resource(String resId) {
        for (JsonElement e : server().getAsJsonArray("resources")) {
            if (resId.equals(e.getAsJsonObject().get("resid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static int logCount() {
        return server().getAsJsonArray("logs").size();
    }

    /**
     * The operation log's messages, in order (read once the app has stopped writing).
     */
    static List<String> logs() {
        List<String> list = new ArrayList<>();
        for (JsonElement e : server().getAsJsonArray("logs")) {
            list.add(e.getAsJsonObject().get("mess").getAsString());
        }
        return list;
    }

    /**
     * The screen opened for a result closes (and is destroyed): its result reaches the screen that
     * opened it.
     */
    static void returnTo(Activity parent, Activity child) {
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(child);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * The map's graphics layers, bottom up: resources, selection, location, buildings.
     */
    static List<GraphicsLayer> graphics(Activity map) {
        List<GraphicsLayer> list = new ArrayList<>();
        for (Layer layer : ((MapView) map.findViewById(R.id.mapview)).getLayers()) {
            if (layer instanceof GraphicsLayer) {
                list.add((GraphicsLayer) layer);
            }
        }
        return list;
    }

    /**
     * The map position of a resource the server keeps (its Web Mercator point on the Baidu map).
     */
    static Point mapPoint(String resId) {
        JsonObject res = resource(resId);
        double[] xy = ZTECoordinateConverter.webMercatorToBdMercator(res.get("y").getAsDouble(), res.get("x").getAsDouble());
        return new Point(xy[0], xy[1]);
    }

    /**
     * A finger taps the map where this map point shows.
     */
    static void tapAt(Activity screen, Point point) {
        // a pause first, as a person's: two quick taps near each other are a double tap, not two taps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 1));
        MapView map = screen.findViewById(R.id.mapview);
        Point at = map.toScreenPoint(point);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (float) at.getX(), (float) at.getY(), 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, (float) at.getX(), (float) at.getY(), 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * A finger drags the map until this map point is at its centre.
     */
    static void centreOn(Activity screen, Point point) {
        MapView map = screen.findViewById(R.id.mapview);
        Point at = map.toScreenPoint(point);
        float cx = map.getWidth() / 2f;
        float cy = map.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (float) at.getX(), (float) at.getY(), 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, cx, cy, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, cx, cy, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Whether the map has its first extent (its layers' setup has run).
     */
    static boolean mapReady(Activity screen) {
        return !Double.isNaN(((MapView) screen.findViewById(R.id.mapview)).getScale());
    }

    /**
     * The user picks this picture in the picker the screen started.
     */
    static void pick(Activity screen, String name) throws Exception {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Pictures.qrCodes(name))));
        ShadowLooper.idleMainLooper();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
