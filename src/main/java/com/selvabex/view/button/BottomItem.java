/*
 * A centred bottom-bar tab whose one TextView is created only in init, so init must run before
 * setbottomText or switchViewStatus. switchViewStatus sets the selected state together with the
 * text colour the caller picks for it.
 */
package com.selvabex.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab of a bottom bar: its text takes the colour of its state.
 */
public class BottomItem extends LinearLayout {

    private TextView textView;

    public BottomItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void init() {
        textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setPadding(0, 24, 0, 24);
        addView(textView);
    }

    public void setbottomText(String text) {
        textView.setText(text);
    }

    public void switchViewStatus(boolean checked, int color) {
        setSelected(checked);
        textView.setTextColor(color);
    }
}
