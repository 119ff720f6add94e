/*
 * Every JSON route goes through session() and every HTML page through page(). Each looks up the
 * logged-in account and answers 10006 or a 403 page without one; otherwise it runs the handler
 * under this instance's lock, with the account's wallet made empty on first use. credit() adds to
 * the balance along with an income record, and a CASH withdrawal lowers the balance. A CITY_CASH
 * withdrawal only adds a record, because cashoutMax is the invite and rebate records minus all
 * CITY_CASH ones. Charges and PayPal trades share one map per wallet, so their sequence numbers
 * count both kinds. A used redeem code stays in codes with a null amount, which tells it apart
 * from an unknown code. Amounts show two decimals rounded half up, and months are reckoned at
 * UTC+8.
 */
package com.alrotix.relax.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * Wallets: each account's balance, R币 (daibi), deposit, bound Alipay account, coupons and records
 * (order income, withdrawals, city-partner invites, rebates and withdrawals, R币 changes).
 * Withdrawals are checked against what is left; charges for R币, deposits and PayPal trades are
 * created and stay unpaid, as Ping++'s stand-in answers. Redeem codes give a coupon. The history
 * pages are plain HTML built from the records, served only to a known session.
 */
public class WalletRoutes extends Routes {
    public static final String INCOME = "income", CASH = "cash", CITY_CASH = "city_cash", INVITE = "invite", REBATE = "rebate", DAIBI = "daibi";
    private static final ZoneOffset ZONE = ZoneOffset.ofHours(8);
    private static final Gson GSON = new Gson();

    public static class Wallet {
        public BigDecimal balance = BigDecimal.ZERO;
        public int daibi;
        public BigDecimal deposit = BigDecimal.ZERO;
        /** This month's reward for the city partner's invite goals. */
        public BigDecimal monthReward = BigDecimal.ZERO;
        public String alipayEmail;
        public String alipayRealname;
        public final List<Record> records = new ArrayList<>();
        public final List<Map<String, Object>> coupons = new ArrayList<>();
        /** Charges and trades created for payment; none is ever paid. */
        public final Map<String, Map<String, Object>> charges = new LinkedHashMap<>();
    }

    /** One line of an account's history: kind is one of INCOME, CASH, CITY_CASH, INVITE, REBATE, DAIBI. */
    public static class Record {
        public final String kind;
        public final BigDecimal amount;
        public final String note;
        /** Seconds since the epoch. */
        public final long at;

        public Record(String kind, BigDecimal amount, String note, long at) {
            this.kind = kind;
            this.amount = amount;
            this.note = note;
            this.at = at;
        }
    }

    private final Map<Integer, Wallet> wallets = new HashMap<>();
    private final Map<String, BigDecimal> codes = new HashMap<>();

    @Override
    protected void register() {
        on("GET", "api/account/info", ex -> session(ex, this::accountInfo));
        on("POST", "api/alipay/bind", ex -> session(ex, this::bindAlipay));
        on("POST", "api/balance/withdraw", ex -> session(ex, (e, a, w) -> withdraw(e, w, w.balance, CASH)));
        on("POST", "api/deposit/withdraw", ex -> session(ex, (e, a, w) -> withdraw(e, w, cashoutMax(w), CITY_CASH)));
        on("GET", "api/promotions", ex -> session(ex, this::promotions));
        on("GET", "api/daibi/price", ex -> data(backend.catalogue("daibi_prices")));
        on("POST", "api/daibi/charge", ex -> session(ex, this::daibiCharge));
        on("POST", "api/daibi/pay", ex -> session(ex, this::paypalTrade));
        on("GET", "api/deposit", ex -> session(ex, (e, a, w) -> data(map("balance", money(w.deposit)))));
        on("POST", "api/deposit/create", ex -> session(ex, this::depositCharge));
        on("POST", "api/code/check", ex -> session(ex, this::redeem));
        on("GET", "api/coupons", ex -> session(ex, (e, a, w) -> data(w.coupons)));
        page("account/history", (e, a, w) -> "daibi".equals(e.param("bill_type"))
                ? list("R币记录", w, DAIBI, false) : list("收入记录", w, INCOME, false) + list("提现记录", w, CASH, false));
        page("cash/history", (e, a, w) -> list("提现记录", w, CITY_CASH, false));
        page("invite/success", (e, a, w) -> list("成功邀请", w, INVITE, false));
        page("recharge/rebate", (e, a, w) -> list("充值返佣", w, REBATE, false));
        page("income/month", (e, a, w) -> list("本月收入", w, INVITE, true) + list("", w, REBATE, true));
        page("account/invite-history", (e, a, w) -> list("邀请记录", w, INVITE, "month".equals(e.param("range"))));
        page("paypal", this::paypalPage);
    }

    /** The account's wallet, made empty on first use (for tests and other areas). */
    public synchronized Wallet wallet(AccountRoutes.Account a) {
        Wallet w = wallets.get(a.uid);
        if (w == null) {
            w = new Wallet();
            wallets.put(a.uid, w);
        }
        return w;
    }

    /** An order's pay reaches the helper: the balance and an income record (for the orders area). */
    public synchronized void credit(AccountRoutes.Account a, BigDecimal amount, String note) {
        Wallet w = wallet(a);
        w.balance = w.balance.add(amount);
        w.records.add(new Record(INCOME, amount, note, now()));
    }

    /** A redeem code that gives a general coupon of this amount, once. */
    public synchronized void addCode(String code, BigDecimal amount) {
        codes.put(code, amount);
    }

    private interface Handler {
        Object answer(Exchange ex, AccountRoutes.Account a, Wallet w) throws Exception;
    }

    private Object session(Exchange ex, Handler handler) throws Exception {
        AccountRoutes.Account a = backend.area(AccountRoutes.class).current(ex);
        if (a == null) {
            return status(10006, "login required");
        }
        synchronized (this) {
            return handler.answer(ex, a, wallet(a));
        }
    }

    private void page(String path, final Handler handler) {
        on("GET", path, ex -> {
            AccountRoutes.Account a = backend.area(AccountRoutes.class).current(ex);
            if (a == null) {
                return html(403, "<p>请先登录</p>");
            }
            synchronized (this) {
                return html(200, String.valueOf(handler.answer(ex, a, wallet(a))));
            }
        });
    }

    private Object accountInfo(Exchange ex, AccountRoutes.Account a, Wallet w) {
        Map<String, Object> data = map("uid", String.valueOf(a.uid));
        data.put("balance", money(w.balance));
        data.put("daibi", String.valueOf(w.daibi));
        data.put("alipay_email", w.alipayEmail);
        data.put("alipay_realname", w.alipayRealname);
        return data(data);
    }

    private Object bindAlipay(Exchange ex, AccountRoutes.Account a, Wallet w) {
        if (empty(ex.param("alipay_email")) || empty(ex.param("alipay_realname"))) {
            return status(10007, "no such account");
        }
        w.alipayEmail = ex.param("alipay_email");
        w.alipayRealname = ex.param("alipay_realname");
        return status(OK, "bound");
    }

    /** Takes the amount from what is left (the balance, or the city partner's income) to the bound Alipay account. */
    private Object withdraw(Exchange ex, Wallet w, BigDecimal left, String kind) {
        BigDecimal amount = amount(ex);
        if (amount == null || amount.signum() <= 0) {
            return status(30005, "amount must be positive");
        }
        if (amount.compareTo(left) > 0) {
            return status(40018, "not enough");
        }
        if (CASH.equals(kind)) {
            w.balance = w.balance.subtract(amount);
        }
        w.records.add(new Record(kind, amount, "支付宝", now()));
        return status(OK, "withdrawn");
    }

    private Object promotions(Exchange ex, AccountRoutes.Account a, Wallet w) {
        Map<String, Object> data = map("invite_code", a.inviteCode());
        data.put("total_amount", count(w, INVITE, false));
        data.put("total_salary", money(income(w, false)));
        data.put("month_amount", count(w, INVITE, true));
        data.put("month_salary", money(income(w, true)));
        data.put("month_reward", money(w.monthReward));
        data.put("cashout_max", money(cashoutMax(w)));
        data.put("cashout", money(sum(w, CITY_CASH, true)));
        data.put("cashout_sum", money(sum(w, CITY_CASH, false)));
        return data(data);
    }

    /** The city partner's income not yet withdrawn. */
    private BigDecimal cashoutMax(Wallet w) {
        return income(w, false).subtract(sum(w, CITY_CASH, false));
    }

    private BigDecimal income(Wallet w, boolean month) {
        return sum(w, INVITE, month).add(sum(w, REBATE, month));
    }

    private Object daibiCharge(Exchange ex, AccountRoutes.Account a, Wallet w) {
        JsonObject item = item("daibi_amount", ex.param("daibi"));
        if (item == null || !item.get("price_cny").getAsString().equals(ex.param("price"))) {
            return status(40027, "price does not match");
        }
        return charge(w, ex.param("channel"), new BigDecimal(ex.param("price")), item.get("daibi_amount").getAsString() + " R币");
    }

    private Object depositCharge(Exchange ex, AccountRoutes.Account a, Wallet w) {
        BigDecimal amount = amount(ex);
        if (amount == null || amount.signum() <= 0) {
            return status(30005, "amount must be positive");
        }
        return charge(w, ex.param("channel"), amount, "押金");
    }

    /** An unpaid Ping++ charge, its JSON as the data. */
    private Object charge(Wallet w, String channel, BigDecimal amount, String subject) {
        Map<String, Object> charge = map("id", "ch_" + (w.charges.size() + 1));
        charge.put("object", "charge");
        charge.put("channel", channel);
        charge.put("amount", amount.movePointRight(2).intValue());
        charge.put("subject", subject);
        charge.put("paid", false);
        w.charges.put((String) charge.get("id"), charge);
        return data(GSON.toJson(charge));
    }

    /** A PayPal trade for an R币 package, paid (never, here) on its page; the data is its number. */
    private Object paypalTrade(Exchange ex, AccountRoutes.Account a, Wallet w) {
        JsonObject item = item("daibi_amount", ex.param("daibi"));
        if (item == null) {
            return status(40027, "no such package");
        }
        String sn = "T" + a.uid + "-" + (w.charges.size() + 1);
        Map<String, Object> trade = map("trade_sn", sn);
        trade.put("daibi", item.get("daibi_amount").getAsString());
        trade.put("price_usd", item.get("price_usd").getAsString());
        trade.put("paid", false);
        w.charges.put(sn, trade);
        return data(sn);
    }

    private Object paypalPage(Exchange ex, AccountRoutes.Account a, Wallet w) {
        Map<String, Object> trade = w.charges.get(ex.param("trade_sn"));
        if (trade == null || !trade.containsKey("trade_sn")) {
            return "<h1>PayPal</h1><p>没有这笔交易</p>";
        }
        return "<h1>PayPal</h1><p>交易 " + trade.get("trade_sn") + "：" + trade.get("daibi") + " R币，$"
                + trade.get("price_usd") + "</p><p>未支付</p>";
    }

    private Object redeem(Exchange ex, AccountRoutes.Account a, Wallet w) {
        String code = ex.param("code");
        if (!codes.containsKey(code)) {
            return status(40042, "no such code");
        }
        BigDecimal amount = codes.get(code);
        if (amount == null) {
            return status(40043, "code used");
        }
        codes.put(code, null);
        long now = now();
        Map<String, Object> coupon = map("coupon_id", w.coupons.size() + 1);
        coupon.put("type", 1);
        coupon.put("amount", money(amount));
        coupon.put("lowest_price", amount.setScale(3).toPlainString());
        coupon.put("is_used", 0);
        coupon.put("created_at", now);
        coupon.put("expired_at", now + 30L * 24 * 3600);
        w.coupons.add(coupon);
        return status(OK, "redeemed");
    }

    private JsonObject item(String field, String value) {
        for (JsonElement e : backend.catalogue("daibi_prices")) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String list(String title, Wallet w, String kind, boolean month) {
        StringBuilder html = new StringBuilder(title.isEmpty() ? "" : "<h1>" + title + "</h1>").append("<ul>");
        for (Record r : w.records) {
            if (r.kind.equals(kind) && (!month || thisMonth(r))) {
                html.append("<li>").append(Instant.ofEpochSecond(r.at).atOffset(ZONE).toLocalDate()).append(' ')
                        .append(r.note).append(" ￥").append(money(r.amount)).append("</li>");
            }
        }
        return html.append("</ul>").toString();
    }

    private static int count(Wallet w, String kind, boolean month) {
        int n = 0;
        for (Record r : w.records) {
            if (r.kind.equals(kind) && (!month || thisMonth(r))) n++;
        }
        return n;
    }

    private static BigDecimal sum(Wallet w, String kind, boolean month) {
        BigDecimal total = BigDecimal.ZERO;
        for (Record r : w.records) {
            if (r.kind.equals(kind) && (!month || thisMonth(r))) total = total.add(r.amount);
        }
        return total;
    }

    private static boolean thisMonth(Record r) {
        return YearMonth.from(Instant.ofEpochSecond(r.at).atOffset(ZONE)).equals(YearMonth.now(ZONE));
    }

    private static BigDecimal amount(Exchange ex) {
        try {
            return new BigDecimal(ex.param("amount"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static MockResponse html(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body>" + body + "</body></html>");
    }
}
