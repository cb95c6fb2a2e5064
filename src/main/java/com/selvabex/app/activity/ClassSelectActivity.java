/*
 * Lets the user pick classes: a list built from Variables.userSchoolGradeList on top and a grid of
 * Variables.selectedClassList below. When the grade list is not cached, it is fetched with the
 * "getbj" request, and onSuccess builds or refreshes the list adapter. A click in the selected
 * grid reaches onAdapterClick, which refreshes the other adapter so both views show the same
 * selection. Confirming returns RESULT_OK with no data; the choice stays in
 * Variables.selectedClassList.
 */
package com.selvabex.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.app.work.adapter.ClassSelectLvAdapter;
import com.selvabex.app.work.adapter.SelectedClassAdapter;
import com.selvabex.base.Variables;
import com.selvabex.beans.SchoolClass;
import com.selvabex.json.JsonParser;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

public class ClassSelectActivity extends WcfActivity implements View.OnClickListener,
        AbstractAdapter.OnAdapterListenner<SchoolClass> {

    private ListView listView;
    private ClassSelectLvAdapter lv_adapter;

    private GridView selected_grideView;
    private SelectedClassAdapter selected_adapter;

    private ImageView back;
    private TextView head_title;
    private TextView ok;

    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_select);
        initViews();
        initAbsListViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.left_image);
        head_title = (TextView) findViewById(R.id.head_title);
        ok = (TextView) findViewById(R.id.right_tv);
        scrollView = (ScrollView)findViewById(R.id.scrollView);

        head_title.setVisibility(View.VISIBLE);
        ok.setVisibility(View.VISIBLE);

        head_title.setText("选择班级");
        ok.setText("确定");

        // Starts the screen scrolled to the top.
        scrollView.smoothScrollTo(0,0);
        setOnClickListener(this, back, ok);
    }

    private void initAbsListViews() {
        // This view id comes from com.gy.record.R rather than the app's own R.
        listView = (ListView) findViewById(com.gy.record.R.id.listView);
        selected_grideView = (GridView) findViewById(R.id.selected_gridView);

        if (Variables.userSchoolGradeList != null) {
            lv_adapter = new ClassSelectLvAdapter(this, Variables.userSchoolGradeList);
            listView.setAdapter(lv_adapter);
        } else
            getbj();

        selected_adapter = new SelectedClassAdapter(this, Variables.selectedClassList);
        selected_grideView.setAdapter(selected_adapter);
        selected_adapter.setOnAdapterListenner(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.right_tv:
                // The result carries no extras; callers read the chosen classes from
                // Variables.selectedClassList.
                setResult(RESULT_OK);
                finish();
                break;

        }
    }


    private final String method = "getbj";

    public void getbj() {
        // The request sends a single empty-string parameter.
        Object[] params = new Object[]{""};
        ParamsTask getbj = new ParamsTask(params, method);
        execute(getbj);
    }


    @Override
    public void onAdapterClick(View v, int position, List<SchoolClass> data, AbstractAdapter<SchoolClass> adapter, AbstractAdapter<SchoolClass>.DataViewHolder holder) {
        // Whichever adapter was clicked, the other one is refreshed, since both show the shared
        // selection.
        if (adapter.equals(selected_adapter))
            lv_adapter.notifyDataSetChanged();
        else
            selected_adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e("zxx", "result  " + result);
        // Overwrites the shared cache, so later openings of this screen skip the request.
        Variables.userSchoolGradeList = JsonParser.getSchoolGradeList(result);
        if (lv_adapter == null) {
            lv_adapter = new ClassSelectLvAdapter(this, Variables.userSchoolGradeList);
            listView.setAdapter(lv_adapter);
        }
        // Also hands the new list to an adapter created earlier from the cache.
        lv_adapter.notifyDataSetChanged(Variables.userSchoolGradeList);
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        toastShow("网络异常,获取班级列表失败");
    }


}
