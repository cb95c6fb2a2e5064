/*
 * Reuses convertView rows, building one with generateView only when none is given, then binds the
 * row through the item manager before fillValues fills it. Every open-row method passes straight
 * to the same SwipeItemMangerImpl, so adapter and manager share one record of open rows and of the
 * mode.
 */
package com.selvabex.xlist.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selvabex.xlist.SwipeLayout;
import com.selvabex.xlist.implments.SwipeItemMangerImpl;
import com.selvabex.xlist.interfaces.SwipeAdapterInterface;
import com.selvabex.xlist.interfaces.SwipeItemMangerInterface;

import java.util.List;

/**
 * Base of the adapters whose rows hold a SwipeLayout: a subclass builds a row in generateView and
 * fills it in fillValues; which rows are open is kept by a SwipeItemMangerImpl.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeItemMangerInterface, SwipeAdapterInterface {

    /**
     * Created with this adapter as its argument; every open-state call below is delegated to it.
     */
    protected SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = generateView(position, parent);
        }
        // Runs on every call, for a new or recycled row, before fillValues sees it.
        mItemManger.bind(convertView, position);
        fillValues(position, convertView);
        return convertView;
    }

    @Override
    public void openItem(int position) {
        mItemManger.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        mItemManger.closeAllExcept(layout);
    }

    @Override
    public List<Integer> getOpenItems() {
        return mItemManger.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return mItemManger.getOpenLayouts();
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        mItemManger.removeShownLayouts(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return mItemManger.isOpen(position);
    }

    @Override
    public SwipeItemMangerImpl.Mode getMode() {
        return mItemManger.getMode();
    }

    @Override
    public void setMode(SwipeItemMangerImpl.Mode mode) {
        mItemManger.setMode(mode);
    }
}
