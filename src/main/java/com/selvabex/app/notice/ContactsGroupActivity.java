/*
 * Shows one kind of contact, teacher or student as chosen by the "type" extra, as an expandable
 * list of groups whose members can be picked. It uses the shared cache in Variables when that is
 * filled. Otherwise it calls the server, and each successful reply also refills the cache,
 * including one from pulling the list down. The OK item copies the adapter's selected members into
 * the matching shared selected list and returns RESULT_OK, and the caller then updates its counts.
 * The order of setup matters: the header must exist before getData sets its title, and type must
 * be set before onResume and the toolbar read it.
 */
package com.selvabex.app.notice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.selvabex.app.notice.adapter.ContactsAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.ContactGroup;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.view.SQToolBar;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsGroupActivity extends WcfActivity {
	private static final String TAG = ContactsGroupActivity.class.getSimpleName();

	@Bind(R.id.ex_refresh_lv)
	PullToRefreshExpandableListView ex_refresh_lv;

	private ExpandableListView ex_lv;

	private ContactsAdapter adapter;
	private List<ContactGroup> contactGroupList;

	/**
	 * Any value other than "teacher" is treated as students when picking the method, title, cache
	 * and selected list. initAll, however, tests for "student" explicitly, so any other value
	 * always loads from the server.
	 */
	private String type;
	private ParamsTask contactTask;
	/**
	 * getData overwrites this before any request is made.
	 */
	private String method = "get_contacts_tea";
	private TextView groupTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_contacts_group);

		initAll();
		initSQToolbar();
	}

	/**
	 * Reloads from the shared cache each time the screen returns, so a list loaded elsewhere shows
	 * up here; while the cache is still empty the adapter keeps its list.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (type.equals("teacher")) {
			contactGroupList = Variables.teaContactList;
		} else {
			contactGroupList = Variables.stuContactList;
		}
		if (contactGroupList != null) {
			adapter.notifyDataSetChanged(contactGroupList);
		}
	}

	private String getData() {
		String title;
		// The launching intent must carry extras with "type", or this line fails.
		type = getIntent().getExtras().getString("type");
		if (type.equals("teacher")) {
			method = "get_contacts_tea";
			// groupTitle is set by addHeader, so this can only run after initAbsListView.
			groupTitle.setText("部门");
			title = "学校教师";
		} else {
			method = "get_contacts_stu";
			groupTitle.setText("班级");
			title = "学生";
		}
		return title;
	}

	private void initSQToolbar() {
		assert toolbar != null;

		// getData runs a second time here; it gives the same type and method, and its return value
		// is used as the toolbar title.
		String mTitle = getData();
		toolbar.setTitle(mTitle);
		toolbar.addMenuText(2, R.string.ok);
		toolbar.setOnMenuClickListener(new SQToolBar.OnMenuClickListener() {
			@Override
			public void onClick(View view, int id) {
				if (id == 2) {
					if (type.equals("teacher")) {
						// Replaces the shared selected list instead of adding to it, so the
						// caller's count reflects only what the adapter returns now.
						Variables.teaSelectedList = adapter.getSelectedMembers();
						Log.e(TAG, "" + Variables.teaSelectedList.size());
					} else {
						Variables.stuSelectedList = adapter.getSelectedMembers();
						Log.e(TAG, "" + Variables.stuSelectedList.size());
					}
					setResult(RESULT_OK);
					onPageBack();
				}
			}
		});
	}

	private void initAll() {
		initAbsListView();
		getData();
		// A cache hit fills the list without a network call; otherwise refresh starts the load.
		if (type.equals("teacher") && Variables.teaContactList != null) {
			contactGroupList = Variables.teaContactList;
			adapter.notifyDataSetChanged(contactGroupList);
		} else if (type.equals("student") && Variables.stuContactList != null) {
			contactGroupList = Variables.stuContactList;
			adapter.notifyDataSetChanged(contactGroupList);
		} else {
			refresh();
		}
	}

	private void initAbsListView() {
		ex_lv = ex_refresh_lv.getRefreshableView();
		ex_refresh_lv.setOnRefreshListener(onRefreshListener);
		addHeader();
		// The adapter starts on an empty list, so the view is usable before any data arrives.
		contactGroupList = new ArrayList<>();
		adapter = new ContactsAdapter(this, contactGroupList);
		ex_lv.setAdapter(adapter);
	}


	@SuppressLint("InflateParams")
	private void addHeader() {
		// The header is inflated without a parent, hence the lint suppression, so its layout
		// params are set by hand to fill the width.
		View header = LayoutInflater.from(this).inflate(R.layout.notice_include_seach, null);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(params);
		ex_lv.addHeaderView(header);
		groupTitle = (TextView) header.findViewById(R.id.group_type);
	}

	/**
	 * Ends any refresh still running and shows the header as refreshing; setRefreshing calls no
	 * listener, so no load starts here.
	 */
	public void autoRefresh() {
		ex_refresh_lv.onRefreshComplete();
		ex_refresh_lv.setRefreshing();
	}

	private void refresh() {
		Object[] params = new Object[]{Variables.userInfo.getSession_key()};
		// This task has no name or dialog. onSuccess does not check the task because this screen
		// runs only this one.
		contactTask = new ParamsTask(params, method);
		execute(contactTask);
	}


	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		toast("获取列表成功");
		// Stops the refresh indicator whether the load came from a pull or from the first load.
		ex_refresh_lv.onRefreshComplete();
		contactGroupList = JsonParser.getTeacherContactsList(result);
		adapter.notifyDataSetChanged(contactGroupList);
		// Writing the cache keeps the chooser and search screens in step with the list shown here.
		if (type.equals("teacher")) {
			Variables.teaContactList = contactGroupList;
		} else {
			Variables.stuContactList = contactGroupList;
		}
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		// On failure the list keeps whatever it showed before.
		ex_refresh_lv.onRefreshComplete();
		toast("网络异常,获取联系人失败 ");
	}

	private PullToRefreshBase.OnRefreshListener<ExpandableListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
			refresh();
		}
	};

	public void onClick(View v) {
		// Only the view with id search_tv opens search, passing the current type on; other ids do
		// nothing.
		switch (v.getId()) {
			case R.id.search_tv:
				Intent intent = new Intent(ContactsGroupActivity.this, ContactsSearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// clearSelect is called on every pause, which includes the moment the search screen opens
		// on top, so picks not yet saved with OK go through it.
		adapter.clearSelect();
	}
}
