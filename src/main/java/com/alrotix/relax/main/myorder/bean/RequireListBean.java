/*
 * Holds a paged list response as plain mutable data: top-level info, status and total values, a
 * PaginationBean carrying maxPage, and a list of DataBean entries. Each DataBean nests a JobBean,
 * a ConsumerBean and a list of FetcherListBean, and each FetcherListBean nests a Deposit, so the
 * whole result is a tree of getter/setter objects with no logic of its own. No setter validates,
 * converts or copies its argument, and every getter returns exactly what was last stored. Every
 * class in the tree implements Serializable, so one RequireListBean and everything under it can go
 * through Java serialization together.
 */
package com.alrotix.relax.main.myorder.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable here only works for the whole graph because every nested class
 * implements it too; a field type that did not would make writing the object throw
 * NotSerializableException.
 */
public class RequireListBean implements Serializable {

    /**
     * Free-form text with no format enforced here; null until setInfo is called.
     */
    private String info;
    /**
     * Defaults to 0 when never set, so a read of 0 cannot tell an explicit 0 apart from a missing
     * value.
     */
    private int status;
    /**
     * Kept independently of data, so nothing makes it equal data.size(); a page can hold fewer
     * entries than total.
     */
    private int total;
    /**
     * Null until set, so callers must check before reading getMaxPage through it.
     */
    private PaginationBean pagination;
    /**
     * Null until setData is called; an empty list and a null list are different states that
     * callers must both handle.
     */
    private List<DataBean> data;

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

    public PaginationBean getPagination() {
        return pagination;
    }

    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's reference directly; later changes the caller makes to that list show up
     * here as well.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Holds a single int, maxPage, which reads as 0 when never set.
     */
    public static class PaginationBean implements Serializable {

        private int maxPage;

        public int getMaxPage() {
            return maxPage;
        }

        public void setMaxPage(int maxPage) {
            this.maxPage = maxPage;
        }
    }

    /**
     * One entry of the data list; its scalar fields, nested beans and the fetcher list are all set
     * and read independently, with no method relating one to another.
     */
    public static class DataBean implements Serializable {

        /**
         * An int, while JobBean.id is a String and job_id is a separate int, so comparing these
         * identifiers needs an explicit conversion.
         */
        private int id;
        /**
         * Null until set; job_id is stored separately and nothing keeps the two in step.
         */
        private JobBean job;
        private String service_location;
        private String contact_account;

        /**
         * An int, so any value above 2147483647 cannot be held; the same range limit applies to
         * every int field in this class.
         */
        private int created_at;
        /**
         * A String kept apart from created_at; setting one never updates the other.
         */
        private String created_date;
        private int consumer_uid;
        /**
         * Nothing checks fetcher_amount against this field, so fetcher_amount can be set above it
         * without error.
         */
        private int fetcher_amount_max;
        private int fetcher_amount;
        /**
         * Amounts in this class are Strings, so any arithmetic or comparison on them needs parsing
         * first, and a non-numeric value is stored without complaint.
         */
        private String margin_price;
        private String paid_price;
        private String margin_price_left;
        private String pay_sn;
        private int pushed_amount;
        private int pushed_at;
        private int expiration;
        /**
         * Kept as raw text; this bean never parses it, so its contents are only usable after a
         * separate parse.
         */
        private String quest_json;
        private int client_version;
        private String quest_sn;
        /**
         * Held independently of consumer_uid; nothing makes consumer.getUid() equal that field.
         */
        private ConsumerBean consumer;
        private int is_prepay_on;
        private int quest_stage;
        private String updated_date;
        /**
         * The Object-typed fields from here on accept any value and read as null when unset;
         * callers must cast the getter result, and a value that is not Serializable makes
         * serialization of the bean fail.
         */
        private Object paid_method;
        private Object paid_at;
        private Object paid_until;
        private Object canceled_at;
        private int expired_at;
        private Object rejected_reason;
        private Object notified_at;
        private Object rejected_at;
        private int approved_at;
        private int job_id;
        /**
         * Defaults to 0 like the other ints, so a cost of 0 and an unset cost look the same.
         */
        private int daibi_cost;
        private Object relax_pay_used;

        /**
         * Null until setFetcher_list is called; the getter and setter share the list reference
         * without copying.
         */
        private List<FetcherListBean> fetcher_list;

        public int getApproved_at() {
            return approved_at;
        }

        public void setApproved_at(int approved_at) {
            this.approved_at = approved_at;
        }

        /**
         * Returns Object, so callers must check the runtime type before casting; null means the
         * value was never set or was set to null.
         */
        public Object getCanceled_at() {
            return canceled_at;
        }

        public void setCanceled_at(Object canceled_at) {
            this.canceled_at = canceled_at;
        }

        public int getClient_version() {
            return client_version;
        }

        public void setClient_version(int client_version) {
            this.client_version = client_version;
        }

        public ConsumerBean getConsumer() {
            return consumer;
        }

        public void setConsumer(ConsumerBean consumer) {
            this.consumer = consumer;
        }

        public int getConsumer_uid() {
            return consumer_uid;
        }

        public void setConsumer_uid(int consumer_uid) {
            this.consumer_uid = consumer_uid;
        }

        public String getContact_account() {
            return contact_account;
        }

        public void setContact_account(String contact_account) {
            this.contact_account = contact_account;
        }

        public int getCreated_at() {
            return created_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public String getCreated_date() {
            return created_date;
        }

        public void setCreated_date(String created_date) {
            this.created_date = created_date;
        }

        public int getDaibi_cost() {
            return daibi_cost;
        }

        public void setDaibi_cost(int daibi_cost) {
            this.daibi_cost = daibi_cost;
        }

        public int getExpiration() {
            return expiration;
        }

        public void setExpiration(int expiration) {
            this.expiration = expiration;
        }

        public int getExpired_at() {
            return expired_at;
        }

        public void setExpired_at(int expired_at) {
            this.expired_at = expired_at;
        }

        public int getFetcher_amount() {
            return fetcher_amount;
        }

        public void setFetcher_amount(int fetcher_amount) {
            this.fetcher_amount = fetcher_amount;
        }

        public int getFetcher_amount_max() {
            return fetcher_amount_max;
        }

        public void setFetcher_amount_max(int fetcher_amount_max) {
            this.fetcher_amount_max = fetcher_amount_max;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_prepay_on() {
            return is_prepay_on;
        }

        public void setIs_prepay_on(int is_prepay_on) {
            this.is_prepay_on = is_prepay_on;
        }

        public JobBean getJob() {
            return job;
        }

        public void setJob(JobBean job) {
            this.job = job;
        }

        public int getJob_id() {
            return job_id;
        }

        public void setJob_id(int job_id) {
            this.job_id = job_id;
        }

        public String getMargin_price() {
            return margin_price;
        }

        public void setMargin_price(String margin_price) {
            this.margin_price = margin_price;
        }

        public String getMargin_price_left() {
            return margin_price_left;
        }

        public void setMargin_price_left(String margin_price_left) {
            this.margin_price_left = margin_price_left;
        }

        public Object getNotified_at() {
            return notified_at;
        }

        public void setNotified_at(Object notified_at) {
            this.notified_at = notified_at;
        }

        public Object getPaid_at() {
            return paid_at;
        }

        public void setPaid_at(Object paid_at) {
            this.paid_at = paid_at;
        }

        public Object getPaid_method() {
            return paid_method;
        }

        public void setPaid_method(Object paid_method) {
            this.paid_method = paid_method;
        }

        public String getPaid_price() {
            return paid_price;
        }

        public void setPaid_price(String paid_price) {
            this.paid_price = paid_price;
        }

        public Object getPaid_until() {
            return paid_until;
        }

        public void setPaid_until(Object paid_until) {
            this.paid_until = paid_until;
        }

        public String getPay_sn() {
            return pay_sn;
        }

        public void setPay_sn(String pay_sn) {
            this.pay_sn = pay_sn;
        }

        public int getPushed_amount() {
            return pushed_amount;
        }

        public void setPushed_amount(int pushed_amount) {
            this.pushed_amount = pushed_amount;
        }

        public int getPushed_at() {
            return pushed_at;
        }

        public void setPushed_at(int pushed_at) {
            this.pushed_at = pushed_at;
        }

        public String getQuest_json() {
            return quest_json;
        }

        public void setQuest_json(String quest_json) {
            this.quest_json = quest_json;
        }

        public String getQuest_sn() {
            return quest_sn;
        }

        public void setQuest_sn(String quest_sn) {
            this.quest_sn = quest_sn;
        }

        public int getQuest_stage() {
            return quest_stage;
        }

        public void setQuest_stage(int quest_stage) {
            this.quest_stage = quest_stage;
        }

        public Object getRejected_at() {
            return rejected_at;
        }

        public void setRejected_at(Object rejected_at) {
            this.rejected_at = rejected_at;
        }

        public Object getRejected_reason() {
            return rejected_reason;
        }

        public void setRejected_reason(Object rejected_reason) {
            this.rejected_reason = rejected_reason;
        }

        public Object getRelax_pay_used() {
            return relax_pay_used;
        }

        public void setRelax_pay_used(Object relax_pay_used) {
            this.relax_pay_used = relax_pay_used;
        }

        public String getService_location() {
            return service_location;
        }

        public void setService_location(String service_location) {
            this.service_location = service_location;
        }

        /**
         * These accessors appear before trade_stage is declared; Java makes a field visible
         * throughout its class, so the order has no effect.
         */
        public int getTrade_stage() {
            return trade_stage;
        }

        public void setTrade_stage(int trade_stage) {
            this.trade_stage = trade_stage;
        }

        public String getUpdated_date() {
            return updated_date;
        }

        public void setUpdated_date(String updated_date) {
            this.updated_date = updated_date;
        }

        /**
         * Defaults to 0 and is kept separate from quest_stage; nothing relates the two.
         */
        private int trade_stage;

        /**
         * Returns the live list, so changes through it alter this entry.
         */
        public List<FetcherListBean> getFetcher_list() {
            return fetcher_list;
        }

        public void setFetcher_list(List<FetcherListBean> fetcher_list) {
            this.fetcher_list = fetcher_list;
        }

        /**
         * Every field here is a String, including id and need_auth, so numeric or boolean use
         * needs parsing by the caller.
         */
        public static class JobBean implements Serializable{

            private String id;
            private String name;
            /**
             * A String rather than a boolean; any true/false reading of it depends on the text the
             * caller compares against.
             */
            private String need_auth;
            private String hint;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNeed_auth() {
                return need_auth;
            }

            public void setNeed_auth(String need_auth) {
                this.need_auth = need_auth;
            }

            public String getHint() {
                return hint;
            }

            public void setHint(String hint) {
                this.hint = hint;
            }
        }

        /**
         * Shares most of its fields with FetcherListBean but has no common supertype, so code
         * written for one type cannot take the other.
         */
        public static class ConsumerBean implements Serializable{

            private int uid;
            private String username;
            private int gender;
            private String displayname;
            private String avatar;
            private int reviewed_amount;
            /**
             * A String, so ordering or averaging needs parsing first.
             */
            private String star;
            private int orders_amount;
            private String introduction;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getDisplayname() {
                return displayname;
            }

            public void setDisplayname(String displayname) {
                this.displayname = displayname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getReviewed_amount() {
                return reviewed_amount;
            }

            public void setReviewed_amount(int reviewed_amount) {
                this.reviewed_amount = reviewed_amount;
            }

            public String getStar() {
                return star;
            }

            public void setStar(String star) {
                this.star = star;
            }

            public int getOrders_amount() {
                return orders_amount;
            }

            public void setOrders_amount(int orders_amount) {
                this.orders_amount = orders_amount;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }
        }

        /**
         * Has the same user fields as ConsumerBean plus tribe_id and deposit; copying between the
         * two types has to be done field by field.
         */
        public static class FetcherListBean implements Serializable{
            private String tribe_id;
            private int uid;
            private String username;
            private int gender;
            private String displayname;
            private String avatar;
            private int reviewed_amount;
            private String star;
            private int orders_amount;
            private String introduction;
            /**
             * Null until set; getDeposit callers must check before reading uid or balance.
             */
            private Deposit deposit;


            public Deposit getDeposit() {
                return deposit;
            }

            public void setDeposit(Deposit deposit) {
                this.deposit = deposit;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getDisplayname() {
                return displayname;
            }

            public void setDisplayname(String displayname) {
                this.displayname = displayname;
            }


            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getReviewed_amount() {
                return reviewed_amount;
            }

            public void setReviewed_amount(int reviewed_amount) {
                this.reviewed_amount = reviewed_amount;
            }

            public String getStar() {
                return star;
            }

            public void setStar(String star) {
                this.star = star;
            }

            public int getOrders_amount() {
                return orders_amount;
            }

            public void setOrders_amount(int orders_amount) {
                this.orders_amount = orders_amount;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            /**
             * Its uid is stored separately from the enclosing fetcher's uid, and nothing checks
             * that they match.
             */
            public static class Deposit implements Serializable{

                private int uid;
                /**
                 * A String like the other amounts, so it needs parsing before any arithmetic.
                 */
                private String balance;

                public int getUid() {
                    return uid;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }

                public String getBalance() {
                    return balance;
                }

                public void setBalance(String balance) {
                    this.balance = balance;
                }
            }

            /**
             * These accessors follow the nested Deposit class; declaration order inside a class
             * has no effect on access.
             */
            public String getTribe_id() {
                return tribe_id;
            }

            public void setTribe_id(String tribe_id) {
                this.tribe_id = tribe_id;
            }
        }
    }
}
