package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Stand-in for okgo's POST request (okgo is not served): the body is the JSON given to upJson. */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String json = "{}";

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        return RequestBody.create(JSON, json);
    }
}
