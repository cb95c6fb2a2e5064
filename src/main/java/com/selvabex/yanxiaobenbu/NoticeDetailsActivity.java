/*
 * Shows one notice whose time, title, body, sender and id come from the intent extras. Once the id
 * is known, it marks the notice as read on the server and requests the notice content. Only the
 * reply to the content request is handled, and the image URLs parsed from it fill a gallery. The
 * onCreate order matters: getData sets the id that refresh sends, and initView assigns the gallery
 * that initImage later fills.
 */
package com.selvabex.yanxiaobenbu;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.selvabex.app.notice.adapter.GalleryAdapter;
import com.selvabex.app.notice.bean.ReceiveNoticeDetail;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;

import java.util.ArrayList;
import java.util.List;

public class NoticeDetailsActivity extends WcfActivity implements
		View.OnClickListener {

	private String time;
	private String title;
	private String details;
	private String sender;
	private String id;

	/**
	 * Remote method used by refresh; onSuccess parses its reply for image URLs.
	 */
	private String mothed="get_notice_content";
	private List<String> urls = new ArrayList<String>();
	private Gallery image;
	private GalleryAdapter adapter;
    /**
     * Remote method that marks a notice read; its task is given an empty name, so onSuccess skips
     * its reply.
     */
    private final String read_notice="read_notice";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_details);
		// Must run before refresh; without extras the id stays null and refresh sends null.
		getData();
		refresh();
		initView();
		initHead();
	}

	private void initHead() {
		TextView bar = (TextView) findViewById(R.id.head_title);
		bar.setVisibility(View.VISIBLE);
		bar.setText("内容详情");

		setOnClickListener(this, R.id.left_rela);
	}

	private void getData() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			time = b.getString("time");
			title = b.getString("title");
			details = b.getString("details");
			sender = b.getString("name");
			id=b.getString("id");
			// Runs only when extras exist, right after the id is read.
			read_notice(id);
		}

	}
	private void read_notice(String notice_id){
		Object[] params={Variables.userInfo.getSession_key(),notice_id};
		ParamsTask read=new ParamsTask(params,read_notice,"");
		execute(read);
	}
	private void initView() {
		image = (Gallery) findViewById(R.id.notice_icon_gallery);
		// Stays hidden unless initImage finds at least one URL.
		image.setVisibility(View.GONE);

		TextView head = (TextView) findViewById(R.id.notice_title);
		TextView date = (TextView) findViewById(R.id.notice_time);
		TextView detail = (TextView) findViewById(R.id.notice_details);

		head.setText(title);
		date.setText(time);
		// The three tabs indent the body text.
		detail.setText("\t\t\t" + details);
	}

	private void initImage() {
		// With an empty list the gallery stays hidden and no adapter is set.
		if (urls.size() != 0) {
			image.setVisibility(View.VISIBLE);
			for (String s : urls) {
				Log.e("zxx", s);
			}
			Log.e("zxx", urls.get(0) + "-----" + urls.size());

			adapter = new GalleryAdapter(this, urls);
			image.setAdapter(adapter);
		}

	}

	private void refresh() {
		Object[] params = { Variables.userInfo.getSession_key(), id };
		// The name "Image" is what onSuccess matches to route this reply.
		ParamsTask refreshTask = new ParamsTask(params, mothed, "Image");
		execute(refreshTask);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rela:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(WcfTask wcfTask) {

	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e("zxx1", result);
		if (wcfTask.getName().equals("Image")) {
			// 将返回中的 null 值替换为空字符串后再解析
			ReceiveNoticeDetail detail = JsonParser.getReceiveNoticeicon(result
					.replaceAll("\":null", "\":\"\""));
			// Replaces the list that initImage reads.
			urls = detail.getImages();
			initImage();
		}
		return false;
	}

}
