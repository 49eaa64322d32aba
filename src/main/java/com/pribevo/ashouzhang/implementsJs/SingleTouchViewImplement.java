package com.pribevo.ashouzhang.implementsJs;

/**
 * Geometry reports from the page's items: a picture (SingleTouchView), a text
 * (SubtitlesEditView) and a saved drawing (SubtitlesPictureView). Each item calls its method after
 * every change of place, size or angle, and after setCenterPoint.
 */
public interface SingleTouchViewImplement {
    /**
     * A picture: offsetX/offsetY is the item's top-left on the page, x/y its centre, both in px.
     */
    public void getData(int type, String id, float mScale, float mDegree, float offsetX, float offsetY, float x, float y);

    /**
     * A text: zoom and angle (degrees), x/y its top-left on the page in px, width the text box's
     * set width in px (0 = natural width).
     */
    public void getSubtitlesEdit(int type, String id, float zoom, float angle, float x, float y, int width);

    /**
     * A drawing: its shown size in px, the aspect ratio it was given, and the top-left of the
     * picture on the page in px.
     */
    public void getBoardData(String id, int currentPage, int boardWide, int boardHeight, float aspectRatio, float offsetX, float offsetY);
}
