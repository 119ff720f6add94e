package com.lzy.okgo.request;

/** Stand-in for OkGo's get request (not served): sends GET with the parameters in the URL. */
public class GetRequest extends b<GetRequest> {
    public GetRequest(String url) {
        super(url, "GET");
    }
}
