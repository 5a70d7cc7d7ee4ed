/*
 * Unchecked exception that carries a numeric error code alongside the message, so a handler can
 * branch on getErrorCode.
 */
package com.telvario.MaijiComic.bean;

/**
 * 自定义异常
 */
public class ApiException extends IllegalStateException {
    private int errorCode;

    public ApiException(int code, String msg) {
        super(msg);
        this.errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
