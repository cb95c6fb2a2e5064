/*
 * Fills the news rows of one column with cover image, title, time and comment count. Covers load
 * through ImageLoadHepler, and items without an image URL get the default cover.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.beans.SchoolNews;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * 栏目新闻列表: 图片、标题、时间、评论数
 */
public class NewsListAdapter extends AbstractAdapter<SchoolNews> {

    /**
     * Built with news_cover_default as its default image.
     */
    private ImageLoadHepler hepler;

    public NewsListAdapter(Context context, List<SchoolNews> list) {
        super(context, list);
        hepler = new ImageLoadHepler(context, R.drawable.news_cover_default);
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<SchoolNews> list) {
        SchoolNews news = list.get(position);
        holder.getView(TextView.class, R.id.news_title).setText(news.getNews_title());
        holder.getView(TextView.class, R.id.news_time).setText(news.getNews_time());
        // The comment count is placed into the news_comment_count format string, not shown raw.
        holder.getView(TextView.class, R.id.news_comment).setText(
                context.getString(R.string.news_comment_count, news.getNews_comment_count()));
        ImageView pic = holder.getView(ImageView.class, R.id.news_pic);
        // With no URL the default drawable is set directly and the loader is not asked at all, so
        // the row still replaces any previous image.
        if (TextUtils.isEmpty(news.getNews_image())) {
            pic.setImageResource(R.drawable.news_cover_default);
        } else {
            hepler.display(news.getNews_image(), pic);
        }
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.adp_news_list_item;
        resInfo.initIds = new int[]{R.id.news_pic, R.id.news_title, R.id.news_time, R.id.news_comment};
        return resInfo;
    }
}
