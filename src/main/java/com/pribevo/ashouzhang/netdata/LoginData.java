/*
 * Holds a status code, a message and a DataBean with the login token. Answers of other calls
 * parsed into it may carry no token, so only code and msg are always meaningful.
 */
package com.pribevo.ashouzhang.netdata;

/**
 * Answer of /member/login (data.token), also read for the code and message of
 * /account-detail/add and /account-detail/edit/.
 */
public class LoginData {

    private int code;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The only nested value is the token. Both it and data stay null when the answer has no data
     * object.
     */
    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
