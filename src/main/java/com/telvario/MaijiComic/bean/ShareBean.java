package com.telvario.MaijiComic.bean;

import java.io.Serializable;

/**
 * What a share of a comic or chapter carries.
 */
public class ShareBean implements Serializable {

    private String Url;
    private String Title;
    private String ThumbUrl;

    public String getUrl() {
        return Url;
    }

    public String getTitle() {
        return Title;
    }

    public String getThumbUrl() {
        return ThumbUrl;
    }
}
