/*
 * Searches contact members by name. On start it flattens the cached groups for the requested type
 * into one member list, then filters that list on each edit of the search box. A member matches
 * when the typed text appears anywhere in its name, or when CharacterParser.getSelling of the name
 * starts with the text; both tests are case-sensitive. The groups come from the shared cache that
 * the other contact screens fill, so they must already be loaded. The toolbar menu only closes the
 * screen and sends back no result.
 */
package com.selvabex.app.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.selvabex.app.notice.adapter.SearchAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.beans.ContactGroup;
import com.selvabex.beans.ContactMember;
import com.selvabex.listener.EmptyTextWatcher;
import com.selvabex.tools.CharacterParser;
import com.selvabex.ui.view.ClearEditText;
import com.selvabex.view.SQToolBar;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsSearchActivity extends BaseActivity {

	@Bind(R.id.clear_et)
	ClearEditText clear_et;
	private ListView listView;

	private TextView tips_tv;

	private SearchAdapter adapter;
	/**
	 * contactList is only the adapter's first, empty list; sourceDateList holds every member that
	 * is searched.
	 */
	private List<ContactMember> contactList = new ArrayList<>();
	private List<ContactMember> sourceDateList = new ArrayList<>();

	private String type;
	private CharacterParser characterParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_search);
		characterParser = new CharacterParser();
		initAll();
	}

	private void initAll() {
		getData();
		initView();
		initAbsListView();
		initSQToolbar();
	}


	private void initSQToolbar() {
		assert toolbar != null;
		toolbar.addMenuText(1, R.string.ok);
		toolbar.setOnMenuClickListener(new SQToolBar.OnMenuClickListener() {
			@Override
			public void onClick(View view, int id) {
				// Every menu id closes the screen; no result is set.
				onPageBack();
			}
		});
	}

	private void getData() {
		type = getIntent().getExtras().getString("type");
		Log.e("dev", "type--" + type);
		// Any type other than "teacher" or "student" merges both caches, so both must be non-null
		// here.
		if (type.equals("teacher")) {
			sourceDateList = getMemberList(Variables.teaContactList);
		} else if (type.equals("student")) {
			sourceDateList = getMemberList(Variables.stuContactList);
		} else {
			List<ContactGroup> groupList = new ArrayList<>();
			groupList.addAll(Variables.teaContactList);
			groupList.addAll(Variables.stuContactList);
			sourceDateList = getMemberList(groupList);
		}
	}

	private void initView() {
		tips_tv = (TextView) findViewById(R.id.tips_tv);
		clear_et.addTextChangedListener(new EmptyTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit filters again from the full source list, so deleting characters widens
				// the results again.
				filterData(s.toString());
			}
		});
	}

	private void initAbsListView() {
		listView = (ListView) findViewById(R.id.listView);
		adapter = new SearchAdapter(this, contactList);
		listView.setAdapter(adapter);
	}

	private void filterData(String filterStr) {
		List<ContactMember> filterDateList = new ArrayList<>();
		filterDateList.clear();
		if (!TextUtils.isEmpty(filterStr)) {
			for (ContactMember m : sourceDateList) {
				String name = m.getMemberName();
				// For example, the filter "an" matches the name "Dan" through indexOf even when
				// the getSelling value does not start with "an".
				if (name.indexOf(filterStr) != -1 || characterParser.getSelling(name).startsWith(filterStr)) {
					filterDateList.add(m);
				}
			}
			// With no match, the tip shows and the list hides, but the adapter is not updated, so
			// it keeps its last rows while hidden.
			if (filterDateList.size() == 0) {
				tips_tv.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				Log.e("dev", "listview--");
				tips_tv.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged(filterDateList);
			}
		} else {
			// An empty query shows the list with no rows, not every member.
			tips_tv.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged(filterDateList);
		}
	}

	private List<ContactMember> getMemberList(List<ContactGroup> groups) {
		List<ContactMember> members = new ArrayList<>();
		for (ContactGroup g : groups) {
			// Groups with no children are skipped. Members are appended in group order, and
			// nothing removes duplicates, so a member found in two groups appears twice.
			if (g.getChildCount() != 0) {
				members.addAll(g.getMemberList());
			}
		}
		return members;
	}
}
