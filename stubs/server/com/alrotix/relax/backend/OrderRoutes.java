package com.alrotix.relax.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Publishing a request (a quest): the service addresses a questionnaire's place question finds,
 * whether a contact is the logged-in user's own, the published quests with their answers (the
 * questionnaire's JSON as sent) and state, the user's quests a page at a time, a quest's info with
 * the helpers who answered it (as LocationRoutes keeps them), and reward charges for a quest, which
 * stay unpaid as Ping++'s stand-in answers. A quest is a map with the field names of the app's
 * RequireListBean.DataBean; quest(quest_sn) and questsOf(uid) read them.
 */
public class OrderRoutes extends Routes {
    public static final int NEW = 1;
    private static final int PAGE = 10;
    private static final Gson GSON = new Gson();

    private final Map<String, Map<String, Object>> quests = new LinkedHashMap<>();
    /** Charges created for quests, by id; none is ever paid. */
    public final Map<String, Map<String, Object>> charges = new LinkedHashMap<>();

    @Override
    protected void register() {
        on("GET", "api/addresses", this::addresses);
        on("GET", "api/account/common", ex -> session(ex, a -> data(bound(a, ex.param("account")))));
        on("POST", "api/quest/publish", ex -> session(ex, a -> publish(ex, a)));
        on("GET", "api/quest", this::questInfo);
        on("POST", "api/quest/charge", ex -> session(ex, a -> charge(ex, a)));
        on("GET", "api/requires", ex -> session(ex, a -> requires(ex, a)));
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

    /** A helper answers the quest at a price: a fetcher of the quest, and in its info's service_list. */
    @SuppressWarnings("unchecked")
    public synchronized void answer(String questSn, AccountRoutes.Account helper, String price) {
        Map<String, Object> q = quests.get(questSn);
        if (!q.containsKey("fetcher_list")) {
            q.put("fetcher_list", new ArrayList<Map<String, Object>>());
        }
        List<Map<String, Object>> fetchers = (List<Map<String, Object>>) q.get("fetcher_list");
        Map<String, Object> fetcher = new LinkedHashMap<>();
        fetcher.put("uid", helper.uid);
        fetcher.put("displayname", helper.displayname);
        fetcher.put("avatar", helper.profile.get("avatar"));
        fetcher.put("star", "0");
        fetchers.add(fetcher);
        q.put("fetcher_amount", fetchers.size());
        q.put("quest_stage", fetchers.size() < FETCHERS ? 2 : 6);
        backend.area(LocationRoutes.class).answer(questSn, helper, price);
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

    private synchronized Object publish(Exchange ex, AccountRoutes.Account a) {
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
        quests.put((String) q.get("quest_sn"), q);
        return data(q.get("quest_sn"));
    }

    /** The quest (just its quest_sn if none was published) and each helper who answered it. */
    private synchronized Object questInfo(Exchange ex) {
        String questSn = ex.param("quest_sn");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("quest_sn", questSn);
        if (quests.containsKey(questSn)) {
            data.putAll(quests.get(questSn));
        }
        data.put("service_list", backend.area(LocationRoutes.class).services(questSn));
        return data(data);
    }

    /** The user's quests, newest first, PAGE a page. */
    private synchronized Object requires(Exchange ex, AccountRoutes.Account a) {
        List<Map<String, Object>> mine = questsOf(a.uid);
        Collections.reverse(mine);
        int from = Math.min((Integer.parseInt(ex.param("page")) - 1) * PAGE, mine.size());
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("maxPage", (mine.size() + PAGE - 1) / PAGE);
        Map<String, Object> answer = data(mine.subList(from, Math.min(from + PAGE, mine.size())));
        answer.put("total", mine.size());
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
}
