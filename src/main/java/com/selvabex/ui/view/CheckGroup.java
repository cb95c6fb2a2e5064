/*
 * Fills a LinearLayout with one CheckBox per VoteBean, reusing, adding or removing children so
 * their count matches the list. Each box gets a listener bound to the group number and its index.
 * In single-choice mode that listener unchecks the previous current box, and it reports every
 * change through OnItemCheckListener. getResult collects the checked boxes' ids, which come from
 * the beans, and lock and unLock freeze or free all boxes.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.selvabex.app.vote.bean.VoteBean;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class CheckGroup extends LinearLayout {
	private static final String TAG = CheckGroup.class.getSimpleName();
	private boolean singleCheck = true;// 是否是单选
	private int drawableList = -1;
	private CheckBox mCurCheckBox;
	private int mGroup;
	/**
	 * Mirrors the children that setItem adds and removes, so index-based trims on it stay in step
	 * with the layout.
	 */
	private List<CheckBox> checkBoxList = new ArrayList<CheckBox>();

	private OnItemCheckListener onItemCheckListener = null;
	private int gray;

	public CheckGroup(Context context) {
		super(context);
	}

	public CheckGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		gray = context.getResources().getColor(R.color.e3_gray);
		initAttrs(context, attrs);
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CheckGroup);
		singleCheck = ta.getBoolean(0, true);
		drawableList = ta.getResourceId(1, -1);
		ta.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children declared in XML are dropped, so the layout starts empty and is built by
		// setItem, which the CheckBox casts rely on.
		removeAllViews();
	}
	
	public synchronized void lock(){
		// The flag makes repeated lock or unLock calls no-ops. While locked, checked boxes show
		// gray, the others white, and all are disabled.
		if(!isLocked){
			final int count = getChildCount();
			CheckBox checkBox;
			for(int i=0;i<count;i++){
				checkBox = (CheckBox)getChildAt(i);
				if(checkBox.isChecked())
					checkBox.setBackgroundColor(gray);
				else
					checkBox.setBackgroundColor(Color.WHITE);
				checkBox.setEnabled(false);
			}
			isLocked = true;
		}
	}
	
	public synchronized void unLock(){
		if(isLocked){
			CheckBox checkBox;
			final int count = getChildCount();
			for(int i=0;i<count;i++){
				checkBox = (CheckBox)getChildAt(i);
				checkBox.setBackgroundColor(Color.TRANSPARENT);
				checkBox.setEnabled(true);
			}
			isLocked = false;
		}
	}
	
	private boolean isLocked;

	public void setItem(List<VoteBean> list, int group) {
		this.mGroup = group;
		final int strLenth = list.size();
		int count = getChildCount();
		if (strLenth >= count) {
			for (int i = 0; i < strLenth; i++) {
				final VoteBean voteContent = list.get(i);
				final CheckBox checkBox;
				if (i < count) {
					checkBox = (CheckBox) getChildAt(i);
					checkBox.setOnCheckedChangeListener(new MyOncheckedChangeListener(mGroup, i));
				} else {
					checkBox = new CheckBox(getContext());
					if (drawableList != -1) {
						checkBox.setButtonDrawable(drawableList);
					}
					// A listener is bound to the group and index; reused boxes get a new one for
					// the group setItem passes now.
					checkBox.setOnCheckedChangeListener(new MyOncheckedChangeListener(mGroup, i));
					checkBox.setTextColor(Color.BLACK);
					addView(checkBox);
					checkBoxList.add(checkBox);
				}
				// Any value other than the string "false" checks the box. The listener is already
				// attached, so this call fires it: the outer listener is told, and in
				// single-choice mode a later selected bean unchecks an earlier one.
				if (!voteContent.getIsselect().equals("false")) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}
				checkBox.setText(voteContent.getContent());
				// The box id is the bean id, which must parse as an int; getResult reports these
				// ids.
				checkBox.setId(Integer.parseInt(voteContent
						.getId()));
			}
		} else {
			// With fewer beans than boxes, the first boxes are refilled and the rest are dropped
			// from both the layout and checkBoxList. With 5 boxes and 3 beans, indices 3 and 4 go.
			for (int i = 0; i < count; i++) {
				if (i < strLenth) {
					final VoteBean voteContent = list.get(i);
					final CheckBox checkBox = (CheckBox) getChildAt(i);
					checkBox.setOnCheckedChangeListener(new MyOncheckedChangeListener(mGroup, i));
					if (!voteContent.getIsselect().equals("false")) {
						checkBox.setChecked(true);
					} else {
						checkBox.setChecked(false);
					}
					checkBox.setText(voteContent.getContent());
					checkBox.setId(Integer.parseInt(voteContent
							.getId()));
				}
			}
			// 移除多余的选项
			removeViews(strLenth, count - strLenth);
			checkBoxList.subList(strLenth, count).clear();
		}
	}

	private class MyOncheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {
		private int child;
		private int group;

		public MyOncheckedChangeListener(int group, int child) {
			this.group = group;
			this.child = child;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			final CheckBox box = (CheckBox) buttonView;
			// Unchecking mCurCheckBox re-enters this method for the old box with isChecked false,
			// so the outer listener hears the uncheck before the new check.
			if (box != mCurCheckBox && singleCheck && isChecked) {

				if (mCurCheckBox != null) {
					mCurCheckBox.setChecked(false);
				}
				mCurCheckBox = box;
			}
			if (onItemCheckListener != null) {
				onItemCheckListener.onCheck(group, child, isChecked, CheckGroup.this);
			}
		}
	}

	public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener){
		this.onItemCheckListener = onItemCheckListener;
	}

	/**
	 * Ids come back as strings in child order; an empty list means nothing is checked.
	 */
	public List<String> getResult(){
		List<String> resultList = new ArrayList<>();
		for (int i = 0; i < this.getChildCount(); i++) {
			final CheckBox checkBox = (CheckBox)this.getChildAt(i);
			if(checkBox.isChecked()){
				resultList.add(checkBox.getId() + "");
			}
		}
		return resultList;
	}

	public interface OnItemCheckListener{
		public void onCheck(int group,int child,boolean isChecked,CheckGroup cg);
	}

	public void setSingleCheck(boolean single) {
		if(!singleCheck && single){
			mCurCheckBox = null;
			// checkBoxList holds the shown boxes, so the single-choice group starts with none checked.
			for (CheckBox checkBox : checkBoxList) {
				checkBox.setChecked(false);
			}
		}
		this.singleCheck = single;
	}
}
