// Stand-in for the recyclerview-swipe 1.0 library: a row whose open menu can be closed.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
    void smoothCloseMenu();
}
