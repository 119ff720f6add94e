/*
 * Holds a value and name string pair, both fixed by the constructor, with no setters.
 */
package com.alrotix.relax.main.homepage.bean;

public class ServiceBean {

    private String value;
    private String name;

    public ServiceBean(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
