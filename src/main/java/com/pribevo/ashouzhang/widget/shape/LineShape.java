package com.pribevo.ashouzhang.widget.shape;

import android.graphics.Canvas;

/**
 * Type.LINE (126): a straight line from the touch-down point to the last touch point.
 */
public class LineShape extends RectShape {

    @Override
    public void draw(Canvas canvas) {
        canvas.drawLine(mStartX, mStartY, mEndX, mEndY, mPaint);
    }

}
