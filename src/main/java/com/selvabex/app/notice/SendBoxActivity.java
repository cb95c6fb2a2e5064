/*
 * Shows the user's sent notices in a pull-to-refresh list, ten per page. On open it sets the
 * toolbar title, reads the session key from the shared user info and starts a refresh request.
 * Pulling down reloads page 0, and pulling up requests the next page. Both requests go through the
 * base activity's execute and come back to onSuccess or onError. Those methods tell the two apart
 * by task name, then replace or extend the list, set which pull directions are allowed and hand
 * the list to the adapter.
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
import com.selvabex.app.notice.adapter.SendBoxAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.SendNotice;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class SendBoxActivity extends WcfActivity {

    private static final String TAG = SendBoxActivity.class.getSimpleName();

    @Bind(R.id.send_box_refresh_lv)
    PullToRefreshListView refresh_lv;

    private SendBoxAdapter adapter;
    private List<SendNotice> sendNoticeList = new ArrayList<>();

    private ParamsTask refreshTask;
    private ParamsTask loadMoreTask;

    /**
     * Filled in initSQToolbar before the first request; every request sends it as its first
     * parameter.
     */
    private String session_key = "";
    /**
     * Page index of the latest request; it is sent as params[1], with a fixed page size of 10.
     */
    private int page = 0;
    /**
     * Name passed to each ParamsTask along with its parameters; refresh and load-more both use it.
     */
    private String send_list = "send_notice_list";
    /**
     * Page of the last request that succeeded, read back from that task's params; onError restores
     * page to this value.
     */
    private int oldPage = page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_send_box);
        initSQToolbar();
    }

    /**
     * 初始化界面
     */
    private void initSQToolbar(){
        assert toolbar != null;
        toolbar.setTitle(R.string.notice_send_box);
        session_key = Variables.userInfo.getSession_key();

        refresh();

        adapter = new SendBoxAdapter(mActivity, sendNoticeList);
        refresh_lv.setAdapter(adapter);

        refresh_lv.setOnItemClickListener(onItemClickListener);
        refresh_lv.setOnRefreshListener(onRefreshListener);
    }

    /**
     * 刷新
     */
    private void refresh(){
        // The parameters are session key, page index and page size, in that order, and onSuccess
        // reads the page back from index 1.
        page = 0;
        Object[] params = new Object[]{session_key, page, 10};

        refreshTask = new ParamsTask(params, send_list, "refresh");
        execute(refreshTask);
    }

    /**
     * 加载更多
     */
    private void loadMore(){
        // The page moves forward before the request is sent. If it fails, onError winds it back:
        // with page 2 loaded and page 3 failing, page returns to 2, so the next pull asks for 3
        // again.
        page ++;
        Object[] params = new Object[]{session_key, page, 10};
        loadMoreTask = new ParamsTask(params, send_list, "loadmore");
        execute(loadMoreTask);
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e(TAG, result);
        refresh_lv.onRefreshComplete();
        String taskName = wcfTask.getName();

        List<SendNotice> list = JsonParser.getSendNoticeList(result);

        Object[] params = wcfTask.getParams();
        // Records which page this response belongs to, so a later failure can roll page back to
        // it.
        oldPage = (Integer)params[1];

        // A refresh replaces the list. Fewer than 10 items means there is no further page, so only
        // pull-down stays enabled; a full page of 10 also allows pull-up.
        if(taskName.equals("refresh")){
            sendNoticeList = list;
            if(list.size() < 10){
                refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }else{
                refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
            }
            // An empty first page tells the user there is nothing to show.
            if(list.size() == 0){
                toast(R.string.success_not_details);
            }
        }else{
            // Load-more appends to the list. A short page (under 10 items) shows the end-of-list
            // message and disables pull-up.
            sendNoticeList.addAll(list);
            if(list.size() < 10){
                toast(R.string.success_loadmore_end);
                refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }else{
                refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }

        // The adapter gets the current list, which after a refresh is the newly parsed list
        // object.
        adapter.notifyDataSetChanged(sendNoticeList);

        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        refresh_lv.onRefreshComplete();
        String taskName = wcfTask.getName();

        // Undoes the page++ or page = 0 of the failed request.
        page = oldPage;

        if(taskName.equals("refresh")){
            toast(R.string.fail_refresh);
        }else{
            toast(R.string.fail_loadmore);
        }
    }

    /**
     * 点击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list reports positions with one leading row before the data, so position 1 maps
            // to the first notice.
            int factPos = position - 1;

            Intent intent = new Intent(mActivity, OutBoxDetailActivity.class);
            Bundle bundle = new Bundle();
            // The detail screen receives the notice id and a fixed title.
            bundle.putString("id", sendNoticeList.get(factPos).getId());
            bundle.putString("title", "通知详情");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * Pull-down maps to refresh and pull-up to loadMore; which directions are active is set in
     * onSuccess.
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
