package com.alrotix.relax.main.misc;

/**
 * Empty class with no members.
 */
public class MiscA {
}
