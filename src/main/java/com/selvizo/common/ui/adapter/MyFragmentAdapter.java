package com.selvizo.common.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The pages of a screen's pager, one fragment each, untitled: the screen has its own navigation.
 */
public class MyFragmentAdapter extends TabLayoutAdapter {

    public MyFragmentAdapter(FragmentManager fm, Context context, List<? extends Fragment> fragments) {
        super(fm, null, fragments);
    }
}
