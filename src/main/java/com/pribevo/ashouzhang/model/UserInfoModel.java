/*
 * Wraps the member info answer's status code and a DataBean with the member's VIP flag, nickname,
 * avatar, book and item counts and a day value. Each value stays null until set, and nothing here
 * checks or converts it.
 */
package com.pribevo.ashouzhang.model;

/**
 * Answer of /member/info.
 */
public class UserInfoModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A Boolean wrapper rather than a boolean, so it stays null when the answer omits it.
         * Unboxing a null in a condition throws NullPointerException. ItemData keeps its own
         * is_vip as an int instead.
         */
        private Boolean is_vip;
        private String nick_name;
        private String avatar;
        /**
         * The counts come as Strings, as item_num does in DaskData, and need parsing before any
         * arithmetic.
         */
        private String book_num;
        private String item_num;
        private String day;

        public Boolean getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(Boolean is_vip) {
            this.is_vip = is_vip;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getBook_num() {
            return book_num;
        }

        public void setBook_num(String book_num) {
            this.book_num = book_num;
        }

        public String getItem_num() {
            return item_num;
        }

        public void setItem_num(String item_num) {
            this.item_num = item_num;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }
    }
}
