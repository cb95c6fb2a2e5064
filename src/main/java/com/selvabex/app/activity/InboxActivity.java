/*
 * Shows received notices page by page using "receive_notice_list" with (session, page, size).
 * Pull-down reloads page 0, and pull-up appends the next page. Tapping a row opens
 * NoticeDetailsActivity with that notice's title, content, date, sender and id as string extras.
 * There is no in-flight flag: a refresh can start while a load-more is pending, and onSuccess
 * instead drops load-more replies whose page no longer matches. The send-box button is shown only
 * when Variables.admin exists and its isnoticeadmin value is "true". autoRefresh runs on every
 * onResume.
 */
package com.selvabex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.app.notice.SendBoxActivity;
import com.selvabex.app.notice.adapter.NoticeAdapter;
import com.selvabex.base.Variables;
import com.selvabex.beans.ReceiveNotice;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.ui.base.DotCountActivity;
import com.selvabex.ui.exafunction.DotCountFunction;
import com.selvabex.ui.exafunction.FunctionProx;
import com.selvabex.yanxiaobenbu.NoticeDetailsActivity;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class InboxActivity extends DotCountActivity implements OnClickListener {
    private static final String TAG = InboxActivity.class.getSimpleName();
    private static final String REFRESH = "refresh";
    private static final String LOAD_MORE = "loadmore";
    private PullToRefreshListView refresh_lv;
    private List<ReceiveNotice> receiveNoticeList = new ArrayList<ReceiveNotice>();
    private NoticeAdapter adapter;
    private TextView head_title;
    private String session_key;
    /**
     * Page size; a reply shorter than this is treated as the last page.
     */
    private final int size = 10;
    /**
     * Zero-based index of the latest requested page, checked against replies in onSuccess.
     */
    private int page = 0;
    private final String receive_list = "receive_notice_list";
    private ParamsTask refreshTask;
    private ParamsTask loadMoreTask;
    private TextView right_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        initViews();
    }

    @Override
    protected void initAddFunction(FunctionProx functionProx) {
        super.initAddFunction(functionProx);
        functionProx.addFunction(new DotCountFunction(getClass(), this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        autoRefresh();
    }

    private void initViews() {
        head_title = (TextView) findViewById(R.id.head_title);
        head_title.setVisibility(View.VISIBLE);
        head_title.setText("收件箱");
        refresh_lv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
        adapter = new NoticeAdapter(this, receiveNoticeList);
        refresh_lv.setAdapter(adapter);
        refresh_lv.setOnItemClickListener(onItemClickListener);
        refresh_lv.setOnRefreshListener(onRefreshListener);
        setOnClickListener(this, R.id.left_rela);
        right_tv = (TextView) findViewById(R.id.right_tv);
        // Variables.userInfo must be set before this screen opens; its session key goes into every
        // request.
        session_key = Variables.userInfo.getSession_key();
        // The null check runs first, so sessions without an admin record skip the string
        // comparison.
        if (Variables.admin != null
                && Variables.admin.getIsnoticeadmin().equals("true")) {
            right_tv.setVisibility(View.VISIBLE);
            right_tv.setText("发件箱");
            setOnClickListener(this, right_tv);
        } else {
            right_tv.setVisibility(View.GONE);
        }
    }

    private void autoRefresh() {
        // Back to pull-from-start; setRefreshing only shows the header, so page 0 is reloaded here.
        refresh_lv.setMode(Mode.PULL_FROM_START);
        refresh_lv.onRefreshComplete();
        refresh_lv.setRefreshing();
        refresh();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Positions are offset by one from list indexes. For example, tapping the first notice
            // gives position 1 and factPos 0.
            int factPos = position - 1;
            Intent intent = new Intent(InboxActivity.this,
                    NoticeDetailsActivity.class);
            Bundle b = new Bundle();
            b.putString("title", receiveNoticeList.get(factPos).getTitle());
            b.putString("details", receiveNoticeList.get(factPos).getContent());
            b.putString("time", receiveNoticeList.get(factPos).getDate());
            b.putString("name", receiveNoticeList.get(factPos).getSender());
            b.putString("id", receiveNoticeList.get(factPos).getId());
            intent.putExtras(b);
            startActivity(intent);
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

    /**
     * Page of the last accepted reply; onError restores page to it.
     */
    private int oldPage = page;

    private void refresh() {
        // With no in-flight guard, resetting page here is what marks any pending load-more reply
        // as stale.
        page = 0;
        Object[] params = new Object[]{session_key, page, size};
        refreshTask = new ParamsTask(params, receive_list,
                REFRESH);
        execute(refreshTask);
    }

    private void loadMore() {
        // page advances before sending. For example, going from 0 to 1 requests page 1, and a
        // failure restores the previous value through oldPage.
        page++;
        Object[] params = new Object[]{session_key, page, size};
        loadMoreTask = new ParamsTask(params, receive_list,
                LOAD_MORE);
        execute(loadMoreTask);
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e(TAG, result);
        refresh_lv.onRefreshComplete();
        String taskName = wcfTask.getName();
        Object[] params = wcfTask.getParams();
        // A load-more answered after a refresh restarted the pages is stale, and is dropped.
        if (!taskName.equals(REFRESH) && (int) params[1] != page) {
            return false;
        }
        // For example, if a load-more for page 1 is pending when refresh sets page back to 0, its
        // reply carries 1 and is dropped before reaching this line. Refresh replies are always
        // accepted.
        oldPage = (int) params[1];
        List<ReceiveNotice> list = JsonParser.getReceiveNoticeList(result);
        if (taskName.equals(REFRESH)) {
            // A refresh replaces the whole list object.
            receiveNoticeList = list;
            if (list.size() < size) {
                refresh_lv.setMode(Mode.PULL_FROM_START);
            } else {
                refresh_lv.setMode(Mode.BOTH);
            }
            if (list.size() == 0) {
                toastShow("暂无通知");
            }
        } else {
            receiveNoticeList.addAll(list);
            // For example, 3 items against a size of 10 ends paging. page stays at this short
            // page's index, and pull-up is disabled until a refresh resets it.
            if (list.size() < size) {
                toastShow("全部加载完毕");
                refresh_lv.setMode(Mode.PULL_FROM_START);
            } else {
                refresh_lv.setMode(Mode.BOTH);
            }
        }
        // The list object changes on refresh, so the current one is handed to the adapter each
        // time.
        adapter.notifyDataSetChanged(receiveNoticeList);
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        refresh_lv.onRefreshComplete();
        String taskName = wcfTask.getName();
        // Both refresh and load-more failures roll page back to the last accepted page.
        page = oldPage;
        if (taskName.equals(REFRESH)) {
            toastShow("网络异常,刷新失败");
        } else {
            toastShow("网络异常,加载更多失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_rela:
                finish();
                break;
            case R.id.right_tv:
                // Reachable only for notice admins, because only they get this click listener and
                // a visible button.
                startActivity(new Intent(this, SendBoxActivity.class));
                break;
            default:
                break;
        }
    }

}
