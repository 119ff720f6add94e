package com.alrotix.relax.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's backend: a MockWebServer on a free loopback port that answers the
 * paths of ApiUrls from in-memory state. Each area of paths is one Routes class, listed in AREAS;
 * the catalogue (cities, countries, jobs, services, banners) comes from catalogue.json beside it.
 */
public class Backend extends Dispatcher {
    /** The setting ApiUrls reads its base URL from. */
    public static final String SETTING = "relax.api";

    /** One line per area. */
    private static final List<Class<? extends Routes>> AREAS = Arrays.<Class<? extends Routes>>asList(
            AccountRoutes.class,
            LocationRoutes.class,
            WalletRoutes.class,
            ProfileRoutes.class,
            EnterpriseRoutes.class,
            MessageRoutes.class,
            PushRoutes.class,
            HomeRoutes.class,
            SafeCenterRoutes.class,
            OrderRoutes.class,
            HelperRoutes.class);

    private static Backend running;
    private static final Gson GSON = new Gson();

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Routes.Route> routes = new HashMap<>();
    private final Map<Class<?>, Routes> areas = new LinkedHashMap<>();
    private final JsonObject catalogue;

    private Backend() throws IOException {
        try (Reader in = catalogueReader()) {
            catalogue = new JsonParser().parse(in).getAsJsonObject();
        }
        reset();
    }

    /** Forgets every area's state: each test starts from an empty backend. */
    public synchronized void reset() {
        routes.clear();
        areas.clear();
        for (Class<? extends Routes> type : AREAS) {
            try {
                Routes area = type.newInstance();
                area.backend = this;
                area.register();
                areas.put(type, area);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Starts this JVM's backend on first call, points the setting at it and returns its base URL,
     * e.g. http://localhost:40123/. Call it before anything reads ApiUrls.
     */
    public static synchronized String start() throws IOException {
        if (running == null) {
            Backend backend = new Backend();
            backend.server.setDispatcher(backend);
            backend.server.setServerSocketFactory(new PushRoutes.Sockets());
            backend.server.start(InetAddress.getLoopbackAddress(), 0);
            running = backend;
        }
        String url = running.server.url("/").toString();
        System.setProperty(SETTING, url);
        return url;
    }

    /** The running backend, or null before start(). */
    public static Backend get() {
        return running;
    }

    /** One area's routes and state, e.g. area(AccountRoutes.class).lastCode(account). */
    public <T extends Routes> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    /** The full address of a path, e.g. url("api/user/info"). */
    public String url(String path) {
        return server.url("/" + path).toString();
    }

    /** A list from the catalogue, e.g. catalogue("cities"). */
    public JsonArray catalogue(String name) {
        return catalogue.getAsJsonArray(name);
    }

    void on(String method, String path, Routes.Route route) {
        routes.put(method + " " + path, route);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        Exchange exchange = new Exchange(request);
        Routes.Route route;
        synchronized (this) {
            route = routes.get(request.getMethod() + " " + exchange.path);
            if (route == null) {
                // a route "dir/*" answers every path in dir, e.g. files/<hash>
                route = routes.get(request.getMethod() + " " + exchange.path.replaceFirst("/[^/]*$", "/*"));
            }
        }
        if (route == null) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            Object answer = route.answer(exchange);
            if (answer instanceof MockResponse) {
                return (MockResponse) answer;
            }
            return exchange.response
                    .setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(GSON.toJson(answer));
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500);
        }
    }

    private static Reader catalogueReader() throws IOException {
        File file = new File(System.getProperty("basedir", "."), "stubs/server/com/alrotix/relax/backend/catalogue.json");
        if (file.isFile()) {
            return Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8);
        }
        return new InputStreamReader(Backend.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8);
    }
}
