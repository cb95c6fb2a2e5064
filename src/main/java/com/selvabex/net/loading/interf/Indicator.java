package com.selvabex.net.loading.interf;

/**
 * A loading view in the page: shown while the task runs, then the empty text when the screen
 * reports an empty result, or the failure text on error.
 */
public interface Indicator extends Dialog {
    /**
     * Used instead of dismiss when the screen's onSuccess reports an empty result.
     */
    void showEmpty();

    /**
     * Used after a failed call; no dismiss follows, so the failure text stays.
     */
    void showFalse();
}
