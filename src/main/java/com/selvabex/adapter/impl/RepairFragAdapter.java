/*
 * Renders each repair request as a list row of four texts taken from its Repair bean: apply time,
 * class id, address and the nr text.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.widget.TextView;

import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.beans.Repair;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * 后勤报修列表: date, department, place and what is to be repaired.
 */
public class RepairFragAdapter extends AbstractAdapter<Repair> {

    public RepairFragAdapter(Context context, List<Repair> data) {
        super(context, data);
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<Repair> data) {
        Repair repair = data.get(position);
        holder.getView(TextView.class, R.id.repair_time).setText(repair.getApplytime());
        // The department cell is filled with getClassid exactly as returned, with no lookup or
        // formatting.
        holder.getView(TextView.class, R.id.repair_dep).setText(repair.getClassid());
        holder.getView(TextView.class, R.id.repair_place).setText(repair.getAddress());
        holder.getView(TextView.class, R.id.maintian_list_adp_type).setText(repair.getNr());
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo info = new ResInfo();
        info.layout = R.layout.maintain_item_repair_frag_lv;
        // Names the same four ids that renderData reads through the holder; a text read there must
        // be listed here.
        info.initIds = new int[]{R.id.repair_time, R.id.repair_dep, R.id.repair_place, R.id.maintian_list_adp_type};
        return info;
    }
}
