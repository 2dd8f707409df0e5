package com.braneria.base.http;

/**
 * The face server's answer envelope: code "0" with the data, or an error code (e.g. "1001", no
 * usable face) with a message.
 */
public class ApiResult<T> {
    public static final String CODE_OK = "0";

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return CODE_OK.equals(code);
    }
}
