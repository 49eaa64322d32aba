/*
 * Holds one diary entry of the list answer: its id, title, cover, day and week, each a plain
 * String field with no parsing or checks.
 */
package com.pribevo.ashouzhang.model;

/**
 * One entry of /account-detail/list.
 */
public class RijiListData {

    private String id;
    private String title;
    private String item_cover;
    /**
     * day and week come as Strings and are not parsed here. A field absent from the answer stays
     * null.
     */
    private String day;
    private String week;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItem_cover() {
        return item_cover;
    }

    public void setItem_cover(String item_cover) {
        this.item_cover = item_cover;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
