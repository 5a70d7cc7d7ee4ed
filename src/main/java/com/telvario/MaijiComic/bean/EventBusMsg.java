package com.telvario.MaijiComic.bean;

/**
 * A message posted on EventBus: its name and an optional payload.
 */
public class EventBusMsg {

    private String msg;
    private Object t;

    public EventBusMsg(String msg) {
        this.msg = msg;
    }

    public EventBusMsg(String msg, Object t) {
        this.msg = msg;
        this.t = t;
    }

    public String getMsg() {
        return msg;
    }

    public Object getT() {
        return t;
    }
}
