/*
 * Styles a two-item department selector made of TextViews. holdProperty sets each item's label and
 * starting look, selectItem marks the chosen one with red text on a clear background, and
 * unSelectItem restores white text on that side's shaped drawable.
 */
package com.selvabex.app.maintain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.selvabex.base.adapter.ViewAdapter;
import com.selvabex.yanxiaobenbu.R;

/**
 * Class: DepSelectAdapter.
 */
public class DepSelectAdapter implements ViewAdapter {

	/**
	 * Indexed by position, so unSelectItem accepts only positions 0 and 1: 0 takes the left shape
	 * and 1 the right.
	 */
	private int[] resIds = new int[] {
			R.drawable.maintain_shape_dep_select_left,
			R.drawable.maintain_shape_dep_select_right };
	/* red */
	private int red;

	public DepSelectAdapter(Context context) {
		/* red */
		red = context.getResources().getColor(R.color.red);
	}

	@Override
	public void holdProperty(int position, View view) {
		TextView dep_tv = (TextView) view;
		switch (position) {
		case 0:
			// Item 0 starts in the selected look with no background set, while item 1 starts
			// unselected.
			dep_tv.setText("后勤部");
			/* red */
			dep_tv.setTextColor(red);
			break;
		case 1:
			dep_tv.setText("信息部");
			dep_tv.setTextColor(Color.WHITE);
			dep_tv.setBackgroundResource(R.drawable.maintain_shape_dep_select_right);
			break;
		}
	}

	@Override
	public void selectItem(int position, View view) {
		TextView dep_tv = (TextView) view;
		/* red */
		dep_tv.setTextColor(red);
		dep_tv.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void unSelectItem(int position, View view) {
		TextView dep_tv = (TextView) view;
		dep_tv.setTextColor(Color.WHITE);
		dep_tv.setBackgroundResource(resIds[position]);
	}

	@Override
	public void setViewTag(View view) {
	}

}
