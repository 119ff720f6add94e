package com.alrotix.relax.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests (quests) and their orders. Publishing: the service addresses a questionnaire's place
 * question finds, whether a contact is the logged-in user's own, the published quests with their
 * answers (the questionnaire's JSON as sent) and state, the user's quests a page at a time, and
 * reward charges for a quest, which stay unpaid as Ping++'s stand-in answers. A quest is a map with
 * the field names of the app's RequireListBean.DataBean; quest(quest_sn) and questsOf(uid) read them.
 * <p>
 * Orders: a helper answers a quest at a price (answer(...)), which makes a service of it (the chat's
 * record in MessageRoutes) listed in the quest's info with the helper's last location. When the
 * consumer chooses the helper, the service gets a trade whose stage moves on as either side acts:
 * 100 connect, 101 priced, 102 paying (a charge, never paid; dropping it goes back to 101), 104 paid
 * offline, 105 in service, 106 service done, 107 confirmed (its price paid to the helper's wallet, or
 * to the enterprise of a staff member who grabbed it for one); before payment the consumer may cancel
 * it (109), after it the consumer cancels with a reason (108), the helper sets the refund and the
 * consumer's acceptance ends it (109). Once confirmed each side rates the other once
 * (review_stage: 1 the consumer rated, 2 the helper rated, 3 both).
 */
public class OrderRoutes extends Routes {
    public static final int NEW = 1;
    public static final int CONNECT = 100, PRICED = 101, PAYING = 102, OFFLINE = 104, SERVING = 105,
            DONE = 106, CONFIRMED = 107, CANCELLING = 108, CANCELLED = 109;
    private static final int PAGE = 10;
    private static final Gson GSON = new Gson();

    private final Map<String, Map<String, Object>> quests = new LinkedHashMap<>();
    /** Charges created for quests, by id; none is ever paid. */
    public final Map<String, Map<String, Object>> charges = new LinkedHashMap<>();
    private final Map<String, AccountRoutes.Account> publishers = new LinkedHashMap<>();
    private final Map<String, Answer> answers = new LinkedHashMap<>();
    /** Reports of a service or quest: reporter's uid, quest_sn, service_sn, reason. */
    public final List<String[]> reports = new ArrayList<>();

    /** A helper's answer to a quest: the service, its price and, once the helper is chosen, its trade. */
    public static class Answer {
        public MessageRoutes.Service service;
        public String price;
        /** TradeOrderBean's fields; null until the consumer chooses the helper. */
        public Map<String, Object> trade;
    }

    @Override
    protected void register() {
        on("GET", "api/addresses", this::addresses);
        on("GET", "api/account/common", ex -> session(ex, a -> data(bound(a, ex.param("account")))));
        on("POST", "api/quest/publish", ex -> session(ex, a -> pushNew(publish(ex, a), a)));
        on("GET", "api/quest", this::questInfo);
        on("POST", "api/quest/charge", ex -> session(ex, a -> charge(ex, a)));
        on("GET", "api/requires", ex -> session(ex, a -> requires(ex, a)));
        on("POST", "api/quest/step/confirm", ex -> mine(ex, (a, q) -> status(OK, "confirmed")));
        on("POST", "api/quest/finish", ex -> mine(ex, (a, q) -> restage(q, 4, 1, 2, 3, 5, 6)));
        on("POST", "api/quest/order/cancel", ex -> mine(ex, (a, q) -> restage(q, 3, 4)));
        on("GET", "api/orders", ex -> session(ex, a -> rows(ex, a, true)));
        on("GET", "api/services/list", ex -> session(ex, a -> rows(ex, a, false)));
        on("GET", "api/service", this::service);
        on("POST", "api/service/order", ex -> session(ex, a -> quote(ex, a)));
        on("POST", "api/service/report", ex -> session(ex, a -> report(ex, a)));
        on("POST", "api/trade/order", ex -> trade(ex, false, (o, t) -> reprice(ex, o, t), CONNECT, PRICED, PAYING));
        on("POST", "api/trade/charge", ex -> trade(ex, true, (o, t) -> tradeCharge(ex, t), CONNECT, PRICED));
        on("POST", "api/trade/refund/cancel", ex -> trade(ex, true, (o, t) -> to(t, PRICED), PAYING));
        on("POST", "api/trade/refund", ex -> trade(ex, true, (o, t) -> to(t, OFFLINE), CONNECT, PRICED));
        on("POST", "api/trade/refund/request", ex -> trade(ex, true, (o, t) -> cancel(t, CANCELLED, null), CONNECT, PRICED));
        on("POST", "api/trade/confirm", ex -> trade(ex, false, (o, t) -> to(t, SERVING), OFFLINE));
        on("POST", "api/trade/dispute", ex -> trade(ex, false, (o, t) -> to(t, DONE), SERVING));
        on("POST", "api/trade/payment/confirm", ex -> trade(ex, true, this::confirmed, DONE));
        on("POST", "api/quest/report", ex -> trade(ex, true, (o, t) -> cancel(t, CANCELLING, ex.param("reason")), PAYING, OFFLINE, SERVING, DONE));
        on("POST", "api/trade/pay", ex -> trade(ex, false, (o, t) -> refund(ex.param("price"), t), CANCELLING));
        on("POST", "api/quest/pay", ex -> trade(ex, true, (o, t) -> t.get("refunded_price") == null ? status(40030, "no refund set") : to(t, CANCELLED), CANCELLING));
        on("POST", "api/trade/rate", this::rate);
    }

    /**
     * A helper answers (grabs) the quest at this price, for tests and other areas: a service of the
     * quest, listed in its info and among the helper's services; a new quest is then being grabbed.
     */
    public Answer answer(String questSn, AccountRoutes.Account helper, String price) {
        Map<String, Object> q;
        AccountRoutes.Account consumer;
        synchronized (this) {
            q = quests.get(questSn);
            consumer = publishers.get(questSn);
        }
        MessageRoutes.Service s = backend.area(MessageRoutes.class).service(consumer, helper,
                q == null ? null : (String) ((Map<?, ?>) q.get("job")).get("name"), q == null ? null : address(q));
        synchronized (this) {
            s.sn = questSn + "-" + helper.uid;
            s.questSn = questSn;
            Answer o = new Answer();
            o.service = s;
            o.price = price;
            answers.put(s.sn, o);
            if (q != null) {
                Map<String, Object> fetcher = person(helper);
                fetcher.put("avatar", helper.profile.get("avatar"));
                ((List<Object>) q.get("fetcher_list")).add(fetcher);
                int fetchers = ((List<?>) q.get("fetcher_list")).size();
                q.put("fetcher_amount", fetchers);
                if (q.get("quest_stage").equals(NEW) || q.get("quest_stage").equals(2)) {
                    q.put("quest_stage", fetchers < FETCHERS ? 2 : 6);
                }
                s.stage = (Integer) q.get("quest_stage");
            }
            return o;
        }
    }

    /** The consumer chose the service's helper (MessageRoutes keeps the choice): its trade begins. */
    synchronized void chosen(MessageRoutes.Service s) {
        Answer o = answers.get(s.sn);
        if (o != null && o.trade == null) {
            o.trade = new LinkedHashMap<>();
            o.trade.put("trade_sn", "T" + s.sn);
            o.trade.put("service_sn", s.sn);
            o.trade.put("quest_sn", s.questSn);
            o.trade.put("trade_price", o.price);
            o.trade.put("trade_stage", CONNECT);
            o.trade.put("last_stage", 0);
            o.trade.put("review_stage", 0);
            o.trade.put("created_at", s.choosedAt);
        }
    }

    /** The quest published under this quest_sn, or null. */
    public synchronized Map<String, Object> quest(String questSn) {
        return quests.get(questSn);
    }

    /** The quests the account published, oldest first. */
    public synchronized List<Map<String, Object>> questsOf(int uid) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> q : quests.values()) {
            if (q.get("consumer_uid").equals(uid)) {
                found.add(q);
            }
        }
        return found;
    }

    /** The helpers a quest takes: with as many answers it is full (stage 6), with fewer grabbed (2). */
    public static final int FETCHERS = 5;

    /** Every published quest, oldest first. */
    public synchronized List<Map<String, Object>> quests() {
        return new ArrayList<>(quests.values());
    }

    private interface Step {
        Object answer(AccountRoutes.Account a) throws Exception;
    }

    private Object session(Exchange ex, Step step) throws Exception {
        AccountRoutes.Account a = backend.area(AccountRoutes.class).current(ex);
        return a == null ? status(10006, "login required") : step.answer(a);
    }

    /** Whether the contact is the account's own mobile or mail, with or without a "+86-" style prefix. */
    private static boolean bound(AccountRoutes.Account a, String contact) {
        String plain = contact == null ? "" : contact.replaceFirst("^\\+\\d+-", "");
        return plain.equals(a.mobile) || plain.equals(a.email);
    }

    /** Catalogue cities whose country or city name holds q, as "country city". */
    private Object addresses(Exchange ex) {
        List<Map<String, String>> found = new ArrayList<>();
        for (JsonElement e : backend.catalogue("cities")) {
            JsonObject c = e.getAsJsonObject();
            String name = c.get("country").getAsString() + " " + c.get("city").getAsString();
            if (name.contains(ex.param("q"))) {
                Map<String, String> address = new LinkedHashMap<>();
                address.put("display_name", name);
                address.put("id", c.get("city_id").getAsString());
                address.put("value", c.get("country_id").getAsString() + "," + c.get("city_id").getAsString());
                found.add(address);
            }
        }
        return found;
    }

    private synchronized Map<String, Object> publish(Exchange ex, AccountRoutes.Account a) {
        String contact = ex.param("contact_account");
        if (contact == null || contact.isEmpty()) {
            return status(30000, "contact required");
        }
        Map<String, Object> job = new LinkedHashMap<>();
        job.put("id", ex.param("job_id"));
        for (JsonElement e : backend.catalogue("jobs")) {
            if (e.getAsJsonObject().get("job_id").getAsString().equals(ex.param("job_id"))) {
                job.put("name", e.getAsJsonObject().get("job").getAsString());
            }
        }
        Map<String, Object> consumer = new LinkedHashMap<>();
        consumer.put("uid", a.uid);
        consumer.put("username", "user" + a.uid);
        consumer.put("displayname", a.displayname);
        consumer.put("star", "0");
        int now = (int) (System.currentTimeMillis() / 1000);
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("id", quests.size() + 1);
        q.put("quest_sn", "Q" + (quests.size() + 1));
        q.put("job_id", Integer.parseInt(ex.param("job_id")));
        q.put("job", job);
        q.put("contact_account", contact);
        q.put("consumer_uid", a.uid);
        q.put("consumer", consumer);
        q.put("quest_json", ex.param("quest_json"));
        q.put("quest_stage", NEW);
        q.put("created_at", now);
        q.put("expiration", Integer.parseInt(ex.param("expiration")));
        q.put("expired_at", now + Integer.parseInt(ex.param("expiration")));
        q.put("pushed_amount", 0);
        q.put("fetcher_amount", 0);
        q.put("margin_price", "0.000");
        q.put("margin_price_left", "0.000");
        q.put("paid_price", "0.000");
        q.put("fetcher_list", new ArrayList<Object>());
        quests.put((String) q.get("quest_sn"), q);
        publishers.put((String) q.get("quest_sn"), a);
        return data(q.get("quest_sn"));
    }

    /**
     * A published quest is pushed (worker.quest.new) to each helper verified for its job, the
     * publisher aside, counted in its pushed_amount; outside publish's lock, as HelperRoutes calls
     * this area under its own.
     */
    private Object pushNew(Map<String, Object> published, AccountRoutes.Account publisher) {
        Map<String, Object> q = quest(String.valueOf(published.get("data")));
        for (AccountRoutes.Account helper : backend.area(AccountRoutes.class).all()) {
            if (q != null && helper != publisher && backend.area(HelperRoutes.class).verified(helper, String.valueOf(q.get("job_id")))) {
                backend.area(PushRoutes.class).push(helper, "{\"event\":\"worker.quest.new\",\"data\":{\"quest_sn\":\"" + q.get("quest_sn") + "\"}}");
                synchronized (this) {
                    q.put("pushed_amount", (Integer) q.get("pushed_amount") + 1);
                }
            }
        }
        return published;
    }

    /** The quest (just its quest_sn if none was published) and each helper who answered it, where last reported. */
    private synchronized Object questInfo(Exchange ex) {
        String questSn = ex.param("quest_sn");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("quest_sn", questSn);
        if (quests.containsKey(questSn)) {
            data.putAll(quests.get(questSn));
        }
        data.put("service_list", services(questSn));
        return data(data);
    }

    /** The helpers who answered the quest, each where last reported, as its info's service_list. */
    public synchronized List<Map<String, Object>> services(String questSn) {
        List<Map<String, Object>> services = new ArrayList<>();
        for (Answer o : answers.values()) {
            if (o.service.questSn.equals(questSn)) {
                Map<String, Object> worker = person(o.service.worker);
                worker.put("star", "0");
                worker.put("service_location", new LinkedHashMap<String, Object>());
                worker.putAll(o.service.worker.profile);
                Map<String, Object> service = new LinkedHashMap<>();
                service.put("worker_uid", o.service.worker.uid);
                service.put("service_sn", o.service.sn);
                service.put("service_price", o.price);
                service.put("choosed_at", o.service.choosedAt);
                service.put("worker", worker);
                service.put("latlng", latlng(o.service.worker));
                services.add(service);
            }
        }
        return services;
    }

    /** The user's quests, newest first, PAGE a page. */
    private synchronized Object requires(Exchange ex, AccountRoutes.Account a) {
        List<Map<String, Object>> mine = questsOf(a.uid);
        Collections.reverse(mine);
        return paged(mine, ex);
    }

    /** One page (from 1) of the list, with its total and last page. */
    private static Map<String, Object> paged(List<?> all, Exchange ex) {
        int from = Math.min((Integer.parseInt(ex.param("page")) - 1) * PAGE, all.size());
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("maxPage", (all.size() + PAGE - 1) / PAGE);
        Map<String, Object> answer = data(all.subList(from, Math.min(from + PAGE, all.size())));
        answer.put("total", all.size());
        answer.put("pagination", pagination);
        return answer;
    }

    private synchronized Object charge(Exchange ex, AccountRoutes.Account a) {
        Map<String, Object> q = quests.get(ex.param("quest_sn"));
        if (q == null || !q.get("consumer_uid").equals(a.uid)) {
            return status(30000, "no such quest");
        }
        BigDecimal amount = new BigDecimal(ex.param("amount"));
        if (amount.signum() <= 0) {
            return status(30000, "amount required");
        }
        Map<String, Object> charge = new LinkedHashMap<>();
        charge.put("id", "ch_q" + (charges.size() + 1));
        charge.put("object", "charge");
        charge.put("order_no", q.get("quest_sn"));
        charge.put("channel", ex.param("channel"));
        charge.put("amount", amount.movePointRight(2).intValue());
        charge.put("paid", false);
        charges.put((String) charge.get("id"), charge);
        return data(GSON.toJson(charge));
    }

    private interface QuestStep {
        Object answer(AccountRoutes.Account a, Map<String, Object> q) throws Exception;
    }

    /** The logged-in user's own quest named by quest_sn. */
    private Object mine(Exchange ex, QuestStep step) throws Exception {
        return session(ex, a -> {
            synchronized (this) {
                Map<String, Object> q = quests.get(ex.param("quest_sn"));
                return q == null || !q.get("consumer_uid").equals(a.uid) ? status(30000, "no such quest") : step.answer(a, q);
            }
        });
    }

    /** The quest goes to the stage if it is at one of the stages from. */
    private static Object restage(Map<String, Object> q, int to, int... from) {
        for (int stage : from) {
            if (q.get("quest_stage").equals(stage)) {
                q.put("quest_stage", to);
                return status(OK, "done");
            }
        }
        return status(40025, "not at this stage");
    }

    private static Map<String, Object> person(AccountRoutes.Account a) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("uid", a.uid);
        p.put("username", MessageRoutes.username(a));
        p.put("displayname", a.displayname);
        return p;
    }

    /** The first place answered in the quest's questionnaire. */
    private static String address(Map<String, Object> q) {
        JsonArray questions = new JsonParser().parse((String) q.get("quest_json")).getAsJsonArray();
        JsonObject first = questions.get(0).getAsJsonObject().getAsJsonArray("answer").get(0).getAsJsonObject();
        return first.has("display_name") ? first.get("display_name").getAsString() : null;
    }

    /** Where the user last reported being, if anywhere. */
    private Map<String, Object> latlng(AccountRoutes.Account a) {
        Map<String, Object> latlng = new LinkedHashMap<>();
        String[] last = backend.area(LocationRoutes.class).last(a.uid);
        if (last != null) {
            latlng.put("latitude", last[1]);
            latlng.put("longitude", last[2]);
        }
        return latlng;
    }

    /** A service with its quest, both sides and its trade, as ServerInfoBean and the order lists read it. */
    private Map<String, Object> row(Answer o) {
        MessageRoutes.Service s = o.service;
        Map<String, Object> consumer = person(s.consumer);
        consumer.put("avatar", s.consumer.profile.get("avatar"));
        consumer.put("user", Collections.singletonMap("mobile", s.consumer.mobile));
        Map<String, Object> worker = person(s.worker);
        worker.put("avatar", s.worker.profile.get("avatar"));
        worker.put("mobile", s.worker.mobile);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("service_sn", s.sn);
        d.put("quest_sn", s.questSn);
        d.put("service_price", o.price);
        d.put("created_at", s.createdAt);
        d.put("choosed_at", s.choosedAt);
        d.put("consumer_uid", s.consumer.uid);
        d.put("worker_uid", s.worker.uid);
        d.put("consumer", consumer);
        d.put("worker", worker);
        d.put("job", quests.get(s.questSn).get("job"));
        d.put("quest_order", quests.get(s.questSn));
        d.put("trade_order", o.trade);
        d.put("order_stage", o.trade == null ? 1 : o.trade.get("trade_stage"));
        d.put("last_stage", o.trade == null ? 0 : o.trade.get("last_stage"));
        d.put("latlng", latlng(s.consumer));
        return d;
    }

    /** The consumer's chosen services (my orders) or the helper's services, newest first. */
    private synchronized Object rows(Exchange ex, AccountRoutes.Account a, boolean asConsumer) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Answer o : answers.values()) {
            if (asConsumer ? o.trade != null && o.service.consumer == a : o.service.worker == a) {
                rows.add(0, row(o));
            }
        }
        return paged(rows, ex);
    }

    /** One service for either of its sides; other services are the enterprise area's. */
    private Object service(Exchange ex) throws Exception {
        Answer o;
        synchronized (this) {
            o = answers.get(ex.param("service_sn"));
        }
        if (o == null) {
            return backend.area(EnterpriseRoutes.class).service(ex);
        }
        AccountRoutes.Account a = backend.area(AccountRoutes.class).current(ex);
        if (a != o.service.consumer && a != o.service.worker) {
            return status(a == null ? 10006 : 40000, "not yours");
        }
        synchronized (this) {
            return data(row(o));
        }
    }

    /** The helper changes the price of an answer not chosen yet. */
    private synchronized Object quote(Exchange ex, AccountRoutes.Account a) {
        Answer o = answers.get(ex.param("service_sn"));
        if (o == null || o.service.worker != a || o.trade != null) {
            return status(40026, "cannot quote");
        }
        o.price = price(ex.param("price"));
        return o.price == null ? status(30000, "price required") : status(OK, "quoted");
    }

    /** A positive amount as "0.00", or null. */
    private static String price(String amount) {
        BigDecimal price = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP);
        return price.signum() > 0 ? price.toPlainString() : null;
    }

    private synchronized Object report(Exchange ex, AccountRoutes.Account a) {
        String reason = ex.param("reason");
        if (reason == null || reason.trim().isEmpty()) {
            return status(30000, "reason required");
        }
        if (quest(ex.param("quest_sn")) == null && !answers.containsKey(ex.param("service_sn"))) {
            return status(30000, "nothing to report");
        }
        reports.add(new String[] {String.valueOf(a.uid), ex.param("quest_sn"), ex.param("service_sn"), reason});
        return status(OK, "reported");
    }

    private interface TradeStep {
        Object answer(Answer o, Map<String, Object> trade) throws Exception;
    }

    /** The trade named by trade_sn, for its consumer (or its helper), while at one of the stages. */
    private Object trade(Exchange ex, boolean byConsumer, TradeStep step, int... stages) throws Exception {
        return session(ex, a -> {
            synchronized (this) {
                Answer o = answers.get(ex.param("trade_sn").substring(1));
                if (o == null || o.trade == null || (byConsumer ? o.service.consumer : o.service.worker) != a) {
                    return status(40000, "not yours");
                }
                for (int stage : stages) {
                    if (o.trade.get("trade_stage").equals(stage)) {
                        return step.answer(o, o.trade);
                    }
                }
                return status(40026, "not at this stage");
            }
        });
    }

    private static Object to(Map<String, Object> trade, int stage) {
        trade.put("trade_stage", stage);
        return status(OK, "done");
    }

    private static Object cancel(Map<String, Object> trade, int stage, String reason) {
        if (stage == CANCELLING && (reason == null || reason.trim().isEmpty())) {
            return status(30000, "reason required");
        }
        trade.put("last_stage", trade.get("trade_stage"));
        trade.put("canceled_at", String.valueOf(System.currentTimeMillis() / 1000));
        trade.put("refunded_reason", reason);
        return to(trade, stage);
    }

    /** The consumer confirms the service done: its price goes to the enterprise that grabbed it, else to the helper. */
    private Object confirmed(Answer o, Map<String, Object> trade) {
        EnterpriseRoutes.Order grabbed = backend.area(EnterpriseRoutes.class).grabbed(o.service.sn);
        if (grabbed != null) {
            grabbed.price = o.price;
            backend.area(EnterpriseRoutes.class).completed(grabbed, 0, null);
        } else {
            backend.area(WalletRoutes.class).credit(o.service.worker, new BigDecimal(o.price), o.service.job);
        }
        return to(trade, CONFIRMED);
    }

    /** The helper's new price; a priced trade awaits payment. */
    private static Object reprice(Exchange ex, Answer o, Map<String, Object> trade) {
        String price = price(ex.param("price"));
        if (price == null) {
            return status(30000, "price required");
        }
        o.price = price;
        trade.put("trade_price", price);
        return trade.get("trade_stage").equals(CONNECT) ? to(trade, PRICED) : status(OK, "repriced");
    }

    /** A charge for the trade (with the coupon, if any), which Ping++'s stand-in leaves unpaid. */
    private Object tradeCharge(Exchange ex, Map<String, Object> trade) {
        String amount = price(ex.param("amount"));
        if (amount == null) {
            return status(30000, "amount required");
        }
        Map<String, Object> charge = new LinkedHashMap<>();
        charge.put("id", "ch_t" + (charges.size() + 1));
        charge.put("object", "charge");
        charge.put("order_no", trade.get("trade_sn"));
        charge.put("channel", ex.param("channel"));
        charge.put("amount", new BigDecimal(amount).movePointRight(2).intValue());
        charge.put("coupon_id", ex.param("coupon_id"));
        charge.put("paid", false);
        charges.put((String) charge.get("id"), charge);
        to(trade, PAYING);
        return data(GSON.toJson(charge));
    }

    /** The refund the helper gives back, at most the trade's price. */
    private static Object refund(String amount, Map<String, Object> trade) {
        String refund = price(amount);
        if (refund == null || new BigDecimal(refund).compareTo(new BigDecimal((String) trade.get("trade_price"))) > 0) {
            return status(30000, "refund out of range");
        }
        trade.put("refunded_price", refund);
        return status(OK, "refund set");
    }

    /** Either side of a confirmed trade rates the other once; the evaluation goes to MessageRoutes. */
    private Object rate(Exchange ex) throws Exception {
        AccountRoutes.Account[] rated = new AccountRoutes.Account[2];
        Object answer = session(ex, a -> {
            synchronized (this) {
                Answer o = answers.get(ex.param("trade_sn").substring(1));
                if (o == null || o.trade == null || a != o.service.consumer && a != o.service.worker) {
                    return status(40000, "not yours");
                }
                int side = a == o.service.consumer ? 1 : 2;
                int review = (Integer) o.trade.get("review_stage");
                if (!o.trade.get("trade_stage").equals(CONFIRMED) || (review & side) != 0) {
                    return status(40026, "cannot rate");
                }
                o.trade.put("review_stage", review | side);
                rated[0] = a;
                rated[1] = side == 1 ? o.service.worker : o.service.consumer;
                return status(OK, "rated");
            }
        });
        if (rated[0] != null) {
            backend.area(MessageRoutes.class).evaluate(rated[0], rated[1], Integer.parseInt(ex.param("star")), ex.param("content"));
        }
        return answer;
    }
}
