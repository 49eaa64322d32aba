/*
 * Pairs the list answer's status code with its RijiListData entries. Both stay 0 and null until a
 * parser or caller sets them.
 */
package com.pribevo.ashouzhang.model;

import java.util.List;

/**
 * Answer of /account-detail/list.
 */
public class RijiListModel {

    private int code;
    private List<RijiListData> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<RijiListData> getData() {
        return data;
    }

    public void setData(List<RijiListData> data) {
        this.data = data;
    }
}
