package com.telvario.MaijiComic.bean;

/**
 * A failed request's exception read back from its JSON form, so the names are those of
 * ApiException's and Throwable's fields.
 */
public class ErrorModel {

    private int errorCode;
    private String detailMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
