package com.pribevo.ashouzhang.model;

/**
 * A drawing command for one page: the draw type (see widget.shape.Type) and the page id.
 */
public class PaintModel {

    private int type;
    private int currentPage;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
