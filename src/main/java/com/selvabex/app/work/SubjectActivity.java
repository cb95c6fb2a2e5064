/*
 * Lets the user pick a homework subject. It loads the subject list from the get_homework_subject
 * call and ticks the subject whose name equals Variables.subject. On a tap it stores the chosen
 * name in Variables.subject, sets RESULT_OK and goes back. The chosen subject is passed back only
 * through Variables.subject; nothing is put in the result intent.
 */
package com.selvabex.app.work;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.selvabex.app.work.adapter.SubjectAdapter;
import com.selvabex.app.work.beans.JsonRootBean;
import com.selvabex.app.work.beans.Subject;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class SubjectActivity extends WcfActivity {
    private SubjectAdapter adapter;
    @Bind(R.id.work_subject_list)
    ListView listview;

    public final String WORK_SUBJECT = "get_homework_subject";

    private List<Subject> subjects = new ArrayList<>();
    private String method = WORK_SUBJECT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_subject);
        // The request is started here, before initView creates the adapter that onSuccess fills.
        refresh();

        initSQtoolbar();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands the adapter the current list each time the screen returns to the front.
        adapter.setSubjects(subjects);
    }

    private void refresh() {
        Log.e("zxx", "22");
        Object[] params = {Variables.userInfo.getSession_key()};
        // Built without a task name; onSuccess handles every reply the same way.
        ParamsTask task = new ParamsTask(params, method);
        execute(task);
    }

    private void initView() {
        adapter = new SubjectAdapter(mActivity, subjects);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The name is stored before clearsub, so clearsub ticks every subject with that
                // name and clears all the others.
                Variables.subject = subjects.get(i).getName();
                // Only RESULT_OK is set, with no data intent; the caller has to read
                // Variables.subject.
                setResult(RESULT_OK);
                clearsub();
                subjects.get(i).setTick(true);
                onPageBack();
            }
        });
    }

    private void initSQtoolbar() {
        assert toolbar != null;
        toolbar.setTitle("选择科目");
    }

    /**
     * Sets the tick on every subject whose name equals Variables.subject and clears it on all the
     * rest.
     */
    private void clearsub() {
        for (Subject sub : subjects) {
            if (sub.getName().equals(Variables.subject)) {
                sub.setTick(true);
            } else {
                sub.setTick(false);
            }
        }
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e("zxx", "22" + result);
        Gson gson = new Gson();
        JsonRootBean json = gson.fromJson(result, JsonRootBean.class);

        // Replaces the list object with the parsed subjects, then marks the earlier choice before
        // passing the list to the adapter.
        subjects = json.getSubject();
        clearsub();
        if (!subjects.isEmpty()) {
            Log.e("zxx", "22" + subjects.get(0).getName());
        }

        adapter.setSubjects(subjects);
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {

    }
}
