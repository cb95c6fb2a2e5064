/*
 * Feeds a four-column GridView with photo thumbnails followed by one trailing add tile. getCount
 * reports one more than the photo count, getItem returns null for that last slot, and renderData
 * draws the add_pic drawable there instead of a photo path. Tile size is computed from the screen
 * width on the first render, cached in itemWidth, and applied to every image as a square.
 */
package com.selvabex.app.allclass.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.beans.Photo;
import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.tools.ViewUtils;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

public class SendPictureAdapter extends AbstractAdapter<Photo> {

	/**
	 * Zero means not yet measured; renderData calls initItemSize while it stays zero.
	 */
	private int itemWidth = 0; 
	private int columnNum = 4;
	private GridView gridView;
	private ImageLoadHepler helper;
	
	public SendPictureAdapter(Context context, List<Photo> list, GridView gridView) {
		super(context, list);
		this.gridView = gridView;
		// The same columnNum is used later as the divisor in initItemSize, so the tile width
		// matches the grid's columns.
		gridView.setNumColumns(columnNum);
		helper = new ImageLoadHepler(context, ImageLoadHepler.Type.NONE);
	}
	
	@Override
	public int getCount() {
		// The extra slot is the add tile, so an empty photo list still shows one cell.
		return list.size() + 1;
	}
	
	@Override
	public Object getItem(int position) {
		if (position == getCount() - 1)
			return null;
		return list.get(position);
	}
	
	@Override
	public void renderData(int position, DataViewHolder holder,	List<Photo> list) {
		ImageView imageView = holder.getView(ImageView.class, R.id.picture);
		if (position == getCount() - 1) {
			helper.display(R.drawable.add_pic, imageView);
		}else {
			helper.display(list.get(position).getPath(), imageView);
		}
		
		if (itemWidth == 0) {
			initItemSize(gridView);
		}
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		// Only resizes and requests layout when the recycled view's width differs, which avoids
		// repeated layout passes.
		if (layoutParams.width != itemWidth) {
			layoutParams.width = itemWidth;
			layoutParams.height = itemWidth;
			imageView.requestLayout();
		}
		
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();
		resInfo.layout = R.layout.shape_graded_moments_pictrue_adp_item;
		resInfo.initIds = new int[]{R.id.picture};
		return resInfo;
	}
	
	private void initItemSize(GridView gridView) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// The grid's width less both paddings, less the spacing, divided by the column count.
		int gridViewMinusPadding = screenWidth - gridView.getPaddingLeft() - gridView.getPaddingRight();
		// If the paddings use up exactly the screen width, a fallback of 20 px is used.
		if (gridViewMinusPadding == 0) {
			itemWidth = 20;
		}else {
			// For example, a 1080 px screen with 20 px padding on each side and a spacing value of
			// 30 from ViewUtils gives (1080 - 40 - 30) / 4 = 252 px per tile.
			itemWidth = (gridViewMinusPadding - ViewUtils.getHorizontalSpacing(gridView)) / columnNum;
		}
	}
	
}
