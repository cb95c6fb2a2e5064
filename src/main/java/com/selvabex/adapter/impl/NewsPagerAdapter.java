/*
 * Gives each news column its own NewsPagerFragment page, in list order, so page index, fragment
 * index and tab index agree. Each fragment's arguments carry its programa_id and its index. The
 * adapter also sets itself as the pager's page listener and passes only page selections on to
 * OnExtraPageChangeListener.
 */
package com.selvabex.adapter.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.selvabex.beans.NewsMenu;
import com.selvabex.ui.fragment.NewsPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园资讯的分页: 每个栏目一页 NewsPagerFragment (参数 programa_id、position), 页码与标签下标相同
 */
public class NewsPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Filled by createFragments; getItem and getFragment both index into it.
     */
    private List<NewsPagerFragment> fragments = new ArrayList<NewsPagerFragment>();
    private OnExtraPageChangeListener onExtraPageChangeListener;

    public NewsPagerAdapter(FragmentManager fm, List<NewsMenu> list, ViewPager viewPager) {
        super(fm);
        // Takes the pager's single page-change listener slot, which is how selections reach
        // OnExtraPageChangeListener.
        viewPager.setOnPageChangeListener(this);
        createFragments(list);
    }

    private void createFragments(List<NewsMenu> list) {
        // A fresh list each time, so a rebuild never mixes old and new fragments.
        fragments = new ArrayList<NewsPagerFragment>();
        for (int i = 0; i < list.size(); i++) {
            NewsPagerFragment fragment = new NewsPagerFragment();
            Bundle b = new Bundle();
            b.putString("programa_id", list.get(i).getPrograma_id());
            // The fragment receives its own index, the same one the pager and tabs use.
            b.putInt("position", i);
            fragment.setArguments(b);
            fragments.add(fragment);
        }
    }

    /**
     * Builds all new fragments for the new columns, then tells the pager that the count may have
     * changed.
     */
    public void notifyDataSetChanged(List<NewsMenu> list) {
        createFragments(list);
        notifyDataSetChanged();
    }

    public NewsPagerFragment getFragment(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
        return fragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
        this.onExtraPageChangeListener = onExtraPageChangeListener;
    }

    @Override
    public void onPageSelected(int position) {
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onExtraPageSelected(position);
        }
    }

    /**
     * Scroll progress and state are not forwarded.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnExtraPageChangeListener {
        void onExtraPageSelected(int position);
    }
}
