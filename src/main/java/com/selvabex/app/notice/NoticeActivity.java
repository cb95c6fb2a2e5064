/*
 * Shows received notices in a pull-to-refresh list, fetched ten at a time through named remote
 * tasks. onCreate reaches initView through initSQToolBar, which builds the adapter and sends a
 * first refresh, and each onResume sends another. Pull-down runs refresh from page 0 and pull-up
 * runs loadMore for the next page. onSuccess tells the two apart by task name, then replaces or
 * appends the list and sets the mode so pull-up is offered only after a full page. onError
 * restores page from oldPage, which records the page of the last answered task.
 */
package com.selvabex.app.notice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.app.LaunchActivity;
import com.selvabex.app.notice.adapter.NoticeAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.ReceiveNotice;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.view.SQToolBar;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends WcfActivity {

    private static final String TAG = NoticeActivity.class.getSimpleName();
    /**
     * Page length sent with every request; a reply shorter than this is taken as the last page.
     */
    private final int size = 10;
    /**
     * Zero-based page index, reset by refresh and advanced by loadMore before its request is
     * built.
     */
    private int page = 0;
    @Bind(R.id.notifcation_refresh_lv)
    PullToRefreshListView refresh_lv;
    private NoticeAdapter adapter;
    private String session_key;
    /**
     * The list the adapter shows and item clicks index into; a refresh replaces this reference, so
     * the new list is handed to the adapter again.
     */
    private List<ReceiveNotice> receiveNoticeList = new ArrayList<>();
    private ParamsTask refreshTask, loadMoreTask;
    /**
     * Remote method passed as the second ParamsTask argument for both tasks; the third argument is
     * the name onSuccess and onError compare.
     */
    private final String receive_list = "receive_notice_list";
    /**
     * Example: page 2 succeeded, loadMore moves page to 3 and fails, so onError sets page back to
     * 2 and the next pull-up asks for 3 again.
     */
    private int oldPage = page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice);
        initSQToolBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        autoRefresh();
    }

    private void initSQToolBar() {
        assert toolbar != null;
        toolbar.setTitle(R.string.notice);
        initView();
        // Menus are added only when the flag is not the string "false"; the ids 2 and 1 are the
        // positions the click listener compares.
        if (Variables.admin.getIsnoticeadmin().equals("false")) {
        } else {
            toolbar.addMenuText(2, R.string.notice_send_box);
            toolbar.addMenu(1, R.drawable.add);
            toolbar.setOnMenuClickListener(new SQToolBar.OnMenuClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (position == 2) {
                        LaunchActivity.toSendBoxActivity(mActivity);
                    } else if (position == 1) {
                        LaunchActivity.toNoticeAddActivity(mActivity);
                    }
                }
            });
        }
    }

    public void initView() {
        adapter = new NoticeAdapter(mActivity, receiveNoticeList);
        refresh_lv.setAdapter(adapter);
        refresh_lv.setOnItemClickListener(onItemClickListener);
        refresh_lv.setOnRefreshListener(onRefreshListener);

        // Read before refresh because every request carries the session key first.
        session_key = Variables.userInfo.getSession_key();
        refresh();
    }
    /**
     * The mode is reset to pull-from-start and the header shows refreshing while each resume runs
     * a top refresh, even if the list had been switched to load-more mode. setRefreshing only
     * shows the header; it does not call the listener.
     */
    private void autoRefresh() {
        refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refresh_lv.onRefreshComplete();
        refresh_lv.setRefreshing();
        refresh();
    }
    private void refresh() {
        page = 0;
        // Order is session key, page, size; onSuccess reads index 1 back as the page.
        Object[] params = new Object[]{session_key, page, size};
        refreshTask = new ParamsTask(params, receive_list, "refresh");
        execute(refreshTask);
    }

    private void loadMore() {
        // After a refresh page is 0, so the first loadMore asks for page 1.
        page++;
        Object[] params = new Object[]{session_key, page, size};
        loadMoreTask = new ParamsTask(params, receive_list, "loadmore");
        execute(loadMoreTask);
    }
    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e(TAG, result);
        refresh_lv.onRefreshComplete();
        String taskName = wcfTask.getName();
        // Taken from the task's own parameters, so it holds the page that this reply answers even
        // if page has moved since.
        oldPage = (Integer) wcfTask.getParams()[1];
        List<ReceiveNotice> receiveNotices = JsonParser.getReceiveNoticeList(result);
        if (taskName.equals("refresh")) {
            receiveNoticeList = receiveNotices;
            // Example: 7 notices is under 10, so only pull-down stays; exactly 10 allows pull-up
            // as well.
            if (receiveNotices.size() < size) {
                refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
            }
            if (receiveNotices.size() == 0) {
                toast("暂无通知");
            }
        } else {
            // Example: a loadMore returning 4 notices is appended, shows the end toast and turns
            // pull-up off.
            receiveNoticeList.addAll(receiveNotices);
            if (receiveNotices.size() < size) {
                toast(R.string.success_loadmore_end);
                refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
        adapter.notifyDataSetChanged(receiveNoticeList);
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        refresh_lv.onRefreshComplete();
        String taskName = wcfTask.getName();
        page = oldPage;
        if (taskName.equals("refresh")) {
            toast(R.string.fail_refresh);
        } else {
            toast(R.string.fail_loadmore);
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        /**
         * position 从1开始
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The first notice row arrives as position 1 and maps to index 0 of receiveNoticeList.
            int factPos = position - 1;
            Intent intent = new Intent(mActivity, NoticeDetailsActivity.class);
            Bundle b = new Bundle();
            // Keys match those NoticeDetailsActivity.getData reads; the sender goes under "name".
            b.putString("title", receiveNoticeList.get(factPos).getTitle());
            b.putString("details", receiveNoticeList.get(factPos).getContent());
            b.putString("time", receiveNoticeList.get(factPos).getDate());
            b.putString("name", receiveNoticeList.get(factPos).getSender());
            b.putString("id", receiveNoticeList.get(factPos).getId());
            intent.putExtras(b);
            startActivity(intent);

        }
    };

    /**
     * Pull-up can only fire while the mode is BOTH, which onSuccess sets only after a full page.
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
}
