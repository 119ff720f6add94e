/*
 * Holds the latest orders: a status and a list of DataBean entries. Each entry has quest and
 * service numbers, a choice time, counters, and nested job, consumer, worker and quest order
 * objects. Unlike ServerInfoBean, its classes are not Serializable, and its nested types are
 * separate from that file's even where the names match.
 */
package com.alrotix.relax.main.messagecenter.bean;

import java.util.List;

public class LastOrderBean {

    /**
     * Null, not empty, when never filled.
     */
    private List<DataBean> data;
    private int status;

    public List<DataBean> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean {

        private int consumer_uid;
        private String quest_sn;
        private String service_sn;
        /**
         * choosed_at is a string while quest_order's created_at is an int, so the two times need
         * different handling.
         */
        private String choosed_at;
        private int daibi_used;
        /**
         * is_c_mobile and is_c_wechat are ints that read 0 when never filled.
         */
        private int is_c_mobile;
        private int is_c_wechat;
        private JobBean job;
        private ConsumerBean consumer;
        /**
         * The worker carries displayname and month_at_local, which the consumer entry lacks; the
         * consumer has only uid and avatar.
         */
        private WorkerBean worker;
        private QuestOrderBean quest_order;

        public int getConsumer_uid() {
            return consumer_uid;
        }

        public String getQuest_sn() {
            return quest_sn;
        }

        public String getService_sn() {
            return service_sn;
        }

        public String getChoosed_at() {
            return choosed_at;
        }

        public int getDaibi_used() {
            return daibi_used;
        }

        public int getIs_c_mobile() {
            return is_c_mobile;
        }

        public int getIs_c_wechat() {
            return is_c_wechat;
        }

        public JobBean getJob() {
            return job;
        }

        public ConsumerBean getConsumer() {
            return consumer;
        }

        public WorkerBean getWorker() {
            return worker;
        }

        public QuestOrderBean getQuest_order() {
            return quest_order;
        }

        public static class JobBean {

            private String name;

            public String getName() {
                return name;
            }
        }

        public static class ConsumerBean {

            private int uid;
            private String avatar;

            public int getUid() {
                return uid;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        public static class WorkerBean {

            private int uid;
            private String avatar;
            private String displayname;
            private int month_at_local;
            /**
             * Nested one level deeper than the worker: country_name is read through
             * getService_location, which is null if never filled.
             */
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

            public int getMonth_at_local() {
                return month_at_local;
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

        public static class QuestOrderBean {

            private int quest_stage;
            /**
             * Kept as a string here; nothing in this class parses it.
             */
            private String quest_json;
            private int created_at;

            public int getQuest_stage() {
                return quest_stage;
            }

            public String getQuest_json() {
                return quest_json;
            }

            public int getCreated_at() {
                return created_at;
            }
        }
    }
}
