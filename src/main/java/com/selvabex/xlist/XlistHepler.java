/*
 * Wraps an XListView so that its listener is attached and both pull-to-refresh and
 * pull-to-load-more are enabled when the helper is built. stopAnim ends both loading states in one
 * call.
 */
package com.selvabex.xlist;

import com.selvabex.xlist.xlist.XListView;
import com.selvabex.xlist.xlist.XListView.IXListViewListener;

public class XlistHepler {
	private XListView xlist;
	private IXListViewListener ixListViewListener;

	public XlistHepler(XListView xlist, IXListViewListener ixListViewListener) {
		this.xlist = xlist;
		this.ixListViewListener = ixListViewListener;
		init();
	}

	public void init() {
		xlist.setXListViewListener(ixListViewListener);
		// 开启刷新加载
		xlist.setPullLoadEnable(true);
		xlist.setPullRefreshEnable(true);
	}

	public void stopAnim() {
		xlist.stopLoadMore();
		xlist.stopRefresh();
	}
}
