/*
 * Shows the classes already picked, each as a selected-style cell labelled with the grade name
 * followed by the class name. Tapping a cell clears that class's selected flag, removes it from
 * Variables.selectedClassList, and refreshes this adapter before passing the click to the base
 * adapter.
 */
package com.selvabex.app.work.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvabex.base.Variables;
import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.beans.SchoolClass;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

public class SelectedClassAdapter extends AbstractAdapter<SchoolClass>{

	public SelectedClassAdapter(Context context, List<SchoolClass> dataList) {
		super(context, dataList);
	}

	@Override
	public void renderData(int position, DataViewHolder holderBase,
			List<SchoolClass> dataList) {
		SchoolClass schoolClass = dataList.get(position);
		TextView classTv = holderBase.getView(TextView.class, R.id.class_tv);
		classTv.setText(schoolClass.getGradename()+schoolClass.getClassname());
		// Every cell here stands for a chosen class, so the selected style is applied
		// unconditionally.
		classTv.setBackgroundResource(R.drawable.work_shape_classsel_item_bg_p);
		classTv.setTextColor(0xFFFFFFFF);
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();
		resInfo.layout = R.layout.work_class_select_gv_adp_item;
		resInfo.initIds = new int[]{R.id.class_tv};
		resInfo.listnnerIds = new int[]{R.id.class_tv};
		return resInfo;
	}
	
	@Override
	public void onInnerClick(View view, int position,
			List<SchoolClass> dataList, DataViewHolder holderBase) {
		SchoolClass schoolClass = dataList.get(position);
		// Clearing the flag makes ClassSelectGvAdapter paint this same object as unselected the
		// next time it renders it.
		schoolClass.setSelected(false);
		Variables.selectedClassList.remove(schoolClass);  
		// dataList itself is not changed in this method; only the shared list and the flag are.
		notifyDataSetChanged();
		super.onInnerClick(view, position, dataList, holderBase);
	}

}
