package com.alrotix.relax.main.misc;

/**
 * Posted by NetWorkReceive when wifi or mobile data becomes connected.
 */
public class NetConnectedEvent {
}
