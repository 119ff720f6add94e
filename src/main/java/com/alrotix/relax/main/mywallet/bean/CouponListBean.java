/*
 * Response for the coupon list: a status plus a list of coupons. Each coupon has ids, a type,
 * amount strings, a usage flag and two int timestamps.
 */
package com.alrotix.relax.main.mywallet.bean;

import java.io.Serializable;
import java.util.List;

public class CouponListBean {

    private List<DataBean> data;
    private int status;

    public List<DataBean> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Serializable, so a single coupon can be put into an Intent or Bundle extra.
     */
    public static class DataBean implements Serializable {

        private int coupon_id;
        private int job_id;
        /**
         * CouponListActivity handles types 1, 2 and 3. It shows the tips text only for types 2 and
         * 3.
         */
        private int type;
        private String amount;
        private String lowest_price;
        private String tips;
        private int is_used;
        /**
         * Both timestamps are ints. CouponListActivity turns each into a string by concatenation
         * before DateUtil.formatDate formats it.
         */
        private int created_at;
        private int expired_at;

        public int getCoupon_id() {
            return coupon_id;
        }

        public int getJob_id() {
            return job_id;
        }

        public int getType() {
            return type;
        }

        public String getAmount() {
            return amount;
        }

        public String getLowest_price() {
            return lowest_price;
        }

        public String getTips() {
            return tips;
        }

        public int getIs_used() {
            return is_used;
        }

        public int getCreated_at() {
            return created_at;
        }

        public int getExpired_at() {
            return expired_at;
        }
    }
}
