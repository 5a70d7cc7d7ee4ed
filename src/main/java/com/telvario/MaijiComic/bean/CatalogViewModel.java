package com.telvario.MaijiComic.bean;

import java.io.Serializable;

/**
 * A category of the configuration's catalog. Picture holds a "{param}" size slot.
 */
public class CatalogViewModel implements Serializable {

    private String Name;
    private String Picture;

    public String getName() {
        return Name;
    }

    public String getPicture() {
        return Picture;
    }
}
