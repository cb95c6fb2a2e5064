/*
 * Lists homework for one chosen day. The user moves the day with previous and next buttons or
 * picks it in CalendarActivity. The user type decides which service method runs and how many
 * parameters it gets. Non-student users get add and audit toolbar items. The audit item stays
 * hidden until the get_master_info reply lists at least one entry, and that reply also sets
 * Variables.work. Both kinds of reply arrive in onSuccess, which tells them apart by the task name
 * "Admin".
 */
package com.selvabex.app.work;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.app.work.adapter.HomeworkListAdapter;
import com.selvabex.app.work.beans.HomeWork;
import com.selvabex.app.work.beans.MasterInfor;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.calendar.CustomDate;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.view.SQToolBar;
import com.selvabex.yanxiaobenbu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeworkListActivity extends WcfActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    private static final String TAG = HomeworkListActivity.class.getSimpleName();
    private static final String TEA_METHOD = "homework_tea_info";
    private static final String STU_METHOD = "homework_stu_info";
    private static final String GET_master_INFOR = "get_master_info";
    /**
     * Task name for list requests; onSuccess treats any name other than "Admin" as a list reply.
     */
    private static final String REFRESH = "1";
    private HomeworkListAdapter adapter;

    @Bind(R.id.refresh_lv)
    PullToRefreshListView refresh_lv;
    @Bind(R.id.tvCurrentMonth)
    TextView date_tv;
    @Bind(R.id.btnNextMonth)
    ImageButton btnNextMonth;
    @Bind(R.id.btnPreMonth)
    ImageButton btnPreMonth;
    /**
     * Stays null for students, because initSQToolbar only creates it when status is not 0.
     */
    View audit;

    /**
     * True until the first request. That request sends today's date from getNewTime instead of
     * customDate.toString().
     */
    private boolean fisrions = true;
    private CustomDate customDate;
    private List<HomeWork> homeworkList = new ArrayList<>();
    private String method = "";
    private String issh = "";
    /**
     * 0 for "stu", 1 for "tea", 2 for any other type. initData sets it, and initSQToolbar reads
     * it, so initData has to run first.
     */
    int status = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_home_list);
        initAll();

        getAdmin();
    }

    private void initAll() {
        initViews();
        initData();

        initSQToolbar();
    }

    private void initSQToolbar() {
        assert toolbar != null;
        toolbar.setTitle("作业");
        // Non-students get menu id 1 (add) and a hidden id 2 (audit); the Admin reply in onSuccess
        // may make audit visible.
        if (status != 0) {
            toolbar.addMenu(1, R.drawable.add);

            audit = toolbar.addMenuText(2, "审核");
            audit.setVisibility(View.GONE);
        }
        toolbar.setOnMenuClickListener(new SQToolBar.OnMenuClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position is the id passed to addMenu or addMenuText, not a list index.
                if (position == 2) {
                    startActivity(new Intent(mActivity, HomeworkAdminActivity.class));
                }
                if (position == 1) {
                    startActivity(new Intent(mActivity, AddWordActivity.class));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        autoRefreshing();
    }

    private void initData() {
        String type = Variables.userInfo.getUsertype();
        if (type.equals("stu")) {
            status = 0;
            // Students use the student method. Both other types share the teacher method, which
            // also sends issh.
            method = STU_METHOD;
        } else if (type.equals("tea")) {
            status = 1;
            method = TEA_METHOD;
        } else {
            status = 2;
            method = TEA_METHOD;
        }

    }

    private void initViews() {
        customDate = new CustomDate();
        refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refresh_lv.setOnRefreshListener(this);

        refresh_lv.getRefreshableView().addFooterView(new View(this));
        refresh_lv.setOnItemClickListener(this);

        adapter = new HomeworkListAdapter(this, homeworkList);
        refresh_lv.setAdapter(adapter);

        // The label starts at today's date in yyyy/MM/dd form.
        date_tv.setText(getNewTime());

        judgeCanNext();
    }

    private void autoRefreshing() {
        refresh_lv.onRefreshComplete();
        // setRefreshing only shows the header; it does not call the listener.
        refresh_lv.setRefreshing();
        refresh();
    }

    private void refresh() {
        ParamsTask task = new ParamsTask(getParams(Variables.userInfo.getSession_key(), issh, customDate), method, REFRESH);
        execute(task);
    }

    private Object[] getParams(String session_key, String issh, CustomDate customDate) {
        Object[] params;
        String time = customDate.toString();
        elog("customDate.toString()----" + customDate.toString());
        // With the flag set, the first request sends today's date; later requests send
        // customDate.toString().
        if (fisrions) {
            time = getNewTime();
            fisrions = false;
        }
        elog("time----" + time);
        // Students send {session_key, time}. All others send {session_key, issh, time}.
        if (method.equals(STU_METHOD)) {
            params = new Object[]{session_key, time};
        } else {
            params = new Object[]{session_key, issh, time};
        }

        return params;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh();
    }

    /**
     * Does nothing; this list is only ever set to pull from start.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    public void getAdmin() {
        Object[] params = {Variables.userInfo.getSession_key()};
        // The task name "Admin" is what onSuccess uses to pick the master-info branch.
        ParamsTask admin = new ParamsTask(params, GET_master_INFOR, "Admin");
        execute(admin);
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e(TAG, result);

        refresh_lv.onRefreshComplete();

        if (wcfTask.getName().equals("Admin")) {
            MasterInfor infor = gson.fromJson(result, MasterInfor.class);
            // A non-empty master list shows the audit item (when it exists) and sets
            // Variables.work to true; an empty list sets it to false.
            if (infor.getMasterinfo().size() != 0) {
                if (audit != null) audit.setVisibility(View.VISIBLE);
                Variables.work = true;
            } else {
                Variables.work = false;
            }
        } else {
            // Replaces the list with the parsed reply, which onItemClick then indexes into.
            homeworkList = JsonParser.getHomeWorkList(result);

            if (homeworkList.size() == 0) toast("当前没有数据");

            adapter.notifyDataSetChanged(homeworkList);
        }

        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        refresh_lv.onRefreshComplete();

        toast("网络异常,获取失败");
    }

    @OnClick(R.id.btnPreMonth)
    void setbtnPreMonth() {
        // Steps one day back, reloads, and updates the next-button icon.
        customDate.decreaseDay();
        date_tv.setText(customDate.toString());
        autoRefreshing();
        judgeCanNext();
    }

    @OnClick(R.id.btnNextMonth)
    void setbtnNextMonth() {
        // Only when increaseDay returns true are the label, the data and the icon updated.
        if (customDate.increaseDay()) {
            date_tv.setText(customDate.toString());
            autoRefreshing();
            judgeCanNext();
        }
    }

    /**
     * 开启日历
     */
    @OnClick(R.id.tvCurrentMonth)
    void settvCurrentMonth() {
        Intent intent = new Intent(this, CalendarActivity.class);
        // Passes the current date to the calendar. onActivityResult reads the chosen date back
        // from the same "date" key.
        intent.putExtra("date", customDate);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one for the header row, as in the admin list.
        HomeWork homeWork = homeworkList.get(position - 1);

        Intent intent = new Intent(this, AuditorWorkActivity.class);
        intent.putExtra("admin", homeWork);
        // The list screen marks its launch with "list"; the admin screen passes "is" instead.
        intent.putExtra("list", true);
        startActivity(intent);
    }

    /**
     * 得到日历回调返回的数值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Takes the date chosen in the calendar, then shows it, reloads and updates the
            // next-button icon.
            customDate = (CustomDate) data.getSerializableExtra("date");
            date_tv.setText(customDate.toString());
            autoRefreshing();
            judgeCanNext();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据date切换下一天按钮的图标
     */
    private void judgeCanNext() {
        // On the current day the next arrow uses the gray image.
        if (customDate.isCurrentDay()) {
            btnNextMonth.setImageResource(R.drawable.calendar_gray_right_month);
        } else {
            btnNextMonth.setImageResource(R.drawable.calendar_right_month);
        }
    }

    /**
     * 获得今天的时间
     */
    public String getNewTime() {
        // Formats the current time as a four-digit year, month and day separated by slashes.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return sDateFormat.format(System.currentTimeMillis());
    }
}
