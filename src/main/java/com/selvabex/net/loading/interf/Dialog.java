package com.selvabex.net.loading.interf;

/**
 * Shown while a task runs and dismissed when it ends.
 */
public interface Dialog {
    /**
     * WcfManager calls this on the calling thread before the task starts.
     */
    void show();

    /**
     * WcfManager calls this once on the UI thread after each task, whether it succeeded or failed.
     */
    void dismiss();
}
