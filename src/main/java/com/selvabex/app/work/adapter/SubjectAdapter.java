package com.selvabex.app.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvabex.app.work.beans.Subject;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * The homework subjects, one row each, the chosen one ticked.
 */
public class SubjectAdapter extends BaseAdapter {
    private Context context;
    private List<Subject> subjects;

    public SubjectAdapter(Context context, List<Subject> subjects) {
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.work_subject_item, parent, false);
        }
        Subject subject = subjects.get(position);
        ((TextView) convertView.findViewById(R.id.subject_name)).setText(subject.getName());
        convertView.findViewById(R.id.subject_tick).setVisibility(subject.isTick() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
