/*
 * Carries one notice for a user: its message, an optional extra message, a read flag, the send
 * time, a RelatedDataBean of related item fields, and two lists of entries, Options and Actions.
 * Each entry names an action with a text label and parameters. Options and actions keep their
 * parameters in separate nested types, ParamsBean and ParamsBeanX, which hold different sets of
 * ids. The outer class and every nested type implement Serializable, so a notice serializes as a
 * whole as long as the List objects stored in Options and Actions are serializable too.
 */
package com.telvario.MaijiComic.bean;

import com.telvario.MaijiComic.utils.TimeUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Declares no serialVersionUID, so the runtime derives one from the class structure. Adding,
 * removing or renaming fields changes that value, and instances serialized before the change then
 * fail to deserialize.
 */
public class NoticeViewModel implements Serializable {

    private String Id;
    private String Message;
    private String RelatedType;
    private RelatedDataBean RelatedData;
    private boolean IsRead;
    private Date SentTime;
    private String ExtraMessage;
    /**
     * Options and Actions stay null until set. Nothing here replaces null with an empty list, so
     * callers that iterate them must check first.
     */
    private List<OptionsBean> Options;
    private List<ActionsBean> Actions;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getRelatedType() {
        return RelatedType;
    }

    public void setRelatedType(String RelatedType) {
        this.RelatedType = RelatedType;
    }

    public RelatedDataBean getRelatedData() {
        return RelatedData;
    }

    public void setRelatedData(RelatedDataBean RelatedData) {
        this.RelatedData = RelatedData;
    }

    public boolean isIsRead() {
        return IsRead;
    }

    public void setIsRead(boolean IsRead) {
        this.IsRead = IsRead;
    }

    /**
     * Returns the Date formatted by TimeUtil.getYMTime, not the Date itself, while the setter
     * takes a Date. What a null SentTime yields depends on that method.
     */
    public String getSentTime() {
        return TimeUtil.getYMTime(SentTime);
    }

    public void setSentTime(Date SentTime) {
        this.SentTime = SentTime;
    }

    public String getExtraMessage() {
        return ExtraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        ExtraMessage = extraMessage;
    }

    public List<OptionsBean> getOptions() {
        return Options;
    }

    public void setOptions(List<OptionsBean> options) {
        Options = options;
    }

    public List<ActionsBean> getActions() {
        return Actions;
    }

    public void setActions(List<ActionsBean> actions) {
        Actions = actions;
    }

    /**
     * Nested data for the item a notice refers to. Its only non-String field is Index, which reads
     * 0 when it was never set.
     */
    public static class RelatedDataBean implements Serializable {

        private String Cover;
        private String Id;
        private int Index;
        private String Title;
        private String ComicId;
        /**
         * ReleaseTime is kept as a String, unlike the outer SentTime, so it is returned without
         * any formatting.
         */
        private String ReleaseTime;

        public String getComicId() {
            return ComicId;
        }

        public void setComicId(String comicId) {
            ComicId = comicId;
        }

        public int getIndex() {
            return Index;
        }

        public void setIndex(int index) {
            Index = index;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getReleaseTime() {
            return ReleaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            ReleaseTime = releaseTime;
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


    }

    /**
     * One option entry of a notice. Action and Text are strings, and Params holds the ids the
     * action uses in its own ParamsBean type.
     */
    public static class OptionsBean implements Serializable {

        private String Action;
        private String Text;
        private ParamsBean Params;

        public String getAction() {
            return Action;
        }

        public void setAction(String Action) {
            this.Action = Action;
        }

        public String getText() {
            return Text;
        }

        public void setText(String Text) {
            this.Text = Text;
        }

        public ParamsBean getParams() {
            return Params;
        }

        public void setParams(ParamsBean Params) {
            this.Params = Params;
        }

        /**
         * Holds seven string ids for an option; each one that is not set reads as null.
         */
        public static class ParamsBean implements Serializable {

            private String ReplyId;
            private String Type;
            private String CommentId;
            private String ChapterId;
            private String AuthorId;
            private String TopicId;
            private String ComicId;

            public String getType() {
                return Type;
            }

            public void setType(String type) {
                Type = type;
            }

            public String getCommentId() {
                return CommentId;
            }

            public void setCommentId(String commentId) {
                CommentId = commentId;
            }

            public String getReplyId() {
                return ReplyId;
            }

            public void setReplyId(String ReplyId) {
                this.ReplyId = ReplyId;
            }

            public String getAuthorId() {
                return AuthorId;
            }

            public void setAuthorId(String authorId) {
                AuthorId = authorId;
            }


            public String getComicId() {
                return ComicId;
            }

            public void setComicId(String comicId) {
                ComicId = comicId;
            }

            public String getTopicId() {
                return TopicId;
            }

            public void setTopicId(String topicId) {
                TopicId = topicId;
            }

            public String getChapterId() {
                return ChapterId;
            }

            public void setChapterId(String chapterId) {
                ChapterId = chapterId;
            }
        }
    }

    /**
     * Has the same shape as OptionsBean, with Action, Text and Params, but its Params uses
     * ParamsBeanX, so the two lists do not share a parameter type.
     */
    public static class ActionsBean implements Serializable {

        private String Action;
        private String Text;
        private ParamsBeanX Params;

        public String getAction() {
            return Action;
        }

        public void setAction(String Action) {
            this.Action = Action;
        }

        public String getText() {
            return Text;
        }

        public void setText(String Text) {
            this.Text = Text;
        }

        public ParamsBeanX getParams() {
            return Params;
        }

        public void setParams(ParamsBeanX Params) {
            this.Params = Params;
        }

        /**
         * Carries only three ids, against the seven of ParamsBean. ComicId and ChapterId appear in
         * both types, and UserId appears only here.
         */
        public static class ParamsBeanX implements Serializable {

            private String UserId;
            private String ComicId;
            private String ChapterId;

            public String getChapterId() {
                return ChapterId;
            }

            public void setChapterId(String chapterId) {
                ChapterId = chapterId;
            }

            public String getUserId() {
                return UserId;
            }

            public void setUserId(String UserId) {
                this.UserId = UserId;
            }

            public String getComicId() {
                return ComicId;
            }

            public void setComicId(String ComicId) {
                this.ComicId = ComicId;
            }
        }
    }
}
