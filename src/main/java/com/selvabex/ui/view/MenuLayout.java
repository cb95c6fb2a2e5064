package com.selvabex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selvabex.base.adapter.ViewAdapter;

/**
 * A row of menu items, the child views of the layout in their order; the adapter gives each its
 * look, and a tap selects the item and is reported with its position.
 */
public class MenuLayout extends LinearLayout {

    private ViewAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public MenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the children present now get the adapter calls and a click listener. Children added
     * later get neither.
     */
    public void setAdapter(ViewAdapter adapter) {
        this.adapter = adapter;
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            View child = getChildAt(i);
            // For each child, setViewTag before holdProperty, in child order.
            adapter.setViewTag(child);
            adapter.holdProperty(i, child);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects before reporting, so the listener already sees the new selection.
                    selectItem(position);
                    if (onItemClickListener != null) onItemClickListener.onClick(position, v);
                }
            });
        }
    }

    /**
     * Shows the item at position as selected and the others as not, without reporting a click.
     */
    public void selectItem(int position) {
        // Needs setAdapter first, because the adapter is called for every child.
        for (int i = 0; i < getChildCount(); i++) {
            if (i == position) {
                adapter.selectItem(i, getChildAt(i));
            } else {
                adapter.unSelectItem(i, getChildAt(i));
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, View view);
    }
}
