/*
 * Stand-in for the SmartRefreshLayout library's OnRefreshLoadMoreListener, written from this
 * app's callers: called when the layout starts refreshing or starts loading more.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener extends OnRefreshListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
