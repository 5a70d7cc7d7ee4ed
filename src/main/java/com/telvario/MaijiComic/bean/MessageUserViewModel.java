/*
 * Describes one participant in a message session, as held in SessionDetailViewModel's UserList:
 * nickname, avatar URL, gender, id and two times, with plain get/set pairs and no logic.
 */
package com.telvario.MaijiComic.bean;

public class MessageUserViewModel {

    /**
     * Both times are kept as Strings, unlike the Date fields of the other message classes. No
     * parsing or formatting happens here, so callers get the text exactly as it was set.
     */
    private String JoinTime;
    private String LatestMessageTime;
    private String NickName;
    private String AvatarUrl;
    private String Gender;
    private String Id;

    public String getJoinTime() {
        return JoinTime;
    }

    public void setJoinTime(String joinTime) {
        JoinTime = joinTime;
    }

    public String getLatestMessageTime() {
        return LatestMessageTime;
    }

    public void setLatestMessageTime(String latestMessageTime) {
        LatestMessageTime = latestMessageTime;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        AvatarUrl = avatarUrl;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
