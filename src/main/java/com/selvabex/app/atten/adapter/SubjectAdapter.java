package com.selvabex.app.atten.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvabex.app.atten.bean.Subject;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * The approvers to choose from; the ticked one is the current choice.
 */
public class SubjectAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Subject> subjects;

	public SubjectAdapter(Context context, List<Subject> subjects) {
		this.inflater = LayoutInflater.from(context);
		this.subjects = subjects;
	}

	public void setSubjects(List<Subject> subjects) {
		this.subjects = subjects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public Object getItem(int position) {
		return subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.atten_item_subject, parent, false);
		}
		Subject subject = subjects.get(position);
		((TextView) convertView.findViewById(R.id.subject_name)).setText(subject.getUser_name());
		convertView.findViewById(R.id.subject_tick).setVisibility(subject.isTick() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
