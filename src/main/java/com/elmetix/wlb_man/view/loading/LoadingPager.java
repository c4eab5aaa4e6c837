package com.elmetix.wlb_man.view.loading;

/**
 * Holds the outcome of a page load; the screens keep it to know whether their data arrived.
 */
public class LoadingPager {

    public enum LoadResult {
        SUCCESS, ERROR
    }
}
