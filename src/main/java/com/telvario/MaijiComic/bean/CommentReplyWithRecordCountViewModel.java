/*
 * Pairs a list of replies with RecordCount, which is its own field and not computed from
 * ReplyList. A page can therefore hold fewer replies than RecordCount.
 */
package com.telvario.MaijiComic.bean;

import java.io.Serializable;
import java.util.List;

public class CommentReplyWithRecordCountViewModel implements Serializable {

    private int RecordCount;
    private List<CommentReplyViewModel> ReplyList;

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int RecordCount) {
        this.RecordCount = RecordCount;
    }

    public List<CommentReplyViewModel> getReplyList() {
        return ReplyList;
    }

    public void setReplyList(List<CommentReplyViewModel> ReplyList) {
        this.ReplyList = ReplyList;
    }

}
