/*
 * Loads one column's school news a page at a time and shows the first page both as a list and as a
 * swipeable cover pager in the list header. refresh asks for page 0 and replaces schoolNewsList;
 * loadMore asks for the next page and appends to it. Both send the same method name, and onSuccess
 * tells them apart by task name, restoring page on failure from oldPage. The fragment at position
 * 0 loads on creation, and other fragments load on their first outSideRefresh call.
 */
package com.selvabex.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.adapter.impl.FlipPagerAdapter;
import com.selvabex.adapter.impl.NewsListAdapter;
import com.selvabex.app.activity.NewsDetailActivity;
import com.selvabex.beans.SchoolNews;
import com.selvabex.json.JsonParser;
import com.selvabex.base.fragment.WcfFragment;
import com.selvabex.ui.exafunction.FunctionProx;
import com.selvabex.ui.exafunction.PullToRefreshFunction;
import com.selvabex.ui.view.DotPointerLayout;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class NewsPagerFragment extends WcfFragment {
	private static final String TAG = NewsPagerFragment.class.getSimpleName();
	private View view;
	private ListView listView;
	private NewsListAdapter listAdapter;
	private TextView news_cover_title;
	private PullToRefreshListView refresh_lv;
	private View headerView;
	private ViewPager news_cover_viewpager;
	private DotPointerLayout dotPointerLayout;
	private FlipPagerAdapter pagerAdapter;
	private List<SchoolNews> schoolNewsList = new ArrayList<SchoolNews>();
	private PullToRefreshFunction pullToRefreshFunction;

	private final String getnewslist = "getnewslist";
	private ParamsTask refreshTask, loadMoreTask;
	private String programa_id;
	private int page = 0;
	private final int size = 10;
	private String search = "";
	private int position;
	private boolean outRefreshed;
	private int oldPage;
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_column_news, null);
		initAll();
		// Relies on initAddFunction having already created pullToRefreshFunction; the list view
		// exists only after initAll.
		pullToRefreshFunction.getPullToRefreshInfo().refresh_lv = refresh_lv;
		return view;
	}

	/**
	 * getData runs first because initViews reads position, and initListView precedes initCover
	 * because addHeader adds its header to listView.
	 */
	private void initAll() {
		getData();
		initListView();
		initCover();
		initViews();
	}

	private void getData() {
		programa_id = getArguments().getString("programa_id");
		position = getArguments().getInt("position");
	}

	private void initCover() {
		addHeader();
		pagerAdapter = new FlipPagerAdapter(getActivity(), schoolNewsList,
				news_cover_viewpager);
		news_cover_viewpager.setAdapter(pagerAdapter);
		pagerAdapter.setOnExtraPageChangeListener(onExtraPageChangeListener);
		news_cover_viewpager.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the parent from intercepting so horizontal swipes reach the pager;
				// returning false leaves the event to the pager.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	@SuppressLint("InflateParams")
	private void addHeader() {
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_newslist_header, null);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		headerView.setLayoutParams(params);
		listView.addHeaderView(headerView);
		news_cover_viewpager = (ViewPager) headerView
				.findViewById(R.id.news_cover_viewpager);
		dotPointerLayout = (DotPointerLayout) headerView
				.findViewById(R.id.dotPointerLayout);
		news_cover_title = (TextView) headerView
				.findViewById(R.id.news_cover_title);
		// Hidden until a refresh returns at least one item.
		headerView.setVisibility(View.GONE);
	}

	private void initListView() {
		refresh_lv = (PullToRefreshListView) view.findViewById(R.id.refresh_lv);
		listAdapter = new NewsListAdapter(getActivity(), schoolNewsList);
		refresh_lv.setAdapter(listAdapter);
		refresh_lv.setOnRefreshListener(onRefreshListener);
		refresh_lv.setOnItemClickListener(onItemClickListener);
		listView = refresh_lv.getRefreshableView();
	}

	private void initViews() {
		if (position == 0) {
			outSideRefresh();
		}
	}

	public void outSideRefresh() {
		// Only the first call loads; later calls do nothing.
		if (!outRefreshed) {
			outRefreshed = true;
			refresh_lv.onRefreshComplete();
			refresh_lv.setRefreshing();
			// setRefreshing only shows the header and calls no listener, so the load starts here.
			refresh();
		}
	}

	@Override
	protected void initAddFunction(FunctionProx functionProx) {
		super.initAddFunction(functionProx);
		PullToRefreshFunction.PullToRefreshInfo pullToRefreshInfo = new PullToRefreshFunction.PullToRefreshInfo();
		pullToRefreshInfo.timePrefName = NewsPagerFragment.TAG;
		pullToRefreshFunction = new PullToRefreshFunction(getActivity(),
				pullToRefreshInfo);
		functionProx.addFunction(pullToRefreshFunction);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions 0 and 1 are header rows, so position 2 maps to item 0; with 10 items
			// positions 2 to 11 open items 0 to 9, and 12 is ignored.
			if (position >= 2 && position-2 != schoolNewsList.size()) {
				Intent intent = new Intent(getActivity(),NewsDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("newsId",schoolNewsList.get(position-2).getNews_id());
				b.putString("newsUrl",schoolNewsList.get(position-2).getNews_info_detailed());
				intent.putExtras(b);
				startActivity(intent);
			}
		}
	};

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadMore();
		}
	};

	private void refresh() {
		// A refresh always starts again from page 0.
		page = 0;
		Object[] params = { programa_id, page, size, search };
		refreshTask = new ParamsTask(params, getnewslist, "refreshTask");
		execute(refreshTask);
	}

	private void loadMore() {
		page++;
		Object[] params = { programa_id, page, size, search };
		loadMoreTask = new ParamsTask(params, getnewslist, "loadMoreTask");
		execute(loadMoreTask);
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e(TAG, result);
		refresh_lv.onRefreshComplete();
		// Page number of the request that just succeeded, unboxed from the second parameter;
		// onError restores page to it, e.g. page 2 loaded, loadMore asks 3 and fails, page returns
		// to 2.
		oldPage = (Integer) wcfTask.getParams()[1];
		List<SchoolNews> list = JsonParser.getSchoolNewsList(result);
		// Applies to both tasks: a short page turns pull-up off and a full page turns it back on.
		if (list.size() < size) {
			refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		}
		if (wcfTask.getName().equals("refreshTask")) {//刷新
			schoolNewsList = list;
			if (list.size() == 0) {
				toastShow("本栏目暂无新闻");
				headerView.setVisibility(View.GONE);
			} else {
				headerView.setVisibility(View.VISIBLE);
				// The cover pager and dots are rebuilt only on refresh; loadMore changes only the
				// list.
				pagerAdapter.notifyDataSetChanged(schoolNewsList);
				// The pager starts on item 1, and its title is taken from the same position.
				news_cover_viewpager.setCurrentItem(1);
				news_cover_title.setText(pagerAdapter.getCurrentTitle(1));
				dotPointerLayout.setDotNum(schoolNewsList.size());// 设置下小圆点的数量
			}
			// The last-refresh time is saved and redrawn only after a successful refresh, not
			// after loading more.
			pullToRefreshFunction.saveLastRefreshTime(System
					.currentTimeMillis());
			pullToRefreshFunction.initRefreshTime();
		} else {//加载loadMoreTask
			schoolNewsList.addAll(list);
			if (list.size() < size) {
				toastShow("全部加载完毕");
			}
		}
		listAdapter.notifyDataSetChanged(schoolNewsList);
		return false;
	}

	/**
	 * 翻页事件
	 */
	private FlipPagerAdapter.OnExtraPageChangeListener onExtraPageChangeListener = new FlipPagerAdapter.OnExtraPageChangeListener() {

		@Override
		public void onExtraPageSelected(int position) {
			news_cover_title.setText(pagerAdapter.getCurrentTitle(position));
			// getFactPos converts the pager position into the dot index.
			dotPointerLayout.setSelectedItem(pagerAdapter.getFactPos(position));
		}

		@Override
		public void onExtraPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Renewed on every scroll step so the pull-to-refresh parent does not take over
			// mid-swipe.
			news_cover_viewpager.getParent().requestDisallowInterceptTouchEvent(true);
		}
	};

	@Override
	public void onError(WcfTask wcfTask) {
		refresh_lv.onRefreshComplete();
		String taskName = wcfTask.getName();
		// Puts page back to the last page that loaded, undoing a failed loadMore increment.
		page = oldPage;
		if (taskName.equals("refreshTask")) {
			toastShow("网络异常,刷新失败");
		} else {
			toastShow("网络异常,加载更多失败");
		}
	}
}
