package com.telvario.MaijiComic.bean;

import java.io.Serializable;

/**
 * One advertisement. From says what Data holds: a URL for the web kinds, a comic for "Comic".
 */
public class AdViewModel implements Serializable {

    private String From;
    private Object Data;
    private String Title;
    private String Picture;

    public String getFrom() {
        return From;
    }

    public Object getData() {
        return Data;
    }

    public String getTitle() {
        return Title;
    }

    public String getPicture() {
        return Picture;
    }
}
