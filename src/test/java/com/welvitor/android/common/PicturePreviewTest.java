/*
 * Opens PicturePreviewActivity through ActivityJumper with three generated QR pictures, starting
 * at index 1. It checks the counter and the PhotoView page, swipes once, and checks the counter
 * again. It then checks that an empty list makes the screen finish.
 */
package com.welvitor.android.common;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.github.chrisbanes.photoview.PhotoView;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.base.activity.PicturePreviewActivity;
import com.welvitor.android.R;
import com.welvitor.android.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The photos of a resource card, swiped one by one, with "n/total" over them.
 */
@RunWith(RobolectricTestRunner.class)
public class PicturePreviewTest {

    @Test
    public void previewSwipesThroughThePhotos() throws Exception {
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(Pictures.qrCodes("A").getPath(),
                Pictures.qrCodes("B").getPath(), Pictures.qrCodes("C").getPath()));
        // Start index 1 selects the second photo, which is why the counter must read 2/3. The
        // counter shows the 1-based position, then a slash, then the list size.
        ActivityJumper.toPicturePreview(photos, 1);
        // The preview is started without an activity, so next(null) finds it on the application's
        // queue.
        Activity preview = Screens.next(null);
        assertTrue(preview instanceof PicturePreviewActivity);
        TextView tip = preview.findViewById(R.id.tv_common_pic_title);
        ViewPager2 pager = preview.findViewById(R.id.vp_common_pic_fragment);
        assertEquals("2/3", tip.getText().toString());
        assertTrue(pager.findViewById(R.id.pv_common_pic) instanceof PhotoView);

        // A swipe of one full pager width moves from index 1 to 2, so the counter becomes 3/3.
        Screens.swipeToNext(pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", tip.getText().toString());

        ActivityJumper.toPicturePreview(new ArrayList<>(), 0);
        // With no photos to show, the screen must be finishing as soon as it is set up.
        assertTrue(Screens.next(null).isFinishing());
    }
}
