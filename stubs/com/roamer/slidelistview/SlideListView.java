// Stand-in for the SlideListView of the slide list library (com.roamer.slidelistview), written for this project:
// a ListView whose rows slide their front view (id slide_id_front_view) left to uncover the back view
// (id slide_id_right_back_view), by a swipe or by openDirect; closeDirect slides the open row back.
package com.roamer.slidelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.swiplistview.R;

public class SlideListView extends ListView {

    private View openFront;
    private float downX, downY;

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Slides the row at the adapter position open. */
    public void openDirect(int position, boolean animate) {
        closeDirect();
        View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        View front = row == null ? null : row.findViewById(R.id.slide_id_front_view);
        View back = row == null ? null : row.findViewById(R.id.slide_id_right_back_view);
        if (front != null && back != null) {
            openFront = front;
            if (animate) {
                front.animate().translationX(-back.getWidth());
            } else {
                front.setTranslationX(-back.getWidth());
            }
        }
    }

    /** Slides the open row, if any, closed at once. */
    public void closeDirect() {
        if (openFront != null) {
            openFront.animate().cancel();
            openFront.setTranslationX(0);
            openFront = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > getWidth() / 5f && Math.abs(dx) > 2 * Math.abs(ev.getY() - downY)) {
                int position = pointToPosition((int) downX, (int) downY) - getHeaderViewsCount();
                if (dx < 0 && position >= 0) {
                    openDirect(position, true);
                } else {
                    closeDirect();
                }
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(ev);
    }

    /** In a scroll view the list is as tall as all its rows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
