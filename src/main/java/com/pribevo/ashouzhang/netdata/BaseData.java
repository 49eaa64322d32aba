package com.pribevo.ashouzhang.netdata;

/**
 * Answer of a call whose data is not read, such as /index/unlock: only the code counts.
 */
public class BaseData {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
