package com.selvabex.ui.exafunction;

/**
 * A piece of screen behaviour that follows its host's life cycle (see FunctionProx).
 */
public class BaseFunction {

    public void onStart() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * True by default; subclasses add their own conditions, as PullToRefreshFunction does.
     */
    public boolean isLeagal() {
        return true;
    }
}
