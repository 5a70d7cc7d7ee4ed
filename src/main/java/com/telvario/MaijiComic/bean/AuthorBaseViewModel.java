package com.telvario.MaijiComic.bean;

import java.io.Serializable;

/**
 * An author as lists and comics carry it. AvatarUrl holds a "{param}" size slot.
 */
public class AuthorBaseViewModel implements Serializable {

    private String Id;
    private String NickName;
    private String AuthorType;
    private String AvatarUrl;
    private String Vip;

    public String getId() {
        return Id;
    }

    public String getNickName() {
        return NickName;
    }

    public String getAuthorType() {
        return AuthorType;
    }

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public String getVip() {
        return Vip;
    }
}
