/*
 * Gives what is needed to size square GridView cells before the grid has been laid out, and builds
 * an image that fades while pressed. getItemSize combines the configured column count from
 * getNumColumn, the horizontal spacing, the screen width and the grid's padding.
 */
package com.selvabex.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.GridView;

import java.lang.reflect.Field;

/**
 * 视图工具: 网格的列数和列间距 (布局前就要用来算格子大小), 按下变淡的图片.
 */
public class ViewUtils {

    /**
     * 布局里设定的列数. GridView.getNumColumns() 要到第一次布局后才有值, 所以读设定值.
     */
    public static int getNumColumn(GridView gridView) {
        try {
            // Reads the requested column count by reflection; any exception here falls back to
            // getNumColumns.
            Field field = GridView.class.getDeclaredField("mRequestedNumColumns");
            field.setAccessible(true);
            return field.getInt(gridView);
        } catch (Exception e) {
            return gridView.getNumColumns();
        }
    }

    public static int getHorizontalSpacing(GridView gridView) {
        return gridView.getHorizontalSpacing();
    }

    /**
     * drawableRes 的图片, 按下时不透明度变为 pressedAlpha (0-100).
     */
    public static Drawable newSelector(Context context, int drawableRes, int pressedAlpha) {
        Drawable pressed = context.getResources().getDrawable(drawableRes).mutate();
        // pressedAlpha 60 gives 255 * 60 / 100 = 153; mutate keeps this alpha from reaching other
        // drawables loaded from the same resource.
        pressed.setAlpha(255 * pressedAlpha / 100);
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The empty state set matches every state, so it goes after the pressed entry, which is
        // tried first.
        selector.addState(new int[]{}, context.getResources().getDrawable(drawableRes));
        return selector;
    }

    /**
     * 按屏幕宽度和网格的列数、间距算出正方形格子的边长.
     */
    public static int getItemSize(GridView gridView) {
        int columns = getNumColumn(gridView);
        int width = gridView.getResources().getDisplayMetrics().widthPixels
                - gridView.getPaddingLeft() - gridView.getPaddingRight();
        // Example: screen 1080px, no padding, spacing 10, 3 columns gives (1080 - 20) / 3 = 353,
        // the remainder dropped.
        return (width - getHorizontalSpacing(gridView) * (columns - 1)) / columns;
    }
}
