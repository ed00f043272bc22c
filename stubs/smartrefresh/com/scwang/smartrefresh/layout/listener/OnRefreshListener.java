/*
 * Stand-in for the SmartRefreshLayout library's OnRefreshListener, written from this app's
 * callers: called when the layout starts refreshing.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
