/*
 * Slides the last child left to reveal the first child, which is pinned to the right edge, and
 * tells SwipeListeners when the open state changes. onInterceptTouchEvent and onTouchEvent share
 * the down position and drag flag; checkDrag turns a sideways move into a drag, the surface
 * follows the finger by translationX, and on release settle opens or closes at the halfway point.
 * A release without a drag closes an open row or sends an item click to the enclosing AdapterView.
 */
package com.selvabex.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of two children: the first (the bottom view, placed at the right end) lies under the last
 * (the surface). Dragging the surface to the left opens the row and shows the bottom view;
 * dragging it back, or tapping the open surface, closes it. A tap on the closed surface is the
 * list's item click.
 */
public class SwipeLayout extends FrameLayout {

    private static final int DURATION = 200;

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private DoubleClickListener doubleClickListener;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    /**
     * startX is the surface's translation at the down, so a drag can start from an open row.
     */
    private float downX, downY, startX;
    private boolean dragging, open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick(SwipeLayout.this, isOnSurface(e.getX()));
                }
                return true;
            }
        });
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void open(boolean smooth) {
        // The bottom view's width is 0 before measuring; onLayout then applies the shift.
        slideTo(-getBottomView().getWidth(), smooth);
        // Runs at once, not when the animation ends, so isOpen and listeners see the new state
        // immediately.
        setOpen(true);
    }

    public void close(boolean smooth) {
        slideTo(0, smooth);
        setOpen(false);
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildAt(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Stays hidden while the row is closed; sliding reveals it.
        getBottomView().setVisibility(INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        int end = getWidth() - getPaddingRight();
        // Moves the bottom view so its right edge meets the right padding, keeping its width and
        // vertical place: in a 720px row a 240px view spans 480 to 720.
        bottomView.layout(end - bottomView.getMeasuredWidth(), bottomView.getTop(), end, bottomView.getBottom());
        if (open && !dragging && getSurfaceView().getTranslationX() == 0) {
            // a row opened before it was measured
            getSurfaceView().setTranslationX(-bottomView.getWidth());
        }
    }

    private void slideTo(float x, boolean smooth) {
        final View surface = getSurfaceView();
        // A cancelled animation skips its end action, so the earlier target's showBottom never
        // runs.
        surface.animate().cancel();
        if (x != 0) {
            // Shown before moving so it is visible during the slide; when closing, showBottom
            // hides it at the end.
            getBottomView().setVisibility(VISIBLE);
        }
        if (smooth) {
            surface.animate().translationX(x).setDuration(DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    showBottom();
                }
            });
        } else {
            surface.setTranslationX(x);
            showBottom();
        }
    }

    private void showBottom() {
        getBottomView().setVisibility(getSurfaceView().getTranslationX() == 0 ? INVISIBLE : VISIBLE);
    }

    private void setOpen(boolean open) {
        // A repeated open or close fires no listener.
        if (this.open == open) {
            return;
        }
        this.open = open;
        // Loops over a copy so a listener that adds a listener does not disturb the loop.
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            if (open) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    private boolean isOnSurface(float x) {
        View surface = getSurfaceView();
        float shift = surface.getTranslationX();
        // Uses the translated position: open by 240 in a 720px row, the surface spans -240 to 480,
        // so x from 480 falls on the bottom view.
        return x >= surface.getLeft() + shift && x < surface.getRight() + shift;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // the surface takes its own touches; the open bottom view's buttons keep theirs
                return isOnSurface(ev.getX());
            case MotionEvent.ACTION_MOVE:
                // Once a drag starts, returning true takes the rest of the gesture from child
                // views.
                return checkDrag(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event goes to the detector first, so double taps are seen whatever the switch
        // does.
        gestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkDrag(ev)) {
                    // Starting open at -240, moving right 100px gives -140; the clamp keeps it
                    // between -240 and 0.
                    float x = startX + ev.getX() - downX;
                    getSurfaceView().setTranslationX(Math.max(-getBottomView().getWidth(), Math.min(0, x)));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    settle();
                } else if (open) {
                    close(true);
                } else {
                    performRowClick();
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                }
                dragging = false;
                break;
        }
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        startX = getSurfaceView().getTranslationX();
        dragging = false;
    }

    /**
     * A move wider than the touch slop and more sideways than up or down starts a drag, which the
     * list then may not take over.
     */
    private boolean checkDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // With slop 16, a move 20 right and 5 down starts a drag; 20 right and 30 down does not,
        // leaving vertical scrolling to the list.
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            getSurfaceView().animate().cancel();
            getBottomView().setVisibility(VISIBLE);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    private void settle() {
        // With a 240px bottom view, a translation below -120 opens and anything else closes.
        if (getSurfaceView().getTranslationX() < -getBottomView().getWidth() / 2f) {
            open(true);
        } else {
            close(true);
        }
    }

    private void performRowClick() {
        View row = this;
        ViewParent parent = getParent();
        // Climbs to the AdapterView, keeping its direct child, the view whose position the list
        // knows.
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(row);
            // The view may not be a current list row; then no click is sent.
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        } else {
            performClick();
        }
    }

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }
}
