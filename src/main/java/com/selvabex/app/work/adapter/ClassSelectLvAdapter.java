/*
 * Renders a list of grades, each row holding the grade name and a nested grid of that grade's
 * classes. The first time a row's grid is rendered it gets a ClassSelectGvAdapter. Later renders
 * of a reused row hand the new grade's class list to that existing adapter instead of building
 * another one.
 */
package com.selvabex.app.work.adapter;

import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.beans.SchoolClass;
import com.selvabex.beans.SchoolGrade;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

public class ClassSelectLvAdapter extends AbstractAdapter<SchoolGrade> {

	public ClassSelectLvAdapter(Context context, List<SchoolGrade> dataList) {
		super(context, dataList);
	}

	@Override
	public void renderData(int position, DataViewHolder holderBase,
			List<SchoolGrade> dataList) {
		SchoolGrade schoolGrade = dataList.get(position);
		GridView gridView = holderBase.getView(GridView.class, R.id.gridView);
		// A recycled row already carries a grid adapter, so only its data is swapped in.
		if(gridView.getAdapter() != null){
			ClassSelectGvAdapter gvAdapter = (ClassSelectGvAdapter)gridView.getAdapter();
			gvAdapter.notifyDataSetChanged(schoolGrade.getSchoolClassList());
		}else{
			ClassSelectGvAdapter gvAdapter = new ClassSelectGvAdapter(context, schoolGrade.getSchoolClassList());
			gridView.setAdapter(gvAdapter);
			// The context is the class picker, which listens to the grid's clicks.
			gvAdapter.setOnAdapterListenner((OnAdapterListenner<SchoolClass>)context);
		}
		holderBase.getView(TextView.class, R.id.grade_tv).setText(schoolGrade.getGradename());
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();
		resInfo.layout = R.layout.work_class_select_lv_adp_item;
		// No listnnerIds are set here, so class taps are taken by the nested grid's adapter rather
		// than by this row.
		resInfo.initIds = new int[]{R.id.grade_tv , R.id.gridView};
		return resInfo;
	}

}
