package com.pribevo.ashouzhang.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A catalogue group: a title and its items. chick is 1 for the selected tab, 0 otherwise.
 * The item list is never null, so callers may add to it directly.
 */
public class ImageData {

    private String id;
    private String title;
    private int chick;
    private List<ItemData> items = new ArrayList<>();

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

    public int getChick() {
        return chick;
    }

    public void setChick(int chick) {
        this.chick = chick;
    }

    public List<ItemData> getItems() {
        return items;
    }

    public void setItems(List<ItemData> items) {
        this.items = items;
    }
}
