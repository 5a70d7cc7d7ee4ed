/*
 * Holds one Danmu entry: a double Position, its Content text and a Boolean isShowed flag. The only
 * constructor sets all three at once, and the setters can change each one later.
 */
package com.telvario.MaijiComic.bean;

import java.io.Serializable;

public
class DanmuBaseViewModel implements Serializable{

    private double Position;
    private String Content;
    /**
     * Boxed Boolean, so it holds null if null is passed to the constructor or to setShowed;
     * getShowed then returns null, and unboxing that in a condition throws.
     */
    private Boolean isShowed;

    public DanmuBaseViewModel(double position, String content, Boolean isShowed) {
        Position = position;
        Content = content;
        this.isShowed = isShowed;
    }

    public Boolean getShowed() {
        return isShowed;
    }

    public void setShowed(Boolean showed) {
        isShowed = showed;
    }

    public double getPosition() {
        return Position;
    }

    public void setPosition(double Position) {
        this.Position = Position;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }
}
