package com.telvario.MaijiComic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder of an author list and an int record count. The list stays null until it is
 * set.
 */
public class AuthorWithRecordCountViewModel implements Serializable {
    private List<AuthorBaseViewModel> AuthorList;
    private int RecordCount;

    public List<AuthorBaseViewModel> getAuthorList() {
        return AuthorList;
    }

    public void setAuthorList(List<AuthorBaseViewModel> authorList) {
        AuthorList = authorList;
    }

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int recordCount) {
        RecordCount = recordCount;
    }
}
