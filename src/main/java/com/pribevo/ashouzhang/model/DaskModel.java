/*
 * Pairs the answer's status code with its DaskData list. They stay 0 and null until set, and
 * nothing is checked.
 */
package com.pribevo.ashouzhang.model;

import java.util.List;

/**
 * Answer of /account-book/list.
 */
public class DaskModel {

    private int code;
    private List<DaskData> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DaskData> getData() {
        return data;
    }

    public void setData(List<DaskData> data) {
        this.data = data;
    }
}
