// Replacement for SmartRefreshLayout 1.x (stubs/: no registry serves it).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Replacement for SmartRefreshLayout 1.x's listener: the user pulled the content down. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
