/*
 * Builds a full-width popup from select_pic_popup and sends both option taps to one listener, so
 * that listener has to tell them apart by the clicked view's id.
 */
package com.selvator.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selvabex.yanxiaobenbu.R;

/**
 * Bottom popup offering the camera (txt_take) or the album (txt_choose); both taps go to the
 * caller's listener.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.select_pic_popup, null);
		view.findViewById(R.id.txt_take).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.txt_choose).setOnClickListener(itemsOnClick);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes key input, including back.
		setFocusable(true);
		// A transparent, non-null background, which PopupWindow needs on older platforms before
		// back or an outside touch will dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
