package com.selvabex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning wheel shown in a page while its data loads.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indeterminate, so it spins with no progress value.
        setIndeterminate(true);
    }
}
