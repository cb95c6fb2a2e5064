/*
 * Renders homework rows with title, class name and a permit icon. When getIssumbit is "是", the row
 * shows the icon and dark grey text (#444444). Otherwise the icon is hidden and the text is light
 * grey (#a3a3a3).
 */
package com.selvabex.app.work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvabex.app.work.beans.HomeWork;
import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

public class HomeworkListAdapter extends AbstractAdapter<HomeWork> {

	public HomeworkListAdapter(Context context, List<HomeWork> dataList) {
		super(context, dataList);
	}

	@Override
	public void renderData(int position, DataViewHolder holderBase,
			List<HomeWork> dataList) {
		HomeWork homework = dataList.get(position);
		TextView title_tv = holderBase.getView(TextView.class, R.id.course_name);
		TextView admin_tv = holderBase.getView(TextView.class, R.id.admin_name);
		ImageView permit_tv = holderBase.getView(ImageView.class, R.id.permit_iv);
		
		title_tv.setText(homework.getTitle());
		
		String name = homework.getClassname();
		// A class name that is the literal text "null" is shown as empty. getClassname must not
		// return an actual null, or equals throws.
		if(name.equals("null")){
			name = "";
		}else{
			name = homework.getClassname();
		}
		admin_tv.setText(name);
		String permit = homework.getIssumbit();
		if(permit.equals("是")){
			permit_tv.setVisibility(View.VISIBLE);
			// Both text colours are set in each branch, so a reused row never keeps the colours of
			// the item it showed before.
			title_tv.setTextColor(Color.parseColor("#444444"));
			admin_tv.setTextColor(Color.parseColor("#444444"));
		}else{
			// INVISIBLE keeps the icon's space, so the row layout does not shift between states.
			permit_tv.setVisibility(View.INVISIBLE);
			title_tv.setTextColor(Color.parseColor("#a3a3a3"));
			admin_tv.setTextColor(Color.parseColor("#a3a3a3"));
		}
		
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();
		resInfo.layout = R.layout.work_list_adp_item;
		resInfo.initIds = new int[]{R.id.course_name, R.id.admin_name, R.id.permit_iv};
		return resInfo;
	}

}
