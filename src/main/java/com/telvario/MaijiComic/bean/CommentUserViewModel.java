package com.telvario.MaijiComic.bean;

import java.io.Serializable;

/**
 * The writer or addressee of a comment. Vip is "Normal", "Vip1" or "Vip2".
 */
public class CommentUserViewModel implements Serializable {

    private String Id;
    private String NickName;
    private String AvatarUrl;
    private String Vip;

    public String getId() {
        return Id;
    }

    public String getNickName() {
        return NickName;
    }

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public String getVip() {
        return Vip;
    }
}
