// Stand-in for the tkrefreshlayout library: the listener TwinklingRefreshLayout calls on pull-down
// (onRefresh) and on pull-up or reaching the end (onLoadMore).
package com.lcodecore.tkrefreshlayout;

/**
 * No pull-progress or finish callbacks here.
 */
public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
