package com.selvabex.base.adapter;

import android.view.View;

/**
 * Gives the items of a menu layout their look: the initial one, the selected one and the
 * unselected one.
 */
public interface ViewAdapter {

    /**
     * Gives the item at position its initial look, before any selection.
     */
    void holdProperty(int position, View view);

    /**
     * Gives the item its selected look; unSelectItem gives the other look.
     */
    void selectItem(int position, View view);

    void unSelectItem(int position, View view);

    void setViewTag(View view);
}
