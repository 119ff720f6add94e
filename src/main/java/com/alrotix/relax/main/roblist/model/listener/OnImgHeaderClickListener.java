/*
 * Callback that receives the position of a clicked header image.
 */
package com.alrotix.relax.main.roblist.model.listener;

public interface OnImgHeaderClickListener {
    void onImgHeaderClick(int pos);
}
