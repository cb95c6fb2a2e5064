/*
 * Hides its header and footer rows with negative top padding equal to their measured height, and
 * shows them by raising that padding. A drag from the top pads the header to half the finger
 * distance minus its height, and the list consumes those moves. On release, a header at or past
 * zero padding starts a refresh; otherwise it is hidden. When the scroll state leaves touch
 * scrolling with the footer visible, the footer shows and onLoadingMore fires, once until
 * hideFooterView clears loadingMore.
 */
package com.selvator.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvabex.yanxiaobenbu.R;

/**
 * A ListView with its own pull-down header row (list position 0) and a loading footer: pulling the
 * top down past the header's height and releasing calls onDownPullRefresh; stopping a scroll at the
 * last row calls onLoadingMore. The owner hides the rows again when it is done.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onDownPullRefresh();

		void onLoadingMore();
	}

	private OnRefreshListener listener;
	private TextView headerView;
	private TextView footerView;
	private int headerHeight;
	private float downY = -1;
	private boolean pulling;
	private boolean loadingMore;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = row(R.string.circle_pull);
		// row() already measured the view with unspecified size, so this is the text height plus
		// padding, known before any layout.
		headerHeight = headerView.getMeasuredHeight();
		addHeaderView(headerView);
		footerView = row(R.string.circle_loading_more);
		addFooterView(footerView);
		hideHeaderView();
		hideFooterView();
		setOnScrollListener(this);
	}

	private TextView row(int text) {
		TextView row = new TextView(getContext());
		row.setGravity(Gravity.CENTER);
		row.setText(text);
		int pad = (int) (15 * getResources().getDisplayMetrics().density);
		row.setPadding(0, pad, 0, pad);
		row.measure(0, 0);
		return row;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void hideHeaderView() {
		// Top padding of minus the full height pushes the whole row out of view.
		headerView.setPadding(0, -headerHeight, 0, 0);
		headerView.setText(R.string.circle_pull);
	}

	public void hideFooterView() {
		footerView.setPadding(0, -footerView.getMeasuredHeight(), 0, 0);
		loadingMore = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// With a 100px header and a finger 120px down, top = -100 + 60 = -40, which still
			// shows the pull text. At 200px down, top reaches 0 and the text changes to release.
			int top = (int) (-headerHeight + (ev.getY() - downY) / 2);
			// downY >= 0 requires that this view saw the down event of the gesture.
			if (downY >= 0 && getFirstVisiblePosition() == 0 && top > -headerHeight) {
				pulling = true;
				headerView.setPadding(0, top, 0, 0);
				headerView.setText(top >= 0 ? R.string.circle_release : R.string.circle_pull);
				// Consuming the move keeps the list from scrolling under the pull.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (pulling) {
				pulling = false;
				// With no listener set, the header is hidden however far it was pulled.
				if (headerView.getPaddingTop() >= 0 && listener != null) {
					headerView.setPadding(0, 0, 0, 0);
					headerView.setText(R.string.circle_refreshing);
					listener.onDownPullRefresh();
				} else {
					hideHeaderView();
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_TOUCH_SCROLL && !loadingMore && listener != null
				&& getLastVisiblePosition() == getCount() - 1) {
			loadingMore = true;
			footerView.setPadding(0, 0, 0, 0);
			// Scrolls to the footer so its loading text is in view.
			setSelection(getCount() - 1);
			listener.onLoadingMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
