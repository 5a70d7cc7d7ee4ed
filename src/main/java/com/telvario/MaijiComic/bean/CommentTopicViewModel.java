/*
 * Holds one top-level comment with its visibility flag, reply count, floor, like count, likers,
 * nested ReplyList and a Target object. It also has isZan, index and index0, which default to
 * false and 0 and change only through their setters. Content is returned as stored. The release
 * time is formatted with TimeUtil.getYDS rather than the getYMTime used for replies, so the two
 * comment levels can show times differently.
 */
package com.telvario.MaijiComic.bean;

import com.telvario.MaijiComic.utils.TimeUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/*
* 一级评论
* */
public class CommentTopicViewModel implements Serializable {

    private boolean Visible;//是否可见
    private int ReplyCount;
    private String Id;
    private CommentUserViewModel FromUser;
    private Date ReleaseTime;
    private String Content;
    private int Floor;
    private int Like;
    private List<CommentReplyViewModel> ReplyList;
    private List<AuthorTarget> LikedBy;
    /**
     * Read through isZan() and written through setZan(boolean); it stays false until set.
     */
    private boolean isZan;
    private TargetBean Target;
    /**
     * index and index0 are plain ints defaulting to 0; nothing in this class derives or checks
     * them, so their meaning comes only from what callers pass to setIndex and setIndex0.
     */
    private int index;
    private int index0;

    public int getIndex0() {
        return index0;
    }

    public void setIndex0(int index0) {
        this.index0 = index0;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isZan() {
        return isZan;
    }

    public void setZan(boolean zan) {
        isZan = zan;
    }

    public boolean isVisible() {
        return Visible;
    }

    public void setVisible(boolean visible) {
        Visible = visible;
    }
    /**
     * TargetBean has no fields, so any Target object read into it becomes an empty instance. It
     * implements Serializable so that serializing the enclosing comment does not fail on this
     * field.
     */
    public static class TargetBean implements Serializable{
    }
    public TargetBean getTarget() {
        return Target;
    }

    public void setTarget(TargetBean target) {
        Target = target;
    }
    public int getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(int ReplyCount) {
        this.ReplyCount = ReplyCount;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }


    public int getFloor() {
        return Floor;
    }

    public void setFloor(int Floor) {
        this.Floor = Floor;
    }

    public CommentUserViewModel getFromUser() {
        return FromUser;
    }

    public void setFromUser(CommentUserViewModel FromUser) {
        this.FromUser = FromUser;
    }

    /**
     * Returned untrimmed, unlike CommentReplyViewModel.getContent, which trims.
     */
    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    /**
     * Uses TimeUtil.getYDS, not the getYMTime that replies use, so the stored Date is turned into
     * a display string in this comment's own format.
     */
    public String getReleaseTime() {
        return TimeUtil.getYDS(ReleaseTime);
    }

    public void setReleaseTime(Date ReleaseTime) {
        this.ReleaseTime = ReleaseTime;
    }

    public int getLike() {
        return Like;
    }

    public void setLike(int Like) {
        this.Like = Like;
    }

    public List<CommentReplyViewModel> getReplyList() {
        return ReplyList;
    }

    public void setReplyList(List<CommentReplyViewModel> ReplyList) {
        this.ReplyList = ReplyList;
    }

    public List<AuthorTarget> getLikedBy() {
        return LikedBy;
    }

    public void setLikedBy(List<AuthorTarget> LikedBy) {
        this.LikedBy = LikedBy;
    }

}
