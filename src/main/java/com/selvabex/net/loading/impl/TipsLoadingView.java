package com.selvabex.net.loading.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvabex.net.loading.interf.Indicator;
import com.selvabex.ui.view.LoadingView;

/**
 * The loading area of a page: the wheel and the loading text while the task runs, then the empty
 * or the failure text (the area is the page's tap-to-retry target); hidden once data is shown.
 */
public class TipsLoadingView implements Indicator {

    private LoadingView loadingView;
    private TextView textView;
    private FrameLayout frameLayout;
    /**
     * Every text starts unset, so a text never set leaves the label blank.
     */
    private TipText tipText = new TipText();

    public TipsLoadingView(LoadingView loadingView, TextView textView, FrameLayout frameLayout) {
        this.loadingView = loadingView;
        this.textView = textView;
        this.frameLayout = frameLayout;
    }

    /**
     * Returns the live TipText, so chained setters change what later show calls display.
     */
    public TipText buildTipText() {
        return tipText;
    }

    @Override
    public void show() {
        showTip(true, tipText.loadingText);
    }

    @Override
    public void dismiss() {
        // Hides the wheel and the text together.
        frameLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        showTip(false, tipText.emptyText);
    }

    @Override
    public void showFalse() {
        showTip(false, tipText.falseText);
    }

    private void showTip(boolean loading, String text) {
        frameLayout.setVisibility(View.VISIBLE);
        // The wheel shows only while loading; the empty and failure states show text alone.
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        textView.setText(text);
    }

    /**
     * The three texts, set in a chain.
     */
    public static class TipText {
        private String loadingText = "";
        private String emptyText = "";
        private String falseText = "";

        public TipText loadingText(String loadingText) {
            this.loadingText = loadingText;
            return this;
        }

        public TipText emptyText(String emptyText) {
            this.emptyText = emptyText;
            return this;
        }

        public TipText falseText(String falseText) {
            this.falseText = falseText;
            return this;
        }
    }
}
