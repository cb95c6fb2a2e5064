/*
 * Lets the user pick a class from the list returned by the "get_class_web" service. onCreate
 * builds the adapter and click handler, then refresh sends the session key in a ParamsTask given
 * the loading dialog. onSuccess parses the JSON into ClassInfor and gives its class list to both
 * infors and the adapter. A tap returns that class's id under "classId" with result code 10, saves
 * a name-and-id record to UserPreferences, and finishes.
 */
package com.selvabex.app.allclass;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.selvabex.app.allclass.adapter.GradeClassChangeAdapter;
import com.selvabex.app.allclass.beans.ClassInfor;
import com.selvabex.app.allclass.beans.GradeClass;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.db.UserPreferences;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.xlist.xlist.XListView;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class ShapeChangeGradeActivity extends WcfActivity {
    @Bind(R.id.shape_change_grade_xlist)
    XListView xlist;

    GradeClassChangeAdapter adapter;
    LoadingDialog loading;
    private static final String TAG = "zxx";
    private String getbjmethod = "get_class_web";
    private List<GradeClass> infors = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shape_change_grade);
        loading = new LoadingDialog(mActivity);
        initView();
        refresh();
    }

    private void initView() {
        assert toolbar != null;
        toolbar.setTitle("");

        xlist.setPullLoadEnable(false);

        //adapter设置
        adapter = new GradeClassChangeAdapter(mActivity,infors);
        xlist.setAdapter(adapter);
        xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // Position 0 is treated as a header row, so i - 1 indexes infors; for example, a
                // tap at i = 1 picks infors.get(0).
                intent.putExtra("classId",infors.get(i-1).getClassid());
                Log.e("zxx", "onItemClick: "+infors.get(i-1).getClassid());
                setResult(10,intent);
                // The saved name joins grade name and class name with no separator, e.g. grade "A"
                // and class "B" give "AB".
                GradeClass grade = new GradeClass(infors.get(i-1).getGradename()+infors.get(i-1).getClassname(),infors.get(i-1).getClassid(),true);
                UserPreferences.getInstance().saveClassId(grade);
                finish();
            }

        });
    }

    @Override
    public void onPageBack() {
        super.onPageBack();
    }

    /*
    获得数据
     */
    private void refresh(){
        Object [] params = new Object[]
                {
                        Variables.userInfo.getSession_key()

                };
        ParamsTask getbj = new ParamsTask(params, getbjmethod,loading);
        execute(getbj);
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e(TAG, result);
        ClassInfor menu = gson.fromJson(result, ClassInfor.class);
        // infors is replaced rather than filled. The click handler still sees the new list because
        // it reads the field on every tap.
        infors = menu.getClassinfo();
        adapter.setSubjects(infors);
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        toast("网络异常");

    }


}
