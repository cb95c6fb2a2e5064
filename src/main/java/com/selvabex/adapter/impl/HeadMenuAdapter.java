/*
 * Supplies the two tabs of the repair list for a ViewAdapter host, with fixed labels and colors.
 * Tab 0 starts colored as selected, and selectItem and unSelectItem recolor a tab as the choice
 * changes.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvabex.base.adapter.ViewAdapter;
import com.selvabex.yanxiaobenbu.R;

/**
 * The two tabs of the repair list: 0 未处理, 1 已处理; the chosen one is blue.
 */
public class HeadMenuAdapter implements ViewAdapter {

    /**
     * Indexed by tab position, so the host must only ask for positions 0 and 1.
     */
    private static final String[] TITLES = {"未处理", "已处理"};
    private int selected, normal;

    public HeadMenuAdapter(Context context) {
        // Both colors are read once here, not on every redraw.
        selected = context.getResources().getColor(R.color.app_color_bg);
        normal = context.getResources().getColor(R.color.gray);
    }

    /**
     * Before any selection, tab 0 is drawn in the selected color and tab 1 in the normal one.
     */
    @Override
    public void holdProperty(int position, View view) {
        ((TextView) view).setText(TITLES[position]);
        ((TextView) view).setTextColor(position == 0 ? selected : normal);
    }

    @Override
    public void selectItem(int position, View view) {
        ((TextView) view).setTextColor(selected);
    }

    @Override
    public void unSelectItem(int position, View view) {
        ((TextView) view).setTextColor(normal);
    }

    /**
     * Deliberately empty; the tabs need no tag.
     */
    @Override
    public void setViewTag(View view) {
    }
}
