package com.telvario.MaijiComic.bean;

import java.util.List;

/**
 * One day of the daily updates: the date, its comics and how many there are.
 */
public class TodayUpdateModel {

    private String date;
    private List<ComicBaseViewModel> model;
    private int total;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ComicBaseViewModel> getModel() {
        return model;
    }

    public void setModel(List<ComicBaseViewModel> model) {
        this.model = model;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
