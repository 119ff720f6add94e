/*
 * A paged quest-list reply holding a status, pagination with maxPage, and a list of entries. Each
 * entry and every nested part (the consumer with its deposit, the job and the latlng) implements
 * Serializable, so a whole entry can be passed between screens in an Intent. Adding a nested field
 * of a non-serializable type would make that serialization fail at runtime. The outer reply and
 * PaginationBean are not serializable, so only entries can travel that way.
 */
package com.alrotix.relax.main.roblist.bean;

import java.io.Serializable;
import java.util.List;

public class RobListResponseBean {

    private List<DataBean> data;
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

    public static class DataBean implements Serializable {

        private String quest_sn;
        private int quest_stage;
        /**
         * quest_json arrives as a single string, so any structure inside it has to be parsed
         * separately.
         */
        private String quest_json;
        /**
         * created_at is an int here, while the other beans keep created_at as a String.
         */
        private int created_at;
        private int daibi_cost;
        private int fetcher_amount;
        private int fetcher_amount_max;
        /**
         * margin_price_left stays a String while daibi_cost is an int, so combining them needs
         * parsing.
         */
        private String margin_price_left;
        private ConsumerBean consumer;
        private JobBean job;
        private LatlngBean latlng;

        public String getQuest_sn() {
            return quest_sn;
        }

        public int getQuest_stage() {
            return quest_stage;
        }

        public String getQuest_json() {
            return quest_json;
        }

        public int getCreated_at() {
            return created_at;
        }

        public int getDaibi_cost() {
            return daibi_cost;
        }

        public int getFetcher_amount() {
            return fetcher_amount;
        }

        public int getFetcher_amount_max() {
            return fetcher_amount_max;
        }

        public String getMargin_price_left() {
            return margin_price_left;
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

        public static class ConsumerBean implements Serializable {

            private String avatar;
            private String displayname;
            private int reviewed_amount;
            /**
             * star is a String, as it is in UserInfoBean.
             */
            private String star;
            private Deposit deposit;

            public String getAvatar() {
                return avatar;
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

            public Deposit getDeposit() {
                return deposit;
            }

            /**
             * This Deposit is a separate nested class from UserInfoBean's Deposit, although both
             * hold only a balance string.
             */
            public static class Deposit implements Serializable {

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

        public static class LatlngBean implements Serializable {

            /**
             * distance is a string, and this class fixes no unit or format for it.
             */
            private String distance;

            public String getDistance() {
                return distance;
            }
        }
    }
}
