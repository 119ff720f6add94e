package com.alrotix.relax.backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import okhttp3.Cookie;
import okhttp3.mockwebserver.MockResponse;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;

/**
 * Accounts: verification codes (printed, and kept for tests), registration by mobile or mail,
 * log in with the registered password or by a code, password reset by code or by a mailed link,
 * log out, user info, the device token, the user protocol page. The session is the cookie SESSION.
 */
public class AccountRoutes extends Routes {
    public static final String SESSION = "relax_session";

    public static class Account {
        public int uid;
        public String account;
        public String password;
        public String displayname;
        public String mobile;
        public String email;
        public String deviceToken;
        /** Further user-info fields that other areas keep (verify_stage, introduction ...). */
        public final Map<String, Object> profile = new LinkedHashMap<>();

        /** The account's one invite code: RX and its uid in five digits. */
        public String inviteCode() {
            return String.format("RX%05d", uid);
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** The scenario each code was sent for, e.g. "assoc". */
    private final Map<String, String> scenarios = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Random random = new Random();

    @Override
    protected void register() {
        on("POST", "api/captcha/send", ex -> ex.param("captcha") == null || ex.param("captcha").isEmpty() ? sendCode(ex) : guestLogin(ex));
        on("POST", "api/captcha/verify", ex -> assoc(ex) ? backend.area(SafeCenterRoutes.class).bind(ex) : loginByCode(ex));
        on("POST", "api/user/login", ex -> ex.param("password") == null ? sendLoginCode(ex) : login(ex));
        on("POST", "api/user/register/mobile", ex -> register(ex, "mobile"));
        on("POST", "api/user/register/email", ex -> register(ex, "email"));
        on("POST", "api/user/password/reset", this::resetPassword);
        on("GET", "api/user/password/reset", this::mailResetLink);
        on("POST", "api/user/logout", this::logout);
        on("GET", "api/user/info", this::info);
        on("POST", "api/user/device-token", this::deviceToken);
        on("GET", "protocol", ex -> new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body><h1>用户协议</h1><p>注册即同意本协议。</p></body></html>"));
    }

    /** A registered account, as registration makes it (for other areas and tests). */
    public synchronized Account create(String account, String password, String displayname) {
        Account a = new Account();
        a.uid = accounts.size() + 1;
        a.account = canonical(account);
        a.password = password;
        a.displayname = displayname;
        a.profile.put("avatar", backend.url("files/avatar"));
        if (a.account.contains("@")) {
            a.email = a.account;
        } else {
            a.mobile = a.account;
        }
        accounts.put(a.account, a);
        return a;
    }

    /** The account registered under this name, or null. */
    public synchronized Account find(String account) {
        return accounts.get(canonical(account));
    }

    /** Every account, once (one that bound a phone or email is filed under each). */
    public synchronized Set<Account> all() {
        return new HashSet<>(accounts.values());
    }

    /** The account whose invite code this is, or null. */
    public synchronized Account byInviteCode(String code) {
        for (Account a : accounts.values()) {
            if (a.inviteCode().equalsIgnoreCase(code)) {
                return a;
            }
        }
        return null;
    }

    /** The last code sent to the account, or null. */
    public synchronized String lastCode(String account) {
        return codes.get(canonical(account));
    }

    /** The account whose session the request carries, or null. */
    public synchronized Account current(Exchange ex) {
        String session = ex.cookie(SESSION);
        return session == null ? null : sessions.get(session);
    }

    /** Whether a session of the account is open. */
    public synchronized boolean loggedIn(Account a) {
        return sessions.containsValue(a);
    }

    /** Files the account under a phone or email it binds (old null) or changes to; a changed account logs in again. */
    public synchronized void rename(Account a, String old, String name) {
        if (old != null) {
            accounts.remove(canonical(old));
            sessions.values().removeIf(a::equals);
            if (canonical(old).equals(a.account)) {
                a.account = canonical(name);
            }
        }
        accounts.put(canonical(name), a);
        codes.remove(canonical(name));
    }

    /** A mobile number is the same account with or without its "+86-" style prefix. */
    private static String canonical(String account) {
        return account == null ? "" : account.replaceFirst("^\\+\\d+-", "");
    }

    /** A code to register with goes only to a new account; its field says why not, as registration does. */
    private synchronized Object sendLoginCode(Exchange ex) {
        String account = canonical(ex.param("account"));
        if ("reg".equals(ex.param("scenario")) && accounts.containsKey(account)) {
            Map<String, Integer> fields = new LinkedHashMap<>();
            fields.put(account.contains("@") ? "email" : "mobile", taken(account));
            fields.put("password", 0);
            return status(30000, fields);
        }
        return sendCode(ex);
    }

    private static int taken(String account) {
        return account.contains("@") ? 10015 : 10019;
    }

    private static int unknown(String account) {
        return account.contains("@") ? 10008 : 10009;
    }

    private synchronized Object sendCode(Exchange ex) {
        String account = canonical(ex.param("account"));
        if ("reg".equals(ex.param("scenario")) && accounts.containsKey(account)) {
            return status(taken(account), "already registered");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, code);
        scenarios.put(account, ex.param("scenario"));
        System.out.println("[backend] code for " + account + ": " + code);
        return status(OK, "sent");
    }

    private synchronized Object register(Exchange ex, String field) {
        String account = canonical(ex.param("account"));
        String password = plain(ex.param("password"), ex.param("account"));
        Map<String, Integer> fields = new LinkedHashMap<>();
        fields.put(field, accounts.containsKey(account) ? taken(account) : 0);
        fields.put("password", password == null || password.isEmpty() ? 10024 : 0);
        if (fields.get(field) != 0 || fields.get("password") != 0) {
            return status(30000, fields);
        }
        String captcha = ex.param("captcha");
        if (captcha != null && !captcha.equals(codes.get(account))) {
            return status(30003, "wrong code");
        }
        Account a = create(account, password, ex.param("displayname"));
        codes.remove(account);
        startSession(ex, a);
        return status(OK, "registered");
    }

    private synchronized Object login(Exchange ex) {
        Account a = accounts.get(canonical(ex.param("account")));
        if (a == null || !a.password.equals(plain(ex.param("password"), ex.param("account")))) {
            return status(50001, "wrong account or password");
        }
        startSession(ex, a);
        return status(OK, "logged in");
    }

    private synchronized Object loginByCode(Exchange ex) {
        String account = canonical(ex.param("account"));
        Account a = accounts.get(account);
        if (a == null) {
            return status(unknown(account), "not registered");
        }
        if (!ex.params("captcha").contains(codes.get(account))) {
            return status(30003, "wrong code");
        }
        codes.remove(account);
        startSession(ex, a);
        return status(OK, "logged in");
    }

    /** Whether the code to verify was sent to bind ("assoc") the contact to the logged-in account. */
    private synchronized boolean assoc(Exchange ex) {
        return current(ex) != null && "assoc".equals(scenarios.get(canonical(ex.param("account"))));
    }

    private synchronized Object resetPassword(Exchange ex) {
        String account = canonical(ex.param("account"));
        Account a = accounts.get(account);
        if (a == null) {
            return status(unknown(account), "not registered");
        }
        if (!ex.params("captcha").contains(codes.get(account))) {
            return status(30003, "wrong code");
        }
        String password = plain(ex.param("password"), ex.param("account"));
        if (password == null || password.isEmpty()) {
            return status(10024, "password required");
        }
        codes.remove(account);
        a.password = password;
        return status(OK, "password reset");
    }

    private synchronized Object mailResetLink(Exchange ex) {
        String account = canonical(ex.param("account"));
        if (!accounts.containsKey(account)) {
            return status(unknown(account), "not registered");
        }
        System.out.println("[backend] password reset link mailed to " + account);
        return status(OK, "mailed");
    }

    private synchronized Object deviceToken(Exchange ex) {
        Account a = current(ex);
        if (a == null) {
            return status(10006, "login required");
        }
        a.deviceToken = ex.param("device_token");
        return status(OK, "bound");
    }

    private synchronized Object logout(Exchange ex) {
        String session = ex.cookie(SESSION);
        if (session != null) {
            sessions.remove(session);
        }
        ex.setCookie(new Cookie.Builder().name(SESSION).value("").hostOnlyDomain(ex.request.getRequestUrl().host())
                .path("/").expiresAt(0).build());
        return status(OK, "logged out");
    }

    private Object info(Exchange ex) {
        Account a = current(ex);
        for (Account other : accounts.values()) {
            if (a != null && String.valueOf(other.uid).equals(ex.param("uid"))) {
                a = other;
            }
        }
        if (a == null) {
            Map<String, Object> answer = status(10006, "login required");
            answer.put("data", new LinkedHashMap<String, Object>());
            return answer;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", a.uid);
        data.put("username", "user" + a.uid);
        data.put("displayname", a.displayname);
        // stored as the app sends it, code-number: "+86-13800000000"
        data.put("mobile", a.mobile == null || a.mobile.startsWith("+") ? a.mobile : "+86-" + a.mobile);
        data.put("email", a.email);
        data.put("hidden_mobile", SafeCenterRoutes.hide(a.mobile));
        data.put("hidden_email", SafeCenterRoutes.hide(a.email));
        data.put("star", "0");
        data.putAll(HelperRoutes.START);
        data.putAll(a.profile);
        data.put("user", new LinkedHashMap<>(data));
        return data(data);
    }

    /** A code sent to a contact logs its account in, made for a contact new here (an order's guest). */
    private synchronized Object guestLogin(Exchange ex) {
        String account = canonical(ex.param("account"));
        if (!ex.param("captcha").equals(codes.get(account))) {
            return status(30003, "wrong code");
        }
        codes.remove(account);
        startSession(ex, accounts.containsKey(account) ? accounts.get(account) : create(account, "", null));
        return status(OK, "logged in");
    }

    private void startSession(Exchange ex, Account a) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, a);
        ex.setCookie(new Cookie.Builder().name(SESSION).value(session).hostOnlyDomain(ex.request.getRequestUrl().host())
                .path("/").build());
    }

    /**
     * The password as typed. The app sends it encrypted (util/CryptoUtils: JNCryptor AES-256 with
     * the key md5(account + salt), base64 plus "=="), keyed by the account as it was typed, with or
     * without the "+86-" prefix; a password that does not decrypt was sent plain.
     */
    private static String plain(String password, String account) {
        if (password == null) {
            return null;
        }
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(password.replaceAll("=+$", ""));
        } catch (IllegalArgumentException e) {
            return password;
        }
        for (String uid : new String[] {account, "+86-" + canonical(account), canonical(account)}) {
            String md5 = md5(uid + "SALT_PLACEHOLDER");
            for (String key : new String[] {md5, md5.toUpperCase()}) {
                try {
                    return new String(new AES256JNCryptor().decryptData(data, key.toCharArray()), StandardCharsets.UTF_8);
                } catch (CryptorException | RuntimeException e) {
                    // not this key
                }
            }
        }
        return password;
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
