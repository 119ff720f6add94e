/*
 * Read-only shape of a paged list of appeals. It holds a status, a pagination block giving the
 * last page, and one DataBean per appeal with its stage, the consumer and their deposit, the job,
 * the quest order and a service number. Only getters exist, so values arrive through
 * deserialization. DataBean and every bean nested in it implement Serializable, so a whole appeal
 * can travel in an Intent or Bundle; the outer bean and PaginationBean do not.
 */
package com.alrotix.relax.main.personal.bean;

import java.io.Serializable;
import java.util.List;

public class AppealListBean {

    private List<DataBean> data;
    /**
     * maxPage tells a caller when to stop requesting further pages; if the reply omits the block,
     * this getter returns null.
     */
    private PaginationBean pagination;
    private int status;

    public List<DataBean> getData() {
        return data;
    }

    public PaginationBean getPagination() {
        return pagination;
    }

    public int getStatus() {
        return status;
    }

    public static class PaginationBean {

        private int maxPage;

        public int getMaxPage() {
            return maxPage;
        }
    }

    /**
     * Every nested type must stay Serializable as well, or serializing a DataBean fails at run
     * time with NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private int appeal_id;
        private AppealBean appeal;
        private ConsumerBean consumer;
        /**
         * An int here, while AppealMessageBean and EvaluateBean carry created_at as a String, so
         * code that formats the time differs between these beans.
         */
        private int created_at;
        private int daibi_used;
        private JobBean job;
        private QuestOrderBean quest_order;
        private String service_sn;

        public int getAppeal_id() {
            return appeal_id;
        }

        public AppealBean getAppeal() {
            return appeal;
        }

        public ConsumerBean getConsumer() {
            return consumer;
        }

        public int getCreated_at() {
            return created_at;
        }

        public int getDaibi_used() {
            return daibi_used;
        }

        public JobBean getJob() {
            return job;
        }

        public QuestOrderBean getQuest_order() {
            return quest_order;
        }

        public String getService_sn() {
            return service_sn;
        }

        public static class AppealBean implements Serializable {

            private int stage;

            public int getStage() {
                return stage;
            }
        }

        public static class ConsumerBean implements Serializable {

            private String avatar;
            private DepositBean deposit;
            private String displayname;
            private int reviewed_amount;
            /**
             * The rating arrives as text, while reviewed_amount is an int.
             */
            private String star;

            public String getAvatar() {
                return avatar;
            }

            public DepositBean getDeposit() {
                return deposit;
            }

            public String getDisplayname() {
                return displayname;
            }

            public int getReviewed_amount() {
                return reviewed_amount;
            }

            public String getStar() {
                return star;
            }

            public static class DepositBean implements Serializable {

                private String balance;

                public String getBalance() {
                    return balance;
                }
            }
        }

        public static class JobBean implements Serializable {

            private String name;

            public String getName() {
                return name;
            }
        }

        public static class QuestOrderBean implements Serializable {

            /**
             * A JSON document kept as a raw string; a reader has to parse it separately.
             */
            private String quest_json;

            public String getQuest_json() {
                return quest_json;
            }
        }
    }
}
