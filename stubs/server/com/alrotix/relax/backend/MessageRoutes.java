package com.alrotix.relax.backend;

import com.alrotix.relax.backend.AccountRoutes.Account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * Messages, evaluations and the services a chat's order cards show. Each account's notices are
 * listed newest first, PAGE a page, each with its page at "message?id=". Evaluations are listed by
 * the uid asked for, received or posted. A service joins a consumer and a worker: the consumer
 * chooses the worker, and the worker asks for the consumer's mobile or WeChat, which the consumer
 * grants or refuses; the request and the answer are pushed to the other side (PushRoutes).
 */
public class MessageRoutes extends Routes {
    public static final int PAGE = 10;

    public static class Service {
        public String sn;
        public String questSn;
        public Account consumer;
        public Account worker;
        public String job;
        public String address;
        public int stage = 1;
        public String choosedAt;
        /** A request for the consumer's mobile / WeChat: 0 none, 1 asked, 2 granted, 3 refused. */
        public int isCMobile;
        public int isCWechat;
        public String mobile;
        public String wechat;
        long createdAt = now();
    }

    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final List<Map<String, Object>> evaluations = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();

    @Override
    protected void register() {
        on("GET", "api/messages", this::messages);
        on("GET", "message", this::page);
        on("GET", "api/evaluates", this::evaluates);
        on("GET", "api/orders/last", this::lastOrders);
        on("GET", "api/service/info", this::serviceInfo);
        on("POST", "api/service/info", this::grant);
        on("POST", "api/quest/images", this::choose);
    }

    /** A notice to the account; its page shows the title and the summary. */
    public synchronized void post(Account to, String title, String summary) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("to", to.uid);
        m.put("title", title);
        m.put("summary", summary);
        m.put("open_link", backend.url("message?id=" + messages.size()));
        m.put("created_at", String.valueOf(now()));
        messages.add(m);
    }

    public synchronized void evaluate(Account from, Account to, int star, String review) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("from", person(from));
        e.put("to", person(to));
        e.put("star", String.valueOf(star));
        e.put("review", review);
        e.put("created_at", String.valueOf(now()));
        evaluations.add(e);
    }

    /** A service of a published quest, whose worker has not been chosen yet. */
    public synchronized Service service(Account consumer, Account worker, String job, String address) {
        Service s = new Service();
        s.sn = "S" + (services.size() + 1);
        s.questSn = "Q" + (services.size() + 1);
        s.consumer = consumer;
        s.worker = worker;
        s.job = job;
        s.address = address;
        services.add(s);
        return s;
    }

    static String username(Account a) {
        return "user" + a.uid;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Map<String, Object> person(Account a) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("uid", a.uid);
        p.put("displayname", a.displayname);
        return p;
    }

    /** One page (from 1) of the list, with its last page. */
    private static Map<String, Object> paged(List<?> all, Exchange ex) {
        int page = Integer.parseInt(ex.param("page"));
        Map<String, Object> answer = data(all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE)));
        answer.put("pagination", Collections.singletonMap("maxPage", (all.size() + PAGE - 1) / PAGE));
        return answer;
    }

    private Account me(Exchange ex) {
        return backend.area(AccountRoutes.class).current(ex);
    }

    private synchronized Object messages(Exchange ex) {
        Account me = me(ex);
        if (me == null) {
            return refused(null);
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            if (m.get("to").equals(me.uid)) {
                mine.add(0, m);
            }
        }
        return paged(mine, ex);
    }

    private synchronized Object page(Exchange ex) {
        Map<String, Object> m = messages.get(Integer.parseInt(ex.param("id")));
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body><h1>" + m.get("title") + "</h1><p>" + m.get("summary") + "</p></body></html>");
    }

    private synchronized Object evaluates(Exchange ex) {
        String side = "received".equals(ex.param("type")) ? "to" : "from";
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> e : evaluations) {
            if (String.valueOf(((Map<?, ?>) e.get(side)).get("uid")).equals(ex.param("uid"))) {
                found.add(0, e);
            }
        }
        return paged(found, ex);
    }

    /** The services between the two users, newest first, whichever of them is the consumer. */
    private synchronized Object lastOrders(Exchange ex) {
        List<Object> cards = new ArrayList<>();
        for (Service s : services) {
            String consumer = username(s.consumer);
            String worker = username(s.worker);
            if (consumer.equals(ex.param("consumer")) && worker.equals(ex.param("worker"))
                    || consumer.equals(ex.param("worker")) && worker.equals(ex.param("consumer"))) {
                cards.add(0, card(s));
            }
        }
        return data(cards);
    }

    private static Map<String, Object> card(Service s) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("consumer_uid", s.consumer.uid);
        c.put("quest_sn", s.questSn);
        c.put("service_sn", s.sn);
        c.put("choosed_at", s.choosedAt);
        c.put("is_c_mobile", s.isCMobile);
        c.put("is_c_wechat", s.isCWechat);
        c.put("job", Collections.singletonMap("name", s.job));
        c.put("consumer", Collections.singletonMap("uid", s.consumer.uid));
        Map<String, Object> worker = person(s.worker);
        worker.put("month_at_local", s.worker.profile.containsKey("month_at_local") ? s.worker.profile.get("month_at_local") : 0);
        worker.put("service_location", Collections.singletonMap("country_name", s.worker.profile.get("country_name")));
        c.put("worker", worker);
        Map<String, Object> quest = new LinkedHashMap<>();
        quest.put("quest_stage", s.stage);
        quest.put("quest_json", "[{\"answer\":[{\"display_name\":\"" + s.address + "\"}]}]");
        quest.put("created_at", s.createdAt);
        c.put("quest_order", quest);
        return c;
    }

    private static Object refused(Account me) {
        return me == null ? status(10006, "login required") : status(40000, "not yours");
    }

    private Service find(String sn) {
        for (Service s : services) {
            if (s.sn.equals(sn)) {
                return s;
            }
        }
        return null;
    }

    /**
     * The other side's mobile or WeChat. The consumer gets the worker's; the worker gets the
     * consumer's once granted, and otherwise asks for it.
     */
    private synchronized Object serviceInfo(Exchange ex) {
        Account me = me(ex);
        Service s = find(ex.param("service_sn"));
        if (me == null || s == null) {
            return refused(me);
        }
        boolean mobile = "mobile".equals(ex.param("info_type"));
        if (me.uid == s.consumer.uid) {
            return data(mobile ? s.worker.mobile : s.worker.profile.get("wechat"));
        }
        if ((mobile ? s.isCMobile : s.isCWechat) == 2) {
            return data(mobile ? s.mobile : s.wechat);
        }
        ask(s, ex.param("info_type"));
        return data(null);
    }

    /** The worker asks for the consumer's mobile or WeChat, unless refused before: the consumer is sent contact.request. */
    public synchronized void ask(Service s, String type) {
        boolean mobile = "mobile".equals(type);
        if ((mobile ? s.isCMobile : s.isCWechat) == 3) {
            return;
        }
        if (mobile) {
            s.isCMobile = 1;
        } else {
            s.isCWechat = 1;
        }
        backend.area(PushRoutes.class).push(s.consumer, contact("contact.request", s.worker, null, type, s));
    }

    private synchronized Object grant(Exchange ex) {
        Account me = me(ex);
        Service s = find(ex.param("service_sn"));
        if (me == null || s == null || me.uid != s.consumer.uid) {
            return refused(me);
        }
        boolean mobile = "mobile".equals(ex.param("info_type"));
        answer(s, ex.param("info_type"), "1".equals(ex.param("agree")), ex.param(mobile ? "mobile" : "wechat"));
        return status(OK, "answered");
    }

    /** The consumer grants (with the mobile or WeChat) or refuses; the worker is sent contact.response. */
    public synchronized void answer(Service s, String type, boolean agree, String contact) {
        if ("mobile".equals(type)) {
            s.isCMobile = agree ? 2 : 3;
            s.mobile = agree ? contact : null;
        } else {
            s.isCWechat = agree ? 2 : 3;
            s.wechat = agree ? contact : null;
        }
        backend.area(PushRoutes.class).push(s.worker, contact("contact.response", s.consumer, agree, type, s));
    }

    private static Map<String, Object> contact(String event, Account from, Boolean agree, String type, Service s) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("username", username(from));
        data.put("agree", agree);
        data.put("info_type", type);
        data.put("service_sn", s.sn);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("event", event);
        m.put("data", data);
        return m;
    }

    /** The consumer chooses workers, each given as "uid:service_sn". */
    private synchronized Object choose(Exchange ex) {
        Account me = me(ex);
        for (String chosen : ex.params("data[]")) {
            String[] parts = chosen.split(":", 2);
            Service s = find(parts[1]);
            if (me == null || s == null || me.uid != s.consumer.uid || !parts[0].equals(String.valueOf(s.worker.uid))) {
                return refused(me);
            }
            s.choosedAt = String.valueOf(now());
            backend.area(OrderRoutes.class).chosen(s);
        }
        return status(OK, "chosen");
    }
}
