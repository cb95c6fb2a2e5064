/*
 * Drives an expandable list of the day's lessons: each LeaveType is one group row showing its
 * typename and cover teacher, and each group has exactly one child, an EditText for that teacher.
 * Typing writes the trimmed text straight back into the LeaveType the row shows, so the list
 * itself holds the edits and getLeaveTypeList returns them to the caller. setLeaveTypeList
 * replaces the list and redraws.
 */
package com.selvabex.app.atten.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.selvabex.app.atten.bean.LeaveType;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

/**
 * The lessons of the day, one group each with the cover teacher; expanding a lesson shows the
 * field where the cover teacher is written.
 */
public class SalaryLessonAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private List<LeaveType> leaveTypeList;

	public SalaryLessonAdapter(Context context, List<LeaveType> leaveTypeList) {
		this.inflater = LayoutInflater.from(context);
		this.leaveTypeList = leaveTypeList;
	}

	/**
	 * Returns the list the adapter edits in place, so it already carries every teacher typed so
	 * far.
	 */
	public List<LeaveType> getLeaveTypeList() {
		return leaveTypeList;
	}

	public void setLeaveTypeList(List<LeaveType> leaveTypeList) {
		this.leaveTypeList = leaveTypeList;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// One group per lesson; an empty list gives an empty view.
		return leaveTypeList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child, the edit row, so getChild can return the group's own lesson.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return leaveTypeList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition can only be 0 here, so the child's data is the group's LeaveType.
		return leaveTypeList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which move when the list is replaced, so they are not stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.atten_item_lesson_group, parent, false);
		}
		LeaveType lesson = leaveTypeList.get(groupPosition);
		((TextView) convertView.findViewById(R.id.lesson_name)).setText(lesson.getTypename());
		((TextView) convertView.findViewById(R.id.lesson_tea)).setText(lesson.getTea());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// The watcher is attached only when a row is first inflated, so a recycled row keeps
			// exactly one watcher. It finds its lesson through the tag rather than holding one, so
			// it follows whatever lesson the row shows now.
			convertView = inflater.inflate(R.layout.atten_item_lesson_child, parent, false);
			final EditText edit = (EditText) convertView.findViewById(R.id.lesson_tea_edit);
			edit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The lesson shown in the row now, set below before its text.
					((LeaveType) edit.getTag()).setTea(s.toString().trim());
				}
			});
		}
		EditText edit = (EditText) convertView.findViewById(R.id.lesson_tea_edit);
		LeaveType lesson = leaveTypeList.get(groupPosition);
		// The tag must be set before setText, because setText fires afterTextChanged, which writes
		// into the tagged lesson. With the old tag, this lesson's teacher would be copied into the
		// lesson the row showed before. setText also writes the value back trimmed, so " Li "
		// becomes "Li".
		edit.setTag(lesson);
		edit.setText(lesson.getTea());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows report as selectable, so the list treats the edit row as a child it can
		// select.
		return true;
	}
}
