/*
 * Holds one account book from the list answer: its id, title, cover id, cover path and item count,
 * all as Strings with plain getters and setters and no checks.
 */
package com.pribevo.ashouzhang.model;

/**
 * One book of /account-book/list. A title of "-1" marks a placeholder cell on the home grid.
 */
public class DaskData {

    private String id;
    private String title;
    private String cover_id;
    private String cover_path;
    /**
     * Like every field here it is a String, so a count must be parsed before any arithmetic, and a
     * missing value stays null.
     */
    private String item_num;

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

    public String getCover_id() {
        return cover_id;
    }

    public void setCover_id(String cover_id) {
        this.cover_id = cover_id;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getItem_num() {
        return item_num;
    }

    public void setItem_num(String item_num) {
        this.item_num = item_num;
    }
}
