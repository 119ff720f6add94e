/*
 * Holds a failed mobile registration reply: an integer status plus an InfoBean, whose mobile and
 * password fields are integers rather than text.
 */
package com.alrotix.relax.login.bean;

public class NumRegisterFailBean {

    private InfoBean info;
    private int status;

    public InfoBean getInfo() {
        return info;
    }

    public int getStatus() {
        return status;
    }

    public static class InfoBean {

        private int mobile;
        private int password;

        public int getMobile() {
            return mobile;
        }

        public int getPassword() {
            return password;
        }
    }
}
