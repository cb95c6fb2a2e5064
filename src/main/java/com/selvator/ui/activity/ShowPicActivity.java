package com.selvator.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selvator.beans.MomentsInfo;

import java.util.ArrayList;

/**
 * The pictures of a moment ("urls", a MomentsInfo) from "index" on, shown by the one URL viewer.
 */
public class ShowPicActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MomentsInfo info = (MomentsInfo) getIntent().getSerializableExtra("urls");
		Intent intent = new Intent().setClassName(this, "com.selvabex.app.activity.ShowPicActivity3");
		intent.putStringArrayListExtra("pathList", new ArrayList<String>(info.picListBig));
		intent.putExtra("position", getIntent().getIntExtra("index", 0));
		startActivity(intent);
		finish();
	}
}
