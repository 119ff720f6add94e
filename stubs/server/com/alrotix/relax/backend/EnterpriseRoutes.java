package com.alrotix.relax.backend;

import com.alrotix.relax.backend.AccountRoutes.Account;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * Enterprises: an application is reviewed as it is submitted (all fields and both photos present,
 * a licence number of 15 digits or 18 letters and digits, an 18-character ID number) and, once
 * approved, makes the applicant the owner with an invite code. Others join by that code or are
 * invited by account name (state 0, pending), the owner authorizes (1), revokes (2) or removes
 * them, or they leave. The orders a staff member fetched (fetched(...), for the orders area and
 * tests) credit the enterprise when their consumer confirms them (completed(...)); the owner
 * withdraws to the bank details kept here and buys tokens, whose charges stay unpaid. The
 * user-info field ent_level (1 none, 2 applied, 3 owner, 4 staff) is kept in Account.profile.
 * Photos are known by the hash the app sends; the image served for one is a plain one-colour PNG (HomeRoutes.png).
 */
public class EnterpriseRoutes extends Routes {
    public static class Enterprise {
        public Account owner;
        public String name;
        public String nameShort;
        public String license;
        public String lpSn;
        public List<String> licenseImages;
        public List<String> lpSnImages;
        public String stage;
        public String rejected;
        public String inviteCode;
        public long approvedAt;
        public BigDecimal balance = BigDecimal.ZERO;
        public BigDecimal balanceSum = BigDecimal.ZERO;
        public BigDecimal cashout = BigDecimal.ZERO;
        public BigDecimal cashoutSum = BigDecimal.ZERO;
        public int daibi;
        public String bankUser;
        public String bankName;
        public String bankAccount;
        public final Map<Integer, Staff> staff = new LinkedHashMap<>();
        public final List<String[]> cashouts = new ArrayList<>();
        public final List<Map<String, Object>> charges = new ArrayList<>();
    }

    public static class Staff {
        public Account account;
        public int state;
    }

    public static class Order {
        public String sn;
        public Account staff;
        public Account consumer;
        public String job;
        public String price;
        public long createdAt;
        public int daibi;
        /** The orders area's service it was grabbed as, if any. */
        public String serviceSn;
        public boolean done;
        public int star;
        public String review;
    }

    private final Map<Integer, Enterprise> enterprises = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();

    @Override
    protected void register() {
        on("GET", "api/ent", ex -> owner(ex, this::application));
        on("POST", "api/ent", ex -> signedIn(ex, this::apply));
        on("GET", "api/ent/image", this::image);
        on("GET", "api/ent/owner", ex -> approved(ex, this::ownerInfo));
        on("GET", "api/ent/employees", ex -> approved(ex, this::employees));
        on("POST", "api/ent/employee", ex -> signedIn(ex, this::join));
        on("GET", "api/ent/employee", ex -> signedIn(ex, this::employer));
        on("DELETE", "api/ent/employee", ex -> signedIn(ex, this::leave));
        on("POST", "api/account/by-name", ex -> approved(ex, (e, a) -> invite(e, ex)));
        on("POST", "api/ent/staff", ex -> approved(ex, (e, a) -> authorize(e, ex, 1)));
        on("DELETE", "api/ent/staff", ex -> approved(ex, (e, a) -> authorize(e, ex, 2)));
        on("GET", "api/ent/staff/fetched", ex -> approved(ex, (e, a) -> fetchedList(e, ex, false)));
        on("GET", "api/ent/staff/completed", ex -> approved(ex, (e, a) -> fetchedList(e, ex, true)));
        on("GET", "api/ent/employee/review", ex -> approved(ex, (e, a) -> reviews(e, ex)));
        on("GET", "api/ent/bank", ex -> approved(ex, (e, a) -> data(e.bankAccount == null ? null : bank(e))));
        on("POST", "api/ent/bank", ex -> approved(ex, (e, a) -> saveBank(e, ex)));
        on("POST", "api/amount/record", ex -> approved(ex, (e, a) -> withdraw(e, ex)));
        on("POST", "api/ent/charge", ex -> approved(ex, (e, a) -> charge(e, ex)));
        on("GET", "ent/ent-income-history", ex -> page(ex, null));
        on("GET", "ent/staff-brokerage", ex -> page(ex, "brokerage"));
        on("GET", "ent/staff-daibi-history", ex -> page(ex, "daibi"));
        on("GET", "ent/ent-daibi-history", ex -> page(ex, "ent-daibi"));
    }

    private interface Action {
        Object answer(Enterprise enterprise, Account account) throws Exception;
    }

    private interface AccountAction {
        Object answer(Exchange ex, Account account) throws Exception;
    }

    private Object signedIn(Exchange ex, AccountAction action) throws Exception {
        Account a = backend.area(AccountRoutes.class).current(ex);
        if (a == null) {
            return status(10006, "login required");
        }
        synchronized (this) {
            return action.answer(ex, a);
        }
    }

    private Object owner(Exchange ex, Action action) throws Exception {
        return signedIn(ex, (x, a) -> action.answer(enterprises.get(a.uid), a));
    }

    /** For an approved enterprise's owner only. */
    private Object approved(Exchange ex, Action action) throws Exception {
        return owner(ex, (e, a) -> e == null || e.approvedAt == 0 ? status(40057, "not an owner") : action.answer(e, a));
    }

    /** A staff member grabbed an order (for the orders area and tests). */
    public synchronized Order fetched(Account staff, Account consumer, String job, String price, int daibi) {
        Order o = new Order();
        o.sn = "S" + (orders.size() + 1001);
        o.staff = staff;
        o.consumer = consumer;
        o.job = job;
        o.price = price;
        o.daibi = daibi;
        o.createdAt = System.currentTimeMillis() / 1000;
        orders.add(o);
        return o;
    }

    /** The consumer confirmed the order (star 0: not rated): its price goes to the staff's enterprise. */
    public synchronized void completed(Order o, int star, String review) {
        o.done = true;
        o.star = star;
        o.review = review;
        Enterprise e = employerOf(o.staff);
        if (e != null) {
            e.balance = e.balance.add(new BigDecimal(o.price));
            e.balanceSum = e.balanceSum.add(new BigDecimal(o.price));
        }
    }

    /** The order a staff member grabbed as this service of the orders area, or null. */
    public synchronized Order grabbed(String serviceSn) {
        for (Order o : orders) {
            if (serviceSn.equals(o.serviceSn)) {
                return o;
            }
        }
        return null;
    }

    public synchronized Enterprise enterprise(Account owner) {
        return enterprises.get(owner.uid);
    }

    private Enterprise employerOf(Account a) {
        for (Enterprise e : enterprises.values()) {
            if (e.staff.containsKey(a.uid)) {
                return e;
            }
        }
        return null;
    }

    private Enterprise byCode(String code) {
        for (Enterprise e : enterprises.values()) {
            if (e.inviteCode != null && e.inviteCode.equalsIgnoreCase(code)) {
                return e;
            }
        }
        return null;
    }

    private static void level(Account a, int level) {
        a.profile.put("ent_level", level);
    }

    private Object application(Enterprise e, Account a) {
        if (e == null) {
            return data(null);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("ent_name", e.name);
        d.put("ent_name_short", e.nameShort);
        d.put("ent_license", e.license);
        d.put("ent_lp_sn", e.lpSn);
        d.put("ent_license_images", urls(e.licenseImages));
        d.put("ent_lp_sn_images", urls(e.lpSnImages));
        d.put("rejected_reason", e.rejected);
        d.put("verify_stage", e.stage);
        return data(d);
    }

    private List<String> urls(List<String> hashes) {
        List<String> urls = new ArrayList<>();
        for (String hash : hashes) {
            urls.add(backend.url("api/ent/image?hash=" + hash.replaceAll("[<>]", "")));
        }
        return urls;
    }

    private synchronized Object image(Exchange ex) throws Exception {
        String hash = ex.param("hash");
        boolean known = false;
        for (Enterprise e : enterprises.values()) {
            known |= e.licenseImages.contains("<" + hash + ">") || e.lpSnImages.contains("<" + hash + ">");
        }
        if (!known) {
            return new MockResponse().setResponseCode(404);
        }
        return HomeRoutes.png(hash);
    }

    private Object apply(Exchange ex, Account a) {
        if (employerOf(a) != null) {
            return status(40061, "already staff");
        }
        String[] fields = {ex.param("name"), ex.param("name_short"), ex.param("ent_license"), ex.param("ent_lp_sn")};
        for (String field : fields) {
            if (field == null || field.trim().isEmpty()) {
                return status(30001, "missing parameter");
            }
        }
        if (ex.params("ent_license_images[]").isEmpty() || ex.params("ent_lp_sn_images[]").isEmpty()) {
            return status(40044, "no images");
        }
        Enterprise e = enterprises.get(a.uid);
        if (e == null) {
            e = new Enterprise();
            e.owner = a;
            enterprises.put(a.uid, e);
        }
        e.name = fields[0];
        e.nameShort = fields[1];
        e.license = fields[2];
        e.lpSn = fields[3];
        e.licenseImages = new ArrayList<>(ex.params("ent_license_images[]"));
        e.lpSnImages = new ArrayList<>(ex.params("ent_lp_sn_images[]"));
        if (!e.license.matches("\\d{15}|[0-9A-Z]{18}")) {
            e.rejected = "营业执照号不正确";
        } else if (!e.lpSn.matches("\\d{17}[0-9X]")) {
            e.rejected = "法人身份证号不正确";
        } else {
            e.rejected = null;
        }
        e.stage = e.rejected == null ? "4" : "3";
        if (e.rejected == null && e.approvedAt == 0) {
            e.approvedAt = System.currentTimeMillis() / 1000;
            e.inviteCode = String.format("E%05d", 10000 + a.uid);
        }
        level(a, e.approvedAt == 0 ? 2 : 3);
        return status(OK, "submitted");
    }

    private Object ownerInfo(Enterprise e, Account a) {
        Map<String, Object> cash = new LinkedHashMap<>();
        cash.put("balance", e.balance);
        cash.put("balance_sum", e.balanceSum);
        cash.put("cashout_sum", e.cashoutSum);
        cash.put("cashout_max", e.balance.subtract(e.cashout));
        cash.put("cashout", e.cashout);
        Map<String, Object> daibi = new LinkedHashMap<>();
        daibi.put("balance", String.valueOf(e.daibi));
        daibi.put("balance_sum", String.valueOf(e.daibi));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", String.valueOf(a.uid));
        d.put("uid", String.valueOf(a.uid));
        d.put("ent_id", String.valueOf(a.uid));
        d.put("invite_code", e.inviteCode);
        d.put("approved_at", e.approvedAt);
        d.put("cash_account", cash);
        d.put("daibi_account", daibi);
        return data(d);
    }

    private Object employees(Enterprise e, Account a) {
        List<Object> list = new ArrayList<>();
        for (Staff s : e.staff.values()) {
            int fetched = 0;
            int done = 0;
            int daibi = 0;
            int reviewed = 0;
            BigDecimal salary = BigDecimal.ZERO;
            for (Order o : orders) {
                if (o.staff == s.account) {
                    fetched++;
                    daibi += o.daibi;
                    if (o.done) {
                        done++;
                        salary = salary.add(new BigDecimal(o.price));
                    }
                    if (o.star > 0) {
                        reviewed++;
                    }
                }
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("avatar", s.account.profile.get("avatar"));
            user.put("displayname", s.account.displayname);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("staff_uid", String.valueOf(s.account.uid));
            d.put("state", s.state);
            d.put("user", user);
            d.put("fetched_amount", fetched);
            d.put("daibi_used_amount", daibi);
            d.put("orders_amount", done);
            d.put("salary_sum", salary.toPlainString());
            d.put("reviewed_amount", reviewed);
            list.add(d);
        }
        return data(list);
    }

    private Object join(Exchange ex, Account a) {
        Enterprise e = byCode(ex.param("invitor_code") == null ? "" : ex.param("invitor_code").trim());
        if (e == null) {
            return status(40045, "invalid code");
        }
        return enrol(e, a);
    }

    private Object invite(Enterprise e, Exchange ex) {
        Account a = backend.area(AccountRoutes.class).find(ex.param("account") == null ? "" : ex.param("account").trim());
        return a == null ? status(10007, "no such user") : enrol(e, a);
    }

    private Object enrol(Enterprise e, Account a) {
        if (enterprises.containsKey(a.uid) && enterprises.get(a.uid).approvedAt != 0) {
            return status(40056, "already an owner");
        }
        Enterprise current = employerOf(a);
        if (current != null) {
            return current == e ? status(40059, "already staff") : status(40061, "already joined");
        }
        Staff s = new Staff();
        s.account = a;
        e.staff.put(a.uid, s);
        level(a, 2);
        return status(OK, "pending");
    }

    private Object employer(Exchange ex, Account a) {
        Enterprise e = employerOf(a);
        if (e == null) {
            return status(40058, "not staff");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("ent_name", e.name);
        return data(d);
    }

    /** The owner removes the staff of staff_uid[]; without it, a staff member leaves. */
    private Object leave(Exchange ex, Account a) {
        List<String> uids = ex.params("staff_uid[]");
        Enterprise e = enterprises.get(a.uid);
        if (uids.isEmpty()) {
            e = employerOf(a);
            if (e == null) {
                return status(40058, "not staff");
            }
            uids = Collections.singletonList(String.valueOf(a.uid));
        } else if (e == null || e.approvedAt == 0) {
            return status(40057, "not an owner");
        }
        for (String uid : uids) {
            if (!e.staff.containsKey(Integer.valueOf(uid))) {
                return status(40060, "no such staff");
            }
        }
        for (String uid : uids) {
            level(e.staff.remove(Integer.valueOf(uid)).account, 1);
        }
        return status(OK, "removed");
    }

    private Staff staff(Enterprise e, Exchange ex, String name) {
        String uid = ex.param(name);
        return uid == null || !uid.matches("\\d+") ? null : e.staff.get(Integer.valueOf(uid));
    }

    private Object authorize(Enterprise e, Exchange ex, int state) {
        Staff s = staff(e, ex, "staff_uid");
        if (s == null) {
            return status(40060, "no such staff");
        }
        s.state = state;
        level(s.account, 4);
        return status(OK, state == 1 ? "authorized" : "revoked");
    }

    private List<Order> ordersOf(Staff s, boolean done) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.staff == s.account && (o.done || !done)) {
                list.add(o);
            }
        }
        return list;
    }

    private Object fetchedList(Enterprise e, Exchange ex, boolean done) {
        Staff s = staff(e, ex, "uid");
        if (s == null) {
            return status(40060, "no such staff");
        }
        List<Object> list = new ArrayList<>();
        for (Order o : ordersOf(s, done)) {
            Map<String, Object> location = new LinkedHashMap<>();
            location.put("country_name", o.consumer.profile.get("country_name"));
            Map<String, Object> consumer = new LinkedHashMap<>();
            consumer.put("avatar", o.consumer.profile.get("avatar"));
            consumer.put("service_location", location);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("consumer", consumer);
            d.put("job", Collections.singletonMap("name", o.job));
            d.put("quest_order", Collections.singletonMap("created_at", String.valueOf(o.createdAt)));
            d.put("service_price", o.price);
            d.put("service_sn", o.sn);
            list.add(d);
        }
        return data(list);
    }

    private Object reviews(Enterprise e, Exchange ex) {
        Staff s = staff(e, ex, "uid");
        if (s == null) {
            return status(40060, "no such staff");
        }
        List<Object> list = new ArrayList<>();
        for (Order o : ordersOf(s, true)) {
            if (o.star > 0) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("from", Collections.singletonMap("displayname", o.consumer.displayname));
                d.put("star", o.star);
                d.put("review", o.review);
                d.put("created_at", o.createdAt);
                list.add(d);
            }
        }
        return data(list);
    }

    /** GET api/service for an order a staff member fetched (OrderRoutes serves the path): for the enterprise's owner. */
    public Object service(Exchange ex) throws Exception {
        return approved(ex, (e, a) -> service(e, ex));
    }

    /** One of the enterprise's staff's orders. */
    private Object service(Enterprise e, Exchange ex) {
        for (Order o : orders) {
            if (o.sn.equals(ex.param("service_sn")) && e.staff.containsKey(o.staff.uid)) {
                Map<String, Object> consumer = new LinkedHashMap<>();
                consumer.put("username", "user" + o.consumer.uid);
                consumer.put("displayname", o.consumer.displayname);
                consumer.put("avatar", o.consumer.profile.get("avatar"));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("consumer_uid", o.consumer.uid);
                d.put("created_at", o.createdAt);
                d.put("service_price", o.price);
                d.put("service_sn", o.sn);
                d.put("consumer", consumer);
                d.put("job", Collections.singletonMap("name", o.job));
                if (o.done) {
                    Map<String, Object> trade = new LinkedHashMap<>();
                    trade.put("trade_sn", "T" + o.sn);
                    trade.put("trade_stage", OrderRoutes.CONFIRMED);
                    trade.put("review_stage", o.star > 0 ? 3 : 0);
                    d.put("trade_order", trade);
                }
                return data(d);
            }
        }
        return status(50008, "no such service");
    }

    private static Map<String, Object> bank(Enterprise e) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("bank_username", e.bankUser);
        d.put("bank_name", e.bankName);
        d.put("bank_account", e.bankAccount);
        return d;
    }

    private Object saveBank(Enterprise e, Exchange ex) {
        String user = ex.param("bank_username");
        String name = ex.param("bank_name");
        String account = ex.param("bank_account");
        if (user == null || user.isEmpty() || name == null || name.isEmpty() || account == null || account.isEmpty()) {
            return status(30001, "missing parameter");
        }
        e.bankUser = user;
        e.bankName = name;
        e.bankAccount = account;
        return status(OK, "saved");
    }

    private Object withdraw(Enterprise e, Exchange ex) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(ex.param("amount"));
        } catch (RuntimeException x) {
            return status(40020, "bad amount");
        }
        if (amount.signum() <= 0) {
            return status(30005, "amount not positive");
        }
        if (e.bankAccount == null) {
            return status(30001, "no bank details");
        }
        if (amount.compareTo(e.balance.subtract(e.cashout)) > 0) {
            return status(40018, "balance too low");
        }
        e.cashout = e.cashout.add(amount);
        e.cashouts.add(new String[] {amount.toPlainString(), e.bankName, e.bankAccount});
        return status(OK, "withdrawing");
    }

    /** A charge for one of the catalogue's packages at its price; it stays unpaid. */
    private Object charge(Enterprise e, Exchange ex) {
        String channel = ex.param("channel");
        for (JsonElement item : backend.catalogue("daibi_prices")) {
            JsonObject p = item.getAsJsonObject();
            if (p.get("daibi_amount").getAsString().equals(ex.param("daibi")) && p.get("price_cny").getAsString().equals(ex.param("price"))
                    && ("wx".equals(channel) || "alipay".equals(channel))) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("id", "ch_ent_" + e.owner.uid + "_" + (e.charges.size() + 1));
                c.put("channel", channel);
                c.put("amount", new BigDecimal(ex.param("price")).movePointRight(2).intValue());
                c.put("daibi", p.get("daibi_amount").getAsInt() + p.get("bonus").getAsInt());
                c.put("paid", false);
                e.charges.add(c);
                return data(new Gson().toJson(c));
            }
        }
        return status(30000, "no such package");
    }

    /** History pages, for a signed-in owner: income and cash-outs, the R币 its staff used, or one staff member's orders. */
    private synchronized Object page(Exchange ex, String kind) {
        Account a = backend.area(AccountRoutes.class).current(ex);
        Enterprise e = a == null ? null : enterprises.get(a.uid);
        StringBuilder html = new StringBuilder("<html><body>");
        int code = 200;
        if (e == null || e.approvedAt == 0) {
            code = 403;
            html.append("<p>login required</p>");
        } else if (kind == null) {
            html.append("<h1>").append(e.name).append("</h1><ul>");
            for (Order o : orders) {
                if (o.done && e.staff.containsKey(o.staff.uid)) {
                    html.append("<li>").append(o.job).append(" ").append(o.staff.displayname).append(" +").append(o.price).append("</li>");
                }
            }
            for (String[] c : e.cashouts) {
                html.append("<li>提现 -").append(c[0]).append(" ").append(c[1]).append(" ").append(c[2]).append("</li>");
            }
            html.append("</ul>");
        } else if ("ent-daibi".equals(kind)) {
            html.append("<h1>R币记录</h1><ul>");
            for (Order o : orders) {
                if (o.daibi > 0 && e.staff.containsKey(o.staff.uid)) {
                    html.append("<li>").append(o.job).append(" ").append(o.staff.displayname)
                            .append(" -").append(o.daibi).append(" R币</li>");
                }
            }
            html.append("</ul>");
        } else {
            Staff s = staff(e, ex, "uid");
            html.append("<ul>");
            for (Order o : s == null ? new ArrayList<Order>() : ordersOf(s, "brokerage".equals(kind))) {
                html.append("<li>").append(o.job).append(" ")
                        .append("brokerage".equals(kind) ? o.price : o.daibi + " R币").append("</li>");
            }
            html.append("</ul>");
        }
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody(html.append("</body></html>").toString());
    }
}
