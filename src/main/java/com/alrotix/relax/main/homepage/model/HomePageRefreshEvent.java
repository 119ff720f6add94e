package com.alrotix.relax.main.homepage.model;

/**
 * Posted when a skill was deleted, so the screens showing it close or reload.
 */
public class HomePageRefreshEvent{
}
