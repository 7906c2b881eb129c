/*
 * Backs one page of a paged grid of MainMenuItem entries. The shared full list is sliced by
 * curIndex and pageSize, so several adapters can each show their own page of the same list. Rows
 * are recycled through a ViewHolder stored in the view's tag. Images load from the API host plus
 * the item's image path, and clicks on a row are throttled before they reach
 * ModelClickListener.onModelClick.
 */
package com.welvitor.android.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.model.response.MainMenuItem;
import com.selvizo.common.utils.GlideUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.welvitor.android.R;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ModelMainGridViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<MainMenuItem> mDatas;
    private ModelClickListener modelClickListener;
    /**
     * Zero-based page number; together with pageSize it sets the offset curIndex * pageSize into
     * mDatas.
     */
    private int curIndex;
    private int pageSize;

    public interface ModelClickListener {
        void onModelClick(MainMenuItem mailItemBean);


        void onLongClick(MainMenuItem mailItemBean);
    }

    public ModelMainGridViewAdapter(Context mContext, List<MainMenuItem> mDatas, ModelClickListener modelClickListener, int curIndex, int pagerSize) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.curIndex = curIndex;
        this.pageSize = pagerSize;
        this.modelClickListener = modelClickListener;
    }

    // The last page may hold fewer than pageSize items
    @Override
    public int getCount() {
        // With 10 items and pageSize 8, page 0 gets 8 because 10 > 8, and page 1 gets 10 - 8 = 2.
        return mDatas.size() <= ((curIndex + 1) * pageSize) ? (mDatas.size() - curIndex * pageSize) : pageSize;
    }

    @Override
    public Object getItem(int position) {
        // Maps the page-local position to the full list; for example, position 1 on page 1 with
        // pageSize 8 reads mDatas index 9.
        return mDatas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + curIndex * pageSize;
    }

    class ViewHolder {
        public TextView tv;
        public ImageView iv;
        public ImageView ivHot;
        public View imageView_bg;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row inflates and looks up its views; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.main_item_gridmain, parent, false);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.textView);
            holder.iv = (ImageView) convertView.findViewById(R.id.imageView);
            holder.ivHot = (ImageView) convertView.findViewById(R.id.imageView_hot);
            holder.imageView_bg = (View) convertView.findViewById(R.id.imageView_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MainMenuItem mailItemBean = mDatas.get(position + curIndex * pageSize);
        if (!TextUtils.isEmpty(mailItemBean.getImg())) {
            GlideUtil.loadImage(UrlConstant.getApiHost() + mailItemBean.getImg(), holder.iv);
        } else {
            // Clearing the image stops a recycled row from showing the previous item's picture
            // when this item has none.
            Glide.with(holder.iv).clear(holder.iv);
        }
        holder.tv.setText(mailItemBean.getName());
        // Only the first click in each two-second window is passed on, so fast repeated taps open
        // the item once.
        RxView.clicks(convertView)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (modelClickListener != null) {
                            modelClickListener.onModelClick(mailItemBean);
                        }
                    }
                });

        return convertView;
    }

}
