/*
 * The R币 packages returned by getDaibiPrice, each with amounts, prices in two currencies and a
 * discount, all held as strings.
 */
package com.alrotix.relax.main.personal.bean;

import java.util.List;

public class DaibiPriceBean {

    private List<DataBean> data;
    private int status;

    public List<DataBean> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean {

        private String product_id;
        /**
         * daibi_amount and bonus must hold whole numbers, since callPayment reads both with
         * Integer.parseInt before charging.
         */
        private String daibi_amount;
        private String bonus;
        private String price_usd;
        private String price_cny;
        private String discount;
        /**
         * Never filled from the reply in the shown code: RechargeDaibiActivity sets it so that one
         * package is checked, and callPayment charges that one.
         */
        private boolean checked;

        public String getProduct_id() {
            return product_id;
        }

        public String getDaibi_amount() {
            return daibi_amount;
        }

        public String getBonus() {
            return bonus;
        }

        public String getPrice_usd() {
            return price_usd;
        }

        public String getPrice_cny() {
            return price_cny;
        }

        public String getDiscount() {
            return discount;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
