/*
 * Holds an email registration reply: an integer status plus an InfoBean, whose email and password
 * fields are integers rather than text.
 */
package com.alrotix.relax.login.bean;

public class EmailRegResponse {

    private InfoBean info;
    private int status;

    public InfoBean getInfo() {
        return info;
    }

    public int getStatus() {
        return status;
    }

    public static class InfoBean {

        private int email;
        private int password;

        public int getEmail() {
            return email;
        }

        public int getPassword() {
            return password;
        }
    }
}
