/*
 * Wraps the upload answer's status code and a DataBean holding the stored picture's id and path.
 */
package com.pribevo.ashouzhang.model;

/**
 * Answer of /index/custom-image: the id and path of the stored picture.
 */
public class UpLoadModel {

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

    /**
     * Both values are Strings and stay null when the answer lacks them. data itself stays null
     * until set.
     */
    public static class DataBean {
        private String id;
        private String path;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
