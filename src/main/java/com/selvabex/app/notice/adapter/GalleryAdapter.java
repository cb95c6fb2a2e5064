/*
 * Feeds a Gallery one item_gallery_pic cell per URL and loads each picture into gallery_pic_image
 * with ImageLoadHepler. The one-argument constructor starts with an empty list, which setUrls
 * replaces later.
 */
package com.selvabex.app.notice.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery 里一排图片, 地址为网址.
 */
public class GalleryAdapter extends AbstractAdapter<String> {

    private ImageLoadHepler imageLoader;

    public GalleryAdapter(Context context) {
        this(context, new ArrayList<String>());
    }

    public GalleryAdapter(Context context, List<String> urls) {
        super(context, urls);
        // One helper is made per adapter and shared by every cell it renders.
        imageLoader = new ImageLoadHepler(context);
    }

    public void setUrls(List<String> urls) {
        notifyDataSetChanged(urls);
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.item_gallery_pic;
        resInfo.initIds = new int[]{R.id.gallery_pic_image};
        return resInfo;
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<String> list) {
        // The string at the position is handed to the loader as the picture's address; renderData
        // does no checks of its own.
        imageLoader.display(list.get(position), holder.getView(ImageView.class, R.id.gallery_pic_image));
    }
}
