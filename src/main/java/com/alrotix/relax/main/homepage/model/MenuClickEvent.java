package com.alrotix.relax.main.homepage.model;

/**
 * Posted by the home page's menu button.
 */
public class MenuClickEvent {
}
