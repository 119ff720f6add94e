/*
 * Holds a parsed response: a status code, an info string and a total at the top level, with the
 * payload in the nested DataBean. It carries values only; every member is a plain getter or
 * setter. Both classes implement Serializable, so a whole response can be put into an Intent extra
 * or a Bundle.
 */
package com.alrotix.relax.main.personal.bean;

import java.io.Serializable;

public class PromotionBean implements Serializable{

    /**
     * Left null until setData is called, so callers should check getData() before reading from it.
     */
    private DataBean data;
    private String info;
    private int status;
    private int total;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Must itself be Serializable: Java serialization of the outer bean walks into the data field
     * and would throw NotSerializableException otherwise.
     */
    public static class DataBean implements Serializable{

        private String invite_code;
        /**
         * The two amounts are ints, while the remaining values, including invite_code and
         * rebate_percent, are kept as strings exactly as set, so any arithmetic on them needs
         * parsing first.
         */
        private int total_amount;
        private String total_salary;
        private int month_amount;
        private String month_salary;
        private String month_reward;
        private String cashout_max;
        private String cashout;
        private String cashout_sum;
        private String invite_reward;
        private String rebate_percent;

        /**
         * Getter and setter names keep the snake_case of the fields, so code elsewhere refers to
         * them as getInvite_code and so on.
         */
        public String getInvite_code() {
            return invite_code;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public int getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(int total_amount) {
            this.total_amount = total_amount;
        }

        public String getTotal_salary() {
            return total_salary;
        }

        public void setTotal_salary(String total_salary) {
            this.total_salary = total_salary;
        }

        public int getMonth_amount() {
            return month_amount;
        }

        public void setMonth_amount(int month_amount) {
            this.month_amount = month_amount;
        }

        public String getMonth_salary() {
            return month_salary;
        }

        public void setMonth_salary(String month_salary) {
            this.month_salary = month_salary;
        }

        public String getMonth_reward() {
            return month_reward;
        }

        public void setMonth_reward(String month_reward) {
            this.month_reward = month_reward;
        }

        public String getCashout() {
            return cashout;
        }

        public void setCashout(String cashout) {
            this.cashout = cashout;
        }

        public String getCashout_max() {
            return cashout_max;
        }

        public void setCashout_max(String cashout_max) {
            this.cashout_max = cashout_max;
        }

        public String getCashout_sum() {
            return cashout_sum;
        }

        public void setCashout_sum(String cashout_sum) {
            this.cashout_sum = cashout_sum;
        }

        public String getInvite_reward() {
            return invite_reward;
        }

        public void setInvite_reward(String invite_reward) {
            this.invite_reward = invite_reward;
        }

        public String getRebate_percent() {
            return rebate_percent;
        }

        public void setRebate_percent(String rebate_percent) {
            this.rebate_percent = rebate_percent;
        }
    }
}
