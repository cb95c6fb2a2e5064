package com.selvabex.net.loading.interf;

import android.view.View;

import com.selvabex.ui.view.LoadingView;

/**
 * Shows a LoadingView of the page while its tasks run; one instance may serve several tasks at
 * once, and the view hides when the last of them ends.
 */
public class AsycnDialog implements Dialog {

    private LoadingView loadingView;
    /**
     * The number of show calls not yet matched by a dismiss; it is not synchronized.
     */
    private int running;

    public AsycnDialog(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void show() {
        running++;
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        // Stays at zero or above: an extra dismiss hides the view but does not make a later show
        // need two dismisses.
        if (running > 0) running--;
        if (running == 0) loadingView.setVisibility(View.GONE);
    }
}
