package com.alrotix.relax.main.tobehelper.model;

/**
 * Sticky: shows the red dot on the first tab of the helper centre.
 */
public class RobCenterDotEvent {
}
