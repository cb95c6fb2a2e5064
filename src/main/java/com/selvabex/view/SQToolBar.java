/*
 * Builds a horizontal title bar in code: a back text at the left, a title taking the remaining
 * width, and menu views appended after it. Each menu view gets the caller's id as its view id and
 * a click listener that passes the view and that id to the bar's single OnMenuClickListener.
 */
package com.selvabex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar of a screen: a back button, the title, and menu items added by the screen, each
 * known by the id it was added with.
 */
public class SQToolBar extends LinearLayout {

    private TextView back, title;
    private OnMenuClickListener onMenuClickListener;

    public SQToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
        back = newText("返回");
        addView(back);
        title = newText("");
        title.setGravity(Gravity.CENTER);
        // Zero width with weight 1 lets the title take whatever space the back button and menus
        // leave, so menus added later end up at the right edge.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private TextView newText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public View addMenuText(int id, int strRes) {
        // Resolves the string resource, then takes the same path as a text menu.
        return addMenuText(id, getContext().getString(strRes));
    }

    public View addMenuText(int id, String text) {
        return addMenuView(id, newText(text));
    }

    public View addMenu(int id, int drawableRes) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(drawableRes);
        view.setPadding(24, 24, 24, 24);
        return addMenuView(id, view);
    }

    private View addMenuView(final int id, View view) {
        // The caller's id becomes the view id, so findViewById on the bar can find the menu later.
        view.setId(id);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set before or after menus are
                // added; with none set, the click does nothing.
                if (onMenuClickListener != null) onMenuClickListener.onClick(v, id);
            }
        });
        addView(view);
        return view;
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public interface OnMenuClickListener {
        void onClick(View view, int id);
    }
}
