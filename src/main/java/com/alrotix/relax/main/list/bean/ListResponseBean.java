/*
 * Holds one list response as plain mutable objects: an info string, a status code, a total count,
 * a PaginationBean with maxPage, and a list of DataBean records. Each DataBean nests location,
 * consumer, job, quest-order, trade-order and worker beans, and some of these nest their own
 * consumer, job, worker or deposit beans. No method computes, checks or converts anything; every
 * accessor reads or writes one field. Unset fields keep Java defaults: null for String, Object,
 * List and bean fields, and 0 for int. Every class implements Serializable, so a filled tree can
 * be written and read with Java serialization as one object graph.
 */
package com.alrotix.relax.main.list.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in any nested class, so Java serialization computes one
 * from each class's structure. Adding, removing, renaming or retyping a field changes that value,
 * and bytes written before the change then fail to read back with InvalidClassException.
 */
public class ListResponseBean implements Serializable {

    /**
     * Null until setInfo is called; nothing here checks or trims the text.
     */
    private String info;
    /**
     * Any int is accepted and stored as is; a response whose status was never set reads back as 0,
     * the same as an explicit 0.
     */
    private int status;
    /**
     * Stored independently of data: setTotal(50) with a ten-element list leaves getTotal() at 50
     * and data.size() at 10, since no method ties the two together.
     */
    private int total;
    /**
     * Null until set, so getPagination().getMaxPage() throws NullPointerException on a response
     * whose pagination was never filled.
     */
    private PaginationBean pagination;
    /**
     * Only the element type is fixed; for the whole response to serialize, the List implementation
     * passed to setData must itself be Serializable, or writeObject throws
     * NotSerializableException.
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
     * Returns the stored reference, not a copy: adding or removing elements through the returned
     * list changes what this response holds. Returns null until setData is called.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * show through getData. Passing null clears the field without error.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so it holds no reference to an enclosing ListResponseBean and can be created on its
     * own; serializing it writes only maxPage.
     */
    public static class PaginationBean implements Serializable {

        /**
         * An int, so a pagination whose maxPage was never set reports 0; callers cannot tell that
         * apart from a stored 0.
         */
        private int maxPage;

        public int getMaxPage() {
            return maxPage;
        }

        public void setMaxPage(int maxPage) {
            this.maxPage = maxPage;
        }
    }

    /**
     * One record of the data list. Its fields mix int, String, Object and nested bean types, and
     * several names (quest_sn, service_sn, consumer_uid, worker_uid, created_at, canceled_at)
     * recur in the nested order beans as separate, unlinked copies.
     */
    public static class DataBean implements Serializable {

        /**
         * Null until set; every value inside it is a String.
         */
        private LatlngBean latlng;
        /**
         * Declared as Object, so it can hold any reference; readers must check with instanceof
         * before casting, and a value that is not Serializable makes serializing the whole record
         * throw NotSerializableException.
         */
        private Object canceled_at;
        /**
         * Plain int; 0 when never set.
         */
        private int choosed_at;
        private int client_version;
        /**
         * Its type is DataBean.ConsumerBean, the only consumer type here that carries a Deposit.
         * The consumer inside QuestOrderBean and the one inside TradeOrderBean are different
         * classes with the same simple name.
         */
        private ConsumerBean consumer;
        /**
         * Kept apart from consumer: setting this value does not change consumer.getUid(), and
         * nothing keeps the two equal.
         */
        private int consumer_uid;
        private int created_at;
        /**
         * Object here, while daibi_used just below is an int, so the two need different handling
         * by callers even though the names pair up.
         */
        private Object daibi_refunded;
        private int daibi_used;
        private Object deleted_at;
        /**
         * Stored as int, unlike JobBean.id, which is a String.
         */
        private int id;
        /**
         * An int, not a boolean: any value such as 2 or -1 is stored unchanged, so callers must
         * decide which values count as set.
         */
        private int is_online_trade;
        private int is_worker_margined;
        /**
         * Type is DataBean.JobBean; QuestOrderBean declares a separate JobBean with the same
         * fields that cannot be assigned here.
         */
        private JobBean job;
        /**
         * last_stage and order_stage are two independent ints; setting one never updates the
         * other.
         */
        private int last_stage;
        private int order_stage;
        /**
         * Both paid_currency and paid_method are Object here, whereas TradeOrderBean.paid_method
         * is an int, so a value read from one cannot be stored in the other without conversion.
         */
        private Object paid_currency;
        private Object paid_method;
        /**
         * Null until set; chained reads such as getQuest_order().getJob() throw
         * NullPointerException at the first unset link.
         */
        private QuestOrderBean quest_order;
        /**
         * The same name exists in QuestOrderBean and TradeOrderBean; these are three separate
         * fields and changing one leaves the other two as they were.
         */
        private String quest_sn;
        private Object refunded_at;
        /**
         * Held as text, so arithmetic needs parsing first: Double.parseDouble("12.50") gives 12.5,
         * a non-numeric string throws NumberFormatException and null throws NullPointerException.
         */
        private String service_price;
        /**
         * TradeOrderBean also has a service_sn; nothing copies or compares the two.
         */
        private String service_sn;
        /**
         * Null until set; its consumer and worker fields use TradeOrderBean's own nested classes,
         * not DataBean's.
         */
        private TradeOrderBean trade_order;
        private int tribe_id;
        private int updated_at;
        /**
         * An int flag-like value; any int is stored and 0 is the unset default.
         */
        private int will_refund;
        /**
         * Type is DataBean.WorkerBean; TradeOrderBean.WorkerBean has the same field names but is
         * an unrelated class, so an instance of one cannot be assigned to the other.
         */
        private WorkerBean worker;
        /**
         * Independent of worker: setWorker_uid(7) does not change worker.getUid(), and a null
         * worker can sit next to a non-zero worker_uid.
         */
        private int worker_uid;

        public LatlngBean getLatlng() {
            return latlng;
        }

        public void setLatlng(LatlngBean latlng) {
            this.latlng = latlng;
        }

        /**
         * Returns whatever reference was stored, possibly null; the static type is Object, so
         * callers cast after an instanceof check.
         */
        public Object getCanceled_at() {
            return canceled_at;
        }

        public void setCanceled_at(Object canceled_at) {
            this.canceled_at = canceled_at;
        }

        /**
         * The name is used as it stands; returns 0 when setChoosed_at was never called.
         */
        public int getChoosed_at() {
            return choosed_at;
        }

        public void setChoosed_at(int choosed_at) {
            this.choosed_at = choosed_at;
        }

        public int getClient_version() {
            return client_version;
        }

        public void setClient_version(int client_version) {
            this.client_version = client_version;
        }

        /**
         * Returns DataBean.ConsumerBean, so getDeposit() is reachable from the result, which is
         * not the case for the consumer beans under quest_order or trade_order.
         */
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

        public int getCreated_at() {
            return created_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public Object getDaibi_refunded() {
            return daibi_refunded;
        }

        public void setDaibi_refunded(Object daibi_refunded) {
            this.daibi_refunded = daibi_refunded;
        }

        public int getDaibi_used() {
            return daibi_used;
        }

        public void setDaibi_used(int daibi_used) {
            this.daibi_used = daibi_used;
        }

        public Object getDeleted_at() {
            return deleted_at;
        }

        public void setDeleted_at(Object deleted_at) {
            this.deleted_at = deleted_at;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_online_trade() {
            return is_online_trade;
        }

        public void setIs_online_trade(int is_online_trade) {
            this.is_online_trade = is_online_trade;
        }

        public int getIs_worker_margined() {
            return is_worker_margined;
        }

        public void setIs_worker_margined(int is_worker_margined) {
            this.is_worker_margined = is_worker_margined;
        }

        /**
         * May return null; the result's id is a String even though other id fields in this record
         * are ints.
         */
        public JobBean getJob() {
            return job;
        }

        public void setJob(JobBean job) {
            this.job = job;
        }

        public int getLast_stage() {
            return last_stage;
        }

        public void setLast_stage(int last_stage) {
            this.last_stage = last_stage;
        }

        public int getOrder_stage() {
            return order_stage;
        }

        public void setOrder_stage(int order_stage) {
            this.order_stage = order_stage;
        }

        public Object getPaid_currency() {
            return paid_currency;
        }

        public void setPaid_currency(Object paid_currency) {
            this.paid_currency = paid_currency;
        }

        public Object getPaid_method() {
            return paid_method;
        }

        public void setPaid_method(Object paid_method) {
            this.paid_method = paid_method;
        }

        /**
         * Returns the stored reference; changes made through it are seen by every holder of this
         * DataBean.
         */
        public QuestOrderBean getQuest_order() {
            return quest_order;
        }

        public void setQuest_order(QuestOrderBean quest_order) {
            this.quest_order = quest_order;
        }

        public String getQuest_sn() {
            return quest_sn;
        }

        public void setQuest_sn(String quest_sn) {
            this.quest_sn = quest_sn;
        }

        public Object getRefunded_at() {
            return refunded_at;
        }

        public void setRefunded_at(Object refunded_at) {
            this.refunded_at = refunded_at;
        }

        /**
         * Returns the raw text, possibly null; any numeric check belongs to the caller.
         */
        public String getService_price() {
            return service_price;
        }

        public void setService_price(String service_price) {
            this.service_price = service_price;
        }

        public String getService_sn() {
            return service_sn;
        }

        public void setService_sn(String service_sn) {
            this.service_sn = service_sn;
        }

        /**
         * Returns null until setTrade_order is called.
         */
        public TradeOrderBean getTrade_order() {
            return trade_order;
        }

        public void setTrade_order(TradeOrderBean trade_order) {
            this.trade_order = trade_order;
        }

        public int getTribe_id() {
            return tribe_id;
        }

        public void setTribe_id(int tribe_id) {
            this.tribe_id = tribe_id;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }

        public int getWill_refund() {
            return will_refund;
        }

        public void setWill_refund(int will_refund) {
            this.will_refund = will_refund;
        }

        /**
         * Returns the same object that was stored, not a copy.
         */
        public WorkerBean getWorker() {
            return worker;
        }

        public void setWorker(WorkerBean worker) {
            this.worker = worker;
        }

        public int getWorker_uid() {
            return worker_uid;
        }

        public void setWorker_uid(int worker_uid) {
            this.worker_uid = worker_uid;
        }
        /**
         * All three values are Strings, so any distance or coordinate math must parse them first;
         * nothing here checks that they are numeric or within a range, and "200" is accepted as a
         * latitude.
         */
        public static class LatlngBean implements Serializable {

            /**
             * Text, not a number; it is not computed from latitude and longitude, so it stays as
             * set even if those change.
             */
            private String distance;
            /**
             * latitude and longitude are separate setters with no pairing check, so swapping their
             * arguments goes unnoticed here.
             */
            private String latitude;
            private String longitude;

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }
        }

        /**
         * The richer of the consumer types: besides the nine profile fields shared with the other
         * consumer and worker beans it holds a Deposit.
         */
        public static class ConsumerBean implements Serializable {

            private String displayname;
            private String avatar;
            private int uid;
            private String username;
            /**
             * Any int is stored; 0 is also the value when never set.
             */
            private int gender;
            private int reviewed_amount;
            /**
             * Kept as a String rather than a number, so ordering consumers by star needs parsing;
             * string comparison would put "10" before "9".
             */
            private String star;
            private int orders_amount;
            private String introduction;
            /**
             * Null until setDeposit is called, so getDeposit().getBalance() throws
             * NullPointerException on a consumer without one.
             */
            private Deposit deposit;

            /**
             * Returns the stored Deposit reference; edits through it change this consumer's
             * deposit.
             */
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
             * Static nested inside ConsumerBean, so it is reached as ConsumerBean.Deposit and
             * needs no enclosing instance to be created.
             */
            public static class Deposit implements Serializable{
                /**
                 * Text, so it must be parsed before any arithmetic.
                 */
                private String balance;
                /**
                 * Separate from the enclosing ConsumerBean.uid; nothing keeps the two equal.
                 */
                private int uid;

                public String getBalance() {
                    return balance;
                }

                public void setBalance(String balance) {
                    this.balance = balance;
                }

                public int getUid() {
                    return uid;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }
            }
        }

        /**
         * Every field here is a String, including id, while QuestOrderBean.job_id is an int;
         * matching them needs a conversion such as Integer.parseInt(id), which throws
         * NumberFormatException on non-numeric text.
         */
        public static class JobBean implements Serializable {

            private String id;
            private String name;
            /**
             * A String, not a boolean; callers decide which texts mean yes.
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
         * Declares its own JobBean and ConsumerBean, which shadow DataBean.JobBean and
         * DataBean.ConsumerBean inside this class, so the consumer and job fields below use the
         * nested versions.
         */
        public static class QuestOrderBean implements Serializable {

            private String contact_account;
            /**
             * Held as raw text; nothing in this class parses or validates its content.
             */
            private String quest_json;
            private int quest_stage;
            private int consumer_uid;
            private int client_version;
            private int created_at;
            private Object canceled_at;
            /**
             * fetcher_amount_max and fetcher_amount are stored independently: setting 3 as the max
             * and 5 as the amount is accepted, since no method compares them.
             */
            private int fetcher_amount_max;
            private int fetcher_amount;
            /**
             * expiration and expired_at are separate ints; neither is derived from the other or
             * from created_at.
             */
            private int expiration;
            /**
             * created_date is a String and created_at an int; they are set separately and nothing
             * checks that they agree.
             */
            private String created_date;
            private int id;
            private int job_id;
            private String pay_sn;
            private String quest_sn;
            private int expired_at;
            /**
             * Object here, while TradeOrderBean.paid_at is an int, so code reading both must
             * handle two types.
             */
            private Object paid_at;
            private Object paid_method;
            private Object paid_price;
            private Object paid_until;
            private Object notified_at;
            private int approved_at;
            private Object rejected_at;
            private Object rejected_reason;
            /**
             * TradeOrderBean has its own trade_stage; the two are independent fields.
             */
            private int trade_stage;
            private int daibi_cost;
            private int pushed_amount;
            private int pushed_at;
            /**
             * Int rather than boolean; any value is stored unchanged.
             */
            private int is_prepay_on;
            private String service_location;
            private Object relax_pay_used;
            private String updated_date;
            /**
             * margin_price is a String and margin_price_left is an Object, so the two cannot be
             * combined without checking the runtime type of the second.
             */
            private String margin_price;
            private Object margin_price_left;
            /**
             * Resolves to QuestOrderBean.ConsumerBean through shadowing, which has no Deposit
             * field.
             */
            private ConsumerBean consumer;
            /**
             * Resolves to QuestOrderBean.JobBean, not DataBean.JobBean.
             */
            private JobBean job;

            public int getApproved_at() {
                return approved_at;
            }

            public void setApproved_at(int approved_at) {
                this.approved_at = approved_at;
            }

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

            /**
             * The result cannot be assigned to a DataBean.ConsumerBean variable; the two classes
             * are unrelated despite matching field names.
             */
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

            /**
             * Returns QuestOrderBean.JobBean; copying it into DataBean.job means copying the four
             * String fields one by one.
             */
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

            public Object getMargin_price_left() {
                return margin_price_left;
            }

            public void setMargin_price_left(Object margin_price_left) {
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

            public Object getPaid_price() {
                return paid_price;
            }

            public void setPaid_price(Object paid_price) {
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
             * Same four String fields as DataBean.JobBean but a separate class, so instances of
             * one are never instances of the other.
             */
            public static class JobBean implements Serializable{
                private String id;
                private String name;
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
             * Has the nine profile fields of DataBean.ConsumerBean but no Deposit, so deposit data
             * is only reachable through DataBean.getConsumer().
             */
            public static class ConsumerBean implements Serializable {

                private String displayname;
                private String avatar;
                private int uid;
                private String username;
                private int gender;
                private int reviewed_amount;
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
        }

        /**
         * Declares its own ConsumerBean and WorkerBean, shadowing DataBean's classes of the same
         * names inside this class, so its consumer and worker fields use the nested versions.
         */
        public static class TradeOrderBean implements Serializable {

            private Object canceled_at;
            /**
             * Resolves to TradeOrderBean.ConsumerBean.
             */
            private ConsumerBean consumer;
            private int consumer_uid;
            private int created_at;
            private Object deleted_at;
            /**
             * done_applied_at and done_confirmed_at are both Object; null when never set,
             * otherwise whatever reference was stored.
             */
            private Object done_applied_at;
            private Object done_confirmed_at;
            private int id;
            private int last_stage;
            private Object notified_at;
            /**
             * paid_at and paid_method are ints here, unlike the Object fields with the same names
             * in QuestOrderBean and DataBean.
             */
            private int paid_at;
            private int paid_method;
            /**
             * paid_price, paid_until and pre_paid_price are Object, so price values must be
             * type-checked before use.
             */
            private Object paid_price;
            private Object paid_until;
            private String pay_sn;
            private Object pre_paid_price;
            private String quest_sn;
            /**
             * Five refunded_ fields follow, all declared as Object; each is set separately and
             * none is derived from another.
             */
            private Object refunded_approved_at;
            private Object refunded_at;
            private Object refunded_confirm_at;
            private Object refunded_price;
            private Object refunded_reason;
            private Object relax_pay_used;
            private int review_stage;
            private String service_sn;
            /**
             * Text, so it must be parsed before arithmetic; null when never set.
             */
            private String trade_price;
            private String trade_sn;
            private int trade_stage;
            private int updated_at;
            /**
             * Resolves to TradeOrderBean.WorkerBean, a different class from DataBean.WorkerBean.
             */
            private WorkerBean worker;
            private int worker_uid;

            public Object getCanceled_at() {
                return canceled_at;
            }

            public void setCanceled_at(Object canceled_at) {
                this.canceled_at = canceled_at;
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

            public int getCreated_at() {
                return created_at;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public Object getDeleted_at() {
                return deleted_at;
            }

            public void setDeleted_at(Object deleted_at) {
                this.deleted_at = deleted_at;
            }

            public Object getDone_applied_at() {
                return done_applied_at;
            }

            public void setDone_applied_at(Object done_applied_at) {
                this.done_applied_at = done_applied_at;
            }

            public Object getDone_confirmed_at() {
                return done_confirmed_at;
            }

            public void setDone_confirmed_at(Object done_confirmed_at) {
                this.done_confirmed_at = done_confirmed_at;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getLast_stage() {
                return last_stage;
            }

            public void setLast_stage(int last_stage) {
                this.last_stage = last_stage;
            }

            public Object getNotified_at() {
                return notified_at;
            }

            public void setNotified_at(Object notified_at) {
                this.notified_at = notified_at;
            }

            public int getPaid_at() {
                return paid_at;
            }

            public void setPaid_at(int paid_at) {
                this.paid_at = paid_at;
            }

            public int getPaid_method() {
                return paid_method;
            }

            public void setPaid_method(int paid_method) {
                this.paid_method = paid_method;
            }

            public Object getPaid_price() {
                return paid_price;
            }

            public void setPaid_price(Object paid_price) {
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

            public Object getPre_paid_price() {
                return pre_paid_price;
            }

            public void setPre_paid_price(Object pre_paid_price) {
                this.pre_paid_price = pre_paid_price;
            }

            public String getQuest_sn() {
                return quest_sn;
            }

            public void setQuest_sn(String quest_sn) {
                this.quest_sn = quest_sn;
            }

            public Object getRefunded_approved_at() {
                return refunded_approved_at;
            }

            public void setRefunded_approved_at(Object refunded_approved_at) {
                this.refunded_approved_at = refunded_approved_at;
            }

            public Object getRefunded_at() {
                return refunded_at;
            }

            public void setRefunded_at(Object refunded_at) {
                this.refunded_at = refunded_at;
            }

            public Object getRefunded_confirm_at() {
                return refunded_confirm_at;
            }

            public void setRefunded_confirm_at(Object refunded_confirm_at) {
                this.refunded_confirm_at = refunded_confirm_at;
            }

            public Object getRefunded_price() {
                return refunded_price;
            }

            public void setRefunded_price(Object refunded_price) {
                this.refunded_price = refunded_price;
            }

            public Object getRefunded_reason() {
                return refunded_reason;
            }

            public void setRefunded_reason(Object refunded_reason) {
                this.refunded_reason = refunded_reason;
            }

            public Object getRelax_pay_used() {
                return relax_pay_used;
            }

            public void setRelax_pay_used(Object relax_pay_used) {
                this.relax_pay_used = relax_pay_used;
            }

            public int getReview_stage() {
                return review_stage;
            }

            public void setReview_stage(int review_stage) {
                this.review_stage = review_stage;
            }

            public String getService_sn() {
                return service_sn;
            }

            public void setService_sn(String service_sn) {
                this.service_sn = service_sn;
            }

            public String getTrade_price() {
                return trade_price;
            }

            public void setTrade_price(String trade_price) {
                this.trade_price = trade_price;
            }

            public String getTrade_sn() {
                return trade_sn;
            }

            public void setTrade_sn(String trade_sn) {
                this.trade_sn = trade_sn;
            }

            public int getTrade_stage() {
                return trade_stage;
            }

            public void setTrade_stage(int trade_stage) {
                this.trade_stage = trade_stage;
            }

            public int getUpdated_at() {
                return updated_at;
            }

            public void setUpdated_at(int updated_at) {
                this.updated_at = updated_at;
            }

            /**
             * The returned type is TradeOrderBean.WorkerBean, so it cannot be passed to
             * DataBean.setWorker without copying each field.
             */
            public WorkerBean getWorker() {
                return worker;
            }

            public void setWorker(WorkerBean worker) {
                this.worker = worker;
            }

            public int getWorker_uid() {
                return worker_uid;
            }

            public void setWorker_uid(int worker_uid) {
                this.worker_uid = worker_uid;
            }

            /**
             * Same nine profile fields as the worker bean below and as
             * QuestOrderBean.ConsumerBean, yet each is its own class.
             */
            public static class ConsumerBean implements Serializable{

                private String displayname;
                private String avatar;
                private int uid;
                private String username;
                private int gender;
                private int reviewed_amount;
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
             * Shares every field name with the ConsumerBean above; the two are distinct types, so
             * code written for one does not accept the other.
             */
            public static class WorkerBean implements Serializable{

                private String displayname;
                private String avatar;
                private int uid;
                private String username;
                private int gender;
                private int reviewed_amount;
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
        }

        /**
         * The worker type stored directly on DataBean; same nine fields as
         * TradeOrderBean.WorkerBean, with avatar declared first, but an unrelated class.
         */
        public static class WorkerBean implements Serializable{

            private String avatar;
            private String displayname;
            /**
             * Independent of DataBean.worker_uid; nothing keeps them equal.
             */
            private int uid;
            private String username;
            private int gender;
            private int reviewed_amount;
            /**
             * A String, so numeric ordering needs parsing first.
             */
            private String star;
            private int orders_amount;
            private String introduction;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getDisplayname() {
                return displayname;
            }

            public void setDisplayname(String displayname) {
                this.displayname = displayname;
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

            /**
             * Returns null when setIntroduction was never called.
             */
            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }
        }
    }
}
