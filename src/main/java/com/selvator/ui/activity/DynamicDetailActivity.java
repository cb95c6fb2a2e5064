/*
 * Shows one moment from the serializable "detail" extra: avatar, name, time, text, pictures, likes
 * and comments. onCreate runs init to bind views and listeners, then initData to set image options
 * and cell sizes before filling views, so singleWidth is ready when GridAdapter inflates its
 * cells. A single picture goes into one ImageView and several go into a sized GridView. Tapping
 * either opens ShowPicActivity with the whole moment, plus the index for grid taps. Each comment
 * becomes a row of views built in code.
 */
package com.selvator.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvator.beans.CommentsInfo;
import com.selvator.beans.MomentsInfo;
import com.selvator.ui.view.CircleImageView;
import com.selvator.ui.view.MTextView;
import com.selvator.utils.ScreenTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

public class DynamicDetailActivity extends Activity implements View.OnClickListener{
	private LinearLayout back;
	private LinearLayout layout_zan;
	private LinearLayout layout_comments;
	private LinearLayout layout_share;
	private CircleImageView head;
	private TextView title;
	private TextView name;
	private TextView time;
	private TextView content;
	private LinearLayout img_layout;
	private ImageView one_pic;
	private GridView gridview;
	
	/**
	 * Screen width minus 80dp, set in initData.
	 */
	private int totalWidth;
	/**
	 * Side length in pixels of each square grid cell, derived from totalWidth in initData.
	 */
	int singleWidth;
	
	private MomentsInfo info;
	private LinearLayout zan_member_layout;
	private TextView zan_members;
	private LinearLayout comments_content;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	/**
	 * Pixels subtracted twice from totalWidth before it is split into three cells.
	 */
	private int gap = 8;
	private RelativeLayout layout_szc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_detail_view);
		
		init();
		initData();
	}
	
	private void init() {
		head = (CircleImageView) findViewById(R.id.head_img);
		back = (LinearLayout) findViewById(R.id.layout_back);
		title = (TextView) findViewById(R.id.title);
		name = (TextView) findViewById(R.id.name);
		time = (TextView) findViewById(R.id.time);
		content = (TextView) findViewById(R.id.content);
		img_layout = (LinearLayout) findViewById(R.id.img_layout);
		one_pic = (ImageView) findViewById(R.id.one_pic);
		gridview = (GridView) findViewById(R.id.gridview);
		layout_share = (LinearLayout) findViewById(R.id.layout_share);
		layout_comments = (LinearLayout) findViewById(R.id.layout_comments);
		layout_zan = (LinearLayout) findViewById(R.id.layout_zan);
		zan_member_layout = (LinearLayout) findViewById(R.id.zan_member_layout);
		zan_members = (TextView) findViewById(R.id.zan_members);
		comments_content = (LinearLayout) findViewById(R.id.comments_content);
		layout_szc = (RelativeLayout) findViewById(R.id.layout_szc);
		
		
		back.setOnClickListener(this);
		layout_share.setOnClickListener(this);
		layout_zan.setOnClickListener(this);
		layout_comments.setOnClickListener(this);
	}

	private void initData() {
		// The stub, empty-URI and failure states all show the default_icon colour, and images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.color.default_icon).showImageForEmptyUri(R.color.default_icon)
		.showImageOnFail(R.color.default_icon).cacheInMemory(true)
		.cacheOnDisc(true).build();
		imageLoader = ImageLoader.getInstance();
		
		ScreenTools screenTools = ScreenTools.instance(this);
		totalWidth = screenTools.getScreenWidth()-screenTools.dip2px(80);
		// For example, a totalWidth of 1000 gives (1000 - 8*2) / 3 = 328 pixels per cell. Integer
		// division drops any remainder.
		singleWidth = (totalWidth-gap*2)/3;
		
		title.setText("详情");
		layout_szc.setVisibility(View.GONE);
		
		Intent intent = getIntent();
		if(intent != null){
			// The extra must be present, because its fields are read straight after this cast.
			info = (MomentsInfo) intent.getSerializableExtra("detail");
			imageLoader.displayImage(info.headPic, head);
			name.setText(info.name);
			time.setText(info.time);
			content.setText(info.content);
			
			List<String> picList = info.picListSmall;
			
			if(picList != null && picList.size() >0){
				img_layout.setVisibility(View.VISIBLE);
				// A lone picture uses the full ImageView and hides the grid.
				if(picList.size() == 1){
					one_pic.setVisibility(View.VISIBLE);
					gridview.setVisibility(View.GONE);
					imageLoader.displayImage(picList.get(0), one_pic, options);
					one_pic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(DynamicDetailActivity.this,ShowPicActivity.class);
							// The whole moment is passed as "urls" with no index.
							intent.putExtra("urls", info);
							startActivity(intent);
						}
					});
				}else if(picList.size() > 1){
					one_pic.setVisibility(View.GONE);
					gridview.setVisibility(View.VISIBLE);
					GridAdapter ad = new GridAdapter(this, 0, picList);
					gridview.setAdapter(ad);
					// The column count depends on the picture count: 4 pictures give a 2x2 grid, 2
					// pictures give 2 columns, and 3 or 5 and more give 3 columns.
					if(picList.size() == 4){
						gridview.setNumColumns(2);
					}else if(picList.size() < 3){
						gridview.setNumColumns(picList.size());
					}else{
						gridview.setNumColumns(3);
					}
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridview.getLayoutParams();
					// The grid is sized to columns times the cell width; for example, 4 pictures
					// with 328-pixel cells give 2 * 328 = 656. getWidth returns the same column
					// count chosen above.
					lp.width = getWidth(picList.size()) * singleWidth;
					gridview.setLayoutParams(lp);
					gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent = new Intent(DynamicDetailActivity.this,ShowPicActivity.class);
							intent.putExtra("urls", info);
							// The tapped position is passed as "index" alongside the moment.
							intent.putExtra("index", position);
							startActivity(intent);
						}
					});
				}else{
					one_pic.setVisibility(View.GONE);
					gridview.setVisibility(View.GONE);
				}
			}else{
				img_layout.setVisibility(View.GONE);
			}
			
			// The likes row is hidden when praiseList is null. Otherwise it shows everything after
			// the first character.
			if(info.praiseList == null){
				zan_member_layout.setVisibility(View.GONE);
			}else{
				zan_member_layout.setVisibility(View.VISIBLE);
				// drop the leading separator character
				String praiseNames = info.praiseList.substring(1, info.praiseList.length());
				zan_members.setText(praiseNames);
			}
			
			List<CommentsInfo> comments = info.commentList;
			
			// A null or empty comment list hides the whole comments section.
			if(comments == null || comments.size() < 1){
				comments_content.setVisibility(View.GONE);
			}else{
				comments_content.setVisibility(View.VISIBLE);
				// The container is cleared first so that repeated filling does not stack duplicate
				// rows.
				comments_content.removeAllViews();
				for(int i=0;i<comments.size();i++){
					CommentsInfo ci = comments.get(i);
					LinearLayout ll = new LinearLayout(this);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					ll.setLayoutParams(lp);
					TextView nameText = new TextView(this);
					nameText.setTextColor(getResources().getColor(R.color.name_color));
					nameText.setText(ci.name);
					ll.addView(nameText);
					// A reply target is added only when auth is non-empty. The row then reads
					// name, the literal 回复, auth, then the content; otherwise it reads name then
					// content.
					if(ci.auth != null && !ci.auth.equals("")){
						TextView replyText = new TextView(this);
						replyText.setTextColor(getResources().getColor(R.color.black));
						replyText.setText("回复");
						ll.addView(replyText);
						TextView authText = new TextView(this);
						authText.setTextColor(getResources().getColor(R.color.name_color));
						authText.setText(ci.auth);
						ll.addView(authText);
					}
					MTextView contentText = new MTextView(this);
					contentText.setTextColor(getResources().getColor(R.color.black));
					// The content is prefixed with a colon and two spaces so it reads after the
					// name.
					contentText.setMText(":  "+ci.content);
					ll.addView(contentText);
					comments_content.addView(ll);
				}
			}
		}
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:	
			// The back layout goes through onKeyDown, which finishes the activity.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
			
		}
	}
	
	class GridAdapter extends ArrayAdapter<String>{
		private LayoutInflater mInflater;
		
		public GridAdapter(Context context, int resource, List<String> objects) {
			super(context, resource, objects);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv;
			if(convertView == null){
				// The cell is inflated once, its image sized to a singleWidth square, and cached
				// in the tag for recycled cells.
				convertView = mInflater.inflate(R.layout.grid_item, null);
				iv = (ImageView) convertView.findViewById(R.id.img);
				iv.setLayoutParams(new LinearLayout.LayoutParams(singleWidth,singleWidth));
				convertView.setTag(iv);
			}else{
				iv = (ImageView) convertView.getTag();
			}
			
			// Each cell loads its small-picture URL with the same display options as the single
			// picture.
			imageLoader.displayImage(getItem(position), iv, options);
			return convertView;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is consumed and finishes the activity. Every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	// number of grid columns for the given picture count
	private int getWidth(int count){
		// Counts up to 3 are returned unchanged, 4 becomes 2 for a 2x2 grid, and 5 or more becomes
		// 3; for example, 7 pictures give 3 columns.
		if(count >3){
			if(count == 4){
				count = 2;
			}else{
				count = 3;
			}
		}
		return count;
	}
}
