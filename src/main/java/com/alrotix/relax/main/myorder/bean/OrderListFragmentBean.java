/*
 * Holds one page of an order list as plain mutable objects: a top-level record with a message, a
 * status code, a total count, paging data and a list of DataBean entries, each entry nesting
 * consumer, worker, job, quest order and trade order records. Nothing here computes, checks or
 * converts values: every getter returns its field as stored and every setter overwrites it.
 * Callers or a mapping layer fill the tree, and readers walk it top-down, as in
 * getData().get(i).getTrade_order().getWorker(). Fields never set keep Java defaults, 0 for int
 * and float and null for references, so any nested getter can return null. The same person shape
 * appears as four separate classes plus the variant WorkerBeanX, and these types are not
 * interchangeable.
 */
package com.alrotix.relax.main.myorder.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level record for one response page. Its fields are not linked: total is not derived from
 * data or checked against data.size(), and pagination is stored separately. A page holding 10
 * entries therefore still reports total 0 if setTotal was never called.
 */
public class OrderListFragmentBean {

    /**
     * Free-text message that stays null until set; no length or content rule is applied here.
     */
    private String info;
    /**
     * Numeric status code stored as given, with no meaning attached by this class. 0 is both the
     * default and a value a setter may store, so an unset status cannot be told apart from a real
     * 0.
     */
    private int status;
    /**
     * Kept independently of data, and nothing updates it when the list changes. Readers that need
     * the number of entries actually held should use data.size() rather than assume the two match.
     */
    private int total;
    /**
     * Paging info, null when absent, so getPagination().getMaxPage() throws NullPointerException
     * unless the caller checks for null first.
     */
    private PaginationBean pagination;
    /**
     * Entries of the page. The list object itself is held, not a copy, and it may be null or
     * empty; these are distinct states that callers must handle separately.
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
     * Returns the stored list itself, so adding or removing through the result changes this bean's
     * contents, and any other holder of that same list sees the change.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's reference directly, so later changes the caller makes to that list show
     * through getData(). Passing null clears the entries.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Paging details nested in the response: one value and no logic.
     */
    public static class PaginationBean {

        /**
         * Stored exactly as delivered and 0 when unset. Nothing here compares it with a requested
         * page, so any range check belongs to the caller.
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
     * One entry of the page: scalar ids and stage codes plus five nested records (consumer,
     * quest_order, trade_order, worker, job). Several values appear both here and inside a nested
     * record, such as consumer_uid here and consumer.uid, or quest_sn here and in quest_order and
     * trade_order. These are separate fields, and nothing keeps them equal.
     */
    public static class DataBean {

        /**
         * Int fields in this class default to 0, so an entry whose choosed_at, created_at or
         * updated_at was never filled reads as 0 rather than as missing.
         */
        private int choosed_at;
        private int client_version;
        private ConsumerBean consumer;
        private int id;
        private int is_worker_margined;
        private int last_stage;
        /**
         * order_stage and last_stage are independent ints. No transition or ordering between them
         * is enforced, and nothing in this file gives the codes a meaning.
         */
        private int order_stage;
        private QuestOrderBean quest_order;
        private String quest_sn;
        private String service_sn;
        private TradeOrderBean trade_order;
        /**
         * Fields typed Object, such as deleted_at, paid_currency, refunded_at, canceled_at,
         * daibi_refunded and paid_method, accept any value. Their runtime type depends entirely on
         * what called the setter, so a reader must test with instanceof before casting.
         */
        private Object deleted_at;
        private int worker_uid;
        private Object paid_currency;
        /**
         * Uses WorkerBeanX, the variant with a float star and a deposit, not the WorkerBean inside
         * TradeOrderBean. The entry's two worker records can therefore hold different shapes for
         * the same uid.
         */
        private WorkerBeanX worker;
        private Object refunded_at;
        private int updated_at;
        private int created_at;
        private Object canceled_at;
        /**
         * Int value set and read as is; the class never changes it when refunded_at or
         * daibi_refunded change, and gives no meaning to its codes.
         */
        private int will_refund;
        /**
         * Price held as a String with no parsing, rounding or currency handling here. Callers must
         * convert it themselves and handle null or non-numeric text.
         */
        private String service_price;
        private int tribe_id;
        /**
         * Stored as int, while daibi_refunded below is Object, so comparing the two requires the
         * reader to check and convert the Object value first.
         */
        private int daibi_used;

        private Object daibi_refunded;
        private JobBean job;

        /**
         * Flag kept as int rather than boolean. Any value, not just 0 and 1, can be set, and
         * readers decide how to interpret it.
         */
        private int is_online_trade;

        /**
         * Separate from consumer.getUid(). If only one of them is filled, the other stays 0, or
         * the consumer itself is null.
         */
        private int consumer_uid;
        private Object paid_method;

        /**
         * Returns the raw Object, which is null when nothing was set. A caller expecting a number
         * needs an instanceof check before casting to avoid ClassCastException.
         */
        public Object getCanceled_at() {
            return canceled_at;
        }

        public void setCanceled_at(Object canceled_at) {
            this.canceled_at = canceled_at;
        }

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
         * JobBean is a different type from JobBeanX inside QuestOrderBean, even though both hold
         * the same four String fields. A value from getQuest_order().getJob() cannot be passed
         * here without copying it field by field.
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
         * Returns the nested quest record, or null when unset. Chained calls such as
         * getQuest_order().getQuest_sn() need a null check first.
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
         * Trade record or null. It carries its own consumer and worker objects, separate from this
         * entry's consumer and worker.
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

        public WorkerBeanX getWorker() {
            return worker;
        }

        public void setWorker(WorkerBeanX worker) {
            this.worker = worker;
        }

        public int getWorker_uid() {
            return worker_uid;
        }

        public void setWorker_uid(int worker_uid) {
            this.worker_uid = worker_uid;
        }

        /**
         * Person record for the entry's consumer. Its fields match ConsumerBeanX, ConsumerBeanXX
         * and WorkerBean one for one, but each is its own class, so adding a field here does not
         * add it to the others.
         */
        public static class ConsumerBean {

            private int uid;
            private String username;
            /**
             * Unconstrained int; 0 is both the default and a value a setter may store.
             */
            private int gender;
            private String displayname;
            private String avatar;
            private int reviewed_amount;
            /**
             * Star is a String here but a float in WorkerBeanX, so code reading both must convert
             * this one before comparing.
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
         * Quest record attached to an entry. It repeats several entry-level values as its own
         * fields (consumer_uid, quest_sn, client_version, canceled_at, paid_method), each
         * independent of the entry's copy. It also nests its own JobBeanX and ConsumerBeanX.
         */
        public static class QuestOrderBean {

            /**
             * job_id is an int while job.getId() is a String, so matching them means converting
             * one side; nothing here keeps them in step.
             */
            private int id;
            /**
             * fetcher_amount is not checked against fetcher_amount_max, so either may exceed the
             * other if set that way.
             */
            private int fetcher_amount;
            private int fetcher_amount_max;
            private int consumer_uid;
            private int job_id;
            private JobBeanX job;
            private int quest_stage;
            private ConsumerBeanX consumer;
            private int is_prepay_on;
            /**
             * margin_price is a String while margin_price_left is Object, so each needs its own
             * handling, and no remaining amount is computed from them here.
             */
            private String margin_price;
            private Object margin_price_left;
            /**
             * Kept as an opaque String that this class never parses; any structure inside it must
             * be read by the caller.
             */
            private String quest_json;
            private String service_location;
            private int pushed_amount;
            /**
             * pushed_at, expired_at and expiration are separate ints, and nothing derives one from
             * another. For example, expired_at equals pushed_at plus expiration only if the source
             * supplied it that way.
             */
            private int pushed_at;
            private Object paid_at;
            private Object paid_until;
            private Object paid_price;
            private Object paid_method;
            private Object notified_at;
            private int expired_at;
            private int expiration;
            private int trade_stage;
            private int daibi_cost;
            private Object relax_pay_used;
            private String pay_sn;
            private String contact_account;
            private int approved_at;
            private Object canceled_at;
            private int created_at;
            /**
             * created_date and updated_date are Strings kept beside the int created_at. No
             * conversion links them, and this class has no int updated_at.
             */
            private String created_date;
            private String updated_date;
            private Object rejected_at;
            private Object rejected_reason;
            private String quest_sn;
            private int client_version;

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

            public ConsumerBeanX getConsumer() {
                return consumer;
            }

            public void setConsumer(ConsumerBeanX consumer) {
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

            public JobBeanX getJob() {
                return job;
            }

            public void setJob(JobBeanX job) {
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
             * Job record nested under the quest. It has the same four String fields as JobBean,
             * including id as a String, unlike the int ids elsewhere in this file.
             */
            public static class JobBeanX {

                private String id;
                private String name;
                /**
                 * A String, not a boolean: any text may be stored, and readers must compare it as
                 * text.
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
             * Consumer shape for the quest record, identical to ConsumerBean field for field but a
             * separate type.
             */
            public static class ConsumerBeanX {

                private int uid;
                private String username;
                private int gender;
                private String displayname;
                private String avatar;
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
         * Job record for the entry itself, a type distinct from JobBeanX although the fields are
         * the same.
         */
        public static class JobBean {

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
         * Trade record of an entry. Most of its time and money fields are Object and start as
         * null, trade_price is a String, and id, worker_uid, consumer_uid, created_at, updated_at
         * and the three stage codes are ints defaulting to 0. trade_sn is declared near the end of
         * the class, after the accessors that use it.
         */
        public static class TradeOrderBean {

            private Object canceled_at;
            private int consumer_uid;
            private String quest_sn;
            private Object refunded_reason;
            private String service_sn;
            /**
             * Text, while paid_price, pre_paid_price and refunded_price are Object; no arithmetic
             * relates these amounts in this class.
             */
            private String trade_price;
            private int trade_stage;
            private Object refunded_at;
            private Object refunded_confirm_at;
            private Object refunded_price;
            private Object paid_price;
            private Object pre_paid_price;
            private Object paid_at;
            private Object notified_at;
            private int created_at;
            private int updated_at;
            private Object done_applied_at;
            private Object done_confirmed_at;
            private Object relax_pay_used;
            private Object refunded_approved_at;
            private Object deleted_at;
            private int id;
            private int worker_uid;
            private Object paid_method;
            private Object paid_until;
            private String pay_sn;
            /**
             * last_stage, review_stage and trade_stage are separate ints, and none is updated when
             * another changes.
             */
            private int last_stage;
            private int review_stage;
            /**
             * Uses ConsumerBeanXX and WorkerBean rather than the entry-level ConsumerBean and
             * WorkerBeanX, so objects cannot be shared between the trade and the entry without
             * copying.
             */
            private ConsumerBeanXX consumer;
            private WorkerBean worker;

            public Object getCanceled_at() {
                return canceled_at;
            }

            public void setCanceled_at(Object canceled_at) {
                this.canceled_at = canceled_at;
            }

            public int getConsumer_uid() {
                return consumer_uid;
            }

            public void setConsumer_uid(int consumer_uid) {
                this.consumer_uid = consumer_uid;
            }

            public ConsumerBeanXX getConsumer() {
                return consumer;
            }

            public void setConsumer(ConsumerBeanXX consumer) {
                this.consumer = consumer;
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

            /**
             * Reads trade_sn, which is declared further down. Java lets a method use a field
             * declared later in the same class, so where the declaration sits changes nothing at
             * runtime.
             */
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
             * Its position after the methods does not affect initialization; like the other
             * reference fields it is null until set.
             */
            private String trade_sn;

            /**
             * Consumer shape for the trade record, identical in fields to ConsumerBean but a
             * separate type.
             */
            public static class ConsumerBeanXX {

                private int uid;
                private String username;
                private int gender;
                private String displayname;
                private String avatar;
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
             * Worker shape for the trade record, with a String star and no deposit, unlike
             * WorkerBeanX.
             */
            public static class WorkerBean {

                private int uid;
                private String username;
                private int gender;
                private String displayname;
                private String avatar;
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
         * Worker shape for the entry itself. It adds a Deposit and stores star as a float, so a
         * star of 4.5 is held here as 4.5f, while WorkerBean could hold it only as text such as
         * "4.5".
         */
        public static class WorkerBeanX {

            private int uid;
            private String username;
            private int gender;
            private String displayname;
            private String avatar;
            private int reviewed_amount;
            /**
             * Null until set, so getDeposit().getBalance() needs a null check on the deposit
             * first.
             */
            private Deposit deposit;
            /**
             * Defaults to 0.0f, so an unset star reads as 0.0f. As a float, a value such as 4.1 is
             * stored only approximately.
             */
            private float star;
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

            public Deposit getDeposit() {
                return deposit;
            }

            public void setDeposit(Deposit deposit) {
                this.deposit = deposit;
            }

            public float getStar() {
                return star;
            }

            public void setStar(float star) {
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
             * Holder for a uid and a balance, and the only class in this file that implements
             * Serializable. It declares no serialVersionUID, so Java derives one from the class
             * shape, and changing its fields changes that derived value.
             */
            public static class Deposit implements Serializable {

                /**
                 * Separate from the enclosing worker's uid; nothing checks that the two match.
                 */
                private int uid;
                /**
                 * Balance stored as a String with no parsing; readers convert it themselves and
                 * handle null.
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
        }
    }
}
