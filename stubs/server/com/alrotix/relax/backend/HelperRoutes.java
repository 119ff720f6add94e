package com.alrotix.relax.backend;

import com.alrotix.relax.backend.AccountRoutes.Account;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Becoming a helper, grabbing orders, appeals and reports. A user's verification is kept in
 * Account.profile (START gives its values before any): verify_stage (1 not applied, 3 rejected,
 * 4 a helper), basis_verify_stage and identity_verify_stage (1 nothing sent, 2 sent, 3 rejected,
 * 4 passed), the verified jobs, and the submitted information. Each submission is reviewed from
 * what was sent: the application (personal information, then its primary jobs) passes with a
 * name, an age of 18 or more, a role, a phone, a country, months here, an address and a catalogue
 * city to serve; the identity with a number of 6 to 18 letters and digits and two different
 * photos; a professional job's certificate once the identity has passed. The country's name comes
 * from the app's own list (assets/country.json), whose ids the app sends. A helper grabs the open
 * quests of others in their verified jobs, appeals a grabbed order (changes or cancels the
 * appeal), and reports a quest or a service; an invite code is the inviter's (Account.inviteCode).
 */
public class HelperRoutes extends Routes {
    /** The user-info fields of an account before it sends anything. */
    public static final Map<String, Object> START;
    static {
        Map<String, Object> start = new LinkedHashMap<>();
        start.put("verify_stage", 1);
        start.put("basis_verify_stage", 1);
        start.put("identity_verify_stage", 1);
        start.put("is_active", 1);
        start.put("jobs", new ArrayList<>());
        START = Collections.unmodifiableMap(start);
    }
    private static final int PAGE = 10;
    private static final int INVITE_REWARD = 10;
    private static final List<String> ROLES = Arrays.asList("worker", "student", "business", "freelance", "other");
    private static final String[] INFO = {"real_name", "gender", "birthday", "role", "mobile", "email", "wechat",
            "country_id", "month_at_local", "contact_address", "service_location", "introduction"};

    static class Appeal {
        int appeal_id;
        transient int uid;
        String service_sn;
        int created_at;
        Map<String, Object> appeal = map("stage", 1);
        Object consumer;
        Object job;
        Map<String, Object> quest_order;
        transient List<Map<String, String>> messages = new ArrayList<>();
    }

    private final long since = System.currentTimeMillis() / 1000;
    private final Map<Integer, Map<String, String>> applications = new HashMap<>();
    private final Map<Integer, Map<String, Integer>> jobs = new HashMap<>();
    private final List<Appeal> appeals = new ArrayList<>();
    /** The quests each helper hid from the rob list, by uid. */
    private final Map<Integer, Set<Object>> hidden = new HashMap<>();
    private int photos;

    private interface Step {
        Object answer(Exchange ex, Account a) throws Exception;
    }

    @Override
    protected void register() {
        on("GET", "api/jobs", ex -> data(allJobs()));
        on("GET", "api/countries", this::country);
        on("GET", "api/user/jobs", ex -> session(ex, (e, a) -> data(userJobs(a))));
        on("POST", "api/user/jobs", ex -> session(ex, this::chooseJobs));
        on("POST", "api/user/jobs/image", ex -> session(ex, this::certificate));
        on("POST", "api/user/verify", ex -> session(ex, (e, a) -> "verify_identity".equals(e.param("action_type")) ? identity(e, a) : info(e, a)));
        on("DELETE", "api/user/photo", ex -> session(ex, this::deletePhoto));
        on("POST", "api/account/check", ex -> session(ex, this::mailActivation));
        on("POST", "api/account/logout", ex -> session(ex, (e, a) -> takeOrders(a, false)));
        on("POST", "api/account/cancel", ex -> session(ex, (e, a) -> takeOrders(a, true)));
        on("POST", "api/user/invitor", ex -> session(ex, this::invitor));
        on("GET", "api/user/invitor", ex -> session(ex, this::showInvitor));
        on("GET", "api/quests/open", ex -> session(ex, this::robList));
        on("POST", "api/quest/cancel", ex -> session(ex, (e, a) -> hide(e, a)));
        on("POST", "api/quest/payment", ex -> session(ex, this::grab));
        on("POST", "api/appeal", ex -> session(ex, this::appeal));
        on("GET", "api/appeals", ex -> session(ex, (e, a) -> page(mine(a), e)));
        on("GET", "api/appeal", ex -> session(ex, (e, a) -> withAppeal(e, a, p -> data(messages(p)))));
        on("DELETE", "api/appeal", ex -> session(ex, (e, a) -> withAppeal(e, a, p -> {
            appeals.remove(p);
            return status(OK, "cancelled");
        })));
    }

    private synchronized Object session(Exchange ex, Step step) throws Exception {
        Account a = backend.area(AccountRoutes.class).current(ex);
        return a == null ? status(10006, "login required") : step.answer(ex, a);
    }

    /** A map of one entry that Gson can write (Collections' own maps it cannot reach). */
    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int number(Object value) {
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject job(String id) {
        for (JsonElement e : backend.catalogue("jobs")) {
            if (e.getAsJsonObject().get("job_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** "0" a primary job, "1" one that needs a certificate, null no such job. */
    private String needAuth(String id) {
        JsonObject j = job(id);
        return j == null ? null : j.has("need_auth") ? j.get("need_auth").getAsString() : "0";
    }

    /** The catalogue's jobs, each created when this backend started. */
    private List<Map<String, Object>> allJobs() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : backend.catalogue("jobs")) {
            JsonObject c = e.getAsJsonObject();
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("id", c.get("job_id").getAsString());
            j.put("name", c.get("job").getAsString());
            j.put("need_auth", needAuth(c.get("job_id").getAsString()));
            j.put("hint", c.has("hint") ? c.get("hint").getAsString() : null);
            j.put("created_at", String.valueOf(since));
            list.add(j);
        }
        return list;
    }

    private Map<String, Integer> jobsOf(Account a) {
        if (!jobs.containsKey(a.uid)) {
            jobs.put(a.uid, new LinkedHashMap<String, Integer>());
        }
        return jobs.get(a.uid);
    }

    private List<Map<String, Object>> userJobs(Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : jobsOf(a).entrySet()) {
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("job_id", e.getKey());
            j.put("is_verified", e.getValue());
            list.add(j);
        }
        return list;
    }

    synchronized boolean verified(Account a, String jobId) {
        return Integer.valueOf(4).equals(jobsOf(a).get(jobId));
    }

    /** user/info's jobs: the verified ones. */
    private void keepJobs(Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : jobsOf(a).keySet()) {
            if (verified(a, id)) {
                Map<String, Object> j = new LinkedHashMap<>();
                j.put("job_id", Integer.parseInt(id));
                j.put("name", job(id).get("job").getAsString());
                list.add(j);
            }
        }
        a.profile.put("jobs", list);
    }

    private static int stage(Account a, String field) {
        Object stage = a.profile.containsKey(field) ? a.profile.get(field) : START.get(field);
        return (Integer) stage;
    }

    /** The name of a country of the app's own list (its assets/country.json), or null. */
    private static String countryName(String id) {
        try (Reader in = new InputStreamReader(HelperRoutes.class.getResourceAsStream("/assets/country.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : new JsonParser().parse(in).getAsJsonArray()) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return e.getAsJsonObject().get("name_zh").getAsString();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    /** The catalogue city of a service location "country_id,city_id", as "country city", or null. */
    private String city(String value) {
        for (JsonElement e : backend.catalogue("cities")) {
            JsonObject c = e.getAsJsonObject();
            if ((c.get("country_id").getAsString() + "," + c.get("city_id").getAsString()).equals(value)) {
                return c.get("country").getAsString() + " " + c.get("city").getAsString();
            }
        }
        return null;
    }

    private Object info(Exchange ex, Account a) {
        Map<String, String> info = new HashMap<>();
        for (String field : INFO) {
            info.put(field, ex.param(field));
        }
        applications.put(a.uid, info);
        a.profile.put("real_name", info.get("real_name"));
        a.profile.put("gender", number(info.get("gender")));
        a.profile.put("birthday", (long) number(info.get("birthday")));
        a.profile.put("role", info.get("role"));
        a.profile.put("wechat", info.get("wechat"));
        Map<String, Object> country = map("id", info.get("country_id"));
        country.put("name_zh", countryName(info.get("country_id")));
        a.profile.put("country", country);
        a.profile.put("month_at_local", number(info.get("month_at_local")));
        a.profile.put("contact_address", info.get("contact_address"));
        Map<String, String> location = new LinkedHashMap<>();
        location.put("country_name", city(info.get("service_location")));
        location.put("value", info.get("service_location"));
        a.profile.put("service_location", location);
        a.profile.put("introduction", info.get("introduction"));
        List<Map<String, Object>> album = new ArrayList<>();
        if (a.profile.get("album") != null) {
            album.addAll((List<Map<String, Object>>) a.profile.get("album"));
        }
        for (String hash : ex.params("images[]")) {
            Map<String, Object> photo = new LinkedHashMap<>();
            photo.put("id", String.valueOf(++photos));
            photo.put("url", backend.url("files/" + hash.replaceAll("[<>]", "")));
            album.add(photo);
        }
        a.profile.put("album", album);
        a.profile.put("basis_verify_stage", 2);
        if (stage(a, "verify_stage") == 4) {
            review(a);
        }
        return status(OK, "submitted");
    }

    private boolean adult(String birthday) {
        LocalDate born = Instant.ofEpochSecond(number(birthday)).atOffset(ZoneOffset.ofHours(8)).toLocalDate();
        return !empty(birthday) && !born.plusYears(18).isAfter(LocalDate.now(ZoneOffset.ofHours(8)));
    }

    /** The application's review: its information and at least one verified primary job. */
    private void review(Account a) {
        Map<String, String> i = applications.containsKey(a.uid) ? applications.get(a.uid) : new HashMap<String, String>();
        boolean primary = false;
        for (String id : jobsOf(a).keySet()) {
            primary |= "0".equals(needAuth(id)) && verified(a, id);
        }
        boolean pass = primary && !empty(i.get("real_name")) && adult(i.get("birthday")) && ROLES.contains(i.get("role"))
                && i.get("mobile") != null && i.get("mobile").matches("(\\+\\d+-)?\\d{6,15}")
                && number(i.get("country_id")) > 0 && number(i.get("month_at_local")) > 0
                && !empty(i.get("contact_address")) && city(i.get("service_location")) != null;
        reviewed(a, pass);
    }

    private static void reviewed(Account a, boolean pass) {
        a.profile.put("verify_stage", pass ? 4 : 3);
        a.profile.put("basis_verify_stage", pass ? 4 : 3);
        if (pass && number(a.profile.get("ent_level")) < 1) {
            a.profile.put("ent_level", 1);
        }
    }

    /** Makes the account a helper verified for these jobs, as a passed review leaves it (for tests and other areas). */
    public synchronized void approve(Account a, String... jobIds) {
        for (String id : jobIds) {
            jobsOf(a).put(id, 4);
        }
        keepJobs(a);
        reviewed(a, true);
    }

    /** The primary jobs chosen replace the earlier ones; a first application is then reviewed. */
    private Object chooseJobs(Exchange ex, Account a) {
        List<String> chosen = Arrays.asList(String.valueOf(ex.param("jobs")).split(","));
        for (String id : chosen) {
            if (!"0".equals(needAuth(id))) {
                return status(30000, "not a primary job: " + id);
            }
        }
        jobsOf(a).keySet().removeIf(id -> "0".equals(needAuth(id)));
        for (String id : chosen) {
            jobsOf(a).put(id, 4);
        }
        if (stage(a, "verify_stage") != 4) {
            review(a);
        }
        keepJobs(a);
        return status(OK, "saved");
    }

    private Object identity(Exchange ex, Account a) {
        String one = ex.param("passport_image_1");
        String two = ex.param("passport_image_2");
        boolean pass = String.valueOf(ex.param("passport")).matches("[A-Za-z0-9]{6,18}")
                && !empty(one) && !empty(two) && !one.equals(two);
        a.profile.put("identity_verify_stage", pass ? 4 : 3);
        return status(OK, "submitted");
    }

    private Object certificate(Exchange ex, Account a) {
        String id = ex.param("job_id");
        if (!"1".equals(needAuth(id))) {
            return status(30000, "no certificate needed");
        }
        if (ex.params("image[]").isEmpty()) {
            return status(40044, "no photo");
        }
        jobsOf(a).put(id, stage(a, "identity_verify_stage") == 4 ? 4 : 3);
        keepJobs(a);
        return status(OK, "submitted");
    }

    private Object deletePhoto(Exchange ex, Account a) {
        Object album = a.profile.get("album");
        return album != null && ((List<Map<String, Object>>) album).removeIf(p -> p.get("id").equals(ex.param("id")))
                ? status(OK, "deleted") : status(30000, "no such photo");
    }

    /** The order-taking switch, kept as can_service: on (account/cancel) or off (account/logout). */
    private static Object takeOrders(Account a, boolean on) {
        a.profile.put("can_service", on);
        return status(OK, on ? "taking orders" : "not taking orders");
    }

    /** The first catalogue country whose name holds q, with its dialling code as a number. */
    private Object country(Exchange ex) {
        for (JsonElement e : backend.catalogue("countries")) {
            JsonObject c = e.getAsJsonObject();
            if (!empty(ex.param("q")) && c.get("name_zh").getAsString().contains(ex.param("q"))) {
                Map<String, Object> found = new LinkedHashMap<>();
                found.put("prefix", Integer.parseInt(c.get("prefix").getAsString().replace("+", "")));
                found.put("name_zh", c.get("name_zh").getAsString());
                return found;
            }
        }
        return status(30000, "no such country");
    }

    /** An activation mail goes to an address in mail form that no other account holds. */
    private Object mailActivation(Exchange ex, Account a) {
        String email = String.valueOf(ex.param("account")).trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return status(10018, "bad email");
        }
        Account holder = backend.area(AccountRoutes.class).find(email);
        if (holder != null && holder != a) {
            return status(10015, "email taken");
        }
        System.out.println("[backend] activation mail for " + email);
        return status(OK, "mailed");
    }

    /** The code is the invite code of a helper other than the user; it is given once, rewards the inviter and counts among its invites. */
    private Object invitor(Exchange ex, Account a) {
        if (a.profile.containsKey("invitor_code")) {
            return status(40047, "already invited");
        }
        String code = String.valueOf(ex.param("invitor_code")).trim();
        Account inviter = backend.area(AccountRoutes.class).byInviteCode(code);
        if (inviter == null || inviter == a || stage(inviter, "verify_stage") != 4) {
            return status(40045, "invalid code");
        }
        a.profile.put("invitor_code", code);
        WalletRoutes.Wallet w = backend.area(WalletRoutes.class).wallet(inviter);
        w.daibi += INVITE_REWARD;
        w.records.add(new WalletRoutes.Record(WalletRoutes.INVITE, BigDecimal.ZERO, a.displayname, System.currentTimeMillis() / 1000));
        return status(OK, "invited");
    }

    private Object showInvitor(Exchange ex, Account a) {
        Account inviter = backend.area(AccountRoutes.class).byInviteCode(String.valueOf(a.profile.get("invitor_code")));
        if (inviter == null) {
            return status(40045, "no inviter");
        }
        Map<String, String> d = new LinkedHashMap<>();
        d.put("display_name", inviter.displayname);
        d.put("reward_daibi", String.valueOf(INVITE_REWARD));
        return data(d);
    }

    private static boolean open(Map<String, Object> q) {
        int stage = (Integer) q.get("quest_stage");
        return (stage == OrderRoutes.NEW || stage == 2) && ((Integer) q.get("expired_at")) > System.currentTimeMillis() / 1000;
    }

    /** {data: the page's rows, newest first, PAGE a page; pagination: maxPage}. */
    private static Object page(List<?> rows, Exchange ex) {
        Collections.reverse(rows);
        int from = Math.min(Math.max(number(ex.param("page")) - 1, 0) * PAGE, rows.size());
        Map<String, Object> answer = data(new ArrayList<>(rows.subList(from, Math.min(from + PAGE, rows.size()))));
        answer.put("pagination", map("maxPage", (rows.size() + PAGE - 1) / PAGE));
        return answer;
    }

    private synchronized Set<Object> hiddenFrom(Account a) {
        if (!hidden.containsKey(a.uid)) {
            hidden.put(a.uid, new HashSet<>());
        }
        return hidden.get(a.uid);
    }

    /** The helper hides a quest from the own rob list; the quest itself is left as it is. */
    private Object hide(Exchange ex, Account a) {
        hiddenFrom(a).add(ex.param("quest_sn"));
        return status(OK, "hidden");
    }

    /** The open quests of others in the helper's verified jobs, but those the helper hid. */
    private Object robList(Exchange ex, Account a) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> q : backend.area(OrderRoutes.class).quests()) {
            if (!q.get("consumer_uid").equals(a.uid) && open(q) && verified(a, String.valueOf(q.get("job_id")))
                    && !hiddenFrom(a).contains(q.get("quest_sn"))) {
                Map<String, Object> row = new LinkedHashMap<>(q);
                row.put("fetcher_amount_max", OrderRoutes.FETCHERS);
                row.put("latlng", new LinkedHashMap<>());
                rows.add(row);
            }
        }
        return page(rows, ex);
    }

    /** A helper answers an open quest of another in a verified job, once, while it has room; a staff member may grab for the enterprise. */
    private Object grab(Exchange ex, Account a) {
        Map<String, Object> q = backend.area(OrderRoutes.class).quest(ex.param("quest_sn"));
        if (stage(a, "verify_stage") != 4) {
            return status(40038, "not a helper");
        }
        if (q == null || q.get("consumer_uid").equals(a.uid)) {
            return status(30000, "no such quest");
        }
        if (!verified(a, String.valueOf(q.get("job_id")))) {
            return status(40036, "job not verified");
        }
        if (service(ex.param("quest_sn") + "-" + a.uid, a) != null) {
            return status(40037, "grabbed already");
        }
        if (!open(q)) {
            return status(40035, "closed or full");
        }
        String price = ex.param("price");
        OrderRoutes.Answer answer = backend.area(OrderRoutes.class).answer((String) q.get("quest_sn"), a, price);
        Account consumer = backend.area(AccountRoutes.class).find((String) q.get("contact_account"));
        if ("1".equals(ex.param("is_ent")) && number(a.profile.get("ent_level")) == 4
                && consumer != null && q.get("consumer_uid").equals(consumer.uid)) {
            EnterpriseRoutes.Order fetched = backend.area(EnterpriseRoutes.class).fetched(a, consumer,
                    ((Map<?, ?>) q.get("job")).get("name").toString(), price, 0);
            fetched.serviceSn = answer.service.sn;
        }
        return status(OK, "grabbed");
    }

    /** The service of this sn with its quest as quest_order, the worker's own when worker is given, or null. */
    private Map<String, Object> service(String serviceSn, Account worker) {
        for (Map<String, Object> q : backend.area(OrderRoutes.class).quests()) {
            for (Map<String, Object> s : backend.area(OrderRoutes.class).services((String) q.get("quest_sn"))) {
                if (s.get("service_sn").equals(serviceSn) && (worker == null || s.get("worker_uid").equals(worker.uid))) {
                    Map<String, Object> row = new LinkedHashMap<>(s);
                    row.put("quest_sn", q.get("quest_sn"));
                    row.put("consumer_uid", q.get("consumer_uid"));
                    row.put("consumer", q.get("consumer"));
                    row.put("job", q.get("job"));
                    row.put("created_at", q.get("created_at"));
                    row.put("order_stage", 1);
                    row.put("quest_order", q);
                    return row;
                }
            }
        }
        return null;
    }

    private List<Appeal> mine(Account a) {
        List<Appeal> list = new ArrayList<>();
        for (Appeal p : appeals) {
            if (p.uid == a.uid) {
                list.add(p);
            }
        }
        return list;
    }

    /** A helper appeals a grabbed order with a reason; a second appeal of it changes the first. */
    private Object appeal(Exchange ex, Account a) {
        Map<String, Object> s = service(ex.param("service_sn"), a);
        if (s == null) {
            return status(40014, "not your order");
        }
        if (empty(ex.param("reason"))) {
            return status(30001, "reason required");
        }
        Appeal appeal = null;
        for (Appeal p : mine(a)) {
            appeal = p.service_sn.equals(s.get("service_sn")) ? p : appeal;
        }
        if (appeal == null) {
            appeal = new Appeal();
            appeal.appeal_id = appeals.isEmpty() ? 1 : appeals.get(appeals.size() - 1).appeal_id + 1;
            appeal.uid = a.uid;
            appeal.service_sn = (String) s.get("service_sn");
            appeal.created_at = (int) (System.currentTimeMillis() / 1000);
            appeal.consumer = s.get("consumer");
            appeal.job = s.get("job");
            appeal.quest_order = (Map<String, Object>) s.get("quest_order");
            appeals.add(appeal);
        }
        Map<String, String> message = new LinkedHashMap<>();
        message.put("message_title", appeal.messages.isEmpty() ? "申诉已提交" : "申诉已修改");
        message.put("message_body", ex.param("reason"));
        appeal.messages.add(message);
        return status(OK, "appealed");
    }

    private interface AppealStep {
        Object answer(Appeal appeal);
    }

    private Object withAppeal(Exchange ex, Account a, AppealStep step) {
        for (Appeal p : mine(a)) {
            if (String.valueOf(p.appeal_id).equals(ex.param("appeal_id"))) {
                return step.answer(p);
            }
        }
        return status(40014, "not your appeal");
    }

    private static Map<String, Object> messages(Appeal p) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("created_at", String.valueOf(p.created_at));
        d.put("messages", p.messages);
        return d;
    }

}
