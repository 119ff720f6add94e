package com.alrotix.relax.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The home page: cities found by name, a city's banners and its jobs grouped, services found by
 * name, a job's questionnaire, the banner pages, the picture a logged-in user shares, and the small
 * PNGs (banners, job icons, shared pictures) it draws itself. A catalogue entry with a city_id or
 * country_id is offered only there.
 */
public class HomeRoutes extends Routes {

    @Override
    protected void register() {
        on("GET", "api/cities", ex -> found("cities", "city", ex.param("q"), "country"));
        on("GET", "api/services", ex -> found("services", "name", ex.param("q"), null));
        on("GET", "api/banners", this::banners);
        on("GET", "api/jobs/city", this::jobsOfCity);
        on("GET", "api/quests", this::quests);
        on("GET", "banner", this::bannerPage);
        on("POST", "api/share/picture", this::sharePicture);
        on("GET", "picture", ex -> png(ex.param("name")));
    }

    private List<JsonObject> found(String list, String field, String q, String alsoField) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : backend.catalogue(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(field).getAsString().contains(q)
                    || alsoField != null && o.get(alsoField).getAsString().contains(q)) {
                found.add(o);
            }
        }
        return found;
    }

    private static boolean offered(JsonObject entry, Exchange ex) {
        for (String key : new String[] {"city_id", "country_id"}) {
            if (entry.has(key) && !entry.get(key).getAsString().equals(ex.param(key))) {
                return false;
            }
        }
        return true;
    }

    private Object banners(Exchange ex) {
        List<Map<String, String>> banners = new ArrayList<>();
        for (JsonElement e : backend.catalogue("banners")) {
            JsonObject o = e.getAsJsonObject();
            if (offered(o, ex)) {
                Map<String, String> banner = new LinkedHashMap<>();
                banner.put("picture", backend.url(o.get("picture").getAsString()));
                banner.put("type", o.get("type").getAsString());
                banner.put("url", backend.url(o.get("url").getAsString()));
                banners.add(banner);
            }
        }
        return banners;
    }

    private Object jobsOfCity(Exchange ex) {
        Map<String, List<Map<String, String>>> groups = new LinkedHashMap<>();
        for (JsonElement e : backend.catalogue("jobs")) {
            JsonObject o = e.getAsJsonObject();
            if (offered(o, ex)) {
                String group = o.get("group").getAsString();
                if (!groups.containsKey(group)) {
                    groups.put(group, new ArrayList<Map<String, String>>());
                }
                Map<String, String> job = new LinkedHashMap<>();
                job.put("job_id", o.get("job_id").getAsString());
                job.put("job", o.get("job").getAsString());
                job.put("url", backend.url("picture?name=job" + job.get("job_id")));
                groups.get(group).add(job);
            }
        }
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, String>>> group : groups.entrySet()) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("group", group.getKey());
            g.put("job_list", group.getValue());
            answer.add(g);
        }
        return answer;
    }

    /** Every job asks the catalogue's questions; the contact is the logged-in user's account. */
    private Object quests(Exchange ex) {
        AccountRoutes.Account a = backend.area(AccountRoutes.class).current(ex);
        Map<String, Object> question = new LinkedHashMap<>();
        question.put("id", ex.param("job_id"));
        question.put("question", backend.catalogue("questions"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("contact_account", a == null ? "" : a.account);
        answer.put("question", question);
        return answer;
    }

    private Object bannerPage(Exchange ex) {
        for (JsonElement e : backend.catalogue("banners")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(ex.param("id"))) {
                String title = o.get("title").getAsString();
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                        .setBody("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>");
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private Object sharePicture(Exchange ex) {
        AccountRoutes.Account a = backend.area(AccountRoutes.class).current(ex);
        if (a == null) {
            return status(10006, "login required");
        }
        return data(backend.url("picture?name=share" + a.uid));
    }

    /** A small PNG of one colour, taken from the name. */
    static MockResponse png(String name) throws Exception {
        BufferedImage image = new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() | 0x404040).getRGB();
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }
}
