package com.pribevo.ashouzhang.model;

import java.util.List;

/**
 * Answer of /collect/list: the user's favourite items.
 */
public class CollageModel {

    private List<ItemData> data;

    public List<ItemData> getData() {
        return data;
    }

    public void setData(List<ItemData> data) {
        this.data = data;
    }
}
