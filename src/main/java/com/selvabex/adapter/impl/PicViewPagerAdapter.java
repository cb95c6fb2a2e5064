/*
 * Pages through Photo objects by turning them into their paths once, at construction, and handing
 * that path list to the path-based pager adapter.
 */
package com.selvabex.adapter.impl;

import android.app.Activity;

import com.selvabex.beans.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的大图翻页.
 */
public class PicViewPagerAdapter extends PicViewPagerAdapter3 {

    public PicViewPagerAdapter(Activity activity, List<Photo> photoList) {
        super(activity, pathsOf(photoList));
    }

    /**
     * Keeps list order, so page n shows photoList's n-th photo; photos added to photoList later do
     * not reach the pager, which holds this new list.
     */
    private static List<String> pathsOf(List<Photo> photoList) {
        List<String> paths = new ArrayList<String>();
        for (Photo photo : photoList) {
            paths.add(photo.getPath());
        }
        return paths;
    }
}
