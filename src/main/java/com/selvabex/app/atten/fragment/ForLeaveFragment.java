/*
 * Shows a paged, pull-to-refresh list of attendance records fetched through the "attendancelist"
 * call. Pull-down calls refresh, which resets page to 0 and replaces the list; pull-up calls
 * loadMore, which asks for the next page and appends it. Both build the same parameter array and
 * run a ParamsTask whose name, "refreshTask" or "loadMoreTask", is how onSuccess and onError tell
 * the replies apart. The first load starts in onActivityCreated, and another runs when a started
 * activity returns RESULT_OK. Tapping a row opens ShowLeaveActivity with that record.
 */
package com.selvabex.app.atten.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.app.atten.ShowLeaveActivity;
import com.selvabex.app.atten.adapter.ForLeaveAdapter;
import com.selvabex.app.atten.bean.Attendance;
import com.selvabex.base.Variables;
import com.selvabex.base.fragment.WcfFragment;
import com.selvabex.greendao.User;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class ForLeaveFragment extends WcfFragment {
	private static final String TAG = ForLeaveFragment.class.getSimpleName();
	private View view;
	private ForLeaveAdapter adapter;
	/**
	 * Starts empty and is handed to the adapter; after a refresh it is replaced by the parsed
	 * list, which is passed back through notifyDataSetChanged.
	 */
	private List<Attendance> leaveDayList = new ArrayList<Attendance>();
	private PullToRefreshListView refresh_lv;
	private final String method = "attendancelist";
	/**
	 * The page length sent to the server, and also the threshold onSuccess uses to decide whether
	 * more pages may exist.
	 */
	private final int size = 10;
	private ParamsTask loadMoreTask, refreshTask;
	private User userInfo;
	private int allUser = 0; // 是否是请假管理员 0:否,1:是
	private int page = 0;
	/**
	 * Read from the "state" argument when one is given; otherwise it stays 0 and is still sent
	 * with every request.
	 */
	private int state;
	private int type = 0;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_for_leave, null);
		initAll();
		// userInfo is set only after initAll, and refresh needs its session key, so the first load
		// waits until onActivityCreated.
		userInfo = Variables.userInfo;
		return view;
	}

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		/* not use */
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		autoRefresh();
	}

	private void initAll() {
		initData();
		initAbsListView();
	}

	private void autoRefresh() {
		// Closes any refresh still showing before the header is shown again.
		refresh_lv.onRefreshComplete();
		refresh_lv.setRefreshing();
		// setRefreshing only shows the header and calls no listener, so the load starts here.
		refresh();
	}

	private void initData() {
		// Variables.admin and its isqjadmin value must be non-null here, and the flag must equal
		// the text "true" exactly to count as set.
		if (Variables.admin.getIsqjadmin().equals("true")) {
			allUser = 1;
		} else {
			allUser = 0;
		}
		Bundle b = getArguments();
		// With no arguments or no "state" key, state keeps its default.
		if (b == null || !b.containsKey("state")) {

		} else {
			state = getArguments().getInt("state");
		}
	}

	private void initAbsListView() {
		refresh_lv = (PullToRefreshListView) view.findViewById(R.id.refresh_lv);
		adapter = new ForLeaveAdapter(getActivity(), leaveDayList);
		adapter.setAdmin(false);
		refresh_lv.setAdapter(adapter);
		refresh_lv.setOnItemClickListener(onItemClickListener);
		refresh_lv.setOnRefreshListener(onRefreshListener);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Intent intent = new Intent(getActivity(), ShowLeaveActivity.class);
			Bundle b = new Bundle();
			// position - 1: the list view has a header row
			b.putSerializable("leaveDay", leaveDayList.get(position - 1));
			intent.putExtra("Bundle", b);
			intent.putExtra("isAdmin", false);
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

	private void refresh() {
		page = 0;
		// The server reads the values by position: session key, type, state, page, size.
		Object[] params = { userInfo.getSession_key(), type, state, page, size };   
		refreshTask = new ParamsTask(params, method, "refreshTask");
		execute(refreshTask);
	}

	private void loadMore() {
		// page is raised before the request goes out, and onError lowers it again after a failed
		// load-more so the same page is asked for next time.
		page++;

		Object[] params = { userInfo.getSession_key(), type, state, page, size };
		loadMoreTask = new ParamsTask(params, method, "loadMoreTask");
		execute(loadMoreTask);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return reloads from the first page; any other result leaves the list as
		// it is.
		if (resultCode == Activity.RESULT_OK) {
			autoRefresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onSuccess(final String result, WcfTask wcfTask) {
		Log.e("zxx", result);
		// The indicator is stopped before parsing, so it stops even when the reply holds no
		// records.
		refresh_lv.onRefreshComplete();
		List<Attendance> list = JsonParser.getAttendanceList(result);
		String taskName = wcfTask.getName();
		// A page shorter than size is taken as the last one, so pull-up is turned off until a full
		// page arrives.
		if (list.size() < size) {
			refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		}
		if (taskName.equals("refreshTask")) {
			// Example: with size 10, a refresh that returns 4 records replaces the list with those
			// 4 and allows pull-down only; a load-more that returns 10 appends them and keeps both
			// directions.
			leaveDayList = list;
			if (list.size() == 0) {
				toastShow("\u6682\u65e0\u8bf7\u5047\u4e8b\u9879");
			}
		} else if (taskName.equals("loadMoreTask")) {
			leaveDayList.addAll(list);
			if (list.size() < size) {
				toastShow("\u5168\u90e8\u52a0\u8f7d\u5b8c\u6210");
			}
		}
		adapter.notifyDataSetChanged(leaveDayList);

		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		// The indicator stops whichever task failed, and a failed refresh leaves the old list on
		// screen.
		refresh_lv.onRefreshComplete();
		String taskName = wcfTask.getName();
		if (taskName.equals("refreshTask")) {
			toastShow("\u7f51\u7edc\u5f02\u5e38,\u5237\u65b0\u5931\u8d25");
		} else if (taskName.equals("loadMoreTask")) {
			toastShow("\u7f51\u7edc\u5f02\u5e38,\u52a0\u8f7d\u66f4\u591a\u5931\u8d25");
			page--;
		}
	}
}
