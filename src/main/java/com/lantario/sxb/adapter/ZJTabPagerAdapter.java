package com.lantario.sxb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.lantario.sxb.bean.vo.ZJTabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tab pager, one per ZJTabInfo: each page's fragment is created from its class with its
 * arguments, and the tab shows its title.
 */
public class ZJTabPagerAdapter extends FragmentPagerAdapter {
    private final FragmentActivity mActivity;
    private final List<ZJTabInfo> mTabs = new ArrayList<>();

    public ZJTabPagerAdapter(FragmentActivity activity, List<ZJTabInfo> tabs) {
        super(activity.getSupportFragmentManager());
        mActivity = activity;
        mTabs.addAll(tabs);
    }

    @Override
    public Fragment getItem(int position) {
        ZJTabInfo info = mTabs.get(position);
        return Fragment.instantiate(mActivity, info.getClazz().getName(), info.getArgs());
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).getTitle();
    }
}
