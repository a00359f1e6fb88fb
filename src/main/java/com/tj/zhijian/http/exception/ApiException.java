/*
 * Carries the back end's error code and message unchanged, while the exception's own message joins
 * them; for example, code 5 and "x" give "5: x".
 */
package com.tj.zhijian.http.exception;

/**
 * A reply whose code is not 0: the back end's code and message.
 */
public class ApiException extends RuntimeException {

    private int code;
    private String msg;

    /**
     * Unchecked, so the envelope converter can throw it from convert, whose signature only
     * declares IOException.
     */
    public ApiException(int code, String msg) {
        super(code + ": " + msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
