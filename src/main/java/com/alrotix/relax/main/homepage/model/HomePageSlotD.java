package com.alrotix.relax.main.homepage.model;

/**
 * Empty class with no members.
 */
public class HomePageSlotD  {
}
