package com.selvizo.common.ui.view.transformerslayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The workbench's block of menu cells, a list view whose cells are BaseHolder holders.
 */
public class TransformersLayout extends RecyclerView {

    public TransformersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
