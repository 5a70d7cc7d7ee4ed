/*
 * Holds one message: sender id, message type, content, raw data, sent time and id, each stored and
 * returned without conversion. Unlike most models in this package it does not implement
 * Serializable. Writing it to an ObjectOutputStream therefore throws, and it cannot go into an
 * Intent as a Serializable extra.
 */
package com.telvario.MaijiComic.bean;

import java.util.Date;

public class MessageBaseViewModel {

    private String SenderId;
    private String MessageType;
    private String Content;
    /**
     * RawData and Content are independent strings; nothing here derives one from the other.
     */
    private String RawData;
    /**
     * Kept and returned as a Date, whereas the comment models format their time inside the getter
     * and return a String.
     */
    private Date SentTime;
    private String Id;

    public String getSenderId() {
        return SenderId;
    }

    public void setSenderId(String SenderId) {
        this.SenderId = SenderId;
    }

    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String MessageType) {
        this.MessageType = MessageType;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getRawData() {
        return RawData;
    }

    public void setRawData(String RawData) {
        this.RawData = RawData;
    }

    public Date getSentTime() {
        return SentTime;
    }

    public void setSentTime(Date SentTime) {
        this.SentTime = SentTime;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }
}
