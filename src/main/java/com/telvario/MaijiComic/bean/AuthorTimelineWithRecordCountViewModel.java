package com.telvario.MaijiComic.bean;

import java.util.List;

/**
 * Holds a list of author timeline entries and a record count. The count is an int, so it reads 0
 * until it is set.
 */
public class AuthorTimelineWithRecordCountViewModel {

    private int RecordCount;
    private List<AuthorTimeline> TimelineList;

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int RecordCount) {
        this.RecordCount = RecordCount;
    }

    public List<AuthorTimeline> getTimelineList() {
        return TimelineList;
    }

    public void setTimelineList(List<AuthorTimeline> TimelineList) {
        this.TimelineList = TimelineList;
    }


}
