/*
 * Shows an administrator's paged news list for one column and lets each row be deleted, published
 * or withheld through the same remote method. setChange stores the column id, clears the list and
 * rebuilds the first-page task, then starts loading; later pages come from pull-up. Every request
 * is named, and onSuccess and onError branch on that name to replace, extend or edit
 * adminNewsList. The isRefreshing flag allows one list or manage request at a time and is cleared
 * when any reply or error arrives.
 */
package com.selvabex.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.adapter.impl.FramentManageNewsAdapter;
import com.selvabex.animation.ViewExpandAnimation;
import com.selvabex.app.activity.ManageNewsActivity;
import com.selvabex.app.activity.NewsDetailActivity;
import com.selvabex.base.Variables;
import com.selvabex.beans.AdminNews;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.Dialog;
import com.selvabex.base.fragment.WcfFragment;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class ManageNewsFragment extends WcfFragment {
	private static final String TAG = ManageNewsFragment.class
			.getSimpleName();
	private View view;
	private PullToRefreshListView refresh_lv;

	private FramentManageNewsAdapter adapter;
	private List<AdminNews> adminNewsList = new ArrayList<AdminNews>();

	private Dialog dialog;
	private Object[] params;
	/**
	 * Read once when the fragment object is built and sent as the first value of every request.
	 */
	private String session_key = Variables.userInfo.getSession_key();
	private String no = "";
	private int pagesize = 0;
	/**
	 * Page length; a reply shorter than this is taken as the last page and turns pull-up off.
	 */
	private final int pagecount = 10;
	private final String search = "";
	private final String schoolMethod = "getAdmNews";
	private final String manageMethod = "installNewsStatu";
	/**
	 * Row index of the pending manage action; isRefreshing blocks other actions until the reply,
	 * so it still names the same row in onSuccess.
	 */
	private int curPosition;
	/**
	 * Holder of the last tapped row, kept so its menu can be animated again when another row is
	 * tapped.
	 */
	private AbstractAdapter.DataViewHolder holderTag;
	private boolean isRefreshing;
	private WcfTask refreshTask, loadMoreTask;
	private WcfTask releaseTask, deleteTask, forbidTask;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_manage_news, null);
		initAll();
		return view;
	}

	private void initAll() {
		initViews();
		getData();
	}

	private void getData() {
		Bundle b = getArguments();
		// A list load starts only when the arguments carry a column id.
		if (b.containsKey("programa_id")) {
			setChange(b.getString("programa_id"), true);
		}
	}

	private void initViews() {
		dialog = ((ManageNewsActivity) getActivity()).getAsycnDialog();
		refresh_lv = (PullToRefreshListView) view.findViewById(R.id.refresh_lv);
		adapter = new FramentManageNewsAdapter(getActivity(), adminNewsList);
		refresh_lv.setAdapter(adapter);
		refresh_lv.setOnRefreshListener(onRefreshListener);
		adapter.setOnAdapterListenner(onAdapterListenner);
		refresh_lv.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * The isSchool argument is not read here.
	 */
	public void setChange(String programa_id, boolean isSchool) {
		no = programa_id;
		reset();
		autoRefresh();
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked position is one ahead of the data index, so row 1 selects item 0.
			adapter.setPosition(position - 1);
			// If the previously tapped row's menu is not GONE, the same animation is run on it
			// before the new row's menu.
			if (holderTag != null) {
				LinearLayout childrenView = holderTag .
						getView(LinearLayout.class, R.id.pull_menu_lila);
				if (childrenView != null
						&& childrenView.getVisibility() != View.GONE) {
					childrenView.startAnimation(new ViewExpandAnimation(
							childrenView));
				}
			}
			holderTag = (AbstractAdapter.DataViewHolder) view.getTag();
			LinearLayout childrenView = holderTag .
					getView(LinearLayout.class, R.id.pull_menu_lila);
			ViewExpandAnimation expandAnimation = new ViewExpandAnimation(
					childrenView);
			childrenView.startAnimation(expandAnimation);
		}
	};
	private AbstractAdapter.OnAdapterListenner<AdminNews> onAdapterListenner = new AbstractAdapter.OnAdapterListenner<AdminNews>() {

		@Override
		public void onAdapterClick(View v, int position, List<AdminNews> list,
				AbstractAdapter<AdminNews> adapter,
				AbstractAdapter.DataViewHolder holder) {
			AdminNews adminNews = list.get(position);
			switch (v.getId()) {
			case R.id.delete_tv:
				// Ignored while another request is pending; the flag is cleared in onSuccess or
				// onError.
				if (!isRefreshing) {
					curPosition = position;
					isRefreshing = true;
					// The third value selects the action on the same method: "2" delete, "1"
					// publish, "0" withhold.
					Object[] params = { session_key, adminNews.getId(), "2" };
					deleteTask = new ParamsTask(params, manageMethod, "deleteTask", dialog);
					execute(deleteTask);
				}
				break;

			case R.id.forbid_tv:
				if (!isRefreshing) {
					curPosition = position;
					isRefreshing = true;
					// Status "0" sends "1" and any other status sends "0"; on a "true" reply
					// onSuccess sets the row's status to the value sent.
					if (adminNews.getStatus().equals("0")) {
						Object[] params = { session_key, adminNews.getId(),
								"1" };
						releaseTask = new ParamsTask(params, manageMethod,
								"releaseTask", dialog);
						execute(releaseTask);
					} else {
						Object[] params = { session_key, adminNews.getId(),"0" };
						forbidTask = new ParamsTask(params, manageMethod,"forbidTask", dialog);
						execute(forbidTask);
					}
				}
				break;
			// Preview opens the detail screen directly and does not check isRefreshing.
			case R.id.preview_tv:
				Intent intent=new Intent(getActivity(),NewsDetailActivity.class);
				Bundle b=new Bundle();
				b.putString("newsId", adminNews.getId());
				b.putString("newsUrl", adminNews.getUrl());
				intent.putExtras(b);
				startActivity(intent);
				break;
			}
		}
	};

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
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

	private void refresh() {
		if (!isRefreshing) {
			// Reuses the task built in reset, whose parameters hold page 0.
			pagesize = 0;
			isRefreshing = true;
			execute(refreshTask);
		}
	}

	private void loadMore() {
		if (!isRefreshing) {
			// The page number rises before the request; onError lowers it again, so after a failed
			// request for page 1 the next pull-up asks for page 1 again.
			pagesize++;
			isRefreshing = true;
			Object[] params = { session_key, no, pagesize, pagecount, search };
			loadMoreTask = new ParamsTask(params, schoolMethod, "loadMoreTask");
			execute(loadMoreTask);
		}
	}

	private void reset() {
		refresh_lv.getRefreshableView().setSelection(0);
		// Forced false so the load that follows a column change starts even if an earlier reply is
		// still outstanding.
		isRefreshing = false;
		pagesize = 0;
		// A new list instance is handed to the adapter so rows of the previous column disappear at
		// once.
		adminNewsList = new ArrayList<>();
		adapter.setPosition(-1);
		adapter.notifyDataSetChanged(adminNewsList);
		params = new Object[] { session_key, no, pagesize, pagecount, search };
		refreshTask = new ParamsTask(params, schoolMethod, "refreshTask");
	}

	private void autoRefresh() {
		refresh_lv.onRefreshComplete();
		refresh_lv.setRefreshing();
		// setRefreshing only shows the header and calls no listener, so the load starts here.
		refresh();
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e(TAG, result);
		// Runs for every task name, including manage actions.
		refresh_lv.onRefreshComplete();
		String taskName = wcfTask.getName();
		if (taskName.equals("loadMoreTask") || taskName.equals("refreshTask")) {
			List<AdminNews> list = JsonParser.getAdminNewsList(result);
			if (taskName.equals("refreshTask")) {
				adminNewsList = list;
				if (list.size() == 0) {
					toastShow("此栏目暂无新闻");
				}
			} else if (taskName.equals("loadMoreTask")) {
				adminNewsList.addAll(list);
				if (list.size() < pagecount) {
					toastShow("全部新闻加载完成");
				}
			}
			// For both list tasks, e.g. a page of 7 items with pagecount 10 leaves only pull-down
			// enabled.
			if (list.size() < pagecount) {
				refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
			}

		} else if (taskName.equals("releaseTask")) {
			Log.e(TAG, result);
			// The server signals success with the literal string "true".
			if (result.equals("true")) {
				adminNewsList.get(curPosition).setStatus("1");
			} else {
				toastShow("发布新闻失败");
			}
		} else if (taskName.equals("forbidTask")) {
			Log.e(TAG, result);
			if (result.equals("true")) {
				adminNewsList.get(curPosition).setStatus("0");
			} else {
				toastShow("禁止新闻失败");
			}
		} else if (taskName.equals("deleteTask")) {
			if (result.equals("true")) {
				adminNewsList.remove(curPosition);
				// Clears the selected row in the adapter, since the removed index no longer names
				// it.
				adapter.setPosition(-1);
			} else {
				toastShow("删除新闻失败");
			}
		}
		// Cleared for every task name, so a new request can follow.
		isRefreshing = false;
		adapter.notifyDataSetChanged(adminNewsList);
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		refresh_lv.onRefreshComplete();
		isRefreshing = false;
		toastShow("网络原因,获取新闻列表失败");
		if (wcfTask.getName().equals("loadMoreTask")) {
			// Undoes the increment made in loadMore.
			pagesize--;
		}
	}

}
