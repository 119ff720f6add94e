// Stand-in for the recyclerview-swipe 1.0 library: the items of one side's menu; a(item) adds one.
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void a(SwipeMenuItem item) {
        items.add(item);
    }
}
