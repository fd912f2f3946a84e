/*
 * Feeds a ViewPager one fragment per position from a list it holds by reference, so the page count
 * follows the list's current size.
 */
package com.welronia.general.main.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of the bottom-navigation tabs: one page per tab fragment, in list order.
 */
public class MainAhbottomViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;

    public MainAhbottomViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
