package com.selvabex.base;

/**
 * A group of an expandable list that knows its own children.
 */
public interface ChildCount {

    int getChildCount();

    Object getChild(int childPosition);
}
