package com.selvabex.app.admin_msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvabex.beans.NewsMenu;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * 可管理的新闻栏目列表, 每行一个栏目名
 */
public class ManageNewsAdapter extends BaseAdapter {

    private Context context;
    private List<NewsMenu> news;

    public ManageNewsAdapter(Context context, List<NewsMenu> news) {
        this.context = context;
        this.news = news;
    }

    public void setNews(List<NewsMenu> news) {
        this.news = news;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public Object getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_news_menu_item, parent, false);
        }
        ((TextView) convertView).setText(news.get(position).getPrograma_name());
        return convertView;
    }
}
