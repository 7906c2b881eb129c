// Stand-in for TabLayoutNiubility's LinearItemDecoration: a thin grey line under every row of the
// list but the adapter's last one.
package com.cy.tablayoutniubility;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private final RecyclerView.Adapter<?> adapter;
    private final Paint paint = new Paint();

    public LinearItemDecoration(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        paint.setColor(0xFFE5E5E5);
    }

    private boolean hasLine(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION && position < adapter.getItemCount() - 1;
    }

    private static int lineHeight(View view) {
        return Math.max(1, Math.round(view.getResources().getDisplayMetrics().density * 0.5f));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, hasLine(view, parent) ? lineHeight(view) : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLine(child, parent)) {
                float top = child.getBottom() + child.getTranslationY();
                canvas.drawRect(child.getLeft(), top, child.getRight(), top + lineHeight(child), paint);
            }
        }
    }
}
