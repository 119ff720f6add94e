package com.alrotix.relax.main.myorder.placeholder;

/**
 * Marker type with no members, kept alongside OrderPlaceholder.
 */
public class OrderPlaceholderAlt {
}
