/*
 * Lists the user's maintenance records page by page from the getMaintainuser service, using the
 * fragment's tag as the type filter. refresh and loadMore, both reached through the XListView
 * listener, each send a ParamsTask named for the action. onSuccess matches on that name to replace
 * or extend listData, and onError uses it to undo a load-more. The isloading flag lets only one
 * request run at a time, and page tracks the last page asked for. Tapping a record opens
 * MaintainItemDetailActivity with it, and tapping the last row loads more.
 */
package com.selvabex.app.maintain.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.selvabex.app.maintain.MaintainItemDetailActivity;
import com.selvabex.app.maintain.adapter.AllListAdapter;
import com.selvabex.app.maintain.beans.MaintianBaen;
import com.selvabex.app.maintain.beans.MaintianInfor;
import com.selvabex.base.Variables;
import com.selvabex.base.fragment.WcfFragment;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.xlist.XlistHepler;
import com.selvabex.xlist.xlist.XListView;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: AllFragment
 */
public class AllFragment extends WcfFragment {


    @Bind(R.id.all_fragment_xlist)
    XListView xlist;
    AllListAdapter adapter;
    XlistHepler xlistHepler;
    private List<MaintianBaen> listData = new ArrayList<MaintianBaen>();
    private int page = 0;
    private boolean isloading = false; //判断是否是刷新或加载中
    private String getType = "";
    private String GET_DETAIL = "getMaintainuser";
    //xlist滑动监听
    private XListView.IXListViewListener listener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            refresh();
        }

        @Override
        public void onLoadMore() {
            loadMore();
        }
    };

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.maintain_all3);
        // The tag this fragment was added under becomes the type sent with every request.
        getType = getTag();
        Log.e("zxx", "tag  " + getType);
        initView();
        // Fires the first load right away, as a pull-to-refresh would.
        listener.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        adapter = new AllListAdapter(getActivity(), listData);
        xlist.setAdapter(adapter);
        xlistHepler = new XlistHepler(xlist, listener);
        xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View v, int postion, long id) {
                // Rows are offset by one from listData, so row 1 maps to item 0. The last row,
                // where count equals position + 1, triggers load-more instead.
                if (view.getCount() == postion + 1) {
                    listener.onLoadMore();
                } else {
                    Intent intent = new Intent(getActivity(), MaintainItemDetailActivity.class);
                    intent.putExtra("data", listData.get(postion - 1));
                    intent.putExtra("t", listData.get(postion - 1));
                    startActivity(intent);
                }
            }
        });
    }

    //刷新
    private void refresh() {
        if (isloading) {
            xlist.stopRefresh();
        } else {
            isloading = true;
            page = 0;
            // Page numbering starts at 0, and refresh always asks for page 0 again.
            Object[] params = {Variables.userInfo.getSession_key(),getType,page,1};
            ParamsTask refreshTask = new ParamsTask(params, GET_DETAIL, "refreshTask");
            execute(refreshTask);
        }
    }

    //加载更多
    private void loadMore() {
        if (isloading) {
            xlist.stopLoadMore();
        } else {
            isloading = true;
            // Pre-increment sends the next page, going from 0 to 1 after a refresh, and keeps page
            // pointing at it so onError can step back.
            Object[] params = {Variables.userInfo.getSession_key(),getType,++page,1};
            ParamsTask loadMore = new ParamsTask(params, GET_DETAIL, "loadMore");
            execute(loadMore);
        }
    }

    @Override
    public boolean onSuccess(String result, WcfTask task) {
        isloading = false;
        Log.e("zxx", "bb++" + result);
        xlistHepler.stopAnim();
        Gson gson = new Gson();
        String taskname = task.getName();
        MaintianInfor maintianInfor = gson.fromJson(result, MaintianInfor.class);
        if (taskname.equals("loadMore")) {
            // Any batch size other than 1 shows the end-of-list toast, yet the records are still
            // appended.
            if(maintianInfor.getMaintain().size()!=1){
                toast(R.string.success_loadmore_end);
            }
            listData.addAll(maintianInfor.getMaintain());
            adapter.notifyDataSetChanged(listData);
        } else if (taskname.equals("refreshTask")) {
            listData.clear();
            // listData is swapped for the reply's list and handed to the adapter, so the click
            // handler and later appends use that same list.
            listData = maintianInfor.getMaintain();
            adapter.notifyDataSetChanged(listData);
        }
        return false;
    }

    @Override
    public void onError(WcfTask task) {
        // Clearing the flag lets the user retry; a failed load-more gives its page back, so the
        // next one asks for the same page.
        isloading = false;
        if (task.getName().equals("loadMore")) {
            page--;
        }
        xlistHepler.stopAnim();
        toast(R.string.fail_loadmore);
    }
}
