/*
 * Serializable holder for an author's detail page. It stores the id, nickname, avatar URL, gender,
 * author type, the Follow number, a FollowedBy flag, the author's comic list and a description.
 * Serializing an instance also serializes ComicList, so ComicBaseViewModel must be Serializable
 * for that to work.
 */
package com.telvario.MaijiComic.bean;

import java.io.Serializable;
import java.util.List;

public class AuthorDetailViewModel implements Serializable {

    private String Id;
    private String NickName;
    private String AvatarUrl;
    private String Gender;
    private String AuthorType;
    /**
     * Follow is a primitive int, so it reads as 0 until it is set.
     */
    private int Follow;
    /**
     * As a primitive boolean, FollowedBy reads false until it is set. Its getter is named
     * getFollowedBy rather than isFollowedBy.
     */
    private boolean FollowedBy;
    private List<ComicBaseViewModel> ComicList;

    private  String Description;//介绍

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public boolean getFollowedBy() {
        return FollowedBy;
    }

    public void setFollowedBy(boolean followedBy) {
        FollowedBy = followedBy;
    }

    public String getAuthorType() {
        return AuthorType;
    }

    public void setAuthorType(String AuthorType) {
        this.AuthorType = AuthorType;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public void setAvatarUrl(String AvatarUrl) {
        this.AvatarUrl = AvatarUrl;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public List<ComicBaseViewModel> getComicList() {
        return ComicList;
    }

    public void setComicList(List<ComicBaseViewModel> ComicList) {
        this.ComicList = ComicList;
    }

    public int getFollow() {
        return Follow;
    }

    public void setFollow(int Follow) {
        this.Follow = Follow;
    }

}
