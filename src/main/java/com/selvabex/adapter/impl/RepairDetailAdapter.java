/*
 * Shows repair details read-only, one title and content pair per row.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.beans.RepairItem;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * 报修详情: one row per label and value.
 */
public class RepairDetailAdapter extends AbstractAdapter<RepairItem> {

    public RepairDetailAdapter(Context context, List<RepairItem> data) {
        super(context, data);
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<RepairItem> data) {
        holder.getView(TextView.class, R.id.title).setText(data.get(position).getTitle());
        holder.getView(TextView.class, R.id.content).setText(data.get(position).getContent());
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo info = new ResInfo();
        // Shares the row layout of the handling screen but names only title and content, so that
        // layout's roll_out view is neither looked up nor given a listener here.
        info.layout = R.layout.item_repair_row;
        info.initIds = new int[]{R.id.title, R.id.content};
        return info;
    }
}
