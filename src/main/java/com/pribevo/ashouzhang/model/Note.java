package com.pribevo.ashouzhang.model;

import com.pribevo.ashouzhang.widget.shape.ShapeResource;

import java.util.List;

/**
 * A saved drawing: mTitle is the localPictureId of its picture on the page, startX/endX/startY/endY
 * the drawn area on the board, and mPaths every stroke in drawing order. Plain data for Gson.
 */
public class Note {
    public String mTitle;
    public float startX;
    public float endX;
    public float startY;
    public float endY;
    public List<ShapeResource> mPaths;
}
