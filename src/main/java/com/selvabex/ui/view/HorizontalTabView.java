/*
 * Puts one TextView per item in a sideways-scrolling row and marks the tab at the chosen position
 * as checked, the others not, through the subclass's itemChecked. addItems rebuilds the row and
 * checks the first tab. A tap checks its tab, scrolls it toward the centre and then reports its
 * position to the listener, while setItemChecked called from outside changes look and scroll
 * without reporting.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A strip of text tabs that scrolls sideways; a subclass styles the tabs and their checked look.
 * A tapped tab becomes checked and is reported with its position.
 */
public abstract class HorizontalTabView extends HorizontalScrollView {

    private LinearLayout container;
    private OnItemSelectedListener onItemSelectedListener;

    public HorizontalTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        // A HorizontalScrollView holds a single child, so all tabs go into this one LinearLayout.
        addView(container);
    }

    protected abstract void initTextViews(TextView textView_single, List<String> items);

    protected abstract void itemChecked(TextView tv, boolean flag);

    public void addItems(List<String> items) {
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(items.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setPadding(30, 20, 30, 20);
            // Runs after the default text, gravity, size and padding are set, so the subclass can
            // override them.
            initTextViews(tv, items);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemChecked(position);
                    // With no listener set, the tap still checks and scrolls.
                    if (onItemSelectedListener != null) onItemSelectedListener.OnSelected(position);
                }
            });
            container.addView(tv);
        }
        setItemChecked(0);
    }

    public void setItemChecked(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            itemChecked(tv, i == position);
            // Centres the tab where possible: a view 400px wide and a 100px tab at left 600
            // scrolls to 600 - 150 = 450; the scroll view clamps targets past either end.
            if (i == position) smoothScrollTo(tv.getLeft() - (getWidth() - tv.getWidth()) / 2, 0);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void OnSelected(int position);
    }
}
