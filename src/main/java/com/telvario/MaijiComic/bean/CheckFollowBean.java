package com.telvario.MaijiComic.bean;

/**
 * The reply of CheckFavorited: Data is true when the item is already favourited or followed.
 */
public class CheckFollowBean {

    private int Code;
    private boolean Data;

    public int getCode() {
        return Code;
    }

    public boolean isData() {
        return Data;
    }
}
