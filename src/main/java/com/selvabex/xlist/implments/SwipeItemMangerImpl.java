/*
 * Tracks which adapter positions are open in a swipeable list, so recycled rows show the right
 * state. bind gives each row's SwipeLayout one PositionListener, made once per layout and pointed
 * at the current position on every bind. The listener updates openPositions when the user swipes,
 * and bind opens or closes the layout from that set without animation. openItem and closeItem
 * change the set, then rely on notifyDataSetChanged to rebind the rows. In Single mode every open
 * clears the set first, so at most one position stays recorded.
 */
package com.selvabex.xlist.implments;

import android.view.View;

import com.selvabex.xlist.SimpleSwipeListener;
import com.selvabex.xlist.SwipeLayout;
import com.selvabex.xlist.adapters.BaseSwipeAdapter;
import com.selvabex.xlist.interfaces.SwipeItemMangerInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the open positions of a swipe adapter across row recycling: each row's SwipeLayout reports
 * its opening and closing here, and a bound row is opened or closed as its position was left.
 */
public class SwipeItemMangerImpl implements SwipeItemMangerInterface {

    public enum Mode {
        Single, Multiple
    }

    private final BaseSwipeAdapter adapter;
    private Mode mode = Mode.Single;
    /**
     * Holds positions, not views, so a position stays open after its row is recycled and comes
     * back open when rebound.
     */
    private final Set<Integer> openPositions = new HashSet<>();
    /* each row's layout and the listener that knows the row's position */
    private final Map<SwipeLayout, PositionListener> shownLayouts = new HashMap<>();

    public SwipeItemMangerImpl(BaseSwipeAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Ties the row's SwipeLayout to the position the row shows now.
     */
    public void bind(View row, int position) {
        // The layout id is asked for per position, so rows of different types can keep their
        // SwipeLayout under different ids.
        SwipeLayout layout = (SwipeLayout) row.findViewById(adapter.getSwipeLayoutResourceId(position));
        PositionListener listener = shownLayouts.get(layout);
        // Each layout gets its listener only once, because adding one on every bind would stack
        // listeners that all fire on one swipe.
        if (listener == null) {
            listener = new PositionListener();
            layout.addSwipeListener(listener);
            shownLayouts.put(layout, listener);
        }
        // Re-pointing the listener makes a recycled layout report the position it shows now. For
        // example, a layout that moved from position 3 to 17 records 17 when opened.
        listener.position = position;
        if (openPositions.contains(position)) {
            // No animation, since this restores saved state rather than answering a swipe.
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    @Override
    public void openItem(int position) {
        if (mode == Mode.Single) {
            // Opening 5 while 2 is open leaves only 5 in the set, and the refresh then closes row
            // 2 when it rebinds.
            openPositions.clear();
        }
        openPositions.add(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void closeItem(int position) {
        openPositions.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void closeAllExcept(SwipeLayout exception) {
        // Only shown layouts are closed. openPositions is not touched here, so onOpen clears the
        // set itself.
        for (SwipeLayout layout : shownLayouts.keySet()) {
            if (layout != exception) {
                layout.close(true);
            }
        }
    }

    @Override
    public List<Integer> getOpenItems() {
        // A copy, so callers can't change the tracked set through it.
        return new ArrayList<>(openPositions);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> layouts = new ArrayList<>();
        for (SwipeLayout layout : shownLayouts.keySet()) {
            // Asks each layout for its own state instead of reading openPositions.
            if (layout.isOpen()) {
                layouts.add(layout);
            }
        }
        return layouts;
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
        // Starting from nothing open keeps positions from Multiple mode out of Single mode.
        openPositions.clear();
        for (SwipeLayout layout : shownLayouts.keySet()) {
            layout.close(false);
        }
    }

    private class PositionListener extends SimpleSwipeListener {
        int position;

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Mode.Single) {
                // Closing the other layouts before clearing and adding leaves this position the
                // only one recorded, whenever their close callbacks land.
                closeAllExcept(layout);
                openPositions.clear();
            }
            openPositions.add(position);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openPositions.remove(position);
        }
    }
}
