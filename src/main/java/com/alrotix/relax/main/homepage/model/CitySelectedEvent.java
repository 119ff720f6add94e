package com.alrotix.relax.main.homepage.model;

/**
 * Posted by the city search once a city was picked, so the city lists close too.
 */
public class CitySelectedEvent  {
}
