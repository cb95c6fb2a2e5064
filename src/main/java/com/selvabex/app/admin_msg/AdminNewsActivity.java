/*
 * Shows one news column's items to an administrator, with pull-to-refresh, paging, publish/forbid
 * toggling and delete. onCreate reads the title, column id and column type from the intent extras,
 * then sets up the list, builds the first-page request for that type in reset and runs it. Every
 * server reply arrives in onSuccess, which dispatches on the task name. List replies replace or
 * extend adminNewsList, management replies re-run the first-page request on "true", and the
 * adapter is then handed the list. The isRefreshing flag keeps refresh and load-more from starting
 * while one of them is still pending.
 */
package com.selvabex.app.admin_msg;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.selvabex.app.activity.NewsDetailActivity;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.base.adapter.AbstractAdapter;
import com.selvabex.beans.AdminNews;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.Dialog;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.xlist.xlist.XListView;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class AdminNewsActivity extends WcfActivity{
    @Bind(R.id.refresh_lv)
    XListView refresh_lv;
    private WcfTask
            refreshTask,
            loadMoreTaskclass,
            loadMoreTaskschool,
            deleteTask,
            releaseTask,
            forbidTask;

    private AbstractAdapter<AdminNews>.DataViewHolder holderTag;
    private  boolean isRefreshing;
    private List<AdminNews> adminNewsList=new ArrayList<>();
    private String type = "";
    /**
     * Read once when the activity object is created, so Variables.userInfo must already be set by
     * then; every request below sends it first.
     */
    private String session_key = Variables.userInfo.getSession_key();
    private String no = "";
    /**
     * Zero-based page index sent to the server; refresh sets it back to 0, and load-more adds one
     * before each request.
     */
    private int pagesize = 0;
    /**
     * Page size; a load-more reply shorter than this is taken as the last page.
     */
    private final int pagecount=10;
    private final String
            search = "",
            schoolMethod = "getAdmNews",
            classMethod = "getclassNews",
            manageMethod="installNewsStatu";
    private Object[]
            params,
            paramsc;
    private static final String
            CLASS = "class",
            SCHOOL = "school";
    private String title="";


    private Dialog dialog;
    private AdminNewListAdapter adapter;


    private int curPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_admin_news);
        getData();
        initSQToolbar(savedInstanceState);

    }
    /**
     * Returns the type extra, or "" if there are no extras or no type. As a side effect it copies
     * the title and id extras into title and no. reset and loadMore call it again each time to
     * read the type.
     */
    private String getData(){
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("title")) {
                title = b.getString("title");
            }
            if (b.containsKey("id")) {
                no = b.getString("id");
            }
            if (b.containsKey("type")) {
                elog("title---:"+title +"--no--:"+no+"--type--:"+b.getString("type"));
                return b.getString("type");
            }
        }
        return "";
    }
    private void initSQToolbar(Bundle savedInstanceState) {
        assert toolbar != null;
        toolbar.setTitle(TextUtils.isEmpty(title) ? "" : title);

        adapter=new AdminNewListAdapter(mActivity);
        refresh_lv.setAdapter(adapter);
        refresh_lv.setPullLoadEnable(true);
        refresh_lv.setPullRefreshEnable(true);
        refresh_lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                reset();
                refresh();

            }

            @Override
            public void onLoadMore() {
                loadMore();

            }
        });

        refresh_lv.setAdapter(adapter);
        adapter.setViewonClick(new AdminNewListAdapter.NewsAdapteronClick() {
            @Override
            public void num(int num) {
                Log.e("newsLog","----:"+num);
                AdminNews adminNews=adminNewsList.get(num);
                // Status "0" sends "1" under the name releaseTask, and any other status sends "0"
                // as forbidTask. Both go to installNewsStatu with the item id, and onSuccess
                // re-runs the first-page load when the reply is "true".
                if(adminNews.getStatus().equals("0")){
                    Object[] params={session_key,adminNews.getId(),"1"};

                    releaseTask =new ParamsTask(params,manageMethod,"releaseTask",dialog);
                    Log.e("newsLogMethod", releaseTask.toString());
                    execute(releaseTask);
                }else{
                    Object[] params={session_key,adminNews.getId(),"0"};
                    forbidTask =new ParamsTask(params,manageMethod,"forbidTask",dialog);
                    execute(forbidTask);
                }


            }
        });
        adapter.setNewsAdapterDeleteonClick(new AdminNewListAdapter.NewsAdapterDeleteonClick() {
            @Override
            public void delete(int num) {
                Log.e("newsLog", "----:" + num);
                deleteNews(num);

            }
        });


        refresh_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list view's header row takes position 0
                AdminNews adminNews =adminNewsList.get(position-1);
                Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                Bundle b = new Bundle();
                b.putString("newsId", adminNews.getId());
                b.putString("title", adminNews.getTitle());
                b.putString("newsUrl", adminNews.getUrl());
                intent.putExtras(b);
                AdminNewsActivity.this.startActivity(intent);
            }
        });
        // reset must run before refresh, since refresh executes the refreshTask that reset builds;
        // for a type other than class or school no task is built.
        reset();
        autoRefresh();
        refresh();

    }
    private void refresh(){
        Log.e("newsLog2","addDAta");

        // While a list request is pending, a second pull only stops the spinner instead of sending
        // another request.
        if (isRefreshing)
            refresh_lv.stopRefresh();
        else {
            // Resets only the counter. The request itself was built by reset with page 0, so
            // refresh always fetches the first page of 10.
            pagesize=0;
            isRefreshing = true;
            execute(refreshTask);
        }
    }
    private void loadMore() {
        if (isRefreshing)
            refresh_lv.stopLoadMore();
        else {
            pagesize++;
            isRefreshing = true;
            // For a class column the id is sent with a leading "*"; school columns send it as is.
            // For example, after a refresh the first load-more raises pagesize from 0 to 1 and
            // asks for page 1 of 10 items.
            if (getData().equals(CLASS)) {
                Object[] params = {session_key, "*" + no, pagesize, pagecount, ""};
                loadMoreTaskclass = new ParamsTask(params, classMethod, "loadMoreTask");
                Log.e("newsLogMethod", loadMoreTaskclass.toString());
                execute(loadMoreTaskclass);
            } else if (getData().equals(SCHOOL)) {
                Object[] params = {session_key, no, pagesize, pagecount, ""};
                loadMoreTaskschool = new ParamsTask(params, schoolMethod, "loadMoreTask");
                Log.e("newsLogMethod", loadMoreTaskschool.toString());
                execute(loadMoreTaskschool);
            }
        }

    }
    private void reset() {
        isRefreshing = false;
        pagesize = 0;
        // A fresh list is assigned and handed to the adapter, so no old row stays tappable while
        // the list is empty.
        adminNewsList = new ArrayList<>();
        adapter.setAdminNewsList(adminNewsList);
        Log.e("newsLog","类型:"+getData());
        if (getData().equals(CLASS)) {
            Log.e("newsLog","初始化类型:"+getData());
            paramsc = new Object[]{session_key, no, pagesize, pagecount, ""};
            refreshTask = new ParamsTask(paramsc, classMethod, "refreshTask");
        } else if (getData().equals(SCHOOL)) {
            Log.e("newsLog","初始化类型:"+getData());
            params = new Object[]{session_key, no, pagesize, pagecount, ""};
            refreshTask = new ParamsTask(params, schoolMethod, "refreshTask");
        }
    }
    private void autoRefresh() {}
    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        elog(result);
        isRefreshing=false;
        String taskName =wcfTask.getName();

        // Both list tasks parse the reply into AdminNews items: a refresh reply replaces the list,
        // and a load-more reply is appended to it.
        if (taskName.equals("loadMoreTask")|| taskName.equals("refreshTask")){
            List<AdminNews> list =JsonParser.getAdminNewsList(result);
            if(taskName.equals("refreshTask")){
                adminNewsList=list;
                if(list.size()==0){
                    toast("此栏目暂无新闻");
                }
            }else
                if(taskName.equals("loadMoreTask")){
                    adminNewsList.addAll(list);
                     // For example, a page of 7 items is fewer than 10, so the end-of-list toast
                     // is shown; a full page of 10 shows nothing and allows another load-more.
                     if (list.size()<pagecount){
                         toast("全部新闻加载完成");
                     }
                }


        }else{
            if (taskName.equals("releaseTask")){
                // A management reply counts as success only when the body is exactly "true".
                // refresh then goes ahead, because isRefreshing was cleared at the top of this
                // method.
                if(result.equals("true")){
                    refresh();
                }else {
                    toast("发布新闻失败");
                }

            }  else if(taskName.equals("forbidTask")) {
                if (result.equals("true")) {
                    refresh();
                } else {
                    toast("禁止新闻失败");
                }
            }else if(taskName.equals("deleteTask")){
                if(result.equals("true")){
                    refresh();
                }else {
                    toast("删除新闻失败");
                }
            }
        }
        // Both spinners are stopped whatever the task was, and the adapter is given the current
        // list, which after a refresh reply is a new list object.
        refresh_lv.stopLoadMore();
        refresh_lv.stopRefresh();
        adapter.setAdminNewsList(adminNewsList);
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        // Clearing the flag lets the next pull start a new request; the same toast is shown for
        // every failed task, management ones included.
        isRefreshing=false;
        refresh_lv.stopLoadMore();
        refresh_lv.stopRefresh();
        toast("网络原因,获取新闻列表失败");
        // A failed load-more steps the page back, so the next pull asks for the same page again.
        if(wcfTask.getName().equals("loadMoreTask")){
            pagesize--;
        }

    }
    /**
     * Runs the deleteTask prepared by the latest deleteNews call once the user confirms.
     */
    private DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
              execute(deleteTask);
        }
    };
    /**
     * num is the adapter position and indexes adminNewsList directly, with no header offset. The
     * request with status code "2" is built first and runs only from the confirmation dialog, so a
     * second deleteNews before confirming replaces the pending one.
     */
    public void deleteNews(int num){
        AdminNews adminNews=adminNewsList.get(num);
        Object[] params={session_key,adminNews.getId(),"2"};
        deleteTask =new ParamsTask(params,manageMethod,"deleteTask",dialog);
         mDialog("你确定要删除这条新闻？", ok);

    }


}
