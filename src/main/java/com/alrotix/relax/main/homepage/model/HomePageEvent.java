package com.alrotix.relax.main.homepage.model;

/**
 * Posted once an order was published.
 */
public class HomePageEvent {
}
