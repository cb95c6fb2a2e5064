/*
 * Lists maintenance records for the admin view from the getMaintainuseradmin service, paged and
 * filtered by the fragment's tag. It shares AllFragment's flow: the XListView listener calls
 * refresh or loadMore, and each sends a named ParamsTask unless one is already running. onSuccess
 * matches the name to replace or grow listData, and onError uses it to undo a load-more. Requests
 * also carry two values from Variables.admin, so that must be set before this fragment loads. A
 * tapped record opens MaintainAuditItemActivity.
 */
package com.selvabex.app.maintain.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.selvabex.app.maintain.MaintainAuditItemActivity;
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
 * Class: AuditFragment
 */
public class AuditFragment extends WcfFragment {

    @Bind(R.id.all_fragment_xlist)
    XListView xlist;
    AllListAdapter adapter;
    private boolean isbottom;
    private List<MaintianBaen> listData = new ArrayList<>();
    private int page = 0;
    private boolean isloading = false; //判断是否是刷新或加载中
    private String getType = "";
    private String GET_DETAIL="getMaintainuseradmin";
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
        getType = getTag();
        Log.e("zxx","tag  "+getType);
        initView();
        listener.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        adapter = new AllListAdapter(getActivity(), listData);
        xlist.setAdapter(adapter);
        // Unlike in AllFragment, the helper is not kept; the spinners are stopped directly on
        // xlist in onSuccess and onError.
        new XlistHepler(xlist, listener);
        xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("zxx","xlist postion "+position);
                //判断是否到最底层 若是则getmore
                if(parent.getCount()==position+1){
                    listener.onLoadMore();
                }else{
                    Intent intent = new Intent(getActivity(), MaintainAuditItemActivity.class);
                    // Subtracting one turns the row index into the listData index, with row 1
                    // being item 0.
                    intent.putExtra("data", listData.get(position - 1));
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
            String isHq=Variables.admin.getIshqadmin();
            // The argument order is session key, the two admin values, type, page and a fixed 1;
            // loadMore sends the same shape.
            Object[] params = { Variables.userInfo.getSession_key(),isHq,Variables.admin.getIshqlader(),getType,page,1};
            ParamsTask refreshTask = new ParamsTask(params, GET_DETAIL, "refreshTask");
            execute(refreshTask);
        }
    }

    //加载更多
    private void loadMore() {
        if (isloading) {
            xlist.stopLoadMore();
        } else {
            // page is bumped before the request so a failed one can be undone in onError; after a
            // refresh, the first load-more asks for page 1.
            page++;
            isloading = true;
            String isHq=Variables.admin.getIshqadmin();
            Object[] params = { Variables.userInfo.getSession_key(),isHq,Variables.admin.getIshqlader(),getType,page,1};
            ParamsTask loadMore = new ParamsTask(params, GET_DETAIL, "loadMore");
            execute(loadMore);
        }
    }

    @Override
    public boolean onSuccess(String result, WcfTask task) {
        Log.e("zxx", "bb++" + result);
        isloading = false;
        // xlist is checked because unbind sets the field to null, and a reply may arrive after
        // that.
        if(xlist!=null){
            xlist.stopLoadMore();
            xlist.stopRefresh();
        }
        Gson gson = new Gson();
        String taskname = task.getName();
        MaintianInfor maintianInfor = gson.fromJson(result, MaintianInfor.class);
        if (taskname.equals("loadMore")) {
            // A batch whose size is not 1 raises the end-of-list toast, though its records are
            // still appended.
            if(maintianInfor.getMaintain().size()!=1){
                toast(R.string.success_loadmore_end);
            }
            listData.addAll(maintianInfor.getMaintain());
            adapter.notifyDataSetChanged(listData);
        } else if (taskname.equals("refreshTask")) {
            listData.clear();
            // The reply's list replaces listData, so the next load-more appends to it and taps
            // index into it.
            listData = maintianInfor.getMaintain();
            adapter.notifyDataSetChanged(listData);
        }
        return false;
    }

    @Override
    public void onError(WcfTask task) {
        // Both spinners are stopped because the failed task's name is not checked at this point.
        if(xlist!=null){
            xlist.stopLoadMore();
            xlist.stopRefresh();
        }
        isloading = false;
        // A failed load-more gives its page back, so the next one asks for the same page.
        if (task.getName().equals("loadMore")) {
            page--;
        }
        toast(R.string.fail_loadmore);
    }
}
