package com.selvator.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of a comment, wrapping over as many lines as it needs.
 */
public class MTextView extends TextView {

	public MTextView(Context context) {
		super(context);
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This does the same as setText, and the text wraps as in any TextView.
	 */
	public void setMText(String text) {
		setText(text);
	}
}
