package com.alrotix.relax.main.myorder.event;

/**
 * Makes the require and order lists reload.
 */
public class RefreshOrderEvent {
}
