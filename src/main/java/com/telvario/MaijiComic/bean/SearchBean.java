package com.telvario.MaijiComic.bean;

import org.litepal.crud.DataSupport;

/**
 * One keyword of the search history, stored with the time it was searched.
 */
public class SearchBean extends DataSupport {

    private long id;
    private String content;
    private long date;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
