/*
 * Shows LeaveType entries as single text rows, each holding the entry's type name; the base
 * adapter takes the row layout and id from getResInfo and calls renderData for each position.
 */
package com.selvabex.app.atten.adapter;

import android.content.Context;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.app.atten.bean.LeaveType;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

public class LeaveTypeAdapter extends AbstractAdapter<LeaveType> {

	public LeaveTypeAdapter(Context context, List<LeaveType> data) {
		super(context, data);
	}

	@Override
	public void renderData(int position, DataViewHolder holder,
			List<LeaveType> data) {
		holder.getView(TextView.class, R.id.news_item_tv).setText(
				data.get(position).getTypename());
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo info = new ResInfo();
		info.layout = R.layout.atten_item_uploadnews_popup_lv;
		// Only one id is listed, matching the single text view that renderData fills.
		info.initIds = new int[] { R.id.news_item_tv, };
		return info;
	}

}
