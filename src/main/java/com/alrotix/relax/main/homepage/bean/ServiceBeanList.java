/*
 * Holds a list of ServiceBean entries; the list stays null until setList is called.
 */
package com.alrotix.relax.main.homepage.bean;

import java.util.List;

public class ServiceBeanList {

    private List<ServiceBean> list;

    public List<ServiceBean> getList() {
        return list;
    }

    public void setList(List<ServiceBean> list) {
        this.list = list;
    }
}
