package com.pribevo.ashouzhang.widget.shape;

/**
 * A shape spanned from the touch-down point to the last touch point; the subclass draws it.
 */
public abstract class RectShape extends DrawShape {
    protected int mEndX;
    protected int mEndY;

    @Override
    public void touchDown(int x, int y) {
        super.touchDown(x, y);
        mEndX = x;
        mEndY = y;
    }

    @Override
    public void touchMove(int x, int y) {
        mEndX = x;
        mEndY = y;
    }

    @Override
    public ShapeResource getShapeResource(int type) {
        ShapeResource resource = super.getShapeResource(type);
        resource.mEndX = mEndX;
        resource.mEndY = mEndY;
        return resource;
    }
}
