package com.welvitor.android.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.StandIns;
import com.welvitor.android.manager.accesstype.AccessTypeActivity;
import com.welvitor.android.manager.ui.InitActivity;
import com.welvitor.android.manager.util.FunItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.legacy.OssServer;

import static org.junit.Assert.assertEquals;

/**
 * The legacy searches (J54–J62) from the home grid, signed in, against the legacy server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacySearchTest {

    private final OssServer oss = StandIns.legacy();

    @Before
    public void shippedData() {
        oss.reset();
    }

    /** J61: the access types of a number's products. */
    @Test
    public void accessTypeOfANumber() {
        Activity home = home();
        Activity access = Screens.open(new Intent(home, AccessTypeActivity.class));
        type(access, R.id.edtAccessNum, "07715512345");
        access.findViewById(R.id.accesstype_search_btn).performClick();
        ListView list = access.findViewById(R.id.lvAccType);
        Screens.waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("宽带", text(row(list, 1), R.id.prod_spec));
        assertEquals("接入方式:FTTH", text(row(list, 1), R.id.access_type));
    }

    /** Signed in as zhangsan, who may use every function: the home grid. */
    private static Activity home() {
        RuntimeEnvironment.getApplication().getSharedPreferences("secrecy", Context.MODE_PRIVATE).edit()
                .putString("account", "zhangsan").putString("password", "Zs123456").commit();
        return Screens.awaitNext(Screens.open(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class)));
    }

    private static Activity openCell(Activity home, String name) {
        GridView grid = home.findViewById(R.id.grdHome);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((FunItem) grid.getAdapter().getItem(i)).FunName.equals(name)) {
                grid.performItemClick(null, i, i);
                return Screens.next(home);
            }
        }
        throw new AssertionError("no cell " + name);
    }

    private static android.view.View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
