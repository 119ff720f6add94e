/*
 * Read-only reply for one appeal's messages: a status, and data with a created_at string and a
 * list of title and body pairs. Nothing here sets a default for the list, so it is null when the
 * reply omits it.
 */
package com.alrotix.relax.main.personal.bean;

import java.util.List;

public class AppealMessageBean {

    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean {

        private String created_at;
        private List<MessagesBean> messages;

        public String getCreated_at() {
            return created_at;
        }

        public List<MessagesBean> getMessages() {
            return messages;
        }

        public static class MessagesBean {

            private String message_title;
            private String message_body;

            public String getMessage_title() {
                return message_title;
            }

            public String getMessage_body() {
                return message_body;
            }
        }
    }
}
