/*
 * Wraps the goods answer. Its DataBean holds three Goods tiers, named longs, year and month, and
 * each tier has a price, a former price and a product name as Strings.
 */
package com.pribevo.ashouzhang.model;

/**
 * Answer of /index/goods: the three membership tiers.
 */
public class VipData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each tier is read on its own through its getter. Any tier missing from the answer stays
     * null, so readers test each one before use.
     */
    public static class DataBean {
        private Goods longs;
        private Goods year;
        private Goods month;

        public Goods getLongs() {
            return longs;
        }

        public void setLongs(Goods longs) {
            this.longs = longs;
        }

        public Goods getYear() {
            return year;
        }

        public void setYear(Goods year) {
            this.year = year;
        }

        public Goods getMonth() {
            return month;
        }

        public void setMonth(Goods month) {
            this.month = month;
        }
    }

    /**
     * One tier: its price, the former price and the product name sent as "level" on payment.
     */
    public static class Goods {
        /**
         * Prices stay Strings, so comparing or summing them needs parsing first. An absent price
         * stays null.
         */
        private String price;
        private String ori_price;
        private String product;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOri_price() {
            return ori_price;
        }

        public void setOri_price(String ori_price) {
            this.ori_price = ori_price;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }
    }
}
