/*
 * Declares Data, a CityBean subclass adding nothing: its constructor passes all four strings
 * straight through.
 */
package com.alrotix.relax.dao;

import com.alrotix.relax.main.homepage.bean.CityBean;

/**
 * A city of the search history: the same record as CityBean.
 */
public class Data extends CityBean {

    public Data(String country_id, String country, String city_id, String city) {
        super(country_id, country, city_id, city);
    }
}
