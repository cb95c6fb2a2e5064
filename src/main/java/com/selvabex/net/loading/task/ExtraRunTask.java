/*
 * Wraps a ParamsTask and, inside call(), runs the optional ExtraRunnable on the worker thread
 * before the real call. Every getter and setResult forwards to the wrapped task, so WcfManager
 * sees the wrapped task's name, id, dialog, indicator and result.
 */
package com.selvabex.net.loading.task;

import com.selvabex.net.loading.interf.Dialog;
import com.selvabex.net.loading.interf.Indicator;
import com.selvabex.net.loading.interf.WcfTask;

/**
 * Runs extra work (encoding photos or a recording) off the UI thread before the wrapped task's
 * call; the work may rewrite the task's parameters.
 */
public class ExtraRunTask implements WcfTask {
    private ParamsTask task;
    private ExtraRunnable extraRunnable;

    public ExtraRunTask(ParamsTask task) {
        this.task = task;
    }

    public void setExtraRunnable(ExtraRunnable extraRunnable) {
        this.extraRunnable = extraRunnable;
    }

    @Override
    public String call() throws Exception {
        if (extraRunnable != null) {
            // Writes the wrapped task's package-private params field, so both its call() and
            // getParams() see the rewritten array. A RuntimeException from onExecute, for example
            // from Base64Utils, propagates out of call(), and WcfManager then reports onError.
            task.params = extraRunnable.onExecute(task.params);
        }
        return task.call();
    }

    @Override
    public Object[] getParams() {
        return task.getParams();
    }

    @Override
    public String getName() {
        return task.getName();
    }

    @Override
    public int getId() {
        return task.getId();
    }

    @Override
    public Indicator getIndicator() {
        return task.getIndicator();
    }

    @Override
    public Dialog getDialog() {
        return task.getDialog();
    }

    @Override
    public void setResult(String result) {
        task.setResult(result);
    }

    @Override
    public String getResult() {
        return task.getResult();
    }

    public interface ExtraRunnable {
        Object[] onExecute(Object[] params);
    }
}
