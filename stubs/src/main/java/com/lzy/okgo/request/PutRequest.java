package com.lzy.okgo.request;

/** Stand-in for OkGo's put request (not served): sends PUT with a form or multipart body. */
public class PutRequest extends b<PutRequest> {
    public PutRequest(String url) {
        super(url, "PUT");
    }
}
