/*
 * Shows an office menu of tiles with hexagon backgrounds, where each tap opens another screen and
 * many taps first require a login. Seven badge views are kept in viewMap, keyed by a push title.
 * onResume refreshes every badge from PushDotManager counts, and a "push_dot" broadcast refreshes
 * only the badge it names. The notice, leave and repair tiles also need Variables.admin with the
 * matching flag filled in. When it is missing, getUserAdmin sends one "get_user_right" request,
 * and onSuccess or onError fills Variables.admin so the next tap on that tile opens its screen.
 */
package com.selvabex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvabex.app.activity.AboutUsActivity;
import com.selvabex.app.activity.AfficheActivity;
import com.selvabex.app.activity.BossBoxActivity;
import com.selvabex.app.activity.ManageCommentActivity;
import com.selvabex.app.activity.ManageNewsActivity;
import com.selvabex.app.activity.UploadNewsActivity;
import com.selvabex.app.activity.WebActivity;
import com.selvabex.app.activity.WeiXinActivity;
import com.selvabex.app.atten.ForLeaveActivity;
import com.selvabex.app.login.LoginActivity;
import com.selvabex.app.login.UserAdmin;
import com.selvabex.app.maintain.MaintainActivity;
import com.selvabex.app.notice.NoticeActivity;
import com.selvabex.app.vote.VoteListActivity;
import com.selvabex.app.work.HomeworkListActivity;
import com.selvabex.baidu.push.PushDotManager;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.ui.exafunction.BroadcaseFunction;
import com.selvabex.ui.exafunction.FunctionProx;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.ui.drawable.SexangleDrawable;
import com.selvabex.yanxiaobenbu.R;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

/**
 * OA界面
 */
public class OaActivity extends WcfActivity implements View.OnClickListener {

    /**
     * Maps each push title, such as "公告", to its badge view. A broadcast can refresh a badge only
     * if its "title" extra equals one of these keys exactly.
     */
    private HashMap<String, View> viewMap = new HashMap<String, View>();
    private ImageView affiche_iv, mail_iv, bossbox_iv;
    private PushDotManager dotManager;
    /**
     * Badge views in the layout, one for each tracked tile. All seven are registered in viewMap by
     * initViews.
     */
    private TextView affiche_dot, mail_dot, boss_box_dot, forleave_dot, repair_dot, vote_dot, homework_dot;
    /*是否正在初始化权限*/
    private boolean isadmin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews fills viewMap and the views before dotManager is fetched. onResume runs after
        // onCreate and reads both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oa);
        initViews();
        dotManager = PushDotManager.getInstance(this);
    }

    @Override
    protected void initAddFunction(FunctionProx functionProx) {
        super.initAddFunction(functionProx);
        // 推送广播
        BroadcaseFunction.BroadcastInfo broadcastInfo = new BroadcaseFunction.BroadcastInfo();
        // The receiver reacts only to intents with this action. Each intent names one badge
        // through its "title" extra.
        broadcastInfo.action = "push_dot";
        broadcastInfo.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String title = intent.getStringExtra("title");
                // A null or unknown title finds no entry in viewMap, so the lookup gives null and
                // no badge changes.
                isShowDot(title);
            }
        };
        BroadcaseFunction broadcaseFunction = new BroadcaseFunction(this, broadcastInfo);
        functionProx.addFunction(broadcaseFunction);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every badge is checked again on each resume, so count changes made while another screen
        // was in front are shown here.
        Set<Entry<String, View>> set = viewMap.entrySet();
        for (Entry<String, View> entry : set) {
            isShowDot(entry.getKey(), entry.getValue());
        }

        // Fetches permissions once a user exists but admin is still unknown, for example when the
        // user comes back from LoginActivity after logging in.
        if (Variables.userInfo != null && Variables.admin == null) {
            getUserAdmin();
        }
    }

    /**
     * The badge becomes VISIBLE when the count for its title is above zero, and INVISIBLE
     * otherwise, which keeps its layout space. For example, a count of 3 shows the badge and a
     * count of 0 hides it. A null view is skipped.
     */
    private void isShowDot(String title, View view) {
        if (null != view) {
            if (dotManager.getCount(title) > 0) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }

    }

    private void isShowDot(String title) {
        isShowDot(title, viewMap.get(title));
    }

    private void initViews() {
        affiche_iv = (ImageView) findViewById(R.id.affiche);
        mail_iv = (ImageView) findViewById(R.id.mail);
        bossbox_iv = (ImageView) findViewById(R.id.boss_box);
        // The three first-row image tiles share one colour, while the second-row containers each
        // get their own colour.
        setSexBackgroud(affiche_iv, R.color.oa_first_row_1);
        setSexBackgroud(mail_iv, R.color.oa_first_row_1);
        setSexBackgroud(bossbox_iv, R.color.oa_first_row_1);
        setSexBackgroud(R.id.secondrow_lila1, R.color.oa_second_row_1);
        setSexBackgroud(R.id.secondrow_lila2, R.color.oa_second_row_5);
        setSexBackgroud(R.id.secondrow_lila3, R.color.oa_second_row_3);
        // Every clickable tile routes to onClick, which tells them apart by view id.
        setOnClickListener(this, new View[]{affiche_iv, mail_iv, bossbox_iv});
        setOnClickListener(this, new int[]{R.id.forleave, R.id.repair, R.id.vote, R.id.homework,
                R.id.schdelu, R.id.cookbook, R.id.sina, R.id.weixin, R.id.comment_manage,
                R.id.upload_news, R.id.manage_news, R.id.about_us, R.id.left_rela});

        affiche_dot = (TextView) findViewById(R.id.affiche_dot);
        mail_dot = (TextView) findViewById(R.id.mail_dot);
        boss_box_dot = (TextView) findViewById(R.id.boss_box_dot);

        forleave_dot = (TextView) findViewById(R.id.forleave_dot);
        repair_dot = (TextView) findViewById(R.id.repair_dot);
        vote_dot = (TextView) findViewById(R.id.vote_dot);
        homework_dot = (TextView) findViewById(R.id.homework_dot);

        viewMap.put("公告", affiche_dot);
        viewMap.put("通知", mail_dot);
        viewMap.put("校长信箱", boss_box_dot);
        viewMap.put("请假", forleave_dot);
        viewMap.put("作业", homework_dot);
        viewMap.put("后勤报修", repair_dot);
        viewMap.put("投票", vote_dot);
    }

    private void setSexBackgroud(int id, int colorId) {
        // Each view gets its own new SexangleDrawable built with the given colour resource.
        findViewById(id).setBackgroundDrawable(new SexangleDrawable(this, 0, colorId, 0));
    }

    private void setSexBackgroud(View view, int colorId) {
        view.setBackgroundDrawable(new SexangleDrawable(this, 0, colorId, 0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_rela:
                finish();
                break;
            case R.id.upload_news:
                // isLogin returns false after sending the user to the login screen, so the upload
                // screen opens only for a logged-in user.
                if (isLogin("上传新闻需先登录")) {
                    startActivity(new Intent(this, UploadNewsActivity.class));
                }

                break;
            case R.id.affiche:
                startActivity(new Intent(this, AfficheActivity.class));
                break;
            case R.id.mail:
                if (isLogin("查看邮件通知需先登录")) {
                    // If admin is null or its notice flag is null, this tap only starts the
                    // permission request and the screen does not open. The user must tap again
                    // after the reply arrives. The leave and repair tiles below follow the same
                    // pattern with their own flags.
                    if (null == Variables.admin){
                        getUserAdmin();
                    }else if (Variables.admin.getIsnoticeadmin() == null){
                        getUserAdmin();
                    }else {
                        startActivity(new Intent(OaActivity.this, NoticeActivity.class));
                    }
                }
                break;
            case R.id.boss_box:
                startActivity(new Intent(this, BossBoxActivity.class));
                break;
            case R.id.forleave:
                if (isLogin("查看考勤需先登录")) {
                    if (null == Variables.admin){
                        getUserAdmin();
                    }else if (Variables.admin.getIsqjadmin() == null){
                        getUserAdmin();
                    }else {
                        startActivity(new Intent(OaActivity.this, ForLeaveActivity.class));
                    }
                }
                break;
            case R.id.repair:
                if (isLogin("查看维修需先登录")) {
                    if (null == Variables.admin){
                        getUserAdmin();
                    }else if (Variables.admin.getIshqadmin() == null){
                        getUserAdmin();
                    }else {
                        startActivity(new Intent(OaActivity.this, MaintainActivity.class));
                    }
                }
                break;
            case R.id.vote:
                if (isLogin("查看投票需先登录")) {
                    startActivity(new Intent(OaActivity.this, VoteListActivity.class));
                }
                break;
            case R.id.homework:
                if (isLogin("查看作业需先登录")) {
                    startActivity(new Intent(OaActivity.this, HomeworkListActivity.class));
                }
                break;
            case R.id.schdelu:
                if (isLogin("查看课程表需先登录")) {
                    // The session key goes in as a separate extra. gotoWeb leaves it out when it
                    // is empty.
                    gotoWeb("课程表", "http://school.example/kcb.aspx?sessionkey=%@", Variables.userInfo.getSession_key());
                }
                break;
            case R.id.cookbook:
                gotoWeb("每日食谱", "http://school.example/sp.aspx");
                break;
            case R.id.sina:
                gotoWeb("学校微博", "http://weibo.com/school_example?refer_flag=1001030102_");
                break;
            case R.id.weixin:
                startActivity(new Intent(this, WeiXinActivity.class));
                break;
            case R.id.comment_manage:
                if (isLogin("管理评论需先登录")) {
                    startActivity(new Intent(OaActivity.this, ManageCommentActivity.class));
                }
                break;
            case R.id.manage_news:
                if (isLogin("管理新闻需先登录")) {
                    startActivity(new Intent(OaActivity.this, ManageNewsActivity.class));
                }
                break;
            case R.id.about_us:
                // AboutUsActivity reads its heading from the "title" extra in this bundle.
                Intent intent = new Intent(this, AboutUsActivity.class);
                Bundle b = new Bundle();
                b.putString("title", "关于我们");
                intent.putExtras(b);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void gotoWeb(String title, String url, String session_key) {
        Intent intent = new Intent(this, WebActivity.class);
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("url", url);
        // A null or empty key is never added, so for the cookbook and weibo pages the bundle has
        // no "session_key" entry at all.
        if (!TextUtils.isEmpty(session_key)) {
            b.putString("session_key", session_key);
        }

        intent.putExtras(b);
        startActivity(intent);
    }

    private void gotoWeb(String title, String url) {
        gotoWeb(title, url, null);
    }

    /**
     * 是否已经登录，未登录时提示并跳转到登录界面
     */
    private boolean isLogin(String text) {
        // A null userInfo counts as logged out. The caller's action is dropped, and the user is
        // sent to LoginActivity.
        if (Variables.userInfo == null) {
            toast(text);
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        // Clears the in-flight flag first, so a later getUserAdmin can send a new request whatever
        // the task was.
        isadmin = false;
        Gson gson = new Gson();
        String name = wcfTask.getName();
        Log.e("zxx", "'  " + result);
        // Only the task named "admin" in getUserAdmin is parsed. It replaces Variables.admin with
        // the parsed UserAdmin.
        if (name.equals("admin")) {
            toast("权限获取成功！");
            UserAdmin admin = gson.fromJson(result, UserAdmin.class);
            Variables.admin = admin;
        }
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        isadmin = false;
        toast("权限获取失败！");
        // After a failure, admin gets a UserAdmin built from six "false" strings, so the gated
        // tiles no longer find null flags and stop asking again. What each target screen allows
        // with those values is up to that screen.
        Variables.admin = new UserAdmin("false","false","false","false","false","false");
    }

    public void getUserAdmin() {
        // Stops duplicate requests while one is in flight, for example when onResume and a tile
        // tap both ask. onSuccess and onError clear the flag.
        if (!isadmin) {
            isadmin = true;
            toast("初始化权限！请稍后");
            String method = "get_user_right";
            // Both callers read userInfo here only after checking it is non-null: onResume checks
            // it directly and the tile handlers pass isLogin first.
            Object[] params = {
                    Variables.userInfo.getSession_key()
            };
            // The task name "admin" must match the string that onSuccess checks, or the result is
            // ignored.
            ParamsTask admin = new ParamsTask(params, method, "admin");
            execute(admin);
        }
    }
}
