/*
 * Shows the picked photos as a grid of square cells, with one extra "add" cell after the last
 * photo. getCount, getItem and renderData all treat the last position as that add cell.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.beans.Photo;
import com.selvabex.tools.ViewUtils;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * 已选图片的网格, 最后多一格"添加".
 */
public class NoticePicAdapter extends AbstractAdapter<Photo> {

    private ImageLoadHepler imageLoader;
    /**
     * Side length in pixels for each cell; it stays 0 until initItemSize runs.
     */
    private int itemSize;

    public NoticePicAdapter(Context context, List<Photo> photoList) {
        super(context, photoList);
        imageLoader = new ImageLoadHepler(context);
    }

    /**
     * 按屏幕宽度和网格的列数、间距算出正方形格子的边长.
     */
    public void initItemSize(GridView gridView) {
        itemSize = ViewUtils.getItemSize(gridView);
    }

    @Override
    public int getCount() {
        // One more than the photo count. For example, 3 photos give 4 cells, and position 3 is the
        // add cell.
        return super.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no Photo, so it returns null; callers must check for null before using
        // the item.
        return position == getCount() - 1 ? null : list.get(position);
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.item_grid_pic;
        resInfo.initIds = new int[]{R.id.grid_pic_image, R.id.grid_pic_add};
        return resInfo;
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<Photo> list) {
        ImageView image = holder.getView(ImageView.class, R.id.grid_pic_image);
        View add = holder.getView(View.class, R.id.grid_pic_add);
        // Both views are sized because only one of them is visible, and either must fill the
        // square cell.
        for (View view : new View[]{image, add}) {
            view.getLayoutParams().width = itemSize;
            view.getLayoutParams().height = itemSize;
        }
        // Only the last position shows the add view; every other position shows its photo's image.
        boolean isAdd = position == getCount() - 1;
        add.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        image.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        if (!isAdd) {
            // The image is loaded only for real photos, which keeps the index inside the list.
            imageLoader.display(list.get(position).getPath(), image);
        }
    }
}
