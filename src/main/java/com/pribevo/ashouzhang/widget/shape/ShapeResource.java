/*
 * Serializable record of one drawn shape, holding its type code, paint, curve path and corner
 * coordinates.
 */
package com.pribevo.ashouzhang.widget.shape;

import java.io.Serializable;

public class ShapeResource implements Serializable {
    public int mType;
    public WritablePaint mPaint;
    public WritablePath mCurvePath;
    public float mStartX;
    public float mStartY;
    public float mEndX;
    public float mEndY;
}
