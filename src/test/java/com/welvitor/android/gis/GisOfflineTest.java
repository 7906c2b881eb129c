/*
 * Drives one offline design draft through its whole life: it is created with a position, a picture
 * and a resource type, then saved, found in the not-uploaded list and opened, uploaded, and
 * finally deleted from the uploaded tab. The offline list is reopened through ActivityJumper
 * before each stage. Each stage is checked against the screen, the server's records or the
 * DbManager beans of type 1.
 */
package com.welvitor.android.gis;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selvizo.common.model.db.DbManager;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.gis.activity.OffLineDesignActivity;
import com.selvizo.gis.fragment.OffLineListFragment;
import com.welvitor.android.R;
import com.welvitor.android.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Offline design drafts (/gis/offlienlist, opened as ActivityJumper.toOffLineList opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class GisOfflineTest {

    /**
     * A draft is made (position, then a photo, type) and saved, listed, opened, uploaded and deleted.
     */
    @Test
    public void aDraftIsSavedListedOpenedUploadedAndDeleted() throws Exception {
        Maps.signIn();
        Maps.fixAt(108.3305, 22.8196);
        ActivityJumper.toOffLineList();
        Activity list = Screens.next(null);
        Maps.tap(list, "新增");
        Activity draft = Screens.next(list);
        draft.findViewById(R.id.btnLocation).performClick();
        // The position counts as filled once lon_tv shows a comma.
        Screens.waitUntil(() -> Maps.text(draft, R.id.lon_tv).contains(","));
        draft.findViewById(R.id.img_iv).performClick();
        Maps.pick(draft, "place");
        Maps.tap(draft, "选择资源类型");
        // The type is looked up only inside the dialog's recyclerViewRight list, so the same text
        // elsewhere on the screen cannot be tapped instead.
        Maps.tap(Maps.dialogWith("选择设计资源类型").findViewById(R.id.recyclerViewRight), "人井");
        Screens.waitUntil(() -> {
            // The click sits inside the condition, so save is pressed again at each check until
            // the draft screen is finishing.
            draft.findViewById(R.id.save_btn).performClick();
            return draft.isFinishing();
        });

        ActivityJumper.toOffLineList();
        list = Screens.next(null);
        // Tab type 0 holds the drafts not yet uploaded.
        RecyclerView notUploaded = drafts(list, 0);
        Maps.tap(notUploaded, "资源类型：人井");
        Activity opened = Screens.next(list);
        assertTrue(opened instanceof OffLineDesignActivity);
        assertEquals("人井", Maps.text(opened, R.id.type_tv));

        notUploaded.getChildAt(0).performLongClick();
        notUploaded.getChildAt(0).performClick();
        ((View) notUploaded.getParent()).findViewById(R.id.upload_btn).performClick();
        // Upload counts as done once the not-uploaded list is empty. The draft should then appear
        // as the one entry among the server's designs and as the one bean of type 1.
        Screens.waitUntil(() -> notUploaded.getAdapter().getItemCount() == 0);
        assertEquals(1, Maps.server().getAsJsonArray("designs").size());
        assertEquals(1, DbManager.getInstance().getOffLineBeans(1).size());

        ActivityJumper.toOffLineList();
        list = Screens.next(null);
        ((TabLayout) list.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Lets the tab change settle on the main looper before drafts looks for the type 1
        // fragment. Without it the fragment may be absent, and drafts fails with an
        // AssertionError.
        ShadowLooper.idleMainLooper();
        RecyclerView uploaded = drafts(list, 1);
        uploaded.getChildAt(0).performLongClick();
        uploaded.getChildAt(0).performClick();
        ((View) uploaded.getParent()).findViewById(R.id.delete_btn).performClick();
        assertTrue(DbManager.getInstance().getOffLineBeans(1).isEmpty());
    }

    /**
     * The list of drafts of one type (0 not uploaded, 1 uploaded).
     */
    private static RecyclerView drafts(Activity list, int type) {
        for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            // Fragments are matched on class and on their "type" argument; an OffLineListFragment
            // without arguments would throw here.
            if (f instanceof OffLineListFragment && f.getArguments().getInt("type") == type) {
                View view = f.getView();
                return view.findViewById(R.id.rv_offline);
            }
        }
        throw new AssertionError("no list of type " + type);
    }
}
