/*
 * Lets the user choose classes from a grade list and shows the current picks in a grid. The grade
 * list is cached in Variables.userSchoolGradeList and fetched with the "getbj" request only when
 * that cache is null. The grid reads the shared Variables.selectedClassList. A click in either
 * adapter refreshes the other adapter, so the two views stay in step. The OK item only sets
 * RESULT_OK and leaves, so the caller reads the picks from that shared state rather than from a
 * result Intent.
 */
package com.selvabex.app.work;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.selvabex.app.work.adapter.ClassSelectLvAdapter;
import com.selvabex.app.work.adapter.SelectedClassAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.beans.SchoolClass;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.view.SQToolBar;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

public class ClassSelectActivity extends WcfActivity implements AbstractAdapter.OnAdapterListenner<SchoolClass> {

    /**
     * Service method name that getbj sends through ParamsTask.
     */
    private final String method = "getbj";
    private ClassSelectLvAdapter lv_adapter;
    private ListView listView;
    private GridView selected_grideView;
    private SelectedClassAdapter selected_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_class_select);
        initSQtoolbar();
        initAbsListViews();
    }

    private void initSQtoolbar() {
        // Java assertions are off unless enabled, so a null toolbar would fail on the next line
        // rather than here.
        assert toolbar != null;
        toolbar.setTitle("选择班级");
        // Item id 2 is the value the click listener below compares position against.
        toolbar.addMenuText(2, R.string.ok);
        toolbar.setOnMenuClickListener(new SQToolBar.OnMenuClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (position == 2) {
                    // No data Intent is attached; the outcome is whatever the adapters left in the
                    // shared Variables lists.
                    setResult(RESULT_OK);
                    onPageBack();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initAbsListViews() {
        // This id is resolved through com.gy.record.R, not this app's R, so work_class_select must
        // contain a view with that id.
        listView = (ListView) findViewById(com.gy.record.R.id.listView);
        selected_grideView = (GridView) findViewById(R.id.selected_gridView);
        // When the grade list is not cached, lv_adapter stays null until onSuccess builds it from
        // the response.
        if (Variables.userSchoolGradeList != null) {
            lv_adapter = new ClassSelectLvAdapter(mActivity, Variables.userSchoolGradeList);
            listView.setAdapter(lv_adapter);
        } else
            getbj();

        selected_adapter = new SelectedClassAdapter(mActivity, Variables.selectedClassList);
        selected_grideView.setAdapter(selected_adapter);
        selected_adapter.setOnAdapterListenner(this);
    }

    public void getbj() {
        Object[] params = {""};
        ParamsTask getbj = new ParamsTask(params, method);
        execute(getbj);
    }

    @Override
    public void onAdapterClick(View v, int position, List<SchoolClass> list, AbstractAdapter<SchoolClass> adapter, AbstractAdapter<SchoolClass>.DataViewHolder holder) {
        // Whichever adapter was clicked, the other one is redrawn, since both show state derived
        // from the same selection.
        if (adapter.equals(selected_adapter)) {
            lv_adapter.notifyDataSetChanged();
        } else {
            selected_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        // Storing the parsed list in the shared cache lets later openings skip the request.
        Variables.userSchoolGradeList = JsonParser.getSchoolGradeList(result);
        lv_adapter = new ClassSelectLvAdapter(mActivity, Variables.userSchoolGradeList);
        listView.setAdapter(lv_adapter);
        lv_adapter.notifyDataSetChanged(Variables.userSchoolGradeList);
        toast("成功");
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        toast("网络异常,获取班级列表失败");
    }
}
