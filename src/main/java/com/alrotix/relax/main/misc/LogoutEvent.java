package com.alrotix.relax.main.misc;

/**
 * Posted when the user logs out or the session has expired.
 */
public class LogoutEvent {
}
