package com.pribevo.ashouzhang.model;

/**
 * Answer of /index/cover-list, also read for the code and message of /collect/add and
 * /collect/remove.
 */
public class ImageModel {

    private int code;
    private String msg;
    private ImageD data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ImageD getData() {
        return data;
    }

    public void setData(ImageD data) {
        this.data = data;
    }
}
