/*
 * Holds one comic's summary and, because it extends LitePal's DataSupport, can also be saved and
 * queried as a local table row. The server's "Id" key goes by annotation to Id_, which leaves the
 * int id free for LitePal. Besides the text fields it keeps covers in four ratios, three boxed
 * counts, a category list, an author, two chapter references and a long date. Serializable lets an
 * instance travel in an object stream or an Intent extra, provided the nested chapter and author
 * types are Serializable too.
 */
package com.telvario.MaijiComic.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ComicBaseViewModel extends DataSupport implements Serializable {

    /**
     * LitePal uses a field named id as the row key, so the server's string id cannot share this
     * field and is kept in Id_ instead.
     */
    private int id;
    /**
     * Gson matches field names exactly, so "Id" would never reach a field called Id_ by name; this
     * annotation is what fills it, and without it Id_ stays null.
     */
    @SerializedName(value = "Id")
    private String Id_;
    private String AuthorId;
    private String Title;
    private String Description;
    private String Authorization;
    private String Form;
    private String Status;
    private String Cover4R3;
    private String Cover1R1;
    private String Cover3R4;
    private String Cover16R9;
    /**
     * Click, Favorite and Like are boxed Integers, so an unset count reads as null rather than 0,
     * and callers that unbox them must allow for null.
     */
    private Integer Click;
    private Integer Favorite;
    private Integer Like;
    private String UpdateText;
    /**
     * The accessors are getclass and setClass; a no-argument getClass here would collide with the
     * final Object.getClass, so the getter cannot use that spelling.
     */
    private List<String> Class;
    private ChapterBaseViewModel RelatedChapter;
    /**
     * Plain long that defaults to 0 until setDate is called; nothing here turns it into a readable
     * time.
     */
    private long date;
    private ChapterBaseViewModel LatestChapter;
    private AuthorBaseViewModel Author;
    private String CoverBanner;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public com.telvario.MaijiComic.bean.ChapterBaseViewModel getLatestChapter() {
        return LatestChapter;
    }

    public void setLatestChapter(com.telvario.MaijiComic.bean.ChapterBaseViewModel latestChapter) {
        LatestChapter = latestChapter;
    }

    public ChapterBaseViewModel getRelatedChapter() {
        return RelatedChapter;
    }

    public void setRelatedChapter(ChapterBaseViewModel relatedChapter) {
        RelatedChapter = relatedChapter;
    }

    public String getId_() {
        return Id_;
    }

    public void setId_(String id_) {
        Id_ = id_;
    }

    public AuthorBaseViewModel getAuthor() {
        return Author;
    }

    public void setAuthor(AuthorBaseViewModel author) {
        Author = author;
    }

    public String getCoverBanner() {
        return CoverBanner;
    }

    public void setCoverBanner(String coverBanner) {
        CoverBanner = coverBanner;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getAuthorId() {
        return AuthorId;
    }

    public void setAuthorId(String authorId) {
        AuthorId = authorId;
    }

    public String getTitle() {
        // Turns a null or empty Title into "", so callers never get null: no title gives "", and a
        // title "A" gives "A".
        return TextUtils.isEmpty(Title) ? "" : Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getAuthorization() {
        return Authorization;
    }

    public void setAuthorization(String authorization) {
        Authorization = authorization;
    }

    public String getForm() {
        return Form;
    }

    public void setForm(String form) {
        Form = form;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCover4R3() {
        return Cover4R3;
    }

    public void setCover4R3(String cover4R3) {
        Cover4R3 = cover4R3;
    }

    public String getCover1R1() {
        return Cover1R1;
    }

    public void setCover1R1(String cover1R1) {
        Cover1R1 = cover1R1;
    }

    public String getCover3R4() {
        return Cover3R4;
    }

    public void setCover3R4(String cover3R4) {
        Cover3R4 = cover3R4;
    }

    public String getCover16R9() {
        return Cover16R9;
    }

    public void setCover16R9(String cover16R9) {
        Cover16R9 = cover16R9;
    }


    public Integer getClick() {
        return Click;
    }

    public void setClick(Integer click) {
        Click = click;
    }

    public Integer getFavorite() {
        return Favorite;
    }

    public void setFavorite(Integer favorite) {
        Favorite = favorite;
    }

    public Integer getLike() {
        return Like;
    }

    public void setLike(Integer like) {
        Like = like;
    }

    public String getUpdateText() {
        return UpdateText;
    }

    public void setUpdateText(String updateText) {
        UpdateText = updateText;
    }

    public List<String> getclass() {
        return Class;
    }

    public void setClass(List<String> classs) {
        this.Class = classs;
    }

}
