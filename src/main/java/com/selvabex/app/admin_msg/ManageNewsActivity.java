/*
 * Lists the news columns an administrator can manage and opens AdminNewsActivity for the one
 * tapped. initSQtoolbar sets up the list and adapter. It then either fetches the menu with the
 * session key through getadminmenu or reuses the cached Variables.adminSchoolMenuList. On success,
 * a student user gets a no-permission toast, and other users get the parsed menu, which is stored
 * in the cache and shown.
 */
package com.selvabex.app.admin_msg;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.NewsMenu;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class ManageNewsActivity extends WcfActivity {
    @Bind(R.id.manage_news_list)
    ListView menu_list;
    /**
     * Built when the activity object is created, so Variables.userInfo must be set by then.
     */
    private final Object[]
            newMenus = {Variables.userInfo.getSession_key()};
    private ParamsTask
            newsTask;
    private ManageNewsAdapter adapter;
    private final String
            getmenu = "getadminmenu",
            SCHOOL = "school",
            STUDENT = "stu";
    /**
     * Kept pointing at the same list the adapter shows, because the click listener reads titles
     * and ids from it by position.
     */
    List<NewsMenu> news=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_manage_news);
        initSQtoolbar();
    }

    private void initSQtoolbar() {
        assert toolbar != null;
        toolbar.setTitle(R.string.manage_news);

        news = new ArrayList<>();
        // initView must run before the fetch, since onSuccess hands the result to the adapter that
        // initView creates.
        initView();
        initTask();
        // The menu is fetched once per process and cached in Variables.adminSchoolMenuList; later opens
        // reuse the cache without a network call.
        if (Variables.adminSchoolMenuList==null){
            elog("schoolMenuList"+Variables.adminSchoolMenuList);
            execute(newsTask);
        }else{
            news=Variables.adminSchoolMenuList;
            adapter.setNews(news);
        }
    }
    public void initView() {
        menu_list.setOnItemClickListener(onItemClickListener);
        adapter = new ManageNewsAdapter(this, news);
        menu_list.setAdapter(adapter);
    }
    private void initTask() {
        // The task is given an empty name, since onSuccess here does not check which task replied.
        newsTask = new ParamsTask(newMenus, getmenu, "", null);
    }
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(mActivity, AdminNewsActivity.class);

            Bundle b = new Bundle();
            b.putString("title", news.get(position).getPrograma_name());
            b.putString("id", news.get(position).getPrograma_id());
            Log.e("newsLog","初始化id:"+ news.get(position).getPrograma_id());

            // Always "school", so AdminNewsActivity builds its school-column requests with this
            // column id.
            b.putString("type", SCHOOL);
            intent.putExtras(b);
            startActivity(intent);

        }
    };
    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        elog(result);
        elog("----" + Variables.userInfo.getUsertype());
        boolean isEmpty = false;

        // For a student nothing is cached or shown and false is returned, so a later open fetches
        // again.
        if (Variables.userInfo.getUsertype().equals(STUDENT)) {
            toast(R.string.success_not_power);
        } else {
            Variables.adminSchoolMenuList = JsonParser.getNewsMenuList(result);
            news= Variables.adminSchoolMenuList;
            adapter.setNews(news);
            if (news.size() == 0) {
                isEmpty = true;
            }
        }
        // Returns true only when a non-student user got an empty menu.
        return isEmpty;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        toast(R.string.fail_loadmore);
    }


}
