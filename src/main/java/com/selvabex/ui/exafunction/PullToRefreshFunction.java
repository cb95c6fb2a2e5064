/*
 * Keeps the time of a list's last refresh in the private "refresh_time" preferences under the key
 * timePrefName, and shows it as the pull-to-refresh header's last-updated label. The screen calls
 * saveLastRefreshTime after a refresh; every onResume, and any direct call to initRefreshTime,
 * reads the value back and rewrites the label.
 */
package com.selvabex.ui.exafunction;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows on the pull-to-refresh header when the list was last refreshed; the time is kept per
 * screen under timePrefName.
 */
public class PullToRefreshFunction extends BaseFunction {

    private Context context;
    private PullToRefreshInfo pullToRefreshInfo;

    public PullToRefreshFunction(Activity activity, PullToRefreshInfo pullToRefreshInfo) {
        this.context = activity;
        this.pullToRefreshInfo = pullToRefreshInfo;
    }

    public PullToRefreshInfo getPullToRefreshInfo() {
        return pullToRefreshInfo;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("refresh_time", Context.MODE_PRIVATE);
    }

    public void saveLastRefreshTime(long time) {
        // commit writes synchronously, so the time is stored before this returns.
        getPreferences().edit().putLong(pullToRefreshInfo.timePrefName, time).commit();
    }

    public void initRefreshTime() {
        // Without a list there is no label to set.
        if (pullToRefreshInfo.refresh_lv == null) return;
        long time = getPreferences().getLong(pullToRefreshInfo.timePrefName, 0);
        // A stored 0, which is also the default when nothing was saved, shows the
        // not-yet-refreshed text; any other time is shown as month-day hour:minute in the default
        // time zone.
        String label = time == 0 ? "尚未刷新" : "上次刷新：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
        pullToRefreshInfo.refresh_lv.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    @Override
    public void onResume() {
        initRefreshTime();
    }

    @Override
    public boolean isLeagal() {
        return pullToRefreshInfo != null && super.isLeagal();
    }

    public static class PullToRefreshInfo {
        public String timePrefName;
        public PullToRefreshListView refresh_lv;
    }
}
