/*
 * Holds a list of QuestionJsonResponse entries behind a getter and setter; the list stays null
 * until setList is called.
 */
package com.alrotix.relax.main.homepage.bean;

import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;

import java.util.List;

public class QuestionListBean {

    private List<QuestionJsonResponse> list;

    public List<QuestionJsonResponse> getList() {
        return list;
    }

    public void setList(List<QuestionJsonResponse> list) {
        this.list = list;
    }
}
