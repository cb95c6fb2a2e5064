/*
 * Shows a list of image paths as thumbnails, each with a cancel icon. renderData loads each path
 * through the image helper and binds the icon to report its row position to the ImageListrnner.
 * That listener must be set with setCanclelistenner before any icon is tapped. setList swaps the
 * backing list and refreshes the view.
 */
package com.selvabex.app.work.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.selvabex.base.adapter.XlistAdapter;
import com.selvabex.loadImage.ImageLoadHepler;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class EditworkAdapter extends XlistAdapter<String>{
	List<String> list = new ArrayList<String>();
	ImageLoadHepler loadHepler;
	public EditworkAdapter(Context context,  List<String> dataList) {
		super(context, dataList);
		// Each adapter builds its own helper with the single-argument constructor.
		loadHepler = new ImageLoadHepler(context);
		// The field and the base class start on the same list object, and setList replaces both.
		list = dataList;
	}
	
	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
		notifyDataSetChanged(list);
	}

	@Override
	public void renderData(final int position, ViewHolder holderBase,
			 List<String> dataList) {
		ImageView image = holderBase.getView(ImageView.class, R.id.workedit_image);
		ImageView caclelImg = holderBase.getView(
				ImageView.class, R.id.workedit_image_cancle);
		loadHepler.display(dataList.get(position), image);
		// A new click listener is made on every render and captures this row's position, so a
		// reused icon reports the row it currently shows.
		caclelImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// canclelistenner stays null until setCanclelistenner is called, and a tap before
				// that throws NullPointerException.
				canclelistenner.cancle(position);
				
			}
		});
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();
		resInfo.layout = R.layout.work_edit_url_pic;
		resInfo.initIds = new int[] { R.id.workedit_image, R.id.workedit_image_cancle};
		return resInfo;

	}
	
	private ImageListrnner canclelistenner;
	public void setCanclelistenner(ImageListrnner canclelistenner) {
		this.canclelistenner = canclelistenner;
	}

	/**
	 * Called when a cancel icon is tapped. position is the row index in the list as it was when
	 * that row was last rendered.
	 */
	public interface ImageListrnner{
		void cancle(int position);		
	}

}
