/*
 * Wraps one MockWebServer request: the constructor merges query parameters and, for a
 * form-urlencoded body, decoded name=value pairs into one ordered multimap; cookies are read from
 * Cookie headers on demand, and setCookie adds Set-Cookie headers to the shared response.
 */
package com.alrotix.relax.backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** One request to the backend: its path, its parameters (query and form body), its cookies, and the response being built. */
public class Exchange {
    public final RecordedRequest request;
    /** The URL's path without the leading slash, e.g. "api/user/login". */
    public final String path;
    public final MockResponse response = new MockResponse();
    private final Map<String, List<String>> params = new LinkedHashMap<>();

    Exchange(RecordedRequest request) {
        this.request = request;
        HttpUrl url = request.getRequestUrl();
        path = url.encodedPath().substring(1);
        for (String name : url.queryParameterNames()) {
            params.put(name, new ArrayList<>(url.queryParameterValues(name)));
        }
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : request.getBody().readUtf8().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    add(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
    }

    private void add(String name, String value) {
        List<String> values = params.get(name);
        if (values == null) {
            values = new ArrayList<>();
            params.put(name, values);
        }
        values.add(value);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parameter's first value, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public List<String> params(String name) {
        List<String> values = params.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    public String cookie(String name) {
        for (String header : request.getHeaders().values("Cookie")) {
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    public void setCookie(Cookie cookie) {
        response.addHeader("Set-Cookie", cookie.toString());
    }
}
