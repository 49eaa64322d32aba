/*
 * Carries one catalogue item: its id, path and preview, two int flags and, for packages, a list of
 * paths. Fields hold whatever a parser or caller sets, with no checks or defaults.
 */
package com.pribevo.ashouzhang.model;

import java.io.Serializable;
import java.util.List;

/**
 * One catalogue item (cover, paper, sticker, package or hot picture). Passed to PackageYL as an
 * Intent extra, hence Serializable.
 */
public class ItemData implements Serializable {

    private String id;
    private String path;
    private String preview;
    private int is_vip;
    private int own;
    /**
     * Unlike the item list of ImageData, this list has no initial value and stays null until set.
     * Readers must test it before iterating.
     */
    private List<String> package_path;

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

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getOwn() {
        return own;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    public List<String> getPackage_path() {
        return package_path;
    }

    public void setPackage_path(List<String> package_path) {
        this.package_path = package_path;
    }
}
