/*
 * Holds one chapter for a timeline: its id, title, like count, whether it is liked, its picture
 * URLs and a nested reference to its comic. Only Like and LikedBy have setters, so a like toggle
 * can update the item in place; every other field is only read.
 */
package com.telvario.MaijiComic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter as an author's timeline shows it, with the comic it belongs to.
 */
public class TimelineChapter implements Serializable {

    private String Id;
    private String Title;
    private int Like;
    private boolean LikedBy;
    private List<String> PictureList;
    private ComicBean Comic;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public int getLike() {
        return Like;
    }

    public void setLike(int like) {
        Like = like;
    }

    public boolean isLikedBy() {
        return LikedBy;
    }

    public void setLikedBy(boolean likedBy) {
        LikedBy = likedBy;
    }

    public List<String> getPictureList() {
        return PictureList;
    }

    public ComicBean getComic() {
        return Comic;
    }

    /**
     * Carries just the owning comic's id and title. It is Serializable, so a whole chapter can go
     * into an Intent or Bundle as one object.
     */
    public static class ComicBean implements Serializable {

        private String Id;
        private String Title;

        public String getId() {
            return Id;
        }

        public String getTitle() {
            return Title;
        }
    }
}
