/*
 * Keeps, for each bound phone or email, the last code sendCode made, which is also printed to
 * standard output. verifyOld removes that code on success and files a Change under a random key.
 * change() then needs that key, the same logged-in account, the sign and the old code again, plus
 * the new address's code from AccountRoutes.lastCode, which bind() also checks. The key is removed
 * only once the new code and address are accepted.
 */
package com.alrotix.relax.backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The safe centre: binding a phone or email the account lacks (with the code user/login sent it),
 * and changing the bound one in two steps: the old one's code (sent by account/captcha to the
 * account the app names as it shows it, masked) gives a sign and a key; then the new one's code,
 * with them, changes it, after which the account logs in again.
 */
public class SafeCenterRoutes extends Routes {
    private static class Change {
        AccountRoutes.Account account;
        String old;
        String captcha;
        String sign;
    }

    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Change> changes = new HashMap<>();
    private final Random random = new Random();

    @Override
    protected void register() {
        on("POST", "api/account/captcha", this::sendCode);
        on("POST", "api/account/captcha/verify", this::bind);
        on("POST", "api/account/change", ex -> "1".equals(ex.param("step")) ? verifyOld(ex) : change(ex));
    }

    /** A phone or email as the safe centre shows it: 139****0011, f***@example.cn. */
    static String hide(String account) {
        return account == null ? null : account.replaceFirst("^(.).*@", "$1***@").replaceFirst("^(\\d{3})\\d+(\\d{4})$", "$1****$2");
    }

    /** The last code account/captcha sent to the bound phone or email, or null. */
    public synchronized String lastCode(String account) {
        return codes.get(account);
    }

    private AccountRoutes accounts() {
        return backend.area(AccountRoutes.class);
    }

    /** The account's bound phone or email that it names in full or masked, or null. */
    private static String bound(AccountRoutes.Account a, String named) {
        String value = named != null && named.contains("@") ? a.email : a.mobile;
        return value != null && (value.equals(named) || hide(value).equals(named)) ? value : null;
    }

    private static boolean accepts(String sent, String captcha) {
        return sent != null && sent.equals(captcha);
    }

    private static int taken(String account) {
        return account.contains("@") ? 10028 : 10029;
    }

    private synchronized Object sendCode(Exchange ex) {
        AccountRoutes.Account a = accounts().current(ex);
        if (a == null) return status(10006, "login required");
        String old = bound(a, ex.param("account"));
        if (old == null) return status(30000, "not bound");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(old, code);
        System.out.println("[backend] code for " + old + ": " + code);
        return status(OK, "sent");
    }

    synchronized Object bind(Exchange ex) {
        AccountRoutes.Account a = accounts().current(ex);
        if (a == null) return status(10006, "login required");
        String name = ex.param("account");
        if (!accepts(accounts().lastCode(name), ex.param("captcha"))) return status(30003, "wrong code");
        if (accounts().find(name) != null) return status(taken(name), "taken");
        if (name.contains("@")) {
            a.email = name;
        } else {
            a.mobile = name;
        }
        accounts().rename(a, null, name);
        return status(OK, "bound");
    }

    private synchronized Object verifyOld(Exchange ex) {
        AccountRoutes.Account a = accounts().current(ex);
        if (a == null) return status(10006, "login required");
        Change c = new Change();
        c.old = bound(a, ex.param("account_old"));
        if (c.old == null) return status(30000, "not bound");
        c.captcha = ex.param("captcha");
        if (!accepts(codes.get(c.old), c.captcha)) return status(30003, "wrong code");
        codes.remove(c.old);
        c.account = a;
        c.sign = UUID.randomUUID().toString();
        String key = UUID.randomUUID().toString();
        changes.put(key, c);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("sign", c.sign);
        data.put("key", key);
        return data(data);
    }

    private synchronized Object change(Exchange ex) {
        AccountRoutes.Account a = accounts().current(ex);
        if (a == null) return status(10006, "login required");
        Change c = changes.get(ex.param("key"));
        if (c == null || c.account != a || !c.sign.equals(ex.param("sign")) || !c.captcha.equals(ex.param("captcha_old"))) {
            return status(40004, "invalid sign");
        }
        String name = ex.param("account_new");
        if (!accepts(accounts().lastCode(name), ex.param("captcha"))) return status(30003, "wrong code");
        if (accounts().find(name) != null) return status(taken(name), "taken");
        changes.remove(ex.param("key"));
        if (c.old.contains("@")) {
            a.email = name;
        } else {
            a.mobile = name;
        }
        accounts().rename(a, c.old, name);
        return status(OK, "changed");
    }
}
