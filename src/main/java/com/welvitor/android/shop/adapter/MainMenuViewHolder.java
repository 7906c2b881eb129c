/*
 * Holder for one main-menu tile: initView caches the icon and label views, and onBind fills them
 * from a MainMenuItem.
 */
package com.welvitor.android.shop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.model.response.MainMenuItem;
import com.selvizo.common.ui.view.transformerslayout.holder.BaseHolder;
import com.selvizo.common.utils.GlideUtil;
import com.welvitor.android.R;

import java.util.List;

public class MainMenuViewHolder extends BaseHolder<MainMenuItem> {

    private TextView text;
    private ImageView icon;

    public MainMenuViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        icon = itemView.findViewById(R.id.imageView);
        text = itemView.findViewById(R.id.textView);
    }

    @Override
    public void onBind(final Context context, final List<MainMenuItem> list, final MainMenuItem data, final int position) {
        // A null item leaves the tile exactly as it was, with the old icon and text still showing.
        if (data != null) {
            // The icon URL is the API host followed directly by the item's img value, with no
            // separator added between them.
            GlideUtil.loadImage(UrlConstant.getApiHost() + data.getImg(), icon);
            text.setText(data.getName());
        }
    }
}
