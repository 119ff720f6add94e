/*
 * Models a response whose data carries everything in RequireListBean.DataBean plus a list of
 * services, each tying one worker to a service number, a price, a chosen time and a location.
 * status sits beside data at the top level. Prices, star ratings, times, distances and coordinates
 * are all strings, so a caller that needs numbers must parse them itself. Every nested bean
 * exposes getters only.
 */
package com.alrotix.relax.main.myorder.bean;

import java.util.List;

public class QuestInfoBean {

    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Extending RequireListBean.DataBean means one object holds all of that type's fields and adds
     * service_list on top.
     */
    public static class DataBean extends RequireListBean.DataBean {

        private List<ServiceListBean> service_list;

        public List<ServiceListBean> getService_list() {
            return service_list;
        }

        /**
         * One entry per worker attached to the quest. worker_uid is an int, while service_sn,
         * service_price and choosed_at are strings.
         */
        public static class ServiceListBean {

            private int worker_uid;
            private String service_sn;
            private String service_price;
            private String choosed_at;
            private WorkerBean worker;
            private LatlngBean latlng;

            public int getWorker_uid() {
                return worker_uid;
            }

            public String getService_sn() {
                return service_sn;
            }

            public String getService_price() {
                return service_price;
            }

            public String getChoosed_at() {
                return choosed_at;
            }

            public WorkerBean getWorker() {
                return worker;
            }

            public LatlngBean getLatlng() {
                return latlng;
            }

            /**
             * The worker's profile. uid and orders_amount are ints, but star is a string.
             */
            public static class WorkerBean {

                private int uid;
                private String avatar;
                private String displayname;
                private String star;
                private int orders_amount;
                private String introduction;
                private Deposit deposit;
                private Service_locationBean service_location;

                public int getUid() {
                    return uid;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getDisplayname() {
                    return displayname;
                }

                public String getStar() {
                    return star;
                }

                public int getOrders_amount() {
                    return orders_amount;
                }

                public String getIntroduction() {
                    return introduction;
                }

                public Deposit getDeposit() {
                    return deposit;
                }

                public Service_locationBean getService_location() {
                    return service_location;
                }

                /**
                 * Holds only the worker's balance, as a string.
                 */
                public static class Deposit {

                    private String balance;

                    public String getBalance() {
                        return balance;
                    }
                }

                /**
                 * Holds only the city and country name.
                 */
                public static class Service_locationBean {

                    private String city;
                    private String country_name;

                    public String getCity() {
                        return city;
                    }

                    public String getCountry_name() {
                        return country_name;
                    }
                }
            }

            /**
             * Distance and coordinates are all strings. MapLocationInfoBean also takes latitude
             * and longitude as strings, so these values can be passed to it unchanged.
             */
            public static class LatlngBean {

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
        }
    }
}
