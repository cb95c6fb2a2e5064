/*
 * Lists the news columns the user can manage, one column name per row.
 */
package com.selvabex.app.admin_msg;

import android.content.Context;
import android.widget.TextView;

import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.beans.NewsMenu;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * 可管理的新闻栏目列表, 每行一个栏目名
 */
public class ManageNewsAdapter extends AbstractAdapter<NewsMenu> {

    public ManageNewsAdapter(Context context, List<NewsMenu> news) {
        super(context, news);
    }

    /**
     * Hands the new list to the base adapter's list-taking notifyDataSetChanged, which redraws the
     * rows.
     */
    public void setNews(List<NewsMenu> news) {
        notifyDataSetChanged(news);
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<NewsMenu> list) {
        // Only programa_name is shown; the other NewsMenu fields play no part in this row.
        holder.getView(TextView.class, R.id.menu_name).setText(list.get(position).getPrograma_name());
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.adp_news_menu_item;
        resInfo.initIds = new int[]{R.id.menu_name};
        return resInfo;
    }
}
