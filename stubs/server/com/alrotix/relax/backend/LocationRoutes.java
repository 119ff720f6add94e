package com.alrotix.relax.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Locations and the map: user/location keeps each location the app reports, with the uid of its
 * session (0 without one, which is refused); quest (the quest's info) lists the helpers who answered a quest,
 * each at the location that helper reported last.
 */
public class LocationRoutes extends Routes {
    /** Every location received, in order: uid, latitude, longitude. */
    public final List<String[]> reports = new ArrayList<>();
    private final Map<String, List<Object[]>> answers = new HashMap<>();

    @Override
    protected void register() {
        on("POST", "api/user/location", this::location);
        on("GET", "api/quest", this::questInfo);
    }

    /** The last location the user reported, or null. */
    public synchronized String[] last(int uid) {
        for (int i = reports.size() - 1; i >= 0; i--) {
            if (reports.get(i)[0].equals(String.valueOf(uid))) {
                return reports.get(i);
            }
        }
        return null;
    }

    /** A helper answers a quest at this price (the stand-in's own state, for tests and other areas). */
    public synchronized void answer(String questSn, AccountRoutes.Account worker, String price) {
        if (!answers.containsKey(questSn)) {
            answers.put(questSn, new ArrayList<Object[]>());
        }
        answers.get(questSn).add(new Object[] {worker, price});
    }

    private synchronized Object location(Exchange ex) {
        AccountRoutes.Account a = backend.area(AccountRoutes.class).current(ex);
        reports.add(new String[] {String.valueOf(a == null ? 0 : a.uid), ex.param("latitude"), ex.param("longitude")});
        return a == null ? status(10006, "login required") : status(OK, "location kept");
    }

    private synchronized Object questInfo(Exchange ex) {
        String questSn = ex.param("quest_sn");
        List<Map<String, Object>> services = new ArrayList<>();
        for (Object[] answer : answers.containsKey(questSn) ? answers.get(questSn) : new ArrayList<Object[]>()) {
            AccountRoutes.Account a = (AccountRoutes.Account) answer[0];
            Map<String, Object> worker = new LinkedHashMap<>();
            worker.put("uid", a.uid);
            worker.put("displayname", a.displayname);
            worker.put("star", "0");
            worker.put("service_location", new LinkedHashMap<String, Object>());
            worker.putAll(a.profile);
            Map<String, String> latlng = new LinkedHashMap<>();
            String[] last = last(a.uid);
            if (last != null) {
                latlng.put("latitude", last[1]);
                latlng.put("longitude", last[2]);
            }
            Map<String, Object> service = new LinkedHashMap<>();
            service.put("worker_uid", a.uid);
            service.put("service_sn", questSn + "-" + a.uid);
            service.put("service_price", answer[1]);
            service.put("worker", worker);
            service.put("latlng", latlng);
            services.add(service);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("quest_sn", questSn);
        data.put("service_list", services);
        return data(data);
    }
}
