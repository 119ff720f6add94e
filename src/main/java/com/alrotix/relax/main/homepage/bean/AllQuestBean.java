/*
 * Holds one quest entry: the contact account string and a QuestionBean, which pairs an id string
 * with a list of QuestionJsonResponse items.
 */
package com.alrotix.relax.main.homepage.bean;

import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;

import java.util.List;

public class AllQuestBean {

    private String contact_account;
    private QuestionBean question;

    public String getContact_account() {
        return contact_account;
    }

    public QuestionBean getQuestion() {
        return question;
    }

    public static class QuestionBean {

        private String id;
        /**
         * Stays null, not an empty list, if never filled.
         */
        private List<QuestionJsonResponse> question;

        public String getId() {
            return id;
        }

        public List<QuestionJsonResponse> getQuestion() {
            return question;
        }
    }
}
