package com.selvabex.baidu.push;

import android.content.Context;

import com.selvabex.cache.PushCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Unread counts of pushed messages, one per OA tile title ("公告", "通知", ...), kept in PushCache.
 */
public class PushDotManager {

    private static final String[] TITLES = {"公告", "通知", "校长信箱", "请假", "作业", "后勤报修", "投票"};
    /*界面类名 -> 它清除的标题*/
    private static final Map<String, String> SCREEN_KEYS = new HashMap<String, String>();

    static {
        SCREEN_KEYS.put("AfficheActivity", "公告");
        SCREEN_KEYS.put("InboxActivity", "通知");
        SCREEN_KEYS.put("BossBoxActivity", "校长信箱");
        SCREEN_KEYS.put("HomeworkShowActivity", "作业");
        SCREEN_KEYS.put("RepairCallActivity", "后勤报修");
        SCREEN_KEYS.put("VoteListActivity", "投票");
    }

    private static PushDotManager instance;
    private PushCache pushCache;

    private PushDotManager(Context context) {
        pushCache = PushCache.getInstance(context.getApplicationContext());
    }

    public static synchronized PushDotManager getInstance(Context context) {
        if (instance == null) instance = new PushDotManager(context);
        return instance;
    }

    public String getKey(Class<?> cls) {
        return SCREEN_KEYS.get(cls.getSimpleName());
    }

    public int getCount(String key) {
        return pushCache.getCache(key);
    }

    public void increase(String key) {
        pushCache.increase(key);
    }

    public void clear(String key) {
        if (key != null) pushCache.reset(key);
    }

    public int getTotalCount() {
        int total = 0;
        for (String title : TITLES) {
            total += getCount(title);
        }
        return total;
    }
}
