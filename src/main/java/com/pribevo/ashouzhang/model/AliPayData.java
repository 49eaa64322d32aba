package com.pribevo.ashouzhang.model;

/**
 * Answer of /payment/alipay: res is the order string for the Alipay SDK.
 */
public class AliPayData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String res;

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }
    }
}
