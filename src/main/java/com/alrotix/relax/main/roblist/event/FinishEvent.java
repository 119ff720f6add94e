/*
 * Carries no data; a receiver acts on its type alone.
 */
package com.alrotix.relax.main.roblist.event;

/**
 * Closes the earlier steps of the first helper application once its primary services are
 * submitted.
 */
public class FinishEvent {
    public FinishEvent() {}
}
