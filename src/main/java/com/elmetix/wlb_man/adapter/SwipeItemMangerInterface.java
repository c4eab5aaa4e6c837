/*
 * Contract for tracking which positions and SwipeLayout views are open, opening or closing items
 * by position, and switching between SwipeItemMangerImpl.Mode values.
 */
package com.elmetix.wlb_man.adapter;

import java.util.List;

public interface SwipeItemMangerInterface {

    public void openItem(int position);

    public void closeItem(int position);

    public void closeAllExcept(SwipeLayout layout);

    public List<SwipeLayout> getOpenLayouts();

    public List<Integer> getOpenItems();

    public boolean isOpen(int position);

    public SwipeItemMangerImpl.Mode getMode();

    public void setMode(SwipeItemMangerImpl.Mode mode);

    public void removeShownLayouts(SwipeLayout layout);
}
