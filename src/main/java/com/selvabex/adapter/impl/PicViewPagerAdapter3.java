/*
 * Feeds a ViewPager one full-size image per path. Each page is a new ImageView, created when the
 * pager asks for a position and removed when the pager drops it. The view itself is the page key
 * that instantiateItem returns, and isViewFromObject matches it by identity.
 */
package com.selvabex.adapter.impl;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvabex.asycnImage.ImageLoadHepler;

import java.util.List;

/**
 * 大图翻页: 每页一张图, 地址为网址或本机路径.
 */
public class PicViewPagerAdapter3 extends PagerAdapter {

    private Activity activity;
    private List<String> pathList;
    private ImageLoadHepler imageLoader;

    public PicViewPagerAdapter3(Activity activity, List<String> pathList) {
        this.activity = activity;
        this.pathList = pathList;
        imageLoader = new ImageLoadHepler(activity);
    }

    @Override
    public int getCount() {
        return pathList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view for every page, never reused; the loader fills it from the path at this
        // position.
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageLoader.display(pathList.get(position), image);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view instantiateItem returned, because that view is also the key the
        // pager holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
