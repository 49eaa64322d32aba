package com.pribevo.ashouzhang.model;

/**
 * The background of one page: its catalogue id ("-1" when none was picked) and its path.
 */
public class PagesIdBean {

    private String id;
    private String path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
