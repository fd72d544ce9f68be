// Replacement for SmartRefreshLayout 1.x (stubs/: no registry serves it).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Replacement for SmartRefreshLayout 1.x's listener: the user pulled up past the end of the content. */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
