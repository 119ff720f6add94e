package com.alrotix.relax.main.tobehelper.model;

/**
 * Switches the helper centre to its grabbed-orders tab.
 */
public class ShowGrabbedOrdersEvent {
}
