package com.pribevo.ashouzhang.model;

/**
 * One pen colour of /index/color; val holds the hex digits without "#", e.g. "FF0000".
 */
public class PaintColorData {

    private String val;

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
