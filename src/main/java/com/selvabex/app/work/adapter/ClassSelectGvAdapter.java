/*
 * Renders one grade's classes as toggleable grid cells and keeps each class's selected flag in
 * step with the shared Variables.selectedClassList. renderData paints a cell from the flag.
 * onInnerClick flips the flag, repaints the tapped cell at once, and adds the class to or removes
 * it from the shared list before passing the click to the base adapter.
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

public class ClassSelectGvAdapter extends AbstractAdapter<SchoolClass> {

	public ClassSelectGvAdapter(Context context, List<SchoolClass> dataList) {
		super(context, dataList);
	}

	@Override
	public void renderData(int position, DataViewHolder holderBase,
			List<SchoolClass> dataList) {
		SchoolClass schoolClass = dataList.get(position);
		TextView classTv = holderBase.getView(TextView.class, R.id.class_tv);
		classTv.setText(schoolClass.getClassname());
		// A selected cell gets the pressed background with opaque white text (0xFFFFFFFF), and any
		// other cell gets the plain background with opaque black text, so a reused cell is always
		// repainted for its own item.
		if(schoolClass.isSelected()){
			classTv.setBackgroundResource(R.drawable.work_shape_classsel_item_bg_p);
			classTv.setTextColor(0xFFFFFFFF);
		}else{
			classTv.setBackgroundResource(R.drawable.work_classsel_item_bg);
			classTv.setTextColor(0xFF000000);
		}
			
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();
		resInfo.layout = R.layout.work_class_select_gv_adp_item;
		resInfo.initIds = new int[]{R.id.class_tv};
		// onInnerClick casts the view it receives to TextView, which fits the only listener id
		// here being this class_tv TextView.
		resInfo.listnnerIds = new int[]{R.id.class_tv};
		return resInfo;
	}
	
	@Override
	public void onInnerClick(View view, int position,
			List<SchoolClass> dataList, DataViewHolder holderBase) {
		// Only the tapped cell is repainted here; the adapter is not refreshed as a whole.
		TextView btn = (TextView) view;
		SchoolClass schoolClass = dataList.get(position);
		if(schoolClass.isSelected()){
			btn.setBackgroundResource(R.drawable.work_classsel_item_bg);
			btn.setTextColor(0xFF000000);
			schoolClass.setSelected(false);
			// List.remove goes by SchoolClass.equals. Because the flag and the list change
			// together, a cell's look always matches whether its class is in the shared list.
			Variables.selectedClassList.remove(schoolClass);  
		}else{
			btn.setBackgroundResource(R.drawable.work_shape_classsel_item_bg_p);
			btn.setTextColor(0xFFFFFFFF);
			schoolClass.setSelected(true);
			Variables.selectedClassList.add(schoolClass);  
		}
		// The base call runs after the flag and the list are updated, so whatever it triggers
		// already sees the new state.
		super.onInnerClick(view, position, dataList, holderBase);
	}

}
