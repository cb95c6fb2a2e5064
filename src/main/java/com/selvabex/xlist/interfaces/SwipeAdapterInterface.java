package com.selvabex.xlist.interfaces;

/**
 * Used as Interface for Adapters
 */
public interface SwipeAdapterInterface {

    /**
     * Returns ID of a layout file, that should be inflated for item in listview or
     * gridview (that is, for item in swipeadapter)
     * 
     * @param position position in listview or gridview
     * @return resID of a layout file
     */
    public int getSwipeLayoutResourceId(int position);
}
