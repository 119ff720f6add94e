package com.alrotix.relax.main.myorder.placeholder;

/**
 * Marker type with no members; nothing in these adapters refers to it.
 */
public class OrderPlaceholder {
}
