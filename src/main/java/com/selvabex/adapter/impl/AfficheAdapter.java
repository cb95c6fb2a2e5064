/*
 * Fills each row of the notice list with the item's title and time. The layout and the two text
 * ids come from getResInfo, and renderData writes the text for the row's position.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.widget.TextView;

import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.beans.SchoolNews;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * 公告列表: 标题和时间
 */
public class AfficheAdapter extends AbstractAdapter<SchoolNews> {

    public AfficheAdapter(Context context, List<SchoolNews> list) {
        super(context, list);
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<SchoolNews> list) {
        // Both values are shown exactly as the SchoolNews item holds them; the time is not
        // reformatted.
        holder.getView(TextView.class, R.id.affiche_title).setText(list.get(position).getNews_title());
        holder.getView(TextView.class, R.id.affiche_time).setText(list.get(position).getNews_time());
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.adp_affiche_item;
        resInfo.initIds = new int[]{R.id.affiche_title, R.id.affiche_time};
        return resInfo;
    }
}
