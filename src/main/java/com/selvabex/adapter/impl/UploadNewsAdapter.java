/*
 * Backs an editable list of photos for a news upload. Each row shows the picture and its
 * description, and in edit mode also a minus handle. The minus handle and the row's delete button
 * share one click listener that reports the view, the position and the adapter's current list, so
 * the owning screen decides what each click does. open toggles edit mode and
 * notifyDataSetChanged(List) swaps the data; both redraw every row.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.beans.Photo;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * 上传新闻的图片列表 (SlideListView): 每行图片和描述; 编辑时显示减号, 点减号滑开行后的删除键
 */
public class UploadNewsAdapter extends BaseAdapter {

    private Context context;
    private List<Photo> list;
    private ImageLoadHepler hepler;
    /**
     * Edit mode flag, read in getView for every row, so a change only shows after a redraw, which
     * open performs.
     */
    private boolean open;
    private OnAdapterListenner onAdapterListenner;

    public UploadNewsAdapter(Context context, List<Photo> list) {
        this.context = context;
        this.list = list;
        // The loader is built with the default news cover drawable as well as the context.
        hepler = new ImageLoadHepler(context, R.drawable.news_cover_default);
    }

    public void setOnAdapterListenner(OnAdapterListenner onAdapterListenner) {
        this.onAdapterListenner = onAdapterListenner;
    }

    /** Shows or hides the minus handles of the rows. */
    public void open(boolean open) {
        this.open = open;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(List<Photo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id shifts when an earlier photo is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_upload_news_item, parent, false);
        }
        Photo photo = list.get(position);
        hepler.display(photo.getPath(), (ImageView) convertView.findViewById(R.id.upload_pic));
        ((TextView) convertView.findViewById(R.id.upload_desp)).setText(photo.getDescription());
        // Puts the sliding front view back at its rest offset, so a reused row that was slid open
        // to reveal delete is drawn closed.
        convertView.findViewById(R.id.slide_id_front_view).setTranslationX(0);
        View reduce = convertView.findViewById(R.id.reduce_iv);
        reduce.setVisibility(open ? View.VISIBLE : View.GONE);
        // One listener per bind captures this row's position; it reads the list field at click
        // time, so it passes whichever list the adapter holds then.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until setOnAdapterListenner has supplied a listener.
                if (onAdapterListenner != null) {
                    onAdapterListenner.onAdapterClick(v, position, list);
                }
            }
        };
        reduce.setOnClickListener(click);
        convertView.findViewById(R.id.delete_pic).setOnClickListener(click);
        return convertView;
    }

    public interface OnAdapterListenner {
        void onAdapterClick(View v, int position, List<Photo> list);
    }
}
