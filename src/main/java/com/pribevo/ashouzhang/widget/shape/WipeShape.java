/*
 * Eraser stroke: a curve drawn with a wide CLEAR-mode paint, which clears pixels to transparent
 * instead of drawing colour.
 */
package com.pribevo.ashouzhang.widget.shape;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class WipeShape extends CurveShape {

    public WipeShape() {
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(100f);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public WritablePath getPath() {
        // The fixed white colour and 100 width replace the inherited values, so a returned wipe
        // path always carries the eraser's settings.
        mPaint.mColor=Color.WHITE;
        mPaint.mWidth=100f;
        mPath.mPaint=mPaint;
        return mPath;
    }
}
