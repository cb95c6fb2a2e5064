/*
 * Lists the albums in Variables.allPhotoAlbumList and hands the chosen index back to the caller.
 * Choosing an album and pressing back both finish with RESULT_OK on the Intent this activity was
 * started with, with "position" in its extras set to the row index or -1, so -1 is how a caller
 * tells a back press from a choice.
 */
package com.selvabex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvabex.adapter.impl.AlbumAllAdapter;
import com.selvabex.base.Variables;
import com.selvabex.yanxiaobenbu.R;

/**
 * 上传相册
 * 
 */

public class AlbumAllActivity extends Activity implements View.OnClickListener {

	private ListView album_listview;
	private ImageView back;
	
	private AlbumAllAdapter adapter;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_all);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.left_image);
		album_listview = (ListView) findViewById(R.id.album_listview);
		back.setOnClickListener(this);
		album_listview.setOnItemClickListener(onItemClickListener);
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setVisibility(View.VISIBLE);
		headTitle.setText("相册");
		adapter = new AlbumAllAdapter(this, Variables.allPhotoAlbumList);
		album_listview.setAdapter(adapter);
		// The starting Intent is reused as the result, so any extras the caller sent come back
		// alongside "position".
		intent = getIntent();
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle b = new Bundle();
			b.putInt("position", position);
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			finish();
			// Only this path plays the closing animation; the back button finishes without it.
			overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			Bundle b = new Bundle();
			b.putInt("position", -1);
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
