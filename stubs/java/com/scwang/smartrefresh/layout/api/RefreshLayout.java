// Replacement for SmartRefreshLayout 1.x (stubs/: no registry serves it).
package com.scwang.smartrefresh.layout.api;

/**
 * Replacement for SmartRefreshLayout 1.x's interface: what a refresh or load-more listener may
 * call on the layout that called it.
 */
public interface RefreshLayout {
    /** Ends the refresh after the given delay in milliseconds. */
    RefreshLayout finishRefresh(int delayed, boolean success);

    /** Ends the load-more after the given delay in milliseconds. */
    RefreshLayout finishLoadMore(int delayed);
}
