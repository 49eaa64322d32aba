package com.pribevo.ashouzhang.model;

/**
 * One page of the editor: its index and its content as a JSON string (null for a blank page).
 */
public class PageDataModel {

    private int page;
    private String jsonStr;

    public PageDataModel(int page, String jsonStr) {
        this.page = page;
        this.jsonStr = jsonStr;
    }
}
