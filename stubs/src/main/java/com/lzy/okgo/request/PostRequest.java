package com.lzy.okgo.request;

/** Stand-in for OkGo's post request (not served): sends POST with a form or multipart body. */
public class PostRequest extends b<PostRequest> {
    public PostRequest(String url) {
        super(url, "POST");
    }
}
