package com.lzy.okgo.request;

/** Stand-in for OkGo's delete request (not served): sends DELETE with a form or multipart body. */
public class DeleteRequest extends b<DeleteRequest> {
    public DeleteRequest(String url) {
        super(url, "DELETE");
    }
}
