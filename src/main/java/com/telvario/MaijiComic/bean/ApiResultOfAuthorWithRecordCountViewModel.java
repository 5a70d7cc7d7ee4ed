/*
 * Holds a list of authors together with a record count. Here the count is stored as a String,
 * whereas AuthorWithRecordCountViewModel keeps it as an int. Both fields stay null until they are
 * set.
 */
package com.telvario.MaijiComic.bean;

import java.util.ArrayList;

public class ApiResultOfAuthorWithRecordCountViewModel {
    private String RecordCount;
    private ArrayList<AuthorBaseViewModel> AuthorList;

    public String getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(String recordCount) {
        RecordCount = recordCount;
    }

    public ArrayList<AuthorBaseViewModel> getAuthorList() {
        return AuthorList;
    }

    public void setAuthorList(ArrayList<AuthorBaseViewModel> authorList) {
        AuthorList = authorList;
    }
}
