/*
 * Holds one city and its country as id and name strings, all set by the constructor and never
 * changed, since there are no setters; Data extends it unchanged.
 */
package com.alrotix.relax.main.homepage.bean;

public class CityBean {

    private String country_id;
    private String country;
    private String city_id;
    private String city;

    public CityBean(String country_id, String country, String city_id, String city) {
        this.country_id = country_id;
        this.country = country;
        this.city_id = city_id;
        this.city = city;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getCountry() {
        return country;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity() {
        return city;
    }
}
