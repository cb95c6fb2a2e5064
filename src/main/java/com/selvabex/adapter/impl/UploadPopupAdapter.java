/*
 * Lists news columns to choose from when uploading, one column name per row.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.widget.TextView;

import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.beans.NewsMenu;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * 上传新闻时选择栏目: 有下级栏目的行带 " >"
 */
public class UploadPopupAdapter extends AbstractAdapter<NewsMenu> {

    public UploadPopupAdapter(Context context, List<NewsMenu> list) {
        super(context, list);
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<NewsMenu> list) {
        NewsMenu menu = list.get(position);
        // Only the exact string "false" from getIslast adds the " >" marker; null or any other
        // value shows the bare name. For example, islast "false" with name "A" shows "A >".
        holder.getView(TextView.class, R.id.news_item_tv).setText(
                "false".equals(menu.getIslast()) ? menu.getPrograma_name() + " >" : menu.getPrograma_name());
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.item_uploadnews_popup_lv;
        resInfo.initIds = new int[]{R.id.news_item_tv};
        return resInfo;
    }
}
