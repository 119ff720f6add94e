/*
 * Callback that receives the position of a clicked item.
 */
package com.alrotix.relax.main.roblist.model.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
