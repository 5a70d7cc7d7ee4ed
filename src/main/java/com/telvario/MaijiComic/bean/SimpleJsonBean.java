package com.telvario.MaijiComic.bean;

import com.google.gson.JsonElement;

/**
 * A plain reply envelope read with a string Code. Data is kept as read and given back as text;
 * index is a position the app attaches, not part of the reply.
 */
public class SimpleJsonBean {

    private String Code;
    private String Message;
    private JsonElement Data;
    private transient int index;

    public String getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public String getData() {
        return Data == null || Data.isJsonNull() ? null : Data.isJsonPrimitive() ? Data.getAsString() : Data.toString();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
