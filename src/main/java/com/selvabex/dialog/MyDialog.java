package com.selvabex.dialog;

import android.app.Activity;
import android.view.View;

/**
 * A dialog of the given layout: clicks on clickIds go to the OnCustomDialogListener; viewIds are
 * the views callers read through getView.
 */
public class MyDialog extends AbstractDialog implements View.OnClickListener {

    public MyDialog(Activity activity, int layoutRes, int[] viewIds, int[] clickIds) {
        super(activity);
        setContentView(layoutRes);
        // Every id in clickIds must be in the layout, or findViewById returns null and this
        // throws.
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are dropped.
        if (onCustomDialogListener != null) {
            onCustomDialogListener.onClick(v, this);
        }
    }
}
