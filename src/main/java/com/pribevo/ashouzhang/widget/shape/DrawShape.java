package com.pribevo.ashouzhang.widget.shape;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * One stroke on the board. The statics hold the pen that the editor's toolbar sets: width,
 * colour, the colour's six hex digits and its alpha prefix. A new shape takes the pen as it is
 * when the stroke starts.
 */
public abstract class DrawShape {
    public static float mPaintWidth = 10f;
    public static int mPaintColor = Color.BLACK;
    public static String mPaintColorStr = "000000";
    public static String mPaintColortransparent = "ff";

    protected WritablePaint mPaint = new WritablePaint();
    protected int mStartX;
    protected int mStartY;

    public DrawShape() {
        mPaint.setColor(mPaintColor);
        mPaint.setStrokeWidth(mPaintWidth);
    }

    public void touchDown(int x, int y) {
        mStartX = x;
        mStartY = y;
    }

    public abstract void touchMove(int x, int y);

    public abstract void draw(Canvas canvas);

    /**
     * The finished stroke as a ShapeResource of the given Type: its paint and start point.
     * RectShape adds the end point; a curve's path is taken from CurveShape.getPath().
     */
    public ShapeResource getShapeResource(int type) {
        ShapeResource resource = new ShapeResource();
        resource.mType = type;
        mPaint.mColor = mPaint.getColor();
        mPaint.mWidth = mPaint.getStrokeWidth();
        resource.mPaint = mPaint;
        resource.mStartX = mStartX;
        resource.mStartY = mStartY;
        return resource;
    }
}
