// Stand-in for the recyclerview-swipe 1.0 library: an adapter whose rows, in a SwipeMenuRecyclerView
// with a menu creator, are wrapped with their right-side menu, opened by swiping the row left.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView && ((SwipeMenuRecyclerView) parent).creator != null) {
            // Only the right menu is kept; items the creator puts in the left menu are dropped
            // here, while the library shows them on a right swipe.
            SwipeMenu rightMenu = new SwipeMenu();
            ((SwipeMenuRecyclerView) parent).creator.onCreateMenu(new SwipeMenu(), rightMenu, viewType);
            if (!rightMenu.items.isEmpty()) {
                view = new SwipeMenuLayout(view, rightMenu);
            }
        }
        return onCompatCreateViewHolder(view, viewType);
    }
}
