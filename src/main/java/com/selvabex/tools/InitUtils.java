/*
 * Startup helpers that prepare service access, start the push service and load shared data into
 * the static Variables holder. init reads the service description from the wcf.txt asset,
 * configures the WcfAccessor singleton with it, starts the push service and then loads the stored
 * user on a background thread. The first two steps must stay in this order, because initWcf passes
 * Variables.wcfInfo into the configuration. The other loaders each fetch JSON on their own thread
 * and retry after any exception.
 */
package com.selvabex.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lordevex.handler.WcfAccessor;
import com.selvabex.base.Variables;
import com.selvabex.db.GreenDaoManager;
import com.selvabex.json.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class InitUtils {

    private static final String TAG = InitUtils.class.getSimpleName();

    /**
     * 程序初始化
     * @param activity
     */
    public static void init(Activity activity) {
        initWcfJson(activity);
        initWcf();
        startPush(activity);
        initLogin(activity);
    }

    /**
     * wcf json 读取
     * @param context
     */
    public static void initWcfJson(Context context) {
        // Reads the asset only while wcfInfo is null or empty, so later calls reuse the cached
        // text.
        if (TextUtils.isEmpty(Variables.wcfInfo)) {
            BufferedReader bufferedReader = null;
            try {
                StringBuilder sb = new StringBuilder();
                String line;
                InputStream is = context.getAssets().open("wcf.txt");
                bufferedReader = new BufferedReader(new InputStreamReader(is));
                // readLine drops line terminators, so the lines are joined with no separator
                // between them.
                while (null != (line = bufferedReader.readLine())) {
                    sb.append(line);
                }
                Variables.wcfInfo = sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing the reader also closes the asset stream it wraps.
                try {
                    if (null != bufferedReader) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void homeHeadPic(Activity activity) {
        final Intent mIntent = new Intent();
        // Sent without extras; only receivers registered for this action react to it.
        mIntent.setAction("update_head_pic");
        activity.sendBroadcast(mIntent);
    }

    /**
     * wcf 初始化
     */
    public static void initWcf(){
        // Any earlier configuration is released first, so calling this again re-initialises it
        // with the current wcfInfo. The system property wcf.url, when set, names the service.
        WcfAccessor.getInstance().unInit();
        final WcfAccessor.WcfConfiguration wcfConfiguration = new WcfAccessor.WcfConfiguration(
                "http://tempuri.org/", System.getProperty("wcf.url", "http://school.example/service2.svc"),
                "http://tempuri.org/Service2/", 10000, Variables.wcfInfo);
        WcfAccessor.getInstance().init(wcfConfiguration);
    }

    /**
     * 开启推送服务
     * @param activity
     */
    public static void startPush(Activity activity) {
        final Intent mIntent = new Intent();
        mIntent.setAction("com.selvabex.action.PUSH_HOLD_SERVICE");
        // Limits resolution to a service in this app's own package.
        mIntent.setPackage(activity.getPackageName());
        activity.startService(mIntent);
    }
    static final String method ="login";
    /**
     * 加载登录用户信息
     */
    public static void initLogin(final Activity activity) {
        new Thread(new Runnable() {
            int count = 5;

            @Override
            public void run() {
                // count starts at 5 and drops by one on each failure, so there are at most six
                // immediate attempts, count 5 down to 0, all on this same thread with no delay.
                if (count >= 0) {
                    try {
                        // Skips the database when a user is already loaded.
                        if (Variables.userInfo == null) {
                            Variables.userInfo = GreenDaoManager.getInstance().getUser();
                            Log.e("zxx","初始化用户信息 ");
                        }
                    } catch (Exception e) {
                        count--;
                        run();
                    }
                }
            }
        }).start();
    }


    static final String adminMenuMethod ="getadminmenu";
    static final String adminClassMenuMethod ="getadminclassmenu";
    static final String classListMethod ="get_class_web";
    public static void initAdminNewsMenu() {
        new Thread(new Runnable() {
            int count = 5;
            @Override
            public void run() {
                if(count >=0){
                    try {
                        // Needs Variables.userInfo to be loaded; while it is null this line throws
                        // and uses up an attempt.
                        Object[] params = new Object[]{Variables.userInfo.getSession_key()};
                        String menuJson = WcfAccessor.getInstance().getJsonFronNet(params,adminMenuMethod);
                        String classMenuJson = WcfAccessor.getInstance().getJsonFronNet(params,adminClassMenuMethod);

                        // The menu list is assigned before the grade list is parsed. If that parse
                        // fails, the menu list is already set and the retry repeats both requests.
                        Variables.adminSchoolMenuList = JsonParser.getAdminNewsMenuList(menuJson);
                        Variables.adminGradeList = JsonParser.getSchoolGradeList(classMenuJson);
                    } catch (Exception e) {
                        count--;
                        run();
                    }
                }
            }
        }).start();
    }


    public static void getBj(){
        new Thread(new Runnable() {
            int count = 5;
            @Override
            public void run() {
                if(count >=0){
                    try {
                        // The class list request is sent with an empty parameter array.
                        String gradeJson = WcfAccessor.getInstance().getJsonFronNet(new Object[]{},classListMethod);
                        Variables.userSchoolGradeList = JsonParser.getSchoolGradeList(gradeJson);
                    } catch (Exception e) {
                        count--;
                        run();
                    }
                }
            }
        }).start();

    }
}
