/*
 * Collects the items of every page as SaveContent in one list, beside the title, page count, book
 * id, cover picture and page ids. Callers add to the list that getContent returns rather than
 * replace it.
 */
package com.pribevo.ashouzhang.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A diary entry being edited: its items on every page and the fields sent on save.
 */
public class SaveModel {

    /**
     * Starts empty and has no setter, so it is null only if written by reflection.
     */
    private List<SaveContent> content = new ArrayList<>();
    private String title;
    private String total_page;
    private String book_id;
    private String cover_pic;
    /**
     * page_ids has a setter but no getter, so only field-based serialization reads it back.
     */
    private String page_ids;

    public List<SaveContent> getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotal_page() {
        return total_page;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public void setPage_ids(String page_ids) {
        this.page_ids = page_ids;
    }
}
