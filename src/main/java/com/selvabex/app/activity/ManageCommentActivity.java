/*
 * Shows a pull-to-refresh list of comments: the user's own comments, or comments to moderate,
 * depending on the "isMy" extra. onCreate reads the extra, builds the views and the list, gives
 * the list view to pullToRefreshFunction, and then starts the first page load through initWcf.
 * Page loads, status changes and deletes all use the isRefreshing flag, so a new request is
 * refused while one is running. Every reply comes back to onSuccess or onError, which pick a
 * branch by task name, update commentList or pagesize, clear the flag and close the refresh
 * header.
 */
package com.selvabex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.adapter.base.AbstractAdapter.DataViewHolder;
import com.selvabex.adapter.base.AbstractAdapter.OnAdapterListenner;
import com.selvabex.adapter.impl.ManageCommentAdapter;
import com.selvabex.animation.ViewExpandAnimation;
import com.selvabex.base.Variables;
import com.selvabex.beans.Comment;
import com.selvabex.json.JsonParser;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.ui.exafunction.FunctionProx;
import com.selvabex.ui.exafunction.PullToRefreshFunction;
import com.selvabex.ui.exafunction.PullToRefreshFunction.PullToRefreshInfo;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理评论
 */
public class ManageCommentActivity extends WcfActivity implements OnClickListener {

	private static final String TAG = ManageCommentActivity.class
			.getSimpleName();

	private TextView headTitle;
	private PullToRefreshListView refresh_lv;
	private ManageCommentAdapter adapter;
	private List<Comment> commentList = new ArrayList<Comment>();

	/**
	 * Read once when the activity object is built, so Variables.userInfo must already be set by
	 * then. Every request sends it as its first parameter.
	 */
	private String session_key = Variables.userInfo.getSession_key();

	// 开始的页数
	private int pagesize = 0;
	/**
	 * pagecount is sent as the page length and is also the end-of-list test: a reply with fewer
	 * than 10 comments is treated as the last page. pagesize holds the page index sent as the
	 * second parameter.
	 */
	private int pagecount = 10;

	private WcfTask releaseTask;
	private WcfTask forbidTask;
	private WcfTask deleteTask;

	private WcfTask refreshTask;
	private WcfTask loadMoreTask;
	private PullToRefreshFunction pullToRefreshFunction;

	private final String method = "getMyComment";
	private final String adminMethod = "getAdmComment";
	private final String statusMethod = "installCommentStatus";

	private boolean isRefreshing;

	// 区别是我的评论， 还是要管理评论
	private boolean myIsSelected = false;

	// 用来缓存上一次操作的下标
	private int curPosition;
	/**
	 * The page index of the last list reply that succeeded; onError puts pagesize back to this
	 * value.
	 */
	private int oldPage;

	// 上一次选中的视图，只能有一个操作图标被显示
	private DataViewHolder holderTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_comment);
		initData();
		initViews();
		initListView();
		// refresh_lv is only assigned in initListView, so this line must come after it.
		pullToRefreshFunction.getPullToRefreshInfo().refresh_lv = refresh_lv;
		// Runs last because reset and autoRefreshing use both refresh_lv and adapter.
		initWcf();
	}

	private void initData() {
		Bundle b = getIntent().getExtras();
		if (b != null && b.containsKey("isMy")) {
			myIsSelected = b.getBoolean("isMy");
		}
	}

	private void initWcf() {
		reset();
		autoRefreshing();
	}

	private void autoRefreshing() {

		// Clears any refresh state left over before setRefreshing shows the header; setRefreshing
		// calls no listener, so the first refresh starts here.
		refresh_lv.onRefreshComplete();

		/**
		 * 自动刷新
		 * **/
		refresh_lv.setRefreshing();
		refresh();

	}

	private void initViews() {
		headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setVisibility(View.VISIBLE);
		if (myIsSelected) {
			headTitle.setText("我的评论");
		} else {
			headTitle.setText("管理评论");
		}
		setOnClickListener(this, new int[] { R.id.left_rela });
	}

	private void initListView() {
		refresh_lv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
		refresh_lv.setOnRefreshListener(onRefreshListener);
		adapter = new ManageCommentAdapter(this, commentList);
		adapter.setOnAdapterListenner(onAdapterListenner);
		refresh_lv.setAdapter(adapter);
		refresh_lv.setOnItemClickListener(onItemClickListener);
	}

	private void reset() {
		isRefreshing = false;
		pagesize = 0;
		// Scrolls the inner ListView back to the top, so the reloaded first page starts in view.
		refresh_lv.getRefreshableView().setSelection(0);

		/**
		 * 数组参数
		 **/
		Object[] params = new Object[] { session_key, pagesize,
				pagecount };
		// refreshTask is built only here, with page 0 fixed in its params array, and every later
		// pull-down runs this same task. Setting pagesize to 0 in refresh only keeps the counter
		// in step with the request.
		if (myIsSelected) {
			refreshTask = new ParamsTask(params, method, "refreshTask");
		} else {
			refreshTask = new ParamsTask(params, adminMethod, "refreshTask");
		}
		adapter.setMyIsSelected(myIsSelected);

	}

	// 刷新
	private void refresh() {
		// When a request is already running, this only closes the refresh header and sends
		// nothing.
		if (isRefreshing) {
			refresh_lv.onRefreshComplete();
		} else {
			pagesize = 0;
			isRefreshing = true;
			execute(refreshTask);
		}
	}

	// 加载更多
	private void loadMore() {
		if (isRefreshing) {
			refresh_lv.onRefreshComplete();
		} else {
			isRefreshing = true;
			// Advances before the request; on a short page onSuccess steps it back and turns
			// pull-up off.
			pagesize++;

			/**
			 * 数组参数
			 **/
			Object[] params = new Object[] { session_key, pagesize,
					pagecount };
			// Built fresh on each call because the page index in its params changes every time.
			if (myIsSelected) {
				loadMoreTask = new ParamsTask(params, method, "loadMoreTask");
			} else {
				loadMoreTask = new ParamsTask(params, adminMethod, "loadMoreTask");
			}
			execute(loadMoreTask);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rela:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e(TAG, result);
		String taskName = wcfTask.getName();
		Object[] params = wcfTask.getParams();

		if (taskName.equals("refreshTask")) {
			// Reads the page index from the task's own params, not from pagesize, so oldPage
			// records what was actually loaded.
			oldPage = (Integer) params[1];
			List<Comment> list = JsonParser.getCommentList(result);
			// Replaces the list reference instead of refilling it; the adapter receives the new
			// list through notifyDataSetChanged at the end of onSuccess.
			commentList = list;

			// For example, 7 comments is fewer than 10, so only pull-down stays on; exactly 10
			// turns pull-up on as well.
			if (list.size() < pagecount) {
				refresh_lv.setMode(Mode.PULL_FROM_START);
			} else {
				refresh_lv.setMode(Mode.BOTH);
			}

			// 保存刷新完成时间
			pullToRefreshFunction.saveLastRefreshTime(System.currentTimeMillis());
			pullToRefreshFunction.initRefreshTime();
		} else if (taskName.equals("loadMoreTask")) {
			oldPage = (Integer) params[1];
			List<Comment> list = JsonParser.getCommentList(result);
			commentList.addAll(list);

			if (list.size() < pagecount) {
				// The last page is in, so pull-up is turned off as after a short refresh; a
				// pull-down starts again from page 0.
				pagesize--;
				refresh_lv.setMode(Mode.PULL_FROM_START);
				toastShow("没有更多了");
			} else {
				refresh_lv.setMode(Mode.BOTH);
			}
		} else if (taskName.equals("releaseTask")) {
			if (result.equals("true")) {
				// curPosition was saved by the adapter callback when the action was sent, so it
				// indexes commentList directly.
				Comment comment = commentList.get(curPosition);
				comment.setStatus("1");
			} else {
				toastShow("发布评论失败");
			}
		} else if (taskName.equals("forbidTask")) {
			if (result.equals("true")) {
				Comment comment = commentList.get(curPosition);
				comment.setStatus("0");
			} else {
				toastShow("禁止评论失败");
			}
		} else if (taskName.equals("deleteTask")) {
			if (result.equals("true")) {
				commentList.remove(curPosition);
				// Sets the adapter position to -1, the same call onItemClick uses to mark the
				// tapped row, because the marked row has just been removed.
				adapter.setPosition(-1);
			} else {
				toastShow("删除评论失败");
			}
		}
		// Runs for every task name, including status changes and deletes, so the shared flag is
		// cleared whichever request finished.
		refresh_lv.onRefreshComplete();
		isRefreshing = false;
		adapter.notifyDataSetChanged(commentList);
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		String taskName = wcfTask.getName();
		if (taskName.equals("loadMoreTask")) {
			// Undoes the advance made in loadMore. For example, with page 2 loaded, loadMore sends
			// page 3 and it fails, so pagesize returns to 2 and the next pull-up asks for page 3
			// again.
			pagesize = oldPage;
			toastShow("网络 异常，加载评论列表失败");
		} else if (taskName.equals("refreshTask")) {
			pagesize = oldPage;
			toastShow("网络 异常，加载评论列表失败");
		} else if (taskName.equals("releaseTask")) {
			toastShow("网络 异常，发布评论失败");
		} else if (taskName.equals("forbidTask")) {
			toastShow("网络 异常，禁止评论失败");
		} else if (taskName.equals("deleteTask")) {
			toastShow("网络 异常，删除评论失败");
		}
		refresh_lv.onRefreshComplete();
		isRefreshing = false;
	}

	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (!myIsSelected) {

				// Subtracts 1 from the list position to get the commentList index; the else branch
				// below does the same.
				adapter.setPosition(position - 1);
				// Animates the menu of the row opened last time, if it is still showing, so that
				// only one row's menu stays open.
				if (holderTag != null) {
					LinearLayout childrenView = holderTag.getView(
							LinearLayout.class, R.id.pull_menu_lila);
					if (childrenView != null && childrenView.getVisibility() != View.GONE) {
						childrenView
								.startAnimation(new ViewExpandAnimation(childrenView));
					}
				}

				// Remembers this row's holder so the next tap can close its menu.
				holderTag = (DataViewHolder) view.getTag();

				LinearLayout childrenView = holderTag.getView(
						LinearLayout.class, R.id.pull_menu_lila);
				ViewExpandAnimation expandAnimation = new ViewExpandAnimation(
						childrenView);
				childrenView.startAnimation(expandAnimation);

			} else {

				/**
				 * 跳转到评论文章的详情页面
				 * **/
				Comment comment = commentList.get(position - 1);
				Intent intent = new Intent(ManageCommentActivity.this,
						NewsDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("newsUrl", comment.getUrl());
				b.putString("newsId", comment.getNewsId());
				intent.putExtras(b);
				startActivity(intent);
			}

		}
	};

	private OnAdapterListenner<Comment> onAdapterListenner = new OnAdapterListenner<Comment>() {

		@Override
		public void onAdapterClick(View v, int position,
				List<Comment> list, AbstractAdapter<Comment> adapter,
				DataViewHolder holder) {
			// This position comes from the adapter and is already a commentList index, so no 1 is
			// subtracted here.
			Comment comment = list.get(position);
			switch (v.getId()) {
			case R.id.release_tv:
				if (!isRefreshing) {
					curPosition = position;
					isRefreshing = true;

					// The third parameter sets the new status: "1" releases a comment whose status
					// is "0", "0" forbids any other status, and delete sends "2".
					if (comment.getStatus().equals("0")) {
						Object[] params = new Object[] { session_key,
								comment.getId(), "1" };
						releaseTask = new ParamsTask(params, statusMethod,
								"releaseTask");
						execute(releaseTask);
					} else {
						Object[] params = new Object[] { session_key,
								comment.getId(), "0" };
						forbidTask = new ParamsTask(params, statusMethod,
								"forbidTask");
						execute(forbidTask);
					}
				}
				break;
			case R.id.delete_tv:
				if (!isRefreshing) {
					curPosition = position;
					isRefreshing = true;

					Object[] params = new Object[] { session_key,
							comment.getId(), "2" };
					deleteTask = new ParamsTask(params, statusMethod, "deleteTask");
					execute(deleteTask);
				}
				break;
			case R.id.preview_tv:

				/**
				 * 跳转到评论文章的详情页面
				 * **/
				Intent intent = new Intent(ManageCommentActivity.this,
						NewsDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("newsUrl", comment.getUrl());
				b.putString("newsId", comment.getNewsId());
				intent.putExtras(b);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	private OnRefreshListener2<ListView> onRefreshListener = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The pull listeners check the flag too, so a pull during a status change or delete
			// does not start a page load.
			if (!isRefreshing) {
				refresh();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!isRefreshing) {
				loadMore();
			}
		}
	};

	@Override
	protected void initAddFunction(FunctionProx functionProx) {
		super.initAddFunction(functionProx);

		PullToRefreshInfo pullToRefreshInfo = new PullToRefreshInfo();
		// Uses the class name as the key under which the last refresh time is saved and read back.
		pullToRefreshInfo.timePrefName = TAG;
		pullToRefreshFunction = new PullToRefreshFunction(this,
				pullToRefreshInfo);
		functionProx.addFunction(pullToRefreshFunction);
	}

}
