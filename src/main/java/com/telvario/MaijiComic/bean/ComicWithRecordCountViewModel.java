/*
 * Pairs one list of comic summaries with RecordCount, a separate total. The count is not derived
 * from ComicList's size, so the two can differ.
 */
package com.telvario.MaijiComic.bean;

import java.io.Serializable;
import java.util.List;

public class ComicWithRecordCountViewModel implements Serializable {

    private int RecordCount;
    private List<ComicBaseViewModel> ComicList;

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int RecordCount) {
        this.RecordCount = RecordCount;
    }

    public List<ComicBaseViewModel> getComicList() {
        return ComicList;
    }

    public void setComicList(List<ComicBaseViewModel> ComicList) {
        this.ComicList = ComicList;
    }

}
