/*
 * Lists repair details as title and content rows. Only the row at index 2 shows the roll_out
 * button, and that button is also listed for a click listener.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.beans.RepairItem;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * 报修处理: the detail rows, the department row (2) with its 转出 button.
 */
public class RepairDealAdapter extends AbstractAdapter<RepairItem> {

    public RepairDealAdapter(Context context, List<RepairItem> data) {
        super(context, data);
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<RepairItem> data) {
        holder.getView(TextView.class, R.id.title).setText(data.get(position).getTitle());
        holder.getView(TextView.class, R.id.content).setText(data.get(position).getContent());
        // Set on every render, so a recycled row that once held index 2 hides the button again:
        // position 2 gets VISIBLE, positions 0, 1, 3 and up get GONE.
        holder.getView(TextView.class, R.id.roll_out).setVisibility(position == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo info = new ResInfo();
        info.layout = R.layout.item_repair_row;
        info.initIds = new int[]{R.id.title, R.id.content, R.id.roll_out};
        // roll_out is in both arrays: it is looked up like the two texts and also named for a
        // listener.
        info.listnnerIds = new int[]{R.id.roll_out};
        return info;
    }
}
