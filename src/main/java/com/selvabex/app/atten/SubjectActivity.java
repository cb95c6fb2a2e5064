/*
 * Lets the user pick an approver from a list fetched from the server and stores the pick globally.
 * onCreate sends an "attendance_approve" request with the session key, and onSuccess parses the
 * JSON into Subject items for the adapter. A tap saves the chosen Subject in Variables.userid,
 * returns RESULT_OK and finishes. Tick flags mark whichever subject matches the stored pick.
 */
package com.selvabex.app.atten;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.app.atten.adapter.SubjectAdapter;
import com.selvabex.app.atten.bean.JsonRootBean;
import com.selvabex.app.atten.bean.Subject;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class SubjectActivity extends WcfActivity {
	private List<Subject> subjects = new ArrayList<Subject>();
	private SubjectAdapter adapter;
	ListView listview;
	private String method = "attendance_approve";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atten_work_subject);
		refresh();
		initSQtoolbar();
		initView();
	}
@Override
    public void onResume() {
        super.onResume();
        // Reapplies the current list each time the screen comes back to the front.
        adapter.setSubjects(subjects);
    }
	private void refresh() {
	
		// Requires a logged-in user; a null Variables.userInfo throws here.
		Object[] params = new Object[] { Variables.userInfo.getSession_key() };
		ParamsTask task = new ParamsTask(params, method);
		execute(task);
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.work_subject_list);
		adapter = new SubjectAdapter(SubjectActivity.this, subjects);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int i, long l) {
				// No result Intent is set, so the pick is only available through the shared
				// Variables.userid.
				Variables.userid=subjects.get(i);
				setResult(RESULT_OK);
				clearsub();
				subjects.get(i).setTick(true);
				finish();
			}
		});
	}

	private void initSQtoolbar() {

		RelativeLayout left_rela = (RelativeLayout) findViewById(R.id.left_rela);

		left_rela.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Ticks each subject whose user id equals the stored pick's id and unticks the rest; with no
	 * pick, every subject is unticked.
	 */
	private void clearsub() {
		for (Subject sub : subjects) {
			if(Variables.userid != null && sub.getUser_id().equals(Variables.userid.getUser_id())){
				sub.setTick(true);
			}
			else
			sub.setTick(false);

		}
	}
	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e("zxx", "22" + result);
		Gson gson = new Gson();
		JsonRootBean json = gson.fromJson(result, JsonRootBean.class);
		// Replaces the list with the server's approver list, so the item-click handler reads the
		// new list too; clearsub then re-applies the earlier pick's tick.
		subjects = json.getApprove_user();
		clearsub();
		adapter.setSubjects(subjects);
		
		
		return false;
	}
	@Override
	public void onError(WcfTask wcfTask) {
		
	}
}
