/*
 * Shows notices ten per page from the "getnewslist" service, with pull-down reloading from page 0
 * and pull-up fetching the next page. Both requests go through execute with a task name, and
 * onSuccess and onError use that name to choose between replacing or appending the list and which
 * error toast to show. Every onResume starts a refresh, and a page shorter than ten turns pull-up
 * off until a full page arrives again.
 */
package com.selvabex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.adapter.impl.AfficheAdapter;
import com.selvabex.beans.SchoolNews;
import com.selvabex.json.JsonParser;
import com.selvabex.ui.base.DotCountActivity;
import com.selvabex.ui.exafunction.DotCountFunction;
import com.selvabex.ui.exafunction.FunctionProx;
import com.selvabex.ui.exafunction.PullToRefreshFunction;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

/** 公告 */

public class AfficheActivity extends DotCountActivity implements View.OnClickListener {

	private static final String TAG = AfficheActivity.class.getSimpleName();
	private List<SchoolNews> schoolNewsList = new ArrayList<SchoolNews>();

	/** 通知刷新 */
	private PullToRefreshListView refresh_lv;
	private AfficheAdapter adapter;

	/** 分页 */
	private final int size = 10;

	private int page = 0;
	/**
	 * page is the last requested page and oldPage the page of the last successful reply; onError
	 * copies oldPage back, so after page 2 loads, a failed load-more moves page to 3, then back to
	 * 2, and the next pull-up asks for 3 again.
	 */
	private String no = "021701", search = "";
	private ParamsTask refreshTask, loadMoreTask;
	private String method = "getnewslist";
	private PullToRefreshFunction pullToRefreshFunction;
	private int oldPage = page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affiche);
		initViews();
		// Relies on initAddFunction having already created pullToRefreshFunction; the list view is
		// handed over only after initViews has found it.
		pullToRefreshFunction.getPullToRefreshInfo().refresh_lv = this.refresh_lv;
	}

	@Override
	protected void initAddFunction(FunctionProx functionProx) {
		super.initAddFunction(functionProx);
		PullToRefreshFunction.PullToRefreshInfo pullToRefreshInfo = new PullToRefreshFunction.PullToRefreshInfo();
		// The class name keys where saveLastRefreshTime stores the last refresh time for this
		// screen.
		pullToRefreshInfo.timePrefName = TAG;
		pullToRefreshFunction = new PullToRefreshFunction(this, pullToRefreshInfo);
		functionProx.addFunction(pullToRefreshFunction);
		functionProx.addFunction(new DotCountFunction(this.getClass(), this));
	}

	@Override
	protected void onResume() {
		// Every return to the screen starts a fresh refresh; any pending refresh state is finished
		// first so the header can show again.
		autoRefresh();
		super.onResume();
	}

	private void initViews() {
		TextView head_title = (TextView) findViewById(R.id.head_title);
		head_title.setVisibility(View.VISIBLE);
		head_title.setText("公告");

		refresh_lv = (PullToRefreshListView) findViewById(R.id.refresh_lv);

		refresh_lv.setOnItemClickListener(onItemClickListener);
		refresh_lv.setOnRefreshListener(onRefreshListener);
		refresh_lv.getRefreshableView().addFooterView(new View(this));

		adapter = new AfficheAdapter(this, schoolNewsList);
		refresh_lv.setAdapter(adapter);
		setOnClickListener(this, R.id.left_rela);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The pull-to-refresh list puts a header row before the data, so list position 1 is
			// schoolNewsList index 0.
			int factPos = position - 1;
			Intent intent = new Intent(AfficheActivity.this, WebActivity.class);
			Bundle b = new Bundle();
			b.putString("url", schoolNewsList.get(factPos).getNews_info_detailed());
			b.putString("title", "公告详情");
			intent.putExtras(b);
			startActivity(intent);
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

	private void autoRefresh() {
		refresh_lv.onRefreshComplete();
		refresh_lv.setRefreshing();
		// setRefreshing only shows the header and calls no listener, so the load starts here.
		refresh();
	}

	private void refresh() {
		// A refresh always restarts at page 0 and sends the same number, page size and search text
		// as load-more.
		page = 0;
		Object[] params = new Object[] { no, page, size, search };
		refreshTask = new ParamsTask(params, method, "refreshTask");
		execute(refreshTask);
	}

	private void loadMore() {
		page++;
		Object[] params = new Object[] { no, page, size, search };
		loadMoreTask = new ParamsTask(params, method, "loadMoreTask");
		execute(loadMoreTask);
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e(TAG, result);
		refresh_lv.onRefreshComplete();
		String taskName = wcfTask.getName();
		// The page comes from the task's own params (index 1), so a reply records the page it
		// actually fetched.
		oldPage = (Integer) wcfTask.getParams()[1];
		List<SchoolNews> list = JsonParser.getSchoolNewsList(result);
		// Fewer than size items means the last page: 7 results leave only pull-down, while exactly
		// 10 keep pull-up on even if the next page turns out empty.
		if (list.size() < size) {
			refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		}
		
		if (taskName.equals("refreshTask")) {
			// A refresh swaps in the parsed list and stamps the refresh time, while load-more
			// appends to the current list.
			schoolNewsList = list;
			if (list.size() == 0) {
				toastShow("暂无公告");
			}
			pullToRefreshFunction.saveLastRefreshTime(System.currentTimeMillis());
			pullToRefreshFunction.initRefreshTime();
		} else if (taskName.equals("loadMoreTask")) {
			schoolNewsList.addAll(list);

			if (list.size() < size) {
				toastShow("全部加载完毕");
			}
		}
		adapter.notifyDataSetChanged(schoolNewsList);
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		page = oldPage;
		refresh_lv.onRefreshComplete();
		String taskName = wcfTask.getName();
		if (taskName.equals("refreshTask")) {
			toastShow("网络异常,刷新失败");
		} else if (taskName.equals("loadMoreTask")) {
			toastShow("网络异常,加载更多失败");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rela:
			finish();
			break;
		}
	}
}
