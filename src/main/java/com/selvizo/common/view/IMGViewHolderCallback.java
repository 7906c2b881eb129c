/*
 * Declares the callback a RecyclerView view holder uses to report clicks.
 */
package com.selvizo.common.view;

import androidx.recyclerview.widget.RecyclerView;

public interface IMGViewHolderCallback {

    void onViewHolderClick(RecyclerView.ViewHolder vh);
}
