/*
 * Declares the click callback for gallery view holders, adding a check-box click.
 */
package com.selvizo.common.view;

import androidx.recyclerview.widget.RecyclerView;

public interface IMGGalleryHolderCallback extends IMGViewHolderCallback {

    void onCheckClick(RecyclerView.ViewHolder vh);
}
