/*
 * Renders homework rows with title, class name, time and a status label. The label reads "已发布" in
 * base_color when getIssumbit returns "是", and "待审核" in orange otherwise. Both colours are read
 * from resources once, in the constructor.
 */
package com.selvabex.app.work.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.selvabex.app.work.beans.HomeWork;
import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

public class HomeworkAdapter extends AbstractAdapter<HomeWork> {

	public HomeworkAdapter(Context context, List<HomeWork> dataList) {
		super(context, dataList);
		Resources resources = context.getResources();
		base_color=resources.getColor(R.color.base_color);
		orange=resources.getColor(R.color.orange);
	}

	/**
	 * These hold resolved colour values, not resource ids, so setTextColor can use them directly.
	 */
	private int base_color,orange;

	@Override
	public void renderData(int position, DataViewHolder holderBase,
			List<HomeWork> dataList) {
		HomeWork homeWork = dataList.get(position);
		holderBase.getView(TextView.class, R.id.course_name).setText(homeWork.getTitle());
		TextView admin_tv = holderBase.getView(TextView.class, R.id.state_tv);
		String state =homeWork.getIssumbit();
		// getIssumbit must not return null here. Any other value, including an empty string, gets
		// the pending label.
		if(state.equals("是")){
			admin_tv.setText("已发布");
			admin_tv.setTextColor(base_color);
		}
		else{
			admin_tv.setText("待审核");
			admin_tv.setTextColor(orange);
		}
		holderBase.getView(TextView.class, R.id.class_name).setText(homeWork.getClassname());
		holderBase.getView(TextView.class, R.id.date).setText(homeWork.getTime());
		
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();
		resInfo.layout = R.layout.work_adp_item;
		resInfo.initIds = new int[]{R.id.course_name, R.id.state_tv, R.id.class_name, R.id.date};
		return resInfo;
	}
}
