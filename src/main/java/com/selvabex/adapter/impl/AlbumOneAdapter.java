/*
 * Shows one album's photos as a grid of square cells, with a check mark on each. A tap on a cell
 * toggles Photo.isSelected and adds the photo to, or removes it from, the shared
 * Variables.selectedPhotoList, so the flag and the shared list change together. In single mode
 * Variables.clearPhotoList runs before each add. After a toggle the grid redraws and the
 * CheckedListenner hears of it.
 */
package com.selvabex.adapter.impl;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.base.Variables;
import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.beans.Photo;
import com.selvabex.tools.ViewUtils;
import com.selvabex.ui.view.CheckImageView;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册的图片网格. 点一格就勾选或取消, 勾选状态记在 Photo 上, 选中的图片放进
 * Variables.selectedPhotoList; single 时只留最后选的一张.
 */
public class AlbumOneAdapter extends AbstractAdapter<Photo> {

    /**
     * Set once in the constructor; when true a new pick goes through Variables.clearPhotoList
     * first.
     */
    private boolean single;
    private ImageLoadHepler imageLoader;
    private CheckedListenner checkedListenner;
    /**
     * Side length in pixels for each square image. It stays 0 until initItemSize runs, and
     * renderData applies whatever value it holds.
     */
    private int itemSize;

    public interface CheckedListenner {
        void onChecked(View v);
    }

    public AlbumOneAdapter(Activity activity, ArrayList<Photo> photoList, boolean single) {
        super(activity, photoList);
        this.single = single;
        imageLoader = new ImageLoadHepler(activity);
    }

    public void setCheckedListenner(CheckedListenner checkedListenner) {
        this.checkedListenner = checkedListenner;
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
        resInfo.layout = R.layout.item_album_one;
        resInfo.initIds = new int[]{R.id.album_one_image, R.id.album_one_check};
        // The whole cell is the tap target, not just the check mark.
        resInfo.listnnerIds = new int[]{R.id.album_one_item};
        return resInfo;
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<Photo> list) {
        ImageView image = holder.getView(ImageView.class, R.id.album_one_image);
        // Width and height are set to the same value so each cell is square whatever the photo's
        // shape.
        image.getLayoutParams().width = itemSize;
        image.getLayoutParams().height = itemSize;
        imageLoader.display(list.get(position).getPath(), image);
        // The check mark is drawn from the flag on Photo, so the state survives row redraws.
        holder.getView(CheckImageView.class, R.id.album_one_check).setChecked(list.get(position).isSelected());
    }

    @Override
    public void onInnerClick(View v, int position, List<Photo> list, DataViewHolder holder) {
        Photo photo = list.get(position);
        // A selected photo is unselected and taken out of the shared list; otherwise it is
        // selected and appended.
        if (photo.isSelected()) {
            photo.setSelected(false);
            Variables.selectedPhotoList.remove(photo);
        } else {
            if (single) {
                // Per the class contract, this call is how single mode keeps only the latest pick.
                Variables.clearPhotoList();
            }
            photo.setSelected(true);
            Variables.selectedPhotoList.add(photo);
        }
        // Redraws every cell, so check marks cleared by clearPhotoList on other photos also
        // update.
        notifyDataSetChanged();
        if (checkedListenner != null) {
            checkedListenner.onChecked(v);
        }
        // The base handler runs last, after the selection state has already changed.
        super.onInnerClick(v, position, list, holder);
    }
}
