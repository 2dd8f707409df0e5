package com.braneria.base.http.Exception;

/** An error answer of the face server, with its code (e.g. "1001": no usable face). */
public class ApiException extends Exception {
    private final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
