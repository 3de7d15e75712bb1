/*
 * Serves a list of Fragments to a ViewPager by position, with FragmentStatePagerAdapter saving and
 * dropping pages that leave the pager's range.
 */
package com.tortemex.fhdt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * @Description: ViewPager适配器
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    /** 数据列表 */
    protected List fragments;

    public TabPagerAdapter(FragmentManager fm, List fragments) {
        // The one-argument constructor leaves fragments null, so a subclass must assign it before
        // getCount is called.
        this(fm);
        this.fragments = fragments;
    }

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

}
