/*
 * Lists photo albums as rows. Each row shows the album's first photo as a cover, loaded through
 * ImageLoadHepler, along with a name and a photo count. Row 0 is labelled with a fixed "recent"
 * string instead of an album name.
 */
package com.selvabex.adapter.impl;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.beans.Photo;
import com.selvabex.beans.PhotoAlbum;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表: 封面 (第一张图), 相册名 (第 0 项为"最近相片"), 张数.
 */
public class AlbumAllAdapter extends AbstractAdapter<PhotoAlbum> {

    /**
     * One loader for the whole adapter, built from the activity passed to the constructor.
     */
    private ImageLoadHepler imageLoader;

    public AlbumAllAdapter(Activity activity, ArrayList<PhotoAlbum> albumList) {
        super(activity, albumList);
        imageLoader = new ImageLoadHepler(activity);
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.item_album_all;
        resInfo.initIds = new int[]{R.id.album_all_cover, R.id.album_all_name, R.id.album_all_count};
        return resInfo;
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<PhotoAlbum> list) {
        List<Photo> photos = list.get(position).photoList;
        ImageView cover = holder.getView(ImageView.class, R.id.album_all_cover);
        // Clears the cover before loading, so a row view that showed another album does not keep
        // the old image while loading or when this album is empty.
        cover.setImageDrawable(null);
        if (!photos.isEmpty()) {
            imageLoader.display(photos.get(0).getPath(), cover);
        }
        // Row 0 takes its label from the album_recent resource; any other row takes the album name
        // stored on its first photo.
        holder.getView(TextView.class, R.id.album_all_name).setText(position == 0
                ? context.getString(R.string.album_recent) : photos.get(0).getAlbumName());
        // album_count is a format string, filled here with the number of photos in the album.
        holder.getView(TextView.class, R.id.album_all_count).setText(
                context.getString(R.string.album_count, photos.size()));
    }
}
