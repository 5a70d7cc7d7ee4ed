/*
 * Carries the full detail of one comic: the summary fields of ComicBaseViewModel plus share data,
 * the latest chapter and a whole chapter list. It is not a LitePal row and holds the server id in
 * a field plainly named Id. Click, Favorite and Like are primitive ints here, so an unset count
 * reads as 0. Writing an instance to an object stream works only while ShareBean,
 * AuthorBaseViewModel and ChapterBaseViewModel are Serializable as well.
 */
package com.telvario.MaijiComic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
*
*   漫画详情
* */
public class ComicDetailViewModel implements Serializable {

    private ShareBean Share;
    private String CoverBanner;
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
     * Primitive counts default to 0, which cannot be told apart from a real zero;
     * ComicBaseViewModel keeps the same counts as Integer and yields null instead.
     */
    private int Click;
    private int Favorite;
    private int Like;
    private String UpdateText;
    private String AuthorId;
    /**
     * Stored under the plain name Id, whereas ComicBaseViewModel keeps its server id in Id_ and
     * reserves its int id for LitePal.
     */
    private String Id;
    private AuthorBaseViewModel Author;
    private ChapterBaseViewModel LatestChapter;
    /**
     * Declared as ArrayList rather than List, so the getter hands out a concrete list type that is
     * itself Serializable; it stays null until set.
     */
    private ArrayList<ChapterBaseViewModel> ChapterList;
    /**
     * Exposed through getclass and setClass, because a no-argument getClass would clash with the
     * final Object.getClass.
     */
    private List<String> Class;

    public ShareBean getShare() {
        return Share;
    }

    public void setShare(ShareBean share) {
        Share = share;
    }

    public String getCoverBanner() {
        return CoverBanner;
    }

    public void setCoverBanner(String coverBanner) {
        CoverBanner = coverBanner;
    }

    /**
     * Unlike ComicBaseViewModel.getTitle, this returns Title as stored, so it can be null.
     */
    public String getTitle() {
        return Title;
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

    public int getClick() {
        return Click;
    }

    public void setClick(int click) {
        Click = click;
    }

    public int getFavorite() {
        return Favorite;
    }

    public void setFavorite(int favorite) {
        Favorite = favorite;
    }

    public int getLike() {
        return Like;
    }

    public void setLike(int like) {
        Like = like;
    }

    public String getUpdateText() {
        return UpdateText;
    }

    public void setUpdateText(String updateText) {
        UpdateText = updateText;
    }

    public String getAuthorId() {
        return AuthorId;
    }

    public void setAuthorId(String authorId) {
        AuthorId = authorId;
    }

    public com.telvario.MaijiComic.bean.AuthorBaseViewModel getAuthor() {
        return Author;
    }

    public void setAuthor(com.telvario.MaijiComic.bean.AuthorBaseViewModel author) {
        Author = author;
    }

    public ChapterBaseViewModel getLatestChapter() {
        return LatestChapter;
    }

    public void setLatestChapter(ChapterBaseViewModel latestChapter) {
        LatestChapter = latestChapter;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public ArrayList<ChapterBaseViewModel> getChapterList() {
        return ChapterList;
    }

    public void setChapterList(ArrayList<ChapterBaseViewModel> chapterList) {
        ChapterList = chapterList;
    }

    public List<String> getclass() {
        return Class;
    }

    public void setClass(List<String> classs) {
        this.Class = classs;
    }
}
