package com.alrotix.relax.main.tobehelper.model;

/**
 * Empty type with no fields or methods.
 */
public class HelperEntryD {
}
