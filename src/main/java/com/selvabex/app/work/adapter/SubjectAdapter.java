package com.selvabex.app.work.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvabex.app.work.beans.Subject;
import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * The homework subjects, one row each, the chosen one ticked.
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
        holder.getView(TextView.class, R.id.subject_name).setText(subject.getName());
        holder.getView(View.class, R.id.subject_tick).setVisibility(subject.isTick() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.work_subject_item;
        resInfo.initIds = new int[]{R.id.subject_name, R.id.subject_tick};
        return resInfo;
    }
}
