package com.pribevo.ashouzhang.model;

import java.util.List;

/**
 * The catalogue of /index/cover-list: covers, papers (page), stickers (pictuer), packages and
 * hot pictures, each a list of groups. Lists are null until an answer is parsed.
 */
public class ImageD {

    private List<ImageData> cover;
    private List<ImageData> page;
    private List<ImageData> pictuer;
    private List<ImageData> package_pic;
    private List<ImageData> hot;

    public List<ImageData> getCover() {
        return cover;
    }

    public void setCover(List<ImageData> cover) {
        this.cover = cover;
    }

    public List<ImageData> getPage() {
        return page;
    }

    public void setPage(List<ImageData> page) {
        this.page = page;
    }

    public List<ImageData> getPictuer() {
        return pictuer;
    }

    public void setPictuer(List<ImageData> pictuer) {
        this.pictuer = pictuer;
    }

    public List<ImageData> getPackage_pic() {
        return package_pic;
    }

    public void setPackage_pic(List<ImageData> package_pic) {
        this.package_pic = package_pic;
    }

    public List<ImageData> getHot() {
        return hot;
    }

    public void setHot(List<ImageData> hot) {
        this.hot = hot;
    }
}
