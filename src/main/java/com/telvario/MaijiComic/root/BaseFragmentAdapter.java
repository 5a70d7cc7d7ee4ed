/*
 * Hands the pager one fragment per list entry and an optional title per page. Replacing the list
 * with either setFragmentList overload asks the pager to refresh its pages.
 */
package com.telvario.MaijiComic.root;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with optional titles for a TabLayout.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private List<RootFragment> fragments;
    private String[] titles;

    public BaseFragmentAdapter(FragmentManager fm, List<RootFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setFragmentList(List<RootFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    /**
     * Titles are stored before the shared overload runs, so the refresh it triggers already reads
     * the new titles.
     */
    public void setFragmentList(List<RootFragment> fragments, String[] titles) {
        this.titles = titles;
        setFragmentList(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With 3 fragments and 2 titles, page 2 gets a null title.
        return titles == null || position >= titles.length ? null : titles[position];
    }
}
