/*
 * Adapter for a list of print previews: each row shows the first preview bitmap that a PrintData
 * item returns for the type given at construction. If that item has no previews, the row shows a
 * fallback image, loaded once and cached. Rows are built in code as a vertical container: a
 * divider line, a centred ImageView and a second divider. A Holder kept in the container's tag
 * lets recycled rows skip rebuilding and only swap the bitmap.
 */
package com.dravitor.dtprinter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class PreviewAdapter extends BaseAdapter {
    private Context mContext;
    List<PrintData> mDataList;
    private String mType;
    private Bitmap _defaultPage;

    public PreviewAdapter(Context context, List<PrintData> dataList, String type) {
        mContext = context;
        mDataList = dataList;
        mType = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change if the list is reordered.
        return position;
    }

    /**
     * Cached in the row's tag so a recycled row's ImageView can be found without searching the
     * view tree.
     */
    class Holder {
        ImageView image;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final PrintData data = mDataList.get(position);

        Holder holder;
        // A new row is built only when there is no recycled view to reuse.
        if (view == null) {
            float scale = mContext.getResources().getDisplayMetrics().density;
            int padding = (int) (1 * scale);
            // Heights are in dp scaled by density: at density 2.0, h is 280 and padding 2, so the
            // row is 284 pixels tall.
            int h = (int) (140 * scale);

            holder = new Holder();
            LinearLayout container = new LinearLayout(mContext);
            container.setOrientation(LinearLayout.VERTICAL);
            // The divider lines are 1 pixel and not scaled by density.
            container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (h + padding * 2)));
            container.setTag(holder);

            View line = new View(mContext);
            line.setBackgroundColor(Color.DKGRAY);
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            container.addView(line);

            holder.image = new ImageView(mContext);
            // The image has fixed height h, takes its width from the bitmap, and is centred.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, h);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            holder.image.setLayoutParams(lp);
            container.addView(holder.image);

            line = new View(mContext);
            line.setBackgroundColor(mContext.getResources().getColor(android.R.color.darker_gray));
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            container.addView(line);

            view = container;
        } else {
            holder = (Holder) view.getTag();
        }

        List<Bitmap> previewJobs = data.getPreviewJobs(mType);
        // A null or empty preview list falls back to the shared default image.
        Bitmap image = previewJobs != null && previewJobs.size() > 0 ? previewJobs.get(0) : getDefaultBitmap();

        holder.image.setImageBitmap(image);

        return view;
    }
    /**
     * The fallback is loaded on first use and kept; if loading gives null, the next call tries
     * again.
     */
    private Bitmap getDefaultBitmap() {
        if (_defaultPage == null) {
            _defaultPage = PrintUtils.getImage("NO_SUPPORTED.png");

        }
        return _defaultPage;
    }
}
