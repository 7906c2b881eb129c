/*
 * Draws a row of short lines centred under a horizontal RecyclerView, one per adapter item, and
 * colours the line of the first completely visible item. getItemOffsets gives every item a 16dp
 * strip at the bottom. onDrawOver then draws into the middle of that strip after the items, so the
 * lines sit on top.
 */
package com.welvitor.android.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The position indicator of a horizontal list that shows one item at a time: a short line per
 * item below the list, the shown item's line highlighted.
 */
public class LinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    private final float density = Resources.getSystem().getDisplayMetrics().density;
    private final int height = (int) (16 * density);
    private final float lineLength = 16 * density;
    private final float padding = 4 * density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePagerIndicatorDecoration() {
        paint.setStrokeWidth(2 * density);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // At that density with 3 items, total is 3*32 + 2*8 = 112px, so on a 400px-wide list the
        // first line starts at x = 144.
        float total = count * lineLength + Math.max(0, count - 1) * padding;
        float x = (parent.getWidth() - total) / 2f;
        float y = parent.getHeight() - height / 2f;
        // The layout manager must be a LinearLayoutManager, or this cast fails. Mid-swipe, when no
        // item is fully visible, the position is -1 and every line is grey.
        int active = ((LinearLayoutManager) parent.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        for (int i = 0; i < count; i++) {
            paint.setColor(i == active ? Color.parseColor("#1565C0") : Color.parseColor("#BDBDBD"));
            c.drawLine(x, y, x + lineLength, y, paint);
            x += lineLength + padding;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item gets this bottom offset, not only the last one.
        outRect.bottom = height;
    }
}
