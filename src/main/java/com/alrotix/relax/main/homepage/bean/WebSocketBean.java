/*
 * Builds an outgoing message: a type and a DataBean wrapping one uid, with setters but no getters.
 */
package com.alrotix.relax.main.homepage.bean;

public class WebSocketBean {

    private String type;
    private DataBean data;

    public void setType(String type) {
        this.type = type;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String uid;

        public DataBean(String uid) {
            this.uid = uid;
        }
    }
}
