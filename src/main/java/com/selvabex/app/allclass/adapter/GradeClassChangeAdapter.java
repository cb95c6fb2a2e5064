/*
 * Shows each GradeClass from get_class_web as one row of shape_change_grade_item, with the grade
 * name and class name in a single TextView. setSubjects swaps in a whole new list through
 * XlistAdapter's notifyDataSetChanged.
 */
package com.selvabex.app.allclass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.selvabex.app.allclass.beans.GradeClass;
import com.selvabex.base.adapter.XlistAdapter;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * The classes to choose from, one row each: grade name and class name.
 */
public class GradeClassChangeAdapter extends XlistAdapter<GradeClass> {

    public GradeClassChangeAdapter(Context context, List<GradeClass> list) {
        super(context, list);
    }

    public void setSubjects(List<GradeClass> list) {
        notifyDataSetChanged(list);
    }

    @Override
    public void renderData(int position, ViewHolder holder, List<GradeClass> list) {
        GradeClass grade = list.get(position);
        // The two names are joined with no separator, so grade "Grade 7" and class "Class 2" read
        // "Grade 7Class 2".
        holder.getView(TextView.class, R.id.change_grade_name).setText(grade.getGradename() + grade.getClassname());
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo = new ResInfo();
        resInfo.layout = R.layout.shape_change_grade_item;
        // These are the ids that renderData later asks the holder for; a view used there but
        // missing here would not be in the holder.
        resInfo.initIds = new int[]{R.id.change_grade_name};
        return resInfo;
    }
}
