package com.lzy.okgo.model;

/**
 * Stand-in for okgo's response (okgo is not served): the parsed body of a successful call, or the
 * error of a failed one, with the HTTP code.
 */
public class Response<T> {
    private T body;
    private Throwable exception;
    private int code;

    protected Response(Response<T> other) {
        this.body = other.body;
        this.exception = other.exception;
        this.code = other.code;
    }

    private Response() {
    }

    public static <T> Response<T> success(int code, T body) {
        Response<T> response = new Response<>();
        response.code = code;
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(int code, Throwable exception) {
        Response<T> response = new Response<>();
        response.code = code;
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
