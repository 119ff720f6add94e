/*
 * Declares a single callback that receives an int amount from its caller.
 */
package com.alrotix.relax.main.myorder.listener;

public interface OnRechargeClickListener {
    void onRechargeClick(int daiBiAmount);
}
