/*
 * Records a freehand stroke as a smoothed path. On touch-down the path starts at the finger, and
 * each move adds a quadratic curve whose control point is the previous touch and whose end is the
 * midpoint to the new touch, so corners are rounded. Every segment's four floats are also stored
 * via addPathPoints. getPath stamps colour and width onto the paint before handing the path out.
 */
package com.pribevo.ashouzhang.widget.shape;

import android.graphics.Canvas;
import android.graphics.Rect;

public class CurveShape extends DrawShape {
    protected WritablePath mPath=new WritablePath();
    private Rect mRect = new Rect();

    @Override
    public void touchDown(int x, int y) {
        super.touchDown(x, y);
        mPath.moveTo(x, y);
        float[] points = {x, y, 0, 0};
        // Zeros pad the start entry to the same four-value layout the curve segments use.
        mPath.addPathPoints(points);
    }

    @Override
    public void touchMove(int x, int y) {
        int radio = (int) mPaint.getStrokeWidth();
        mRect.set(mStartX - radio, mStartY - radio, mStartX + radio, mStartY + radio);
        // Example: previous touch (10,10) and new touch (30,20) give control (10,10) and end
        // (20,15).
        float centerX = (mStartX + x) / 2;
        float centerY = (mStartY + y) / 2;
        mPath.quadTo(mStartX, mStartY, centerX, centerY);
        float[] points = {mStartX, mStartY, centerX, centerY};
        mPath.addPathPoints(points);
        mRect.union((int) centerX - radio, (int) centerY - radio,
                (int) centerX + radio, (int) centerY + radio);
        // The new touch becomes the next segment's control point.
        mStartX = x;
        mStartY = y;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    public WritablePath getPath() {
        mPaint.mColor=mPaintColor;
        mPaint.mWidth=mPaintWidth;
        mPath.mPaint=mPaint;
        return mPath;
    }

}
