/*
 * Holds a launch page's Picture, Url and Identifier. getUrl and getIdentifier never return null,
 * so callers can compare or open them without a null check, while getPicture returns its value as
 * stored.
 */
package com.telvario.MaijiComic.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class LaunchPageQueryModel implements Serializable{

    private String Picture;
    private String Url;
    private String Identifier;

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    /**
     * The null check must come before trim, which would throw on null. A whitespace-only value
     * counts as empty: "  " gives "", while " a " is returned untrimmed as " a ".
     */
    public String getUrl() {
        if (Url == null || TextUtils.isEmpty(Url.trim()))
            return "";
        else
            return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * Unlike getUrl, this does not trim, so "  " is returned as is and only null or "" become "".
     */
    public String getIdentifier() {
        if (TextUtils.isEmpty(Identifier))
            return "";
        else
            return Identifier;
    }

    public void setIdentifier(String identifier) {
        Identifier = identifier;
    }
}
