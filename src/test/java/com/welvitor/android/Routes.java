package com.welvitor.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Where the app navigated through ARouter: the route of the screen it started, or, for a route
 * whose screen is not built yet, the postcard ARouter found no screen for (heard through
 * ARouter's degrade service, which watch() registers).
 */
public final class Routes implements DegradeService {

    private static final List<Postcard> LOST = new CopyOnWriteArrayList<>();

    /**
     * One navigation: the route's path and the extras it carried.
     */
    public static final class Routed {
        public final String path;
        public final Bundle extras;

        Routed(String path, Bundle extras) {
            this.path = path;
            this.extras = extras == null ? new Bundle() : extras;
        }
    }

    /**
     * Registers the degrade service; call it in each test once the app is created.
     */
    public static void watch() {
        LOST.clear();
        RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, Routes.class, "/test/degrade", "test", -1, Integer.MIN_VALUE);
        warehouse("providersIndex").put(DegradeService.class.getName(), meta);
        warehouse("routes").put(meta.getPath(), meta);
    }

    /**
     * Waits for the next navigation of the activity (or of the application).
     */
    public static Routed await(Activity from) {
        Intent[] started = new Intent[1];
        Screens.waitUntil(() -> {
            started[0] = from == null ? null : shadowOf(from).getNextStartedActivity();
            if (started[0] == null) {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return started[0] != null || !LOST.isEmpty();
        });
        if (started[0] == null) {
            Postcard lost = LOST.remove(0);
            return new Routed(lost.getPath(), lost.getExtras());
        }
        String name = started[0].getComponent() == null ? null : started[0].getComponent().getClassName();
        for (RouteMeta meta : warehouse("routes").values()) {
            if (meta.getDestination() != null && meta.getDestination().getName().equals(name)) {
                return new Routed(meta.getPath(), started[0].getExtras());
            }
        }
        throw new AssertionError("started without a route: " + started[0]);
    }

    @Override
    public void onLost(Context context, Postcard postcard) {
        LOST.add(postcard);
    }

    @Override
    public void init(Context context) {
    }

    @SuppressWarnings("unchecked")
    private static Map<String, RouteMeta> warehouse(String field) {
        try {
            Field f = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(field);
            f.setAccessible(true);
            return (Map<String, RouteMeta>) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
