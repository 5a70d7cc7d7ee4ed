/*
 * A record that can be stored through LitePal (it extends DataSupport) and is also Serializable.
 * It keeps two separate ids: an int row key and the string author id mapped from the JSON key
 * "Id". Every String getter returns "" in place of a null or empty value.
 */
package com.telvario.MaijiComic.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 作者对象
 */
public class AuthorTarget extends DataSupport implements Serializable {
    /**
     * The int id is the local row key that LitePal uses. It is unrelated to the string author id
     * held in Id_.
     */
    private int id;
    private long date;

    @SerializedName("Id")
    private String Id_;  //用户id
    private String NickName;//用户昵称

    private String CommentTopicId;

    public String getCommentTopicId() {
        return TextUtils.isEmpty(CommentTopicId) ? "" : CommentTopicId;
    }

    public void setCommentTopicId(String commentTopicId) {
        CommentTopicId = commentTopicId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getId_() {
        return TextUtils.isEmpty(Id_) ? "" : Id_;
    }

    public void setId_(String id_) {
        Id_ = id_;
    }

    public String getNickName() {
        return TextUtils.isEmpty(NickName) ? "" : NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Setting the author id, nickname, date and comment topic id in one call. This constructor is
     * the only one the class declares.
     */
    public AuthorTarget(String id, String nickName, long date, String CommentTopicId) {
        Id_ = id;
        NickName = nickName;
        this.date = date;
        this.CommentTopicId = CommentTopicId;
    }
}
