/*
 * Serves ViewPager2 pages from a list of fragments kept in the order they are added: add appends
 * one, getItemCount reports the list's size and createFragment returns the fragment at a position.
 */
package com.selvizo.common.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a ViewPager2: the fragments added, in order.
 */
public class BaseStateAdapter extends FragmentStateAdapter {

    /**
     * getFragmentList returns this list itself, so any change made through it changes the pages.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();

    public BaseStateAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public void add(Fragment fragment) {
        fragmentList.add(fragment);
    }

    public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // This returns the same stored instance on each call rather than building a new fragment.
        return fragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return fragmentList.size();
    }
}
