package com.welvitor.android.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.ui.InitActivity;
import com.welvitor.android.manager.util.FunItem;

import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy app as a signed-in user sees it: the home grid after the auto sign-in, its cells,
 * typing, the dialogs shown, the texts and list rows on a screen.
 */
final class LegacyGrid {

    private LegacyGrid() {
    }

    /**
     * Signs in (the stored account of an earlier sign-in) and returns the home grid. Screens that
     * keep DataSource.getInstance() in a static field (as the one process of a device keeps it)
     * are given this test's holder.
     */
    static Activity home(Class<?>... keepingSession) {
        RuntimeEnvironment.getApplication().getSharedPreferences("secrecy", Context.MODE_PRIVATE).edit()
                .putString("account", "zhangsan").putString("password", "Zs123456").commit();
        Activity home = Screens.awaitNext(Screens.open(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class)));
        for (Class<?> c : keepingSession) {
            ReflectionHelpers.setStaticField(c, "mDataSource", DataSource.getInstance());
        }
        return home;
    }

    static Activity openCell(Activity home, String name) {
        GridView grid = home.findViewById(R.id.grdHome);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((FunItem) grid.getAdapter().getItem(i)).FunName.equals(name)) {
                grid.performItemClick(null, i, i);
                return Screens.next(home);
            }
        }
        throw new AssertionError("no cell " + name);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for a dialog (not a progress one) with the message to show. */
    static AlertDialog awaitDialog(String message) {
        return awaitDialog(d -> message.equals(String.valueOf(shadowOf(d).getMessage())));
    }

    /** Waits for a dialog (not a progress one) with the title to show. */
    static AlertDialog awaitDialogTitled(String title) {
        return awaitDialog(d -> title.equals(String.valueOf(shadowOf(d).getTitle())));
    }

    /** Waits for a dialog (not a progress one) that matches to show. */
    static AlertDialog awaitDialog(Predicate<AlertDialog> matches) {
        Screens.waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && !(d instanceof ProgressDialog) && d.isShowing() && matches.test(d);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row of a list as its adapter makes it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
