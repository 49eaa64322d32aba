/*
 * Pairs the colour answer's status code with its list of PaintColorData. Both stay 0 and null
 * until a parser or caller sets them.
 */
package com.pribevo.ashouzhang.model;

import java.util.List;

/**
 * Answer of /index/color.
 */
public class PaintColorModel {

    private int code;
    private List<PaintColorData> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<PaintColorData> getData() {
        return data;
    }

    public void setData(List<PaintColorData> data) {
        this.data = data;
    }
}
