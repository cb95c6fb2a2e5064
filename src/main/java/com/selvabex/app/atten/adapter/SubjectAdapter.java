/*
 * Lists Subject approvers in atten_item_subject rows, with the user name in subject_name and
 * subject_tick visible only while that Subject's tick is set. A tick changed on the beans shows
 * after setSubjects or another redraw.
 */
package com.selvabex.app.atten.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvabex.app.atten.bean.Subject;
import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * The approvers to choose from; the ticked one is the current choice.
 */
public class SubjectAdapter extends AbstractAdapter<Subject> {

	public SubjectAdapter(Context context, List<Subject> subjects) {
		super(context, subjects);
	}

	public void setSubjects(List<Subject> subjects) {
		notifyDataSetChanged(subjects);
	}

	@Override
	public void renderData(int position, DataViewHolder holder, List<Subject> list) {
		Subject subject = list.get(position);
		holder.getView(TextView.class, R.id.subject_name).setText(subject.getUser_name());
		// INVISIBLE rather than GONE keeps the tick's space in the layout, so ticked and unticked
		// rows keep the same size.
		holder.getView(View.class, R.id.subject_tick).setVisibility(subject.isTick() ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();
		resInfo.layout = R.layout.atten_item_subject;
		resInfo.initIds = new int[]{R.id.subject_name, R.id.subject_tick};
		return resInfo;
	}
}
