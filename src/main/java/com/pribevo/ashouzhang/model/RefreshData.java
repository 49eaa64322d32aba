/*
 * Carries the geometry of one changed item: its type and id, the page it sits on, and its scale,
 * rotation, positions, width, board size and aspect ratio. Every field has a counterpart in
 * SaveContent with the same name and type, so the values copy across one to one. Scale, rotation
 * and positions are Strings there too, so they copy with no conversion.
 */
package com.pribevo.ashouzhang.model;

/**
 * The new geometry of an item moved, scaled or rotated on a page ("text", "picture" or
 * "canvas"), posted on "RefreshData" and copied into the matching SaveContent.
 */
public class RefreshData {

    /**
     * The item is picked by type and id together. Both are Strings, so any lookup compares text.
     */
    private String type;
    private String id;
    private int currentPage;
    private String scale;
    private String rotate;
    /**
     * x and y sit beside androidX and androidY, so each position is kept as two separate pairs of
     * strings. Nothing in this class keeps the two pairs in step.
     */
    private String x;
    private String y;
    private String androidX;
    private String androidY;
    /**
     * width, boardWide and boardHeight are ints. aspectRatio is a float and stays 0 when never
     * set. Copying into SaveContent keeps these same primitive types.
     */
    private int width;
    private int boardWide;
    private int boardHeight;
    private float aspectRatio;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getRotate() {
        return rotate;
    }

    public void setRotate(String rotate) {
        this.rotate = rotate;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getAndroidX() {
        return androidX;
    }

    public void setAndroidX(String androidX) {
        this.androidX = androidX;
    }

    public String getAndroidY() {
        return androidY;
    }

    public void setAndroidY(String androidY) {
        this.androidY = androidY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getBoardWide() {
        return boardWide;
    }

    public void setBoardWide(int boardWide) {
        this.boardWide = boardWide;
    }

    public int getBoardHeight() {
        return boardHeight;
    }

    public void setBoardHeight(int boardHeight) {
        this.boardHeight = boardHeight;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
