package com.alrotix.relax.main.myorder.event;

/**
 * Switches MyOrderFragment to its orders tab.
 */
public class SwitchOrderTabEvent {
}
