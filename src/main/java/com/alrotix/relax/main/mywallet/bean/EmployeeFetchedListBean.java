/*
 * A list response in which each entry links a consumer, a job and a quest order, together with the
 * service price and service number. The nested beans expose only one or two fields each, so a
 * value such as the consumer's country is read through
 * getConsumer().getService_location().getCountry_name().
 */
package com.alrotix.relax.main.mywallet.bean;

import java.util.List;

public class EmployeeFetchedListBean {

    private List<DataBean> data;
    private int status;

    public List<DataBean> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean {

        private ConsumerBean consumer;
        private JobBean job;
        private QuestOrderBean quest_order;
        /**
         * The price is kept as a string, as in the other service beans.
         */
        private String service_price;
        private String service_sn;

        public ConsumerBean getConsumer() {
            return consumer;
        }

        public JobBean getJob() {
            return job;
        }

        public QuestOrderBean getQuest_order() {
            return quest_order;
        }

        public String getService_price() {
            return service_price;
        }

        public String getService_sn() {
            return service_sn;
        }

        public static class ConsumerBean {

            private String avatar;
            private Service_locationBean service_location;

            public String getAvatar() {
                return avatar;
            }

            public Service_locationBean getService_location() {
                return service_location;
            }

            public static class Service_locationBean {

                private String country_name;

                public String getCountry_name() {
                    return country_name;
                }
            }
        }

        public static class JobBean {

            private String name;

            public String getName() {
                return name;
            }
        }

        public static class QuestOrderBean {

            /**
             * created_at is a string here, unlike the int timestamps in CouponListBean and the
             * long in EmployeeReVeiwBean.
             */
            private String created_at;

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
