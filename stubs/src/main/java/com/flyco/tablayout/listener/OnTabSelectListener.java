// Stand-in for the flyco tablayout library: told by SlidingTabLayout which tab the user tapped.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
