package com.alrotix.relax.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Locations and the map: user/location keeps each location the app reports, with the uid of its
 * session (0 without one, which is refused); OrderRoutes' quest info shows each helper who answered
 * a quest at the location that helper reported last.
 */
public class LocationRoutes extends Routes {
    /** Every location received, in order: uid, latitude, longitude. */
    public final List<String[]> reports = new ArrayList<>();

    @Override
    protected void register() {
        on("POST", "api/user/location", this::location);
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
    public void answer(String questSn, AccountRoutes.Account worker, String price) {
        backend.area(OrderRoutes.class).answer(questSn, worker, price);
    }

    private synchronized Object location(Exchange ex) {
        AccountRoutes.Account a = backend.area(AccountRoutes.class).current(ex);
        reports.add(new String[] {String.valueOf(a == null ? 0 : a.uid), ex.param("latitude"), ex.param("longitude")});
        return a == null ? status(10006, "login required") : status(OK, "location kept");
    }
}
