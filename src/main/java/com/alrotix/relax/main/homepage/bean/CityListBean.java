/*
 * Holds a list of CityBean entries under data, replaceable through its setter.
 */
package com.alrotix.relax.main.homepage.bean;

import java.util.List;

public class CityListBean {

    private List<CityBean> data;

    public List<CityBean> getData() {
        return data;
    }

    public void setData(List<CityBean> data) {
        this.data = data;
    }
}
