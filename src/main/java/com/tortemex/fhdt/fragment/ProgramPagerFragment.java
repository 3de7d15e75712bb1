/*
 * Hosts a tabbed ViewPager for one channel, with a tab indicator bound to the pager. The channel
 * id, name and category are written by newInstance and read back in onCreate. The pages come from
 * ProgramPagerAdapter, which is given this fragment and the child fragment manager. The channel
 * name is reported to analytics as the page name between resume and pause.
 */
package com.tortemex.fhdt.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CustomTabPageIndicator;

import mh.lx.listening.R;

/**
 * 按节目类型分页的频道页
 */
public class ProgramPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Stores objectId under "channelid", which onCreate reads back into channelId.
     */
    public static ProgramPagerFragment newInstance(int categoryId, int objectId, String channelName) {
        ProgramPagerFragment fragment = new ProgramPagerFragment();
        Bundle args = new Bundle();
        args.putInt("channelid", objectId);
        args.putString("channelname", channelName);
        args.putInt("categoryid", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    private ViewPager pager;

    private ProgramPagerAdapter pagerAdapter;

    private CustomTabPageIndicator indicator;

    /**
     * Tab titles, loaded from the programType string array in onCreateView.
     */
    String[] programTypes;

    int channelId;

    String channelName;

    int categoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, so the fragment has to be created through newInstance.
        channelId = getArguments().getInt("channelid");

        channelName = getArguments().getString("channelname");
        categoryId = getArguments().getInt("categoryid");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(channelName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(channelName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_story_pager, null);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // Keeps three pages on each side of the current one alive, so nearby tabs are not rebuilt
        // when switched.
        pager.setOffscreenPageLimit(3);
        // The child fragment manager ties the pages' lifetime to this fragment rather than to the
        // activity.
        pagerAdapter = new ProgramPagerAdapter(this, getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        programTypes = getResources().getStringArray(R.array.programType);
        indicator = (CustomTabPageIndicator) rootView.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // Page-change events are received through the indicator, which owns the pager once
        // setViewPager has run. The three callbacks below are empty.
        indicator.setOnPageChangeListener(this);
        return rootView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

}
