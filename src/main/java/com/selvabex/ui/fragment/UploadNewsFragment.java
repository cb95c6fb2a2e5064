/*
 * Shows the photos picked for an upload in a slide-to-reveal list and keeps them in step with the
 * shared Variables.selectedPhotoList. The adapter starts on an empty local list. After an album
 * pick, a camera shot or a delete, the fragment points photoList at the shared list and passes it
 * to the adapter. Tapping a row opens EditTextActivity for that photo's description, and the DESP
 * result writes the text back by position. onActivityResult also handles ALBUM and CAMERE results,
 * which this fragment never starts itself.
 */
package com.selvabex.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.roamer.slidelistview.SlideListView;
import com.selvabex.adapter.impl.UploadNewsAdapter;
import com.selvabex.app.activity.EditTextActivity;
import com.selvabex.app.activity.UploadNewsActivity;
import com.selvabex.base.Variables;
import com.selvabex.beans.Photo;
import com.selvabex.tools.FileUtils;
import com.selvabex.base.fragment.BaseFragment;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class UploadNewsFragment extends BaseFragment{
	public final static int ALBUM = 0x01;
	public final static int DESP = 0x02;
	public final static int CAMERE = 0x03;
	private View view;
	
	private SlideListView listview;
	private UploadNewsAdapter adapter;
	private List<Photo> photoList = new ArrayList<Photo>();
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is inflated with a null parent, so the XML root's layout params are not
		// applied. initViews must run after this line because it searches this view.
		view = inflater.inflate(R.layout.fragment_upload_list, null);
		initViews();
		return view;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	private void initViews() {
		listview = (SlideListView)view.findViewById(R.id.pic_listview);
		adapter = new UploadNewsAdapter(getActivity(), photoList);
		adapter.setOnAdapterListenner(onAdapterListenner);
		listview.setAdapter(adapter);
		listview.setFocusable(false);
		listview.setOnItemClickListener(onItemClickListener);
	}

	// 打开侧滑
	public void open(boolean open) {
		adapter.open(open);
	}

	// 关闭侧滑
	public void closeOpenItem() {
		listview.closeDirect();
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(getActivity(), EditTextActivity.class);
			Bundle b = new Bundle();
			b.putString("title", "图片描述");
			// The position goes out with the request and comes back in the result, so the DESP
			// branch knows which photo to update. The current description pre-fills the editor.
			b.putInt("position", position);
			b.putString("content", Variables.selectedPhotoList.get(position).getDescription());
			b.putString("hint", "请输入图片描述");
			intent.putExtras(b);
			startActivityForResult(intent, DESP);
		}
	};
	
	UploadNewsAdapter.OnAdapterListenner onAdapterListenner = new UploadNewsAdapter.OnAdapterListenner() {		
		@Override
		public void onAdapterClick(View v, int position, List<Photo> list) {
			
				switch (v.getId()) {
				case R.id.delete_pic:
					listview.closeDirect();
					// The local list now points at the shared one, so a later DESP result indexes
					// the same list the adapter shows.
					photoList = Variables.selectedPhotoList;
					Photo photo = Variables.selectedPhotoList.get(position);
					photo.setDescription("");
					photo.setSelected(false);
					// The CAMERE branch marks its shots as temporary, so deleting one of them also
					// removes its file.
					if(photo.isTemporary()){
						FileUtils.deleteFile(photo.getPath());
					}
					Variables.selectedPhotoList.remove(position);						
					adapter.notifyDataSetChanged(Variables.selectedPhotoList);
					break;
				case R.id.reduce_iv:
					// The reduce icon only slides the row at this position open; the removal
					// itself happens on the delete_pic click.
					listview.openDirect(position, false);
					break;

				default:
					break;
				}			
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results change nothing, but super is still called below for every result.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == ALBUM)
			{
				photoList =	Variables.selectedPhotoList;
				adapter.notifyDataSetChanged(photoList);
			}else if(requestCode == DESP){
				Bundle b = data.getExtras();
				int position = b.getInt("position");
				String desp = b.getString("content");
				photoList.get(position).setDescription(desp);
				adapter.notifyDataSetChanged();
			}else if(requestCode == CAMERE){
				Photo photo = new Photo();
				// The path is read from UploadNewsActivity.temp_path when the result arrives, so
				// that field must still hold the shot's path at that point.
				photo.setPath(UploadNewsActivity.temp_path);
				photo.setTemporary(true);
				Variables.selectedPhotoList.add(photo);
				photoList = Variables.selectedPhotoList;
				adapter.notifyDataSetChanged(photoList);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
