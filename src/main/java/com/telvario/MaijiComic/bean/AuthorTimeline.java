/*
 * One entry in an author's timeline: the author, a chapter, a release time and a comment topic
 * with a record count. The class is Serializable.
 */
package com.telvario.MaijiComic.bean;

import com.telvario.MaijiComic.utils.TimeUtil;

import java.io.Serializable;
import java.util.Date;

public class AuthorTimeline implements Serializable {

    private AuthorBaseViewModel Author;
    private TimelineChapter Chapter;
    private Date ReleaseTime;
    private CommentTopicWithRecordCountViewModel Comment;

    public AuthorBaseViewModel getAuthor() {
        return Author;
    }

    public void setAuthor(AuthorBaseViewModel Author) {
        this.Author = Author;
    }

    public TimelineChapter getChapter() {
        return Chapter;
    }

    public void setChapter(TimelineChapter Chapter) {
        this.Chapter = Chapter;
    }

    /**
     * Returns the release time formatted by TimeUtil.getYDS rather than the Date itself. As a
     * result, the getter returns a String while the setter takes a Date.
     */
    public String getReleaseTime() {
        return TimeUtil.getYDS(ReleaseTime);
    }

    public void setReleaseTime(Date ReleaseTime) {
        this.ReleaseTime = ReleaseTime;
    }

    public CommentTopicWithRecordCountViewModel getComment() {
        return Comment;
    }

    public void setComment(CommentTopicWithRecordCountViewModel Comment) {
        this.Comment = Comment;
    }

}
