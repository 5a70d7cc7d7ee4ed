package com.telvario.MaijiComic.bean;

import java.util.List;

/**
 * The query options of the comic list; the search screen reads the hot keywords.
 */
public class ListQueryParamViewModel {

    private List<String> KeyWords;

    public List<String> getKeyWords() {
        return KeyWords;
    }
}
