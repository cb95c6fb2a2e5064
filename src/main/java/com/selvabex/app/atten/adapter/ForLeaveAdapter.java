/*
 * Binds Attendance records to list rows, one row per record, filling seven text views from the
 * record's fields. AbstractAdapter takes the row layout and view ids from getResInfo, then calls
 * renderData for each position with a holder that returns those views by class and id.
 */
package com.selvabex.app.atten.adapter;

import android.content.Context;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.app.atten.bean.Attendance;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

public class ForLeaveAdapter extends AbstractAdapter<Attendance> {

	private static final String TAG = ForLeaveAdapter.class.getSimpleName();
	private boolean isAdmin = false;

	public ForLeaveAdapter(Context context, List<Attendance> data) {
		super(context, data);
	}

	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

	@Override
	public void renderData(int position, DataViewHolder holder,
			List<Attendance> data) {
		// position indexes straight into data, so it must lie between 0 and the list size minus
		// one.
		Attendance leaveDay = data.get(position);

		holder.getView(TextView.class, R.id.check_on_item_send_time).setText(
				leaveDay.getAdddate());
		holder.getView(TextView.class, R.id.check_on_item_state).setText(
				leaveDay.getStatus());
		holder.getView(TextView.class, R.id.check_on_item_name).setText(
				leaveDay.getUsername());
		// A null type is shown as an empty string, while the other fields go to setText as they
		// are.
		holder.getView(TextView.class, R.id.check_on_item_type).setText(
				leaveDay.getType() == null ? "" : leaveDay.getType());
		holder.getView(TextView.class, R.id.check_on_item_strat_time).setText(
				leaveDay.getStart_time());
		holder.getView(TextView.class, R.id.check_on_item_time).setText(
				leaveDay.getDuration());
		holder.getView(TextView.class, R.id.check_on_item_cause).setText(
				leaveDay.getReason());
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo info = new ResInfo();
		info.layout = R.layout.atten_item_forleave_lv;
		// Lists the same seven ids that renderData reads, so a text view added there needs its id
		// here as well.
		info.initIds = new int[] { R.id.check_on_item_send_time,
				R.id.check_on_item_state, R.id.check_on_item_name,
				R.id.check_on_item_type, R.id.check_on_item_strat_time,
				R.id.check_on_item_time, R.id.check_on_item_cause, };
		return info;
	}

}
