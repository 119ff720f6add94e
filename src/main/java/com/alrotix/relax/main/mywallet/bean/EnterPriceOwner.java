/*
 * Models an enterprise-owner response with the same envelope of data, info, status and total as
 * the other wallet beans. Its DataBean carries record ids, an invite code, an approval value of no
 * fixed type and two nested account objects. Everything is plain get/set state with no validation,
 * so whatever fills it decides which fields stay null. The cash account keeps its amounts as
 * float, while the daibi account keeps its figures as String, so the two cannot be added or
 * compared without converting one side.
 */
package com.alrotix.relax.main.mywallet.bean;

public class EnterPriceOwner {

    /**
     * Null until set, so a chain such as getData().getCash_account() throws on an unfilled
     * envelope.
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

    public static class DataBean {

        private String id;
        private String uid;
        private String ent_id;
        private String invite_code;
        /**
         * Typed as Object so any value can be stored; readers have to check for null and its
         * runtime type before using it.
         */
        private Object approved_at;
        private CashAccountBean cash_account;
        private DaibiAccountBean daibi_account;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getEnt_id() {
            return ent_id;
        }

        public void setEnt_id(String ent_id) {
            this.ent_id = ent_id;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public Object getApproved_at() {
            return approved_at;
        }

        public void setApproved_at(Object approved_at) {
            this.approved_at = approved_at;
        }

        public CashAccountBean getCash_account() {
            return cash_account;
        }

        public void setCash_account(CashAccountBean cash_account) {
            this.cash_account = cash_account;
        }

        public DaibiAccountBean getDaibi_account() {
            return daibi_account;
        }

        public void setDaibi_account(DaibiAccountBean daibi_account) {
            this.daibi_account = daibi_account;
        }

        /**
         * Amounts are float, which keeps about seven significant decimal digits, so a balance set
         * as 12345678.9 is held as 12345679, and sums stored here may not match exact decimal
         * totals.
         */
        public static class CashAccountBean {

            private float balance;
            private float balance_sum;
            private float cashout_sum;
            private float cashout_max;
            /**
             * cashout and cashout_max are independent values; nothing here keeps one at or below
             * the other.
             */
            private float cashout;

            public float getBalance() {
                return balance;
            }

            public void setBalance(float balance) {
                this.balance = balance;
            }

            public float getCashout() {
                return cashout;
            }

            public void setCashout(float cashout) {
                this.cashout = cashout;
            }

            public float getCashout_max() {
                return cashout_max;
            }

            public void setCashout_max(float cashout_max) {
                this.cashout_max = cashout_max;
            }

            public float getBalance_sum() {
                return balance_sum;
            }

            public void setBalance_sum(float balance_sum) {
                this.balance_sum = balance_sum;
            }

            public float getCashout_sum() {
                return cashout_sum;
            }

            public void setCashout_sum(float cashout_sum) {
                this.cashout_sum = cashout_sum;
            }
        }

        /**
         * Both figures stay the unparsed strings they were set to, so an empty string or
         * non-numeric text passes through unchanged.
         */
        public static class DaibiAccountBean {

            private String balance;
            private String balance_sum;

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getBalance_sum() {
                return balance_sum;
            }

            public void setBalance_sum(String balance_sum) {
                this.balance_sum = balance_sum;
            }
        }
    }
}
