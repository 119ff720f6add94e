/*
 * Holds only an event name, read through its getter.
 */
package com.alrotix.relax.main.homepage.bean;

public class WebSocketMessageBean {

    private String event;

    public String getEvent() {
        return event;
    }
}
