package com.selvabex.base.activity;

import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.manager.WcfManager;

/**
 * A screen that talks to the school service: execute runs a task off the UI thread and hands
 * the answer to onSuccess, or the failure to onError, on the UI thread.
 */
public class WcfActivity extends BaseActivity implements WcfManager.OnWcfTaskListener {

    private WcfManager wcfManager = new WcfManager(this);

    public void execute(WcfTask task) {
        wcfManager.execute(task);
    }

    /**
     * Returns true when the result was empty, so the task's indicator shows its empty text.
     */
    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
    }
}
