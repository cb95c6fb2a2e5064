/*
 * The direction is fixed once, in the constructor, from the view's current visibility, so each
 * toggle needs a new instance.
 */
package com.selvabex.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens a hidden (GONE) view by growing its height from nothing, or closes a shown one by
 * shrinking it and hiding it at the end.
 */
public class ViewExpandAnimation extends Animation {

    private View view;
    private ViewGroup.LayoutParams params;
    private int layoutHeight;
    private int fullHeight;
    private boolean expand;

    public ViewExpandAnimation(View view) {
        this.view = view;
        params = view.getLayoutParams();
        layoutHeight = params.height;
        // Only a GONE view expands; VISIBLE or INVISIBLE collapses.
        expand = view.getVisibility() == View.GONE;
        if (expand) {
            int width = ((View) view.getParent()).getWidth();
            // Measures at the parent's exact width with unbounded height to learn the height the
            // content needs, since a GONE view has no laid-out height.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            fullHeight = view.getMeasuredHeight();
            // Height drops to zero before the view becomes visible, so it does not show at full
            // size before the first frame.
            params.height = 0;
            view.setVisibility(View.VISIBLE);
        } else {
            fullHeight = view.getHeight();
        }
        setDuration(300);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime < 1) {
            // fullHeight 200 at time 0.25 gives 50 when expanding and 150 when collapsing.
            params.height = (int) (fullHeight * (expand ? interpolatedTime : 1 - interpolatedTime));
        } else {
            // At the end the layout height captured at construction (for example WRAP_CONTENT) is
            // restored rather than the measured number, so later content changes can still resize
            // the view.
            params.height = layoutHeight;
            if (!expand) view.setVisibility(View.GONE);
        }
        view.requestLayout();
    }
}
