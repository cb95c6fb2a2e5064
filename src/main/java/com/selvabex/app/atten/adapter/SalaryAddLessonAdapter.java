/*
 * Feeds a grid with one cell per time string plus a final cell that shows an add picture. getView
 * inflates a cell once and keeps its views in a ViewHolder tag, so recycled cells skip the
 * lookups. setTimes swaps the list and redraws the grid. initItemSize works out a cell width from
 * the screen width captured in the constructor and the grid's columns, spacing and padding.
 */
package com.selvabex.app.atten.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvabex.tools.ViewUtils;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

public class SalaryAddLessonAdapter extends BaseAdapter{
	
	private Context context;
	private List<String> times;
	private LayoutInflater inflater;
	/**
	 * 图片宽度
	 */
	private int itemWidth = 10;
	
	 /**
     * 屏幕宽度
     */
    private int mScreenWidth;

	public SalaryAddLessonAdapter(Context context,List<String> times){
		this.times = times;
		this.context = context;
		this.inflater = LayoutInflater.from(context);		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The screen width is read once at construction, so a later change in width is not picked
		// up.
		mScreenWidth = dm.widthPixels;
	}
	
	public void setTimes(List<String> times) {
		this.times = times;
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		// The extra slot is the trailing add cell; with an empty list the count is 1 and the grid
		// shows only that cell.
		return times.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.atten_salary_lesson_settl_itme, null);
			viewholder = new ViewHolder();
			viewholder.icon = (ImageView) convertView.findViewById(R.id.salary_lesson_settl_pic);
			viewholder.settl = (TextView) convertView.findViewById(R.id.salary_lesson_settl_settl);
			viewholder.time = (TextView) convertView.findViewById(R.id.salary_lesson_settl_time);
			
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}
		// The last position is the add cell; its time text is cleared because a recycled view may
		// still hold a time from another row.
		if(position==getCount()-1){
			viewholder.icon.setVisibility(View.VISIBLE);
			viewholder.icon.setImageResource(R.drawable.add_pic);
			viewholder.time.setText("");
		}else{
			// The icon is hidden again because the holder may come from a recycled add cell whose
			// icon was made visible.
			viewholder.icon.setVisibility(View.GONE);
			viewholder.time.setText(times.get(position));
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView icon;
		TextView time,settl;
	}
	
	/**
	 * 计算Item子项宽度
	 */
	public void initItemSize(GridView gridView) {
		// 获取图片宽度
		int columnNum = ViewUtils.getNumColumn(gridView);
		int columnSpace = ViewUtils.getHorizontalSpacing(gridView);
		int gridPadding = gridView.getPaddingLeft()+gridView.getPaddingRight();
		// Example: a screen of 1080, padding 20+20, spacing 10 and 4 columns gives (1080 - 40 -
		// 10) / 4 = 257 by integer division; columnNum must not be 0.
		itemWidth = (mScreenWidth - gridPadding - columnSpace) / columnNum;
	}

}
