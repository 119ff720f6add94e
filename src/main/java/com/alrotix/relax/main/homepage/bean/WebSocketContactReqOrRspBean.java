/*
 * Holds an incoming message: an event name and a DataBean with username, agree, info_type and
 * service_sn.
 */
package com.alrotix.relax.main.homepage.bean;

public class WebSocketContactReqOrRspBean {

    private String event;
    private DataBean data;

    public String getEvent() {
        return event;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String username;
        /**
         * A Boolean, not a boolean, so it stays null rather than false when never filled.
         */
        private Boolean agree;
        private String info_type;
        private String service_sn;

        public String getUsername() {
            return username;
        }

        public Boolean getAgree() {
            return agree;
        }

        public String getInfo_type() {
            return info_type;
        }

        public String getService_sn() {
            return service_sn;
        }
    }
}
