package com.selvabex.xlist;

/**
 * A SwipeListener that does nothing; subclasses override what they need.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    /**
     * Both methods are empty, so a subclass overrides only the one it needs.
     */
    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
