/*
 * Builds a spinner beside a wait message in code, with no layout file, and the user cannot cancel
 * it.
 */
package com.selvabex.dialog;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvabex.net.loading.interf.Dialog;

/**
 * The "please wait" dialog shown while a task runs.
 */
public class LoadingDialog extends android.app.Dialog implements Dialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        // Back and outside taps do nothing; only a dismiss call from code closes it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        // Padding is given in pixels, so it looks smaller on dense screens.
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText("请稍候...");
        text.setPadding(30, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
    }
}
