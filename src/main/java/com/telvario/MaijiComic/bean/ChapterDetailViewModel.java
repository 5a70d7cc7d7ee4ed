/*
 * Full detail of one chapter. It holds the picture list, links to the previous and next chapters
 * as ChapterBaseViewModel, a like count and liked flag, share data and a VIP flag. The release
 * time is exposed as text through TimeUtil.getYMTime. The class is Serializable, so every nested
 * type it holds must also be Serializable when an instance is serialized.
 */
package com.telvario.MaijiComic.bean;

import com.telvario.MaijiComic.utils.TimeUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ChapterDetailViewModel implements Serializable {

    private String Id;
    private String Cover;
    private String ComicId;
    private int Index;
    private String Title;
    private Date ReleaseTime;
    /**
     * PrevChapter and NextChapter stay null until they are set, so reading them needs a null check
     * first.
     */
    private ChapterBaseViewModel PrevChapter;
    private ChapterBaseViewModel NextChapter;
    private int Like;
    /**
     * LikedBy is a boxed Boolean, so it can be null as well as true or false. Unboxing a null
     * value into a boolean throws a NullPointerException.
     */
    private Boolean LikedBy;
    private List<String> PictureList;
    private ShareBean Share;
    /**
     * As a primitive, Vip reads false until it is set.
     */
    private boolean Vip;

    public boolean isVip() {
        return Vip;
    }

    public void setVip(boolean vip) {
        Vip = vip;
    }

    public ShareBean getShare() {
        return Share;
    }

    public void setShare(ShareBean share) {
        Share = share;
    }

    public int getLike() {
        return Like;
    }

    public void setLike(int like) {
        Like = like;
    }

    public Boolean getLikedBy() {
        return LikedBy;
    }

    public void setLikedBy(Boolean likedBy) {
        LikedBy = likedBy;
    }

    public ChapterBaseViewModel getPrevChapter() {
        return PrevChapter;
    }

    public void setPrevChapter(ChapterBaseViewModel prevChapter) {
        PrevChapter = prevChapter;
    }

    public ChapterBaseViewModel getNextChapter() {
        return NextChapter;
    }

    public void setNextChapter(ChapterBaseViewModel nextChapter) {
        NextChapter = nextChapter;
    }

    public String getComicId() {
        return ComicId;
    }

    public void setComicId(String ComicId) {
        this.ComicId = ComicId;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int Index) {
        this.Index = Index;
    }

    /**
     * Unlike ChapterBaseViewModel.getTitle, this getter returns Title as stored, which may be
     * null.
     */
    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    /**
     * Formats ReleaseTime through TimeUtil.getYMTime, the same formatting that
     * ChapterBaseViewModel uses.
     */
    public String getReleaseTime() {
        return TimeUtil.getYMTime(ReleaseTime);
    }

    public void setReleaseTime(Date ReleaseTime) {
        this.ReleaseTime = ReleaseTime;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    /**
     * Returns the stored list itself, which stays null until setPictureList is called.
     */
    public List<String> getPictureList() {
        return PictureList;
    }

    public void setPictureList(List<String> PictureList) {
        this.PictureList = PictureList;
    }

}
