/*
 * Runs each task's call() on a shared thread pool, then posts the outcome to the main thread. The
 * dialog and indicator are shown before the work starts. Afterwards the dialog is dismissed in
 * both outcomes, and the indicator shows the failure text, the empty text, or hides.
 */
package com.selvabex.net.manager;

import android.os.Handler;
import android.os.Looper;

import com.selvabex.net.loading.interf.Dialog;
import com.selvabex.net.loading.interf.Indicator;
import com.selvabex.net.loading.interf.WcfTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the UI thread and hands the result back on it: the task's dialog or indicator
 * shows while it runs; "wcf_error" or an exception goes to onError.
 */
public class WcfManager {
    /**
     * One cached pool is shared by every WcfManager, so tasks run concurrently on threads created
     * as needed.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so the listener and the view updates run on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private OnWcfTaskListener listener;

    public WcfManager(OnWcfTaskListener listener) {
        this.listener = listener;
    }

    public void execute(final WcfTask task) {
        final Dialog dialog = task.getDialog();
        final Indicator indicator = task.getIndicator();
        // Runs on the calling thread before the work is queued. Since these change view
        // visibility, execute belongs on the UI thread.
        if (dialog != null) dialog.show();
        if (indicator != null) indicator.show();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = task.call();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A thrown exception becomes null, which is handled the same way as
                    // "wcf_error".
                    result = null;
                }
                final String ret = result;
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed on both paths, which keeps AsycnDialog's running count
                        // balanced.
                        if (dialog != null) dialog.dismiss();
                        if (ret == null || ret.equals("wcf_error")) {
                            if (indicator != null) indicator.showFalse();
                            // The listener is called without a null check, so it must be set.
                            listener.onError(task);
                        } else {
                            // Stored before onSuccess, so the listener can read it through
                            // getResult.
                            task.setResult(ret);
                            // onSuccess returns true when the answer has no data to show. The
                            // indicator then shows the empty text; otherwise it hides.
                            boolean empty = listener.onSuccess(ret, task);
                            if (indicator != null) {
                                if (empty) indicator.showEmpty();
                                else indicator.dismiss();
                            }
                        }
                    }
                });
            }
        });
    }

    public interface OnWcfTaskListener {
        boolean onSuccess(String result, WcfTask wcfTask);

        void onError(WcfTask wcfTask);
    }
}
