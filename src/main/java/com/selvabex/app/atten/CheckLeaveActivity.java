/*
 * Shows leave requests for review in a pull-to-refresh list, loading them page by page from the
 * "attendance_review_list" remote method, and opens a tapped request in ShowLeaveActivity. On
 * creation it sets up the list, adapter and listeners, then starts a refresh at once. refresh()
 * and loadMore() send the same parameter array and differ only in page number and task name.
 * onSuccess and onError use that name to tell the two apart. They share the page counter and
 * leaveDayList, which a refresh replaces and a load-more extends.
 */
package com.selvabex.app.atten;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.app.atten.adapter.ForLeaveAdapter;
import com.selvabex.app.atten.bean.Attendance;
import com.selvabex.base.Variables;
import com.selvabex.greendao.User;
import com.selvabex.json.JsonParser;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class CheckLeaveActivity extends WcfActivity implements View.OnClickListener
{
	private static final String			TAG				= CheckLeaveActivity.class
																.getSimpleName();
	private PullToRefreshListView		refresh_lv;
	private ForLeaveAdapter				adapter;
	private List<Attendance>			leaveDayList	= new ArrayList<Attendance>();
	private View						view;

	/**
	 * Results are routed by the task name string ("refreshTask" or "loadMoreTask"), not by which
	 * of these fields holds the task.
	 */
	private ParamsTask					refreshTask, loadMoreTask;
	private User						userInfo;
	private final String				method			= "attendance_review_list";
	/**
	 * Page size sent to the server; a reply shorter than this is taken to be the last page.
	 */
	private final int					size			= 10;
	/**
	 * Zero-based page index: refresh resets it to 0, loadMore increments it before sending, and a
	 * failed load-more decrements it again.
	 */
	private int							allUser			= 0, page = 0;
	private int							userid			= 0;
	/**
	 * Filters sent with every request; nothing in this class changes them, so each request asks
	 * for type 0, state 2 and an empty key.
	 */
	private int							type			= 0;
	private int							state			= 2;
	private String						key				= "";
	private boolean						isAdmin			= false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atten_check_leave);
		initAll();
	}

	/**
	 * 初始化所有
	 */
	private void initAll()
	{
		// refresh and loadMore read the session key and id from this user, so Variables.userInfo
		// must be set before this activity is created.
		userInfo = Variables.userInfo;
		initAbsListView();
		// Must follow initAbsListView, because autoRefresh drives refresh_lv.
		autoRefresh();
	}

	public void getData()
	{
		isAdmin = getIntent().getBooleanExtra("isAdmin", false);
	}

	/**
	 * 自动刷新
	 */
	private void autoRefresh()
	{
		// Resets any refresh already in progress and shows the header as refreshing; setRefreshing
		// calls no listener, so refresh() is run here.
		refresh_lv.onRefreshComplete();
		refresh_lv.setRefreshing();
		refresh();
	}

	/**
	 * 初始化adapter
	 */
	private void initAbsListView()
	{
		refresh_lv = (PullToRefreshListView) findViewById(R.id.refresh_lv);

		adapter = new ForLeaveAdapter(this, leaveDayList);

		// The adapter is put in admin mode regardless of the isAdmin field.
		adapter.setAdmin(true);

		refresh_lv.setAdapter(adapter);
		refresh_lv.setOnItemClickListener(onItemClickListener);
		refresh_lv.setOnRefreshListener(onRefreshListener);

		setOnClickListener(this, new int[]
		{ R.id.left_rela });

	}

	/**
	 * 刷新的方法
	 */
	private void refresh()
	{
		page = 0;
		Object[] params = new Object[]
		{ userInfo.getSession_key(),
				Integer.valueOf(userInfo.getId().toString()), key, type,
				state, page, size };
		refreshTask = new ParamsTask(params, method, "refreshTask");
		execute(refreshTask);
	}

	/**
	 * 加载更多的方法
	 */
	private void loadMore()
	{
		page++;
		Object[] params = new Object[]
		{ userInfo.getSession_key(),
				Integer.valueOf(userInfo.getId().toString()), key, type,
				state, page, size };
		loadMoreTask = new ParamsTask(params, method, "loadMoreTask");
		execute(loadMoreTask);
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask)
	{
		Log.e("zxx", result);
		// Ends the refresh indicator for both a pull-down and a pull-up.
		refresh_lv.onRefreshComplete();
		List<Attendance> list = JsonParser.getAttendanceList(result);// 解析json
		String taskName = wcfTask.getName();
		// A short page, e.g. 7 of 10, means nothing more to fetch, so pull-up is turned off; a
		// full page of 10 allows both directions, so a pull-up can call loadMore.
		if (list.size() < size)
		{
			refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else
		{
			refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		}
		if (taskName.equals("refreshTask"))
		{
			leaveDayList = list;
			if (list.size() == 0)
			{
				toastShow("暂无请假事项");
			}
		} else if (taskName.equals("loadMoreTask"))
		{
			// Appends the next page to the list built by earlier replies.
			leaveDayList.addAll(list);
			if (list.size() < size)
			{
				toastShow("全部加载完成");
			}
		}
		adapter.notifyDataSetChanged(leaveDayList);
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask)
	{
		refresh_lv.onRefreshComplete();
		String taskName = wcfTask.getName();
		if (taskName.equals("refreshTask"))
		{
			toastShow("网络异常,刷新失败");
		} else if (taskName.equals("loadMoreTask"))
		{
			toastShow("网络异常,加载更多失败");
			// Rolls the page back so the next pull-up asks for the same page again; e.g. a failed
			// page 2 leaves page at 1, and the retry sends 2.
			page--;
		}
	}

	private PullToRefreshBase.OnRefreshListener2<ListView>	onRefreshListener	= new PullToRefreshBase.OnRefreshListener2<ListView>()
																{

																	@Override
																	public void onPullDownToRefresh(
																			PullToRefreshBase<ListView> refreshView)
																	{
																		refresh();
																	}

																	@Override
																	public void onPullUpToRefresh(
																			PullToRefreshBase<ListView> refreshView)
																	{
																		// Only reachable while onSuccess has left the mode
																		// at BOTH, i.e. after a full page.
																		loadMore();

																	}

																};

	private AdapterView.OnItemClickListener				onItemClickListener	= new AdapterView.OnItemClickListener()
																{

																	@Override
																	public void onItemClick(
																			AdapterView<?> parent,
																			View view,
																			int position,
																			long id)
																	{
																		Log.e("zxx", "position   " +  position);
																		Intent intent = new Intent(
																				CheckLeaveActivity.this,
																				ShowLeaveActivity.class);
																		Bundle b = new Bundle();
																		// the list's pull-to-refresh header takes position 0
																		b.putSerializable(
																				"leaveDay",
																				leaveDayList.get(position - 1));
																		intent.putExtra(
																				"Bundle",
																				b);
																		// The detail screen is always opened in admin mode.
																		intent.putExtra(
																				"isAdmin",
																				true);
																		startActivity(intent);
																	}

																};	
																
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.left_rela:
			finish();
			break;

		default:
			break;
		}

	}

}
