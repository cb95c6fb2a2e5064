/*
 * Lists one column's news for management. Each row shows the title, the date with its publish
 * state, and a hidden action bar with publish or forbid, delete and preview. Only the row matching
 * the adapter's position (setPosition) shows the bar, and taps on the three action views go to the
 * OnAdapterListenner with that row's position.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.beans.AdminNews;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * 一个栏目的新闻 (管理): 标题、时间和状态; 选中的行展开发布/禁止、删除、预览操作栏
 */
public class FramentManageNewsAdapter extends AbstractAdapter<AdminNews> {


    public FramentManageNewsAdapter(Context context, List<AdminNews> list) {
        super(context, list);
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<AdminNews> list) {
        AdminNews news = list.get(position);
        // Status "0" counts as unpublished; any other value, null included, counts as published.
        boolean unpublished = "0".equals(news.getStatus());
        holder.getView(TextView.class, R.id.news_title).setText(news.getTitle());
        holder.getView(TextView.class, R.id.news_time).setText(news.getDate() + "  "
                + context.getString(unpublished ? R.string.news_unpublished : R.string.news_published));
        // The toggle shows the opposite action: publish for an unpublished item, forbid for a
        // published one.
        holder.getView(TextView.class, R.id.forbid_tv).setText(unpublished ? R.string.news_publish : R.string.news_forbid);
        // The bar shows only on the row whose index equals the field set by setPosition, so -1
        // hides it on every row.
        holder.getView(View.class, R.id.pull_menu_lila).setVisibility(position == this.position ? View.VISIBLE : View.GONE);
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.adp_manage_news_item;
        resInfo.initIds = new int[]{R.id.news_title, R.id.news_time, R.id.pull_menu_lila, R.id.forbid_tv,
                R.id.delete_tv, R.id.preview_tv};
        // These three views become click targets, and each tap reports the position the row shows
        // at that moment.
        resInfo.listnnerIds = new int[]{R.id.forbid_tv, R.id.delete_tv, R.id.preview_tv};
        return resInfo;
    }
}
