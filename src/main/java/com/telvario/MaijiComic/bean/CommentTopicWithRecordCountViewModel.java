/*
 * Pairs an ArrayList of top-level comments with RecordCount, a total kept separately and not
 * derived from TopicList's size. The concrete ArrayList type keeps the list itself Serializable.
 */
package com.telvario.MaijiComic.bean;

import java.io.Serializable;
import java.util.ArrayList;

/*
* 一级评论集合
* */
public class CommentTopicWithRecordCountViewModel implements Serializable {

    private int RecordCount;
    private ArrayList<CommentTopicViewModel> TopicList;

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int RecordCount) {
        this.RecordCount = RecordCount;
    }

    public ArrayList<CommentTopicViewModel> getTopicList() {
        return TopicList;
    }

    public void setTopicList(ArrayList<CommentTopicViewModel> TopicList) {
        this.TopicList = TopicList;
    }

}
