/*
 * Shows the homework list page by page from a remote service: pull-down reloads page 0, and
 * pull-up appends the next page. Usertype "stu" selects both the service method and the parameter
 * layout. Students send (session, page, size) and go straight to details on tap. Other users send
 * (session, issh, page, size) and tap into a bottom manage dialog. refresh, loadMore and delete
 * share the isRefreshing flag, so at most one request is in flight. onSuccess and onError clear
 * the flag and route each reply by its task name. onResume and an OK result from AddWordActivity
 * both call autoRefresh, which reloads from page 0.
 */
package com.selvabex.app.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.app.work.adapter.HomeworkAdapter;
import com.selvabex.app.work.AddWordActivity;
import com.selvabex.app.work.beans.HomeWork;
import com.selvabex.base.Variables;
import com.selvabex.dialog.AbstractDialog;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.dialog.MyDialog;
import com.selvabex.greendao.User;
import com.selvabex.json.JsonParser;
import com.selvabex.ui.base.DotCountActivity;
import com.selvabex.ui.exafunction.DotCountFunction;
import com.selvabex.ui.exafunction.FunctionProx;
import com.selvabex.ui.exafunction.PullToRefreshFunction;
import com.selvabex.ui.exafunction.PullToRefreshFunction.PullToRefreshInfo;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged homework list. Students (usertype "stu") only view; other users also get the add button and
 * a manage dialog for preview and delete.
 */
public class HomeworkShowActivity extends DotCountActivity implements
        OnClickListener {
    private static final String TAG = HomeworkShowActivity.class
            .getSimpleName();
    /**
     * These task names are what onSuccess and onError compare against to tell which request a
     * reply belongs to.
     */
    private static final String REFRESH = "refreshTask";
    private static final String LOADMORE = "loadMoreTask";
    private static final String DELETE = "deleteTask";
    private TextView headTitle;
    private TextView title;
    private PullToRefreshListView refresh_lv;
    private HomeworkAdapter adapter;
    private List<HomeWork> homeworkList = new ArrayList<HomeWork>();

    private LinearLayout change_state_lila;
    private FrameLayout rignt_frala;
    private MyDialog manageDialog;
    /**
     * Copied from Variables.userInfo in initAll and sent as the first parameter of every list
     * request.
     */
    private String session_key = "";
    /**
     * Zero-based index of the most recently requested page; changed before a request is sent and
     * corrected afterwards.
     */
    private int page = 0;
    /**
     * Page size; a reply with fewer items than this is taken as the last page.
     */
    private int size = 10;
    /**
     * Never reassigned in this class; sent as the second parameter of non-student list requests.
     */
    private String issh = "";
    private ParamsTask refreshTask;
    private ParamsTask loadMoreTask;
    private ParamsTask delTask;
    private LoadingDialog loadingDialog;
    private PullToRefreshFunction pullToRefreshFunction;


    private User userInfo;
    /**
     * Service method names handed to ParamsTask; listMethod is set to one of the first two in
     * initAll.
     */
    private final String myList = "homework_my_list";
    private final String stuList = "homework_stu_list";
    private final String delete = "del_homework";
    private String listMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_homework_show);
        initAll();
        // Relies on pullToRefreshFunction already existing, since initAddFunction is the only
        // place that assigns it; the list view found by initViews is handed to it here.
        pullToRefreshFunction.getPullToRefreshInfo().refresh_lv = refresh_lv;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 0 every time the screen comes back to the front, including right after
        // onCreate.
        autoRefresh();
    }

    private void initAll() {
        // Variables.userInfo must be set before this screen opens; its usertype is read again on
        // every request and tap.
        userInfo = Variables.userInfo;
        this.session_key = Variables.userInfo.getSession_key();
        if (userInfo.getUsertype().equals("stu")) {
            listMethod = stuList;
        } else {
            listMethod = myList;
        }
        initViews();
        initDialog();
    }

    private void initViews() {
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setVisibility(View.VISIBLE);
        headTitle.setText("家庭作业");
        rignt_frala = (FrameLayout) findViewById(R.id.right_rela);
        // Only non-students see the right-hand button that opens AddWordActivity.
        if (userInfo.getUsertype().equals("stu")) {
            rignt_frala.setVisibility(View.GONE);
        } else {
            rignt_frala.setVisibility(View.VISIBLE);
        }
        refresh_lv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
        adapter = new HomeworkAdapter(this, homeworkList);
        refresh_lv.setAdapter(adapter);
        refresh_lv.setOnRefreshListener(onRefreshListener);
        refresh_lv.setOnItemClickListener(onItemClickListener);
        setOnClickListener(this, R.id.left_rela, R.id.right_rela);
    }

    private void initDialog() {
        manageDialog = new MyDialog(this,
                R.layout.layout_homework_manage_dialog, new int[]{
                R.id.title, R.id.preview, R.id.change_state,
                R.id.delete, R.id.cancle,
                R.id.change_state_lila}, new int[]{
                R.id.preview, R.id.change_state,
                R.id.delete, R.id.cancle});
        manageDialog.getWindow().setWindowAnimations(
                R.style.dialogWindowAnim);
        manageDialog
                .setOnCustomDialogListener(onCustomDialogListener);
        // Each time the dialog shows, its title is filled from the HomeWork at index 1 of the
        // extra objects. The title field is assigned in the listener's init callback, so that
        // callback must run before the dialog is first shown.
        manageDialog.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AbstractDialog myDialog = (AbstractDialog) dialog;
                HomeWork homework = (HomeWork) myDialog.getExtraObj().get(
                        1);
                // Two-line title, for example "Class 3\nReading" for class "Class 3" and title
                // "Reading".
                title.setText(homework.getClassname() + "\n"
                        + homework.getTitle());
            }
        });
        loadingDialog = new LoadingDialog(this);
    }

    private AbstractDialog.OnCustomDialogListener onCustomDialogListener = new AbstractDialog.OnCustomDialogListener() {

        @Override
        public void onClick(View v, AbstractDialog myDialog) {
            List<Object> exaObjects = myDialog.getExtraObj();
            // The extra objects are set by onItemClickListener: index 0 is the list index (boxed
            // as an Integer and unboxed here), and index 1 is the HomeWork itself.
            int position = (int) exaObjects.get(0);
            HomeWork homework = (HomeWork) exaObjects.get(1);
            switch (v.getId()) {
                case R.id.preview:
                    Intent intent = new Intent(HomeworkShowActivity.this,
                            HomeworkDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("homework", homework);
                    intent.putExtras(b);
                    startActivity(intent);
                    break;
                case R.id.delete:
                    // Passes the list index along so onSuccess can remove the same row once the
                    // server confirms the deletion.
                    delete(homework.getId(), position);
                    break;
                default:
                    break;
            }
            // Every button, cancel included, closes the dialog after its action.
            myDialog.dismiss();
        }

        @Override
        public void init(AbstractDialog myDialog) {
            // Captures dialog views into activity fields for later use. The change-state row is
            // always hidden, so only preview, delete and cancel are reachable.
            change_state_lila = myDialog
                    .getView(LinearLayout.class, R.id.change_state_lila);
            title = myDialog.getView(TextView.class, R.id.title);
            change_state_lila.setVisibility(View.GONE);
        }
    };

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
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Positions are offset by one from homeworkList indexes. For example, tapping the
            // first homework gives position 1 and index 0, and both branches subtract 1.
            if (userInfo.getUsertype().equals("stu")) {
                Intent intent = new Intent(HomeworkShowActivity.this,
                        HomeworkDetailActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("homework",
                        homeworkList.get(position - 1));
                intent.putExtras(b);
                startActivity(intent);
            } else {
                manageDialog.setExtraObj(position - 1,
                        homeworkList.get(position - 1));
                manageDialog.showAtBottom();
            }
        }
    };
    /**
     * Last page confirmed by a successful list reply; onError rolls page back to it.
     */
    private int oldPage = page;
    /**
     * True while any list or delete request is pending; a new request started during that time
     * would race the pending one on page and homeworkList.
     */
    private boolean isRefreshing;

    private void refresh() {
        // When busy, only the spinner started by the pull is stopped, and no request is sent.
        if (isRefreshing) {
            refresh_lv.onRefreshComplete();
        } else {
            isRefreshing = true;
            // page is reset before params are built, so the request itself carries 0, which
            // onSuccess later copies into oldPage.
            page = 0;
            Object[] params;
            // Non-students put issh at index 1, which pushes the page number to index 2; onSuccess
            // reads it back by the same rule.
            if (userInfo.getUsertype().equals("stu")) {
                params = new Object[]{session_key, page, size};
            } else {
                params = new Object[]{session_key, issh, page, size};
            }
            refreshTask = new ParamsTask(params,
                    listMethod, REFRESH);
            execute(refreshTask);
        }
    }

    private void loadMore() {
        if (isRefreshing) {
            refresh_lv.onRefreshComplete();
        } else {
            isRefreshing = true;
            // page is advanced before sending. For example, going from 1 to 2 means page 2 is
            // requested; onError restores 1, and a short reply also decrements it back to 1.
            page++;
            Object[] params;
            if (userInfo.getUsertype().equals("stu")) {
                params = new Object[]{session_key, page, size};
            } else {
                params = new Object[]{session_key, issh, page, size};
            }
            loadMoreTask = new ParamsTask(params,
                    listMethod, LOADMORE);
            execute(loadMoreTask);
        }
    }

    /**
     * List index of the homework being deleted, read by onSuccess when the DELETE reply arrives.
     */
    private int curPosition;

    private void delete(String homeworkId, int position) {
        // A delete made while a list request is pending is silently ignored.
        if (!isRefreshing) {
            curPosition = position;
            isRefreshing = true;
            Object[] params = new Object[]{homeworkId};
            delTask = new ParamsTask(params,
                    delete, DELETE, loadingDialog);
            execute(delTask);
        }
    }

    private void autoRefresh() {
        // Set mode to pull-from-start, end any spinner, show the header with setRefreshing (it
        // does not call the listener), then refresh().
        refresh_lv.setMode(Mode.PULL_FROM_START);
        refresh_lv.onRefreshComplete();
        refresh_lv.setRefreshing();
        refresh();
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e(TAG, result);
        refresh_lv.onRefreshComplete();
        // Cleared on every reply, so the next pull or delete can go through.
        isRefreshing = false;
        String taskName = wcfTask.getName();
        Object[] params = wcfTask.getParams();
        if (taskName.equals(REFRESH)) {
            List<HomeWork> list = JsonParser.getHomeWorkList(result);
            if (userInfo.getUsertype().equals("stu")) {
                // The page is taken from the task's own parameters, not from the page field, so
                // oldPage matches the request that actually succeeded.
                oldPage = (int) params[1];
            } else {
                oldPage = (int) params[2];
            }

            // A refresh replaces the whole list object, not its contents.
            homeworkList = list;
            // For example, 7 items against a size of 10 disables pull-up. Exactly 10 items keeps
            // both directions, even if no further page exists.
            if (list.size() < size) {
                refresh_lv.setMode(Mode.PULL_FROM_START);
            } else {
                refresh_lv.setMode(Mode.BOTH);
            }
            // The last refresh time is stored and redisplayed only after a successful page 0
            // reload.
            pullToRefreshFunction.saveLastRefreshTime(System.currentTimeMillis());
            pullToRefreshFunction.initRefreshTime();
        } else if (taskName.equals(LOADMORE)) {
            List<HomeWork> list = JsonParser.getHomeWorkList(result);
            if (userInfo.getUsertype().equals("stu")) {
                oldPage = (int) params[1];
            } else {
                oldPage = (int) params[2];
            }
            homeworkList.addAll(list);
            if (list.size() < size) {
                // Undoes loadMore's increment, so page again names the last page that held data;
                // pull-up is disabled until the next refresh.
                page--;
                refresh_lv.setMode(Mode.PULL_FROM_START);
                toastShow("没有更多了");
            } else {
                refresh_lv.setMode(Mode.BOTH);
            }
        } else if (taskName.equals(DELETE)) {
            // The row is removed locally at the stored index once the server confirms; the list is
            // not reloaded.
            homeworkList.remove(curPosition);
        }
        // refresh assigns a new list object, so the current list is handed to the adapter on every
        // update.
        adapter.notifyDataSetChanged(homeworkList);
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        refresh_lv.onRefreshComplete();
        isRefreshing = false;
        String taskName = wcfTask.getName();
        if (taskName.equals(REFRESH)) {
            // Rolls back to the last confirmed page. For example, a failed load-more of page 2
            // after page 1 loaded leaves page at 1.
            page = oldPage;
            toastShow("网络异常，刷新作业列表失败");
        } else if (taskName.equals(LOADMORE)) {
            page = oldPage;
            toastShow("网络异常，加载更多失败");
        } else if (taskName.equals(DELETE)) {
            // A failed delete leaves the list and curPosition as they were.
            toastShow("网络异常，删除作业失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_rela:
                finish();
                break;
            case R.id.right_rela:
                // Request code 1 is sent, but onActivityResult does not check it.
                startActivityForResult(new Intent(this,
                        AddWordActivity.class), 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Any OK result reloads from page 0, so a homework just added appears without a manual
            // pull.
            autoRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initAddFunction(FunctionProx functionProx) {
        super.initAddFunction(functionProx);
        PullToRefreshInfo pullToRefreshInfo = new PullToRefreshInfo();
        // The class name keys where the last refresh time is stored, keeping it separate per
        // screen.
        pullToRefreshInfo.timePrefName = TAG;
        pullToRefreshFunction = new PullToRefreshFunction(this, pullToRefreshInfo);
        functionProx.addFunction(pullToRefreshFunction);
        functionProx.addFunction(new DotCountFunction(getClass(), this));
    }

}
