/*
 * Wraps the order answer's data object as one WXPayRsp, which stays null until set.
 */
package com.pribevo.ashouzhang.model;

/**
 * Answer of /payment/wxpay.
 */
public class WXPayRspData {

    private WXPayRsp data;

    public WXPayRsp getData() {
        return data;
    }

    public void setData(WXPayRsp data) {
        this.data = data;
    }
}
