/*
 * Holds one title string set at construction and read back through getValue.
 */
package com.alrotix.relax.main.homepage.model;

public class HomePageTitle {

    private String value;

    public HomePageTitle(String title){
        this.value = title;
    }

    public String getValue() {
        return value;
    }

}
