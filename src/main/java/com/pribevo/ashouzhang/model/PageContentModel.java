/*
 * Wraps the info answer's data object. Its DataBean keeps the entry's content string, the page
 * count, a string of page ids and a list of per-page backgrounds as PagesIdBean. The content stays
 * a raw JSON string here, so callers parse it into SaveContent themselves.
 */
package com.pribevo.ashouzhang.model;

import java.util.List;

/**
 * Answer of /account-detail/info: a saved entry. content is the JSON array of SaveContent that
 * was sent on save.
 */
public class PageContentModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String content;
        /**
         * The page count arrives as a String and must be parsed before use.
         */
        private String total_page;
        /**
         * page_id_s is a single string, while page_path_s holds one PagesIdBean per page. Nothing
         * here keeps their counts in step.
         */
        private String page_id_s;
        private List<PagesIdBean> page_path_s;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTotal_page() {
            return total_page;
        }

        public void setTotal_page(String total_page) {
            this.total_page = total_page;
        }

        public String getPage_id_s() {
            return page_id_s;
        }

        public void setPage_id_s(String page_id_s) {
            this.page_id_s = page_id_s;
        }

        public List<PagesIdBean> getPage_path_s() {
            return page_path_s;
        }

        public void setPage_path_s(List<PagesIdBean> page_path_s) {
            this.page_path_s = page_path_s;
        }
    }
}
