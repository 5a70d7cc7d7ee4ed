/*
 * Groups comic lists by weekday, with one List of ComicBaseViewModel per day from Monday to
 * Sunday, each behind its own get/set pair. There is no lookup by day number or name, so code that
 * picks a day must call the matching getter itself.
 */
package com.telvario.MaijiComic.bean;

import java.io.Serializable;
import java.util.List;

public class WeekModel implements Serializable {

    /**
     * Field order starts at Tuesday and ends with Monday, which has no effect on access. A day
     * whose list was never set returns null rather than an empty list.
     */
    private List<ComicBaseViewModel> Tuesday;
    private List<ComicBaseViewModel> Wednesday;
    private List<ComicBaseViewModel> Thursday;
    private List<ComicBaseViewModel> Friday;
    private List<ComicBaseViewModel> Saturday;
    private List<ComicBaseViewModel> Sunday;
    private List<ComicBaseViewModel> Monday;

    public List<ComicBaseViewModel> getTuesday() {
        return Tuesday;
    }

    public void setTuesday(List<ComicBaseViewModel> tuesday) {
        Tuesday = tuesday;
    }

    public List<ComicBaseViewModel> getWednesday() {
        return Wednesday;
    }

    public void setWednesday(List<ComicBaseViewModel> wednesday) {
        Wednesday = wednesday;
    }

    public List<ComicBaseViewModel> getThursday() {
        return Thursday;
    }

    public void setThursday(List<ComicBaseViewModel> thursday) {
        Thursday = thursday;
    }

    public List<ComicBaseViewModel> getFriday() {
        return Friday;
    }

    public void setFriday(List<ComicBaseViewModel> friday) {
        Friday = friday;
    }

    public List<ComicBaseViewModel> getSaturday() {
        return Saturday;
    }

    public void setSaturday(List<ComicBaseViewModel> saturday) {
        Saturday = saturday;
    }

    public List<ComicBaseViewModel> getSunday() {
        return Sunday;
    }

    public void setSunday(List<ComicBaseViewModel> sunday) {
        Sunday = sunday;
    }

    public List<ComicBaseViewModel> getMonday() {
        return Monday;
    }

    public void setMonday(List<ComicBaseViewModel> monday) {
        Monday = monday;
    }

}
