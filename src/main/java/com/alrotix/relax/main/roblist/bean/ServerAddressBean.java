/*
 * An immutable triple of display name, id and value. It is built through its constructor rather
 * than filled by a mapper, and with no setters the values stay fixed after construction.
 */
package com.alrotix.relax.main.roblist.bean;

public class ServerAddressBean {

    private String display_name;
    private String id;
    private String value;

    public ServerAddressBean(String display_name, String id, String value) {
        this.display_name = display_name;
        this.id = id;
        this.value = value;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
