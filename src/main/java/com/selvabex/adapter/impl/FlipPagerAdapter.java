/*
 * Makes a ViewPager loop over news covers. For n articles the pager has n+2 pages: pages 1..n show
 * the articles, page 0 repeats the last article and page n+1 the first. When a scroll settles on
 * one of those copies, the pager jumps without animation to the matching real page, so swiping
 * seems endless. The adapter sets itself as the pager's page listener and passes selection and
 * scroll events on to OnExtraPageChangeListener, using raw pager positions.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.beans.SchoolNews;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻封面的循环翻页: 页 1..n 是 n 篇新闻, 页 0 与页 n+1 是末篇与首篇的副本, 翻到副本时跳回对应的真页
 */
public class FlipPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private Context context;
    /**
     * Always a private copy, so changes to the caller's list do not change the page count between
     * notifications.
     */
    private List<SchoolNews> list = new ArrayList<SchoolNews>();
    private ViewPager viewPager;
    private ImageLoadHepler hepler;
    private OnExtraPageChangeListener onExtraPageChangeListener;

    public FlipPagerAdapter(Context context, List<SchoolNews> list, ViewPager viewPager) {
        this.context = context;
        this.list = new ArrayList<SchoolNews>(list);
        this.viewPager = viewPager;
        hepler = new ImageLoadHepler(context, R.drawable.news_cover_default);
        // The adapter takes the pager's page-change listener slot, which the wrap-around jump
        // depends on.
        viewPager.setOnPageChangeListener(this);
    }

    public void notifyDataSetChanged(List<SchoolNews> list) {
        this.list = new ArrayList<SchoolNews>(list);
        notifyDataSetChanged();
    }

    /** The article index shown on a page. */
    public int getFactPos(int position) {
        // Maps a pager page to an article index. With 3 articles: page 0 gives (0-1+3)%3 = 2, the
        // last article; page 1 gives 0; page 4 gives (4-1+3)%3 = 0, the first. An empty list maps
        // every page to 0.
        return list.size() == 0 ? 0 : (position - 1 + list.size()) % list.size();
    }

    public String getCurrentTitle(int position) {
        // Returns "" for an empty list instead of indexing into it.
        return list.size() == 0 ? "" : list.get(getFactPos(position)).getNews_title();
    }

    @Override
    public int getCount() {
        // Two extra pages for the copies at each end; an empty list shows no pages at all, not
        // just the two copies.
        return list.size() == 0 ? 0 : list.size() + 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A new ImageView is built for every page; a missing image URL falls back to the default
        // cover resource.
        String image = list.get(getFactPos(position)).getNews_image();
        if (TextUtils.isEmpty(image)) {
            imageView.setImageResource(R.drawable.news_cover_default);
        } else {
            hepler.display(image, imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a new
        // list never shows stale covers.
        return POSITION_NONE;
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
        this.onExtraPageChangeListener = onExtraPageChangeListener;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions passed on are raw pager pages from 0 to n+1; getFactPos or getCurrentTitle
        // turns them into articles.
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onExtraPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int current = viewPager.getCurrentItem();
        // The jump waits until scrolling is idle so it does not cut into a running swipe. With 3
        // articles, resting on page 0 moves to page 3, and resting on page 4 moves to page 1.
        if (state == ViewPager.SCROLL_STATE_IDLE && list.size() > 0) {
            if (current == 0) {
                viewPager.setCurrentItem(list.size(), false);
            } else if (current == list.size() + 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    public interface OnExtraPageChangeListener {
        void onExtraPageSelected(int position);

        void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    }
}
