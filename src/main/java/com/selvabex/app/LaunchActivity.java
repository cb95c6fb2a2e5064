package com.selvabex.app;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.selvabex.app.activity.AddNoticeActivity;
import com.selvabex.app.notice.SendBoxActivity;
import com.selvabex.app.activity.AddHomeworkActivity;
import com.selvabex.app.activity.HomeworkShowActivity;
import com.selvabex.app.activity.InboxActivity;
import com.selvabex.app.activity.RepairCallActivity;
import com.selvabex.app.activity.SchoolNesActicity;
import com.selvabex.app.admin_msg.ManageNewsActivity;
import com.selvabex.app.allclass.ShapeSingleActivity;
import com.selvabex.app.login.LoginActivity;
import com.selvabex.base.Variables;
import com.selvabex.tools.InitUtils;
import com.selvator.ui.activity.MomentsActivity;

/**
 * 程序入口: initialises the program and lists the screens that no other screen opens.
 */
public class LaunchActivity extends ListActivity {

    private static final String[] TITLES = {"OA办公", "校园资讯", "班级动态", "班级圈", "收件箱", "家庭作业", "作业编辑",
            "后勤报修", "管理新闻"};
    /**
     * Must keep the same length and order as TITLES, because a list position indexes both arrays.
     */
    private static final Class<?>[] SCREENS = {OaActivity.class, SchoolNesActicity.class, MomentsActivity.class,
            ShapeSingleActivity.class, InboxActivity.class, HomeworkShowActivity.class, AddHomeworkActivity.class,
            RepairCallActivity.class, ManageNewsActivity.class};

    /** 发件箱 */
    public static void toSendBoxActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SendBoxActivity.class));
    }

    /** 编辑并发送通知 */
    public static void toNoticeAddActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AddNoticeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitUtils.init(this);
        // Row n shows TITLES[n] and opens SCREENS[n].
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, TITLES));
    }

    /**
     * The OA hub and the school news open for anyone; the other screens read the logged-in user,
     * so without one the login screen opens first, as the OA hub's tiles do.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Positions 0 and 1 (OA办公, 校园资讯) need no login. Inserting a row above them would change
        // which screens this check covers.
        if (position > 1 && Variables.userInfo == null) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            // return keeps the chosen screen from also opening. The user has to tap the row again
            // after logging in.
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The repair list reads the user's rights, which the OA hub fetches after login.
        if (SCREENS[position] == RepairCallActivity.class && Variables.admin == null) {
            Toast.makeText(this, "请先进入OA办公获取权限", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, OaActivity.class));
            return;
        }
        // Reached only with a logged-in user, and for the repair list only when Variables.admin is
        // also set.
        startActivity(new Intent(this, SCREENS[position]));
    }
}
