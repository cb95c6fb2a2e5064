/*
 * Adds pull-to-refresh and load-more to a ListView with a header hint and a footer hint. The
 * header TextView's layout height starts at zero. onTouchEvent grows it with the finger while the
 * list sits at its top. On release it either refreshes, if the height is above refreshHeight, or
 * collapses. A footer tap, or an upward drag that ends with the footer on screen, starts a load.
 * The refreshing and loading flags block repeat starts until the owner calls stopRefresh or
 * stopLoadMore.
 */
package com.selvabex.xlist.xlist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a refresh header (list position 0) and a load-more footer (the last position).
 * Pulling the list down from its top past the header's full height and letting go refreshes;
 * tapping the footer, or pulling up at the end of the list, loads more. The listener is told, and
 * stopRefresh / stopLoadMore end each.
 */
public class XListView extends ListView {

    private static final String HINT_PULL = "下拉刷新";
    private static final String HINT_READY = "松开刷新数据";
    private static final String HINT_LOADING = "正在加载...";
    private static final String HINT_MORE = "查看更多";
    /* the pulled distance counts this much less than the finger's */
    private static final float PULL_RATIO = 1.8f;

    private final TextView headerHint;
    private final TextView footerHint;
    private final LinearLayout footer;
    /**
     * 60dp in pixels, for example 120 at density 2. It is both the pull needed to refresh and the
     * header's height while refreshing.
     */
    private final int refreshHeight;
    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private boolean footerAdded;
    private boolean pulledUp;
    /**
     * -1 means this gesture's down event hasn't been seen.
     */
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);

        headerHint = hint(context, HINT_PULL);
        // Zero height hides the header until a pull. setHeaderHeight edits this same LayoutParams
        // object.
        headerHint.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        LinearLayout header = new LinearLayout(context);
        header.addView(headerHint);
        // Not selectable, so taps on the header never count as item clicks.
        addHeaderView(header, null, false);

        footerHint = hint(context, HINT_MORE);
        // A quarter of refreshHeight above and below, for example 30px each at density 2.
        footerHint.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
        // Hidden until setPullLoadEnable(true).
        footerHint.setVisibility(GONE);
        footerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer = new LinearLayout(context);
        // Built here, but only added to the list in setAdapter.
        footer.addView(footerHint, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private static TextView hint(Context context, String text) {
        TextView hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        hint.setTextColor(Color.GRAY);
        hint.setText(text);
        return hint;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes in once, after any header the caller adds
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            // Collapses a header left open mid-pull. The refreshing flag is not reset here.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // GONE takes away the footer's height as well as its text.
        footerHint.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        headerHint.setText(HINT_PULL);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerHint.setText(HINT_MORE);
    }

    private int getHeaderHeight() {
        return headerHint.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Clamped at zero, so an upward drag past the top can't give a negative height.
        headerHint.getLayoutParams().height = Math.max(0, height);
        // Editing the params field alone doesn't trigger a new layout.
        headerHint.requestLayout();
    }

    private void startRefresh() {
        refreshing = true;
        headerHint.setText(HINT_LOADING);
        setHeaderHeight(refreshHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Ignores taps while loading is off or a load is still running.
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        footerHint.setText(HINT_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private boolean atEnd() {
        // getCount includes the header and footer, so the last position is the footer itself, and
        // this holds only when the footer row is on screen.
        return getLastVisiblePosition() == getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // a row may have taken the down event; the list sees the moves once it scrolls
                float deltaY = lastY == -1 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Pulls only at the top and not during a refresh. Once the header is open, upward
                // moves (negative deltaY) shrink it again through this same branch.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (deltaY > 0 || getHeaderHeight() > 0)) {
                    // A 90px finger move adds 50px of header (90 / 1.8).
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
                    headerHint.setText(getHeaderHeight() > refreshHeight ? HINT_READY : HINT_PULL);
                    // Pins position 0 so the list doesn't scroll away while the header grows.
                    setSelection(0);
                } else if (deltaY < 0 && atEnd()) {
                    // Only records an upward drag at the end; the load waits for the release.
                    pulledUp = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next gesture's first move counts as zero if its down event went to
                // a row.
                lastY = -1;
                if (!refreshing && getHeaderHeight() > 0) {
                    // At density 2 (refreshHeight 120), a header released at 100px snaps shut and
                    // one at 130px refreshes.
                    if (getHeaderHeight() > refreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (pulledUp && atEnd()) {
                    startLoadMore();
                }
                // Cleared on every release, so an old upward drag can't start a load later.
                pulledUp = false;
                break;
        }
        // Every event is still passed on, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
