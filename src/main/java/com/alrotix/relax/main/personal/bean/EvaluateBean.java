/*
 * Paged list of reviews: a status, a pagination block with the last page, and entries for the
 * reviewer and the reviewed user. Each side has an avatar, a display name and a deposit balance,
 * and each entry adds the star text, the review text and the creation time. Only getters exist, so
 * values come from deserialization.
 */
package com.alrotix.relax.main.personal.bean;

import java.util.List;

public class EvaluateBean {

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

    public static class DataBean {

        /**
         * FromBean and ToBean are separate classes with identical fields, so a helper written for
         * one type cannot take the other; showing either side needs code for each.
         */
        private FromBean from;
        private ToBean to;
        /**
         * star and created_at are strings here, unlike the int created_at in AppealListBean.
         */
        private String star;
        private String review;
        private String created_at;

        public FromBean getFrom() {
            return from;
        }

        public ToBean getTo() {
            return to;
        }

        public String getStar() {
            return star;
        }

        public String getReview() {
            return review;
        }

        public String getCreated_at() {
            return created_at;
        }

        public static class FromBean {

            private String avatar;
            private String displayname;
            private Deposit deposit;

            public String getAvatar() {
                return avatar;
            }

            public String getDisplayname() {
                return displayname;
            }

            public Deposit getDeposit() {
                return deposit;
            }

            /**
             * Distinct from ToBean.Deposit despite the same name and field, so the two cannot be
             * assigned to each other.
             */
            public static class Deposit {

                private String balance;

                public String getBalance() {
                    return balance;
                }
            }
        }

        public static class ToBean {

            private String avatar;
            private String displayname;
            private Deposit deposit;

            public String getAvatar() {
                return avatar;
            }

            public String getDisplayname() {
                return displayname;
            }

            public Deposit getDeposit() {
                return deposit;
            }

            public static class Deposit {

                private String balance;

                public String getBalance() {
                    return balance;
                }
            }
        }
    }
}
