package com.selvabex.base.activity;

import android.os.Bundle;

import com.selvabex.ui.exafunction.FunctionProx;
import com.selvabex.ui.exafunction.PullToRefreshFunction;

/**
 * A screen with a pull-to-refresh list whose header shows when it was last refreshed. The
 * subclass names its list in getPullToRefreshInfo, which is read once its onCreate has run.
 */
public abstract class PullToRefreshActivity extends WcfActivity {

    private PullToRefreshFunction.PullToRefreshInfo info = new PullToRefreshFunction.PullToRefreshInfo();
    private PullToRefreshFunction pullToRefreshFunction;

    protected abstract PullToRefreshFunction.PullToRefreshInfo getPullToRefreshInfo();

    @Override
    protected void initAddFunction(FunctionProx functionProx) {
        super.initAddFunction(functionProx);
        pullToRefreshFunction = new PullToRefreshFunction(this, info);
        functionProx.addFunction(pullToRefreshFunction);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        PullToRefreshFunction.PullToRefreshInfo own = getPullToRefreshInfo();
        info.timePrefName = own.timePrefName;
        info.refresh_lv = own.refresh_lv;
    }

    /**
     * Records a successful refresh now and shows it on the list header.
     */
    public void updateRefreshTime() {
        pullToRefreshFunction.saveLastRefreshTime(System.currentTimeMillis());
        pullToRefreshFunction.initRefreshTime();
    }
}
