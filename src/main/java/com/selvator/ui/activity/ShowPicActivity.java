package com.selvator.ui.activity;

import android.os.Bundle;

import com.selvabex.app.activity.ShowPicActivity3;
import com.selvator.beans.MomentsInfo;

import java.util.ArrayList;

/**
 * The large pictures of a moment ("urls", a MomentsInfo) from "index" on, in the one URL viewer.
 */
public class ShowPicActivity extends ShowPicActivity3 {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MomentsInfo info = (MomentsInfo) getIntent().getSerializableExtra("urls");
		// Both extras are set on the intent before super.onCreate, so the viewer finds them when
		// it starts. A missing "index" opens the first picture.
		getIntent().putStringArrayListExtra("pathList", new ArrayList<String>(info.picListBig));
		getIntent().putExtra("position", getIntent().getIntExtra("index", 0));
		super.onCreate(savedInstanceState);
	}
}
