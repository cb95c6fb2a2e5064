/*
 * Shows a grid of images, one per path string, in square cells. Call initItemSize before rows
 * render: renderData sizes every image to itemSize, which stays 0 until then.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.widget.GridView;
import android.widget.ImageView;

import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.tools.ViewUtils;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * 图片网格, 地址为网址或本机路径.
 */
public class PicShowAdapter extends AbstractAdapter<String> {

    /**
     * One loader serves all rows; each render hands it the row's path and the row's image view.
     */
    private ImageLoadHepler imageLoader;
    private int itemSize;

    public PicShowAdapter(Context context, List<String> pathList) {
        super(context, pathList);
        imageLoader = new ImageLoadHepler(context);
    }

    /**
     * 按屏幕宽度和网格的列数、间距算出正方形格子的边长.
     */
    public void initItemSize(GridView gridView) {
        itemSize = ViewUtils.getItemSize(gridView);
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.item_grid_pic;
        resInfo.initIds = new int[]{R.id.grid_pic_image};
        return resInfo;
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<String> list) {
        ImageView image = holder.getView(ImageView.class, R.id.grid_pic_image);
        // Width and height both take itemSize, so each cell is a square whose edge was computed
        // from the grid, whatever the picture's shape.
        image.getLayoutParams().width = itemSize;
        image.getLayoutParams().height = itemSize;
        imageLoader.display(list.get(position), image);
    }
}
