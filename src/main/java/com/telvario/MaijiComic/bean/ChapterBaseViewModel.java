/*
 * A chapter summary that can be persisted through LitePal (it extends DataSupport) and passed as a
 * Serializable. It keeps a local int row key separate from the server chapter id, which Gson maps
 * from the JSON key "Id". It also stores the comic id, cover, title, index, release time and a VIP
 * flag. getTitle never returns null, and getReleaseTime returns formatted text instead of the
 * Date.
 */
package com.telvario.MaijiComic.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telvario.MaijiComic.utils.TimeUtil;

import java.io.Serializable;
import java.util.Date;

import org.litepal.crud.DataSupport;

public class ChapterBaseViewModel extends DataSupport implements Serializable {
    /**
     * Local LitePal row key, distinct from Id_. The date field beside it is filled only through
     * the four-argument constructor or setDate.
     */
    private int id;
    private long date;

    /**
     * Maps the JSON key "Id" to Id_, so the server id does not land in the int id field.
     */
    @SerializedName("Id")
    private String Id_;  //章节id
    private String ComicId;  //漫画id
    private String Cover;  //封面预览图
    private String Title;  //标题
    private int Index;  //序号
    private Date ReleaseTime;  //发布时间
    private boolean Vip;  //是否是VIP章节

    public boolean isVip() {
        return Vip;
    }

    public void setVip(boolean vip) {
        Vip = vip;
    }

    /**
     * Once the four-argument constructor is declared, Java no longer supplies a default
     * constructor. This explicit no-argument constructor keeps creation without arguments
     * possible.
     */
    public ChapterBaseViewModel() {
    }

    /**
     * Leaves Cover, Index, ReleaseTime and Vip at their defaults (null, 0, null and false). Only
     * the ids, title and date are filled.
     */
    public ChapterBaseViewModel(String comicId, String id, String title, long date) {
        ComicId = comicId;
        Id_ = id;
        Title = title;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getId_() {
        return Id_;
    }

    public void setId_(String id_) {
        Id_ = id_;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        Cover = cover;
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

    public String getTitle() {
        // Returns "" when Title is null or empty, so callers can display or concatenate the result
        // without a null check.
        return TextUtils.isEmpty(Title)?"":Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }


    public String getReleaseTime() {
        // Returns text produced by TimeUtil.getYMTime, while the setter takes a Date.
        return TimeUtil.getYMTime(ReleaseTime);
    }

    public void setReleaseTime(Date ReleaseTime) {
        this.ReleaseTime = ReleaseTime;
    }
}
