/*
 * Holds one service's details as a status plus a DataBean tree: price and service_sn, the
 * consumer, job, location, quest order, trade order and worker. Every nested class implements
 * Serializable because Java serialization needs each non-transient field's object to be
 * serializable as well, or it throws NotSerializableException; any new nested type must do the
 * same. No serialVersionUID is declared, so Java derives one from each class's shape, and adding
 * or removing fields changes it.
 */
package com.alrotix.relax.main.list.bean;

import java.io.Serializable;

public class ServerInfoBean implements Serializable {

    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean implements Serializable {

        /**
         * The consumer's uid lives here, not in ConsumerBean, which has none; the worker's uid is
         * inside WorkerBeanX.
         */
        private int consumer_uid;
        /**
         * An int, unlike the string canceled_at in TradeOrderBean; unset ints read 0.
         */
        private int created_at;
        private int last_stage;
        /**
         * Prices and balances throughout are strings, so any arithmetic needs parsing first.
         */
        private String service_price;
        private String service_sn;
        private ConsumerBean consumer;
        private JobBean job;
        /**
         * Distance and coordinates are kept as strings as well.
         */
        private LatlngBean latlng;
        /**
         * quest_order and trade_order are separate objects; either stays null if never filled.
         */
        private QuestOrderBean quest_order;
        private TradeOrderBean trade_order;
        private WorkerBeanX worker;

        public int getConsumer_uid() {
            return consumer_uid;
        }

        public int getCreated_at() {
            return created_at;
        }

        public int getLast_stage() {
            return last_stage;
        }

        public String getService_price() {
            return service_price;
        }

        public String getService_sn() {
            return service_sn;
        }

        public ConsumerBean getConsumer() {
            return consumer;
        }

        public JobBean getJob() {
            return job;
        }

        public LatlngBean getLatlng() {
            return latlng;
        }

        public QuestOrderBean getQuest_order() {
            return quest_order;
        }

        public TradeOrderBean getTrade_order() {
            return trade_order;
        }

        public WorkerBeanX getWorker() {
            return worker;
        }

        public static class LatlngBean implements Serializable {

            private String distance;
            private String latitude;
            private String longitude;

            public String getDistance() {
                return distance;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }
        }

        /**
         * Reaches the consumer's mobile through user, while WorkerBeanX carries mobile directly.
         */
        public static class ConsumerBean implements Serializable {

            private String username;
            private String displayname;
            private String avatar;
            private Deposit deposit;
            private UserBean user;

            public String getUsername() {
                return username;
            }

            public String getDisplayname() {
                return displayname;
            }

            public String getAvatar() {
                return avatar;
            }

            public Deposit getDeposit() {
                return deposit;
            }

            public UserBean getUser() {
                return user;
            }

            /**
             * A separate type from WorkerBeanX.Deposit, though both hold only balance; the two
             * cannot be assigned to each other.
             */
            public static class Deposit implements Serializable {

                private String balance;

                public String getBalance() {
                    return balance;
                }
            }

            public static class UserBean implements Serializable {

                private String mobile;

                public String getMobile() {
                    return mobile;
                }
            }
        }

        /**
         * id and category_id are ints that read 0 when absent.
         */
        public static class JobBean implements Serializable {

            private int id;
            private int category_id;
            private String name;

            public int getId() {
                return id;
            }

            public int getCategory_id() {
                return category_id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * quest_json is kept as a string here; nothing in this class parses it.
         */
        public static class QuestOrderBean implements Serializable {

            private int quest_stage;
            private String quest_json;
            private String margin_price_left;

            public int getQuest_stage() {
                return quest_stage;
            }

            public String getQuest_json() {
                return quest_json;
            }

            public String getMargin_price_left() {
                return margin_price_left;
            }
        }

        /**
         * trade_stage and review_stage are ints whose values this class does not interpret;
         * canceled_at, refunded_reason and refunded_price are strings that stay null when absent.
         */
        public static class TradeOrderBean implements Serializable {

            private String trade_sn;
            private int trade_stage;
            private int review_stage;
            private String canceled_at;
            private String refunded_reason;
            private String refunded_price;

            public String getTrade_sn() {
                return trade_sn;
            }

            public int getTrade_stage() {
                return trade_stage;
            }

            public int getReview_stage() {
                return review_stage;
            }

            public String getCanceled_at() {
                return canceled_at;
            }

            public String getRefunded_reason() {
                return refunded_reason;
            }

            public String getRefunded_price() {
                return refunded_price;
            }
        }

        /**
         * Carries uid and mobile directly, unlike ConsumerBean.
         */
        public static class WorkerBeanX implements Serializable {

            private int uid;
            private String username;
            private String displayname;
            private String avatar;
            private String mobile;
            private Deposit deposit;

            public int getUid() {
                return uid;
            }

            public String getUsername() {
                return username;
            }

            public String getDisplayname() {
                return displayname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getMobile() {
                return mobile;
            }

            public Deposit getDeposit() {
                return deposit;
            }

            /**
             * Mirrors ConsumerBean.Deposit; changing balance's type in one does not change the
             * other.
             */
            public static class Deposit implements Serializable {

                private String balance;

                public String getBalance() {
                    return balance;
                }
            }
        }
    }
}
