package com.selvabex.xlist.interfaces;

import com.selvabex.xlist.SwipeLayout;
import com.selvabex.xlist.implments.SwipeItemMangerImpl;

import java.util.List;

/**
 * Tracks which swipe items are open; in single mode opening one item is expected to close the
 * others, while multiple mode lets several stay open at once.
 */
public interface SwipeItemMangerInterface {

    /**
     * open item in given position
     * 打开指定位置的item
     */
    public void openItem(int position);

    /**
     * 关闭指定位置的item
     */
    public void closeItem(int position);

    /**
     * 关闭除指定layout以外的所有item
     */
    public void closeAllExcept(SwipeLayout exception);

    /**
     * 获取所有打开的item位置
     */
    public List<Integer> getOpenItems();

    /**
     * 获取所有打开的swipe布局
     */
    public List<SwipeLayout> getOpenLayouts();

    /**
     * 移除布局
     */
    public void removeShownLayouts(SwipeLayout layout);

    /**
     * 指定位置的item是否被打开
     */
    public boolean isOpen(int position);

    /**
     * 打开的模式 单一模式，复选模式（多个item可以同时打开）
     */
    public SwipeItemMangerImpl.Mode getMode();

    /**
     * set which mode(Single or multiple) to be used
     */
    public void setMode(SwipeItemMangerImpl.Mode mode);
}
