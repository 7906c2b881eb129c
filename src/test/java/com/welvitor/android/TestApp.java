package com.welvitor.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.selvizo.common.app.App;
import com.selvizo.common.config.UrlConstant;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.engine.OSSFunctionEngine;
import com.welvitor.android.manager.res.ParseFunctionJson;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric (robolectric.properties). Robolectric has no dex for ARouter to scan:
 * before the app's own onCreate runs ARouter.init, this writes ARouter's route cache the way a
 * device has it after its first start (the generated route classes found on the class path), and
 * resets ARouter's static state left by an earlier test. It also points the app at the stand-in
 * servers through their settings (api.host, ocr.host, oss.host, weather.host, knowledge.host,
 * report.host).
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        System.setProperty(UrlConstant.API_HOST_SETTING, StandIns.api().host());
        System.setProperty("ocr.host", StandIns.ocr().host());
        System.setProperty("oss.host", StandIns.legacy().host());
        System.setProperty("weather.host", StandIns.weather().host());
        System.setProperty("knowledge.host", StandIns.knowledge().host());
        System.setProperty("report.host", StandIns.report().host());
        // as on a device, the public folders (Pictures …) lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        resetLegacy();
        onWifi(this);
        resetARouter();
        resetFileProviders();
        prefillRouteCache(this);
        super.onCreate();
    }

    static void resetARouter() {
        try {
            for (Class<?> c : new Class<?>[]{ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
                Field hasInit = c.getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.setBoolean(null, false);
            }
            Field debuggable = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("debuggable");
            debuggable.setAccessible(true);
            debuggable.setBoolean(null, false);
            LogisticsCenter.suspend();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * FileProvider keeps each authority's roots (folders of an earlier test's sandbox) in a static
     * cache.
     */
    static void resetFileProviders() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The legacy app keeps its start-up state, function list and database helpers in static
     * fields, as one process on a device would; a test starts from the state of a fresh process.
     */
    static void resetLegacy() {
        try {
            GlobalVariable.IS_INIT = false;
            ParseFunctionJson.listItem.clear();
            ManagerActivity.factory = null;
            ManagerActivity.ossFunctionEngine = null;
            DataSource.setInstance(null);
            Field engine = OSSFunctionEngine.class.getDeclaredField("instance");
            engine.setAccessible(true);
            engine.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device is on Wi-Fi: Robolectric's default network has no type name, which the legacy
     * app's requests read (HttpBase.getNetType).
     */
    static void onWifi(Context context) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
    }

    static void prefillRouteCache(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            context.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
                    .putStringSet(Consts.AROUTER_SP_KEY_MAP, routeClassNames())
                    .putString(Consts.LAST_VERSION_NAME, info.versionName)
                    .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
                    .commit();
        } catch (Exception e) {
            throw new IllegalStateException("cannot prefill ARouter's route cache", e);
        }
    }

    /**
     * The classes of package com.alibaba.android.arouter.routes in the class path's folders (the
     * app's and arouter-api's, both unzipped into target/classes).
     */
    static Set<String> routeClassNames() throws Exception {
        Set<String> names = new HashSet<>();
        String dir = Consts.ROUTE_ROOT_PAKCAGE.replace('.', '/');
        Enumeration<URL> urls = TestApp.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                for (String f : new File(url.toURI()).list()) {
                    if (f.endsWith(".class")) {
                        names.add(Consts.ROUTE_ROOT_PAKCAGE + "." + f.substring(0, f.length() - 6));
                    }
                }
            }
        }
        return names;
    }
}
