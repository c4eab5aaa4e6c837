/*
 * Tracks open rows of a swipe list in two structures. openPositions is the set of data positions
 * that are open, and shown maps each SwipeLayout that has been bound to the position it currently
 * displays. bind runs for a row view: it registers the shared tracker, so opens and closes made by
 * the user's drag feed back into openPositions, then snaps the layout to the stored state.
 * openItem and setMode change the set and redraw through the adapter; closeItem and closeAllExcept
 * animate the affected layouts shut.
 */
package com.elmetix.wlb_man.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Remembers which rows of a BaseSwipeAdapter are open, by position, so that a recycled row view
 * shows the state of the position it is bound to. In Single mode opening a row closes the others.
 */
public class SwipeItemMangerImpl implements SwipeItemMangerInterface {

    public enum Mode {
        Single, Multiple
    }

    private final BaseSwipeAdapter adapter;
    private Mode mode = Mode.Single;
    private final Set<Integer> openPositions = new HashSet<Integer>();
    /**
     * A recycled layout is put again with its new position, so each key holds only its latest
     * position; entries stay until removeShownLayouts drops them.
     */
    private final Map<SwipeLayout, Integer> shown = new HashMap<SwipeLayout, Integer>();
    private final SimpleSwipeListener tracker = new SimpleSwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
            Integer position = shown.get(layout);
            // A layout that was never bound has no position and is ignored.
            if (position == null) {
                return;
            }
            if (mode == Mode.Single) {
                // The set is cleared before the other layouts close and the new position is added
                // afterwards, so the onClose callbacks those closes fire cannot remove it.
                openPositions.clear();
                closeAllExcept(layout);
            }
            openPositions.add(position);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            Integer position = shown.get(layout);
            if (position != null) {
                openPositions.remove(position);
            }
        }
    };

    public SwipeItemMangerImpl(BaseSwipeAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Binds a row view to its position and opens or closes its swipe layout to match.
     */
    void bind(View row, int position) {
        SwipeLayout layout = (SwipeLayout) row.findViewById(adapter.getSwipeLayoutResourceId(position));
        layout.addSwipeListener(tracker);
        shown.put(layout, position);
        // open(false) and close(false) skip the animation so a rebound row does not visibly slide,
        // but they still fire onOpen or onClose when the flag changes, which in Single mode closes
        // the other layouts.
        if (isOpen(position)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    @Override
    public void openItem(int position) {
        if (mode == Mode.Single) {
            openPositions.clear();
        }
        openPositions.add(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void closeItem(int position) {
        openPositions.remove(position);
        for (Map.Entry<SwipeLayout, Integer> entry : shown.entrySet()) {
            // The Integer value is compared with an int, so it is unboxed and compared by value
            // rather than by reference.
            if (entry.getValue() == position) {
                entry.getKey().close(true);
            }
        }
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        // Iterates over a copy of the keys, so listeners run by each close(true) can change the
        // map without breaking the loop.
        for (SwipeLayout other : new ArrayList<SwipeLayout>(shown.keySet())) {
            if (other != layout) {
                other.close(true);
            }
        }
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> layouts = new ArrayList<SwipeLayout>();
        for (SwipeLayout layout : shown.keySet()) {
            if (layout.isOpen()) {
                layouts.add(layout);
            }
        }
        return layouts;
    }

    @Override
    public List<Integer> getOpenItems() {
        // A copy, in HashSet order, which is unspecified rather than ascending.
        return new ArrayList<Integer>(openPositions);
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
        // Switching mode closes every position; the redraw rebinds the visible rows, and bind
        // closes each of them.
        openPositions.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        shown.remove(layout);
    }
}
