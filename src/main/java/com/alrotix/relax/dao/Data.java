package com.alrotix.relax.dao;

/**
 * One stored city of the city history: country and city, each with its id.
 */
public class Data {
    private String country_id;
    private String country;
    private String city_id;
    private String city;

    public Data(String country_id, String country, String city_id, String city) {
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
