/*
 * Builds a centred horizontal row of dots, one per page, and gives the dot of the current page the
 * selected background. setDotNum rebuilds the row and selects the first dot; setSelectedItem only
 * swaps backgrounds.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.selvabex.yanxiaobenbu.R;

/**
 * A row of small dots under a pager, one per page; the dot of the page shown is highlighted.
 */
public class DotPointerLayout extends LinearLayout {

    public DotPointerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setDotNum(int num) {
        removeAllViews();
        // 8dp in pixels: at density 2.0 each dot is 16px square with 8px on each side, so
        // neighbouring dots are 16px apart.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < num; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        setSelectedItem(0);
    }

    public void setSelectedItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(i == position ? R.drawable.dot_pointer_selected : R.drawable.dot_pointer_normal);
        }
    }
}
