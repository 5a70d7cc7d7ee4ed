/*
 * Holds one reply under a comment: the user it comes from, the user it answers, its text, release
 * time, floor number, like count and the users who liked it. Two getters reshape data on the way
 * out. getContent trims the text, and getReleaseTime formats the stored Date with
 * TimeUtil.getYMTime, so callers get a display string instead of the Date.
 */
package com.telvario.MaijiComic.bean;

import com.telvario.MaijiComic.utils.TimeUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/*
二级评论
* */
public class CommentReplyViewModel implements Serializable {

    private int Floor;
    private CommentUserViewModel ToUser;
    private String Content;
    private Date ReleaseTime;
    private CommentUserViewModel FromUser;
    private String Id;
    private int Like;
    private List<AuthorTarget> LikedBy;

    public List<AuthorTarget> getLikedBy() {
        return LikedBy;
    }

    public void setLikedBy(List<AuthorTarget> likedBy) {
        LikedBy = likedBy;
    }

    public CommentUserViewModel getToUser() {
        return ToUser;
    }

    public void setToUser(CommentUserViewModel toUser) {
        ToUser = toUser;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getFloor() {
        return Floor;
    }

    public void setFloor(int floor) {
        Floor = floor;
    }

    public CommentUserViewModel getFromUser() {
        return FromUser;
    }

    public void setFromUser(CommentUserViewModel fromUser) {
        FromUser = fromUser;
    }

    public String getContent() {

        // Leading and trailing whitespace is dropped on every read, so "  hi \n" comes back as
        // "hi" while the stored value keeps it.
        return Content.trim();
    }

    public void setContent(String content) {
        Content = content;
    }


    /**
     * Returns a formatted String even though the setter takes a Date, so the raw time cannot be
     * read back from this object.
     */
    public String getReleaseTime() {
        return TimeUtil.getYMTime(ReleaseTime);
    }

    public void setReleaseTime(Date releaseTime) {
        ReleaseTime = releaseTime;
    }

    public int getLike() {
        return Like;
    }

    public void setLike(int like) {
        Like = like;
    }
}
