/*
 * Lists the news columns by name and highlights the selected one. setSelected stores the index and
 * redraws, and renderData colors each row by comparing its position with that index.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.widget.TextView;

import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.beans.NewsMenu;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * 管理新闻的栏目列表, 选中的栏目高亮
 */
public class ManageNewsAdapter extends AbstractAdapter<NewsMenu> {

    /**
     * Starts at 0, so the first column is highlighted until setSelected is called.
     */
    private int selected;

    public ManageNewsAdapter(Context context, List<NewsMenu> list) {
        super(context, list);
    }

    public void setSelected(int selected) {
        this.selected = selected;
        // The redraw moves the highlight without the list itself changing.
        notifyDataSetChanged();
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<NewsMenu> list) {
        TextView name = holder.getView(TextView.class, R.id.menu_name);
        name.setText(list.get(position).getPrograma_name());
        // Every row gets an explicit background, so a redrawn row does not keep an old highlight.
        name.setBackgroundResource(position == selected ? R.color.news_menu_selected : R.color.news_menu_bg);
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.adp_news_menu_item;
        resInfo.initIds = new int[]{R.id.menu_name};
        return resInfo;
    }
}
