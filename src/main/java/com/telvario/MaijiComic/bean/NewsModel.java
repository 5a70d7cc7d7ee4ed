package com.telvario.MaijiComic.bean;

/**
 * A plain reply envelope whose Data is a number, such as the unread notice count.
 */
public class NewsModel {

    private int Code;
    private String Message;
    private int Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public int getData() {
        return Data;
    }
}
