/*
 * Shows a paged, pull-to-refresh list of homework fetched from the listMethod service call, and
 * opens a tapped item in AuditorWorkActivity. Each request is a ParamsTask made from a parameter
 * array, a service method name and a task name, and is handed to execute. The reply comes back to
 * onSuccess or onError, which choose what to do by comparing the task name. The single
 * isRefreshing flag lets only one request run at a time. page, oldPage and curPosition carry
 * request state over to the reply handler.
 */
package com.selvabex.app.work;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.app.work.adapter.HomeworkAdapter;
import com.selvabex.app.work.beans.HomeWork;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.PullToRefreshActivity;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.ui.exafunction.PullToRefreshFunction;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业管理
 */
public class HomeworkAdminActivity extends PullToRefreshActivity {
    /**
     * Used as the log tag and as the preference name for the last refresh time in
     * getPullToRefreshInfo.
     */
    private static final String TAG = HomeworkAdminActivity.class.getSimpleName();

    /**
     * Task names: onSuccess and onError compare wcfTask.getName() against these four values to
     * choose a branch.
     */
    private static final String REFRESH = "refreshTask";
    private static final String LOADMORE = "loadMoreTask";
    private static final String DELETE = "deleteTask";
    private static final String CHANGE = "changeTask";

    private TextView title, change_state;
    private PullToRefreshListView refresh_lv;

    private HomeworkAdapter adapter;
    private List<HomeWork> homeworkList = new ArrayList<>();
    private int base_color;
    private int orange;
    private ParamsTask refreshTask, loadMoreTask, delTask, changeTask;

    private String session_key = "";
    /**
     * Page index starts at zero, and each page asks for size items. A reply with fewer than size
     * items is treated as the end of the data.
     */
    private int page = 0;
    private int size = 10;
    /**
     * List index saved by delete and changeState, so the reply handler knows which item to remove
     * or update.
     */
    private int curPosition;
    private String issh = "";

    /**
     * Set when any request starts and cleared in both onSuccess and onError. While it is set,
     * refresh and loadMore only end the pull indicator, and delete and changeState do nothing.
     */
    private boolean isRefreshing;
    private LoadingDialog loadingDialog;

    private final String myList = "homework_my_list";
    private final String masterList = "homework_master_list";
    private final String delete = "del_homework";
    private final String changeState = "set_homework";
    /**
     * Service method used by both refresh and loadMore.
     */
    private String listMethod = masterList;

    /**
     * Page number taken from the last successful list reply; onError puts page back to it.
     */
    private int oldPage = page;
    private int oldItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_admin);
        initAll();
        initSQtoolbar();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 0 each time the screen comes back to the front.
        refresh();
    }

    private void initSQtoolbar() {
        assert toolbar != null;
        toolbar.setTitle("我的作业");
    }

    private void initAll() {
        session_key = Variables.userInfo.getSession_key();

        Resources resources = getResources();
        // Colors are read once here.
        base_color = resources.getColor(R.color.base_color);
        orange = resources.getColor(R.color.orange);

        initViews();

        autoRefresh();
    }

    private void initViews() {
        refresh_lv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
        adapter = new HomeworkAdapter(this, homeworkList);
        refresh_lv.setAdapter(adapter);
        refresh_lv.setOnRefreshListener(onRefreshListener);
        refresh_lv.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracts one to skip the pull-to-refresh header row, so tapping position 1 opens
            // homeworkList.get(0).
            HomeWork homework = homeworkList.get(position - 1);
            Intent mintent = new Intent(mActivity, AuditorWorkActivity.class);
            mintent.putExtra("admin", homework);
            mintent.putExtra("is", true);
            startActivity(mintent);
        }
    };

    /**
     * Turns pull-up off until a full page arrives, ends any indicator still showing, then shows
     * the refresh header again.
     */
    private void autoRefresh() {
        refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refresh_lv.onRefreshComplete();
        refresh_lv.setRefreshing();
    }

    private void refresh() {
        if (isRefreshing) {
            refresh_lv.onRefreshComplete();
        } else {
            isRefreshing = true;
            // A refresh always restarts from page 0 and replaces the whole list in onSuccess.
            page = 0;
            Object[] params = { session_key, issh, page, size };
            refreshTask = new ParamsTask(params, listMethod, REFRESH);
            execute(refreshTask);
        }
    }

    private void loadMore() {
        if (isRefreshing) {
            refresh_lv.onRefreshComplete();
        } else {
            isRefreshing = true;
            // page is raised before sending. onSuccess lowers it again when the page comes back
            // short, and onError restores it from oldPage.
            ++page;
            Object[] params = { session_key, issh, page, size };
            loadMoreTask = new ParamsTask(params, listMethod, LOADMORE);
            execute(loadMoreTask);
        }
    }

    /**
     * 删除作业
     */
    private void delete(String homeworkId, int position) {
        if (!isRefreshing) {
            // The index is stored before sending because the reply only carries the parameters,
            // not the position.
            curPosition = position;
            isRefreshing = true;
            Object[] params = { homeworkId };
            delTask = new ParamsTask(params, delete, DELETE, loadingDialog);
            execute(delTask);
        }
    }

    /**
     * 切换状态
     */
    private void changeState(HomeWork homeWork, int position) {
        if (!isRefreshing) {
            curPosition = position;
            isRefreshing = true;
            // Flips between the two literal values: "是" becomes "否", and any other value becomes
            // "是".
            String newState = homeWork.getIssumbit().equals("是") ? "否" : "是";
            Object[] params = { homeWork.getId(), newState };
            changeTask = new ParamsTask(params, changeState, CHANGE, loadingDialog);
            execute(changeTask);
        }
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e(TAG, result);

        // Every reply first ends the pull indicator and releases the one-request guard.
        refresh_lv.onRefreshComplete();
        isRefreshing = false;

        String taskName = wcfTask.getName();
        Object[] params = wcfTask.getParams();

        if (taskName.equals(REFRESH)) {
            List<HomeWork> list = JsonParser.getHomeWorkList(result);
            // params[2] is the page number that was sent, so oldPage records the page this reply
            // answered.
            oldPage = (Integer) params[2];
            homeworkList = list;

            // A short page means no more data. For example, 7 items with size 10 leaves only
            // pull-down enabled; 10 items enables pull-up as well.
            if (list.size() < size) {
                refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
            }

            updateRefreshTime();
        } else if (taskName.equals(LOADMORE)) {
            List<HomeWork> list = JsonParser.getHomeWorkList(result);
            oldPage = (Integer) params[2];
            homeworkList.addAll(list);

            // For example, loading page 1 returns 4 items: they are appended, page goes back to 0,
            // and pull-up is turned off.
            if (list.size() < size) {
                --page;
                refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                toast("没有更多了");
            } else {
                refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else if (taskName.equals(DELETE)) {
            // Removes by the saved index. The guard keeps refresh and loadMore from changing the
            // list while the delete is pending.
            homeworkList.remove(curPosition);
        } else if (taskName.equals(CHANGE)) {
            // params[1] is the new state that was sent, so the local item takes the value the
            // server was asked to store.
            homeworkList.get(curPosition).setIssumbit(params[1].toString());
        }

        adapter.notifyDataSetChanged(homeworkList);

        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        refresh_lv.onRefreshComplete();
        isRefreshing = false;

        String taskName = wcfTask.getName();

        if (taskName.equals(REFRESH)) {
            // Puts page back to the last page a list reply confirmed, undoing the increment made
            // by loadMore.
            page = oldPage;
            toast("网络异常，刷新作业列表失败");
        } else if (taskName.equals(LOADMORE)) {
            page = oldPage;
            toast("网络异常，加载更多失败");
        } else if (taskName.equals(DELETE)) {
            toast("网络异常，删除作业失败");
        } else if (taskName.equals(CHANGE)) {
            toast("网络异常，切换状态失败");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // A RESULT_OK result reruns autoRefresh to show the refresh indicator again.
            autoRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pull-down reloads from the first page. Pull-up, which is only possible while mode is BOTH,
     * loads the next page.
     */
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

    @Override
    protected PullToRefreshFunction.PullToRefreshInfo getPullToRefreshInfo() {
        PullToRefreshFunction.PullToRefreshInfo pullToRefreshInfo = new PullToRefreshFunction.PullToRefreshInfo();
        pullToRefreshInfo.timePrefName = TAG;
        pullToRefreshInfo.refresh_lv = refresh_lv;
        return pullToRefreshInfo;
    }
}
