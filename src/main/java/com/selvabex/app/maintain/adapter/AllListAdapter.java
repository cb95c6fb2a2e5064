/*
 * Renders each maintenance record as one list row for XlistAdapter. getResInfo names the row
 * layout and the four view ids, and renderData fills those views from the record at the given
 * position.
 */
package com.selvabex.app.maintain.adapter;

import android.content.Context;
import android.widget.TextView;

import com.selvabex.app.maintain.beans.MaintianBaen;
import com.selvabex.base.adapter.XlistAdapter;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * Class: AllListAdapter.
 */
public class AllListAdapter extends XlistAdapter<MaintianBaen> {

	public AllListAdapter(Context context, List<MaintianBaen> listData) {
		super(context, listData);
	}

	@Override
	public void renderData(int position, ViewHolder holder,
			List<MaintianBaen> listData) {
		// The apply time is shown as received, unlike the detail screen, which swaps slashes for
		// dashes.
		MaintianBaen all = listData.get(position);
		holder.getView(TextView.class, R.id.repair_time).setText(
				all.getApplytime());
		holder.getView(TextView.class, R.id.repair_dep).setText(
				all.getClassid());
		holder.getView(TextView.class, R.id.repair_place).setText(
				all.getAddress());
		holder.getView(TextView.class, R.id.maintian_list_adp_type).setText(
				all.getDealstate());
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();
		resInfo.layout = R.layout.maintain_item_repair_frag_lv;
		resInfo.initIds = new int[] { R.id.repair_time, R.id.repair_dep,
				R.id.repair_place, R.id.maintian_list_adp_type };

		return resInfo;
	}

}
