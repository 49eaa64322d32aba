package com.pribevo.ashouzhang.model;

/**
 * A background change for one page: the picture path, the page id and the kind of background
 * (colour, paper...).
 */
public class BgModel {

    private String path;
    private int currentPage;
    private int status;

    public BgModel(String path, int currentPage, int status) {
        this.path = path;
        this.currentPage = currentPage;
        this.status = status;
    }

    public String getPath() {
        return path;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
