/*
 * on() forwards to the backend field, which must be set before register() runs; status() and
 * data() build insertion-ordered answer maps.
 */
package com.alrotix.relax.backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One area of the backend's paths (accounts, orders, wallets ...): its state lives in the
 * subclass's fields, its paths are registered in register(). Add an area to Backend.AREAS.
 */
public abstract class Routes {
    public static final int OK = 10000;

    protected Backend backend;

    /** An answer to one request: a MockResponse, or an object sent as JSON. */
    public interface Route {
        Object answer(Exchange exchange) throws Exception;
    }

    protected abstract void register();

    /** path is ApiUrls' path without the leading slash, e.g. "api/user/login". */
    protected void on(String method, String path, Route route) {
        backend.on(method, path, route);
    }

    /** {"status": status, "info": info} */
    protected static Map<String, Object> status(int status, Object info) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("info", info);
        return answer;
    }

    /** {"status": 10000, "data": data} */
    protected static Map<String, Object> data(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", OK);
        answer.put("data", data);
        return answer;
    }
}
