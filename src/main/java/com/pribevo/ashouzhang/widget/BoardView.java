package com.pribevo.ashouzhang.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.pribevo.ashouzhang.model.Note;
import com.pribevo.ashouzhang.widget.shape.CurveShape;
import com.pribevo.ashouzhang.widget.shape.DrawShape;
import com.pribevo.ashouzhang.widget.shape.LineShape;
import com.pribevo.ashouzhang.widget.shape.ShapeResource;
import com.pribevo.ashouzhang.widget.shape.Type;
import com.pribevo.ashouzhang.widget.shape.WipeShape;

import java.util.ArrayList;
import java.util.List;

/**
 * The transparent drawing surface that a page lays over itself while the pen is open. Finished
 * strokes are drawn into a page-size bitmap and kept as ShapeResources; the stroke under the
 * finger is drawn on top until it ends (the eraser clears the bitmap as it goes). The drawn area
 * (startX..endX, startY..endY) grows with every stroke but the eraser's.
 */
public class BoardView extends View {
    private int mDrawType = Type.LINE;
    private int currentPage;
    private DrawShape mShape;
    private final List<ShapeResource> mShapeResources = new ArrayList<>();
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private boolean hasBounds = false;
    private float startX, endX, startY, endY;
    private DrawBitmap mDrawBitmap;

    public BoardView(Context context) {
        super(context);
    }

    /**
     * Type.CURVE (123), Type.LINE (126) or Type.WIPE (127); the next stroke uses it.
     */
    public void setDrawType(int drawType) {
        mDrawType = drawType;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<ShapeResource> getShapeResources() {
        return mShapeResources;
    }

    public float getStartX() {
        return startX;
    }

    public float getEndX() {
        return endX;
    }

    public float getStartY() {
        return startY;
    }

    public float getEndY() {
        return endY;
    }

    /**
     * Replays a saved drawing's strokes onto this board.
     */
    public void myUpdateDrawFromPaths(Note note) {
        updateDrawFromPaths(note.mPaths);
    }

    /**
     * Adds the strokes after those already on the board, draws them and widens the drawn area.
     * Strokes replayed before the board has a size are drawn once it has one.
     */
    public void updateDrawFromPaths(List<ShapeResource> paths) {
        for (ShapeResource resource : paths) {
            mShapeResources.add(resource);
            if (mCanvas != null) {
                drawResource(mCanvas, resource);
            }
            unionBounds(resource);
        }
        mDrawBitmap = null;
        invalidate();
    }

    /**
     * Widens the drawn area to include startX..endX by startY..endY, the area kept with a note.
     */
    public void widenDrawnArea(float startX, float endX, float startY, float endY) {
        union(startX, startY);
        union(endX, endY);
        mDrawBitmap = null;
    }

    /**
     * The drawn area cut out of the board: its bitmap, left (x), top (y) and width (w).
     * The bitmap is null when nothing has been drawn.
     */
    public DrawBitmap getDrawBitmap() {
        if (mDrawBitmap == null) {
            DrawBitmap drawBitmap = new DrawBitmap();
            if (mBitmap != null && hasBounds) {
                int left = Math.max(0, (int) Math.floor(startX));
                int top = Math.max(0, (int) Math.floor(startY));
                int right = Math.min(mBitmap.getWidth(), (int) Math.ceil(endX));
                int bottom = Math.min(mBitmap.getHeight(), (int) Math.ceil(endY));
                if (right > left && bottom > top) {
                    drawBitmap.bitmap = Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top);
                    drawBitmap.x = left;
                    drawBitmap.y = top;
                    drawBitmap.w = right - left;
                }
            }
            mDrawBitmap = drawBitmap;
        }
        return mDrawBitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        for (ShapeResource resource : mShapeResources) {
            drawResource(mCanvas, resource);
        }
        mDrawBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        if (mShape != null && !(mShape instanceof WipeShape)) {
            mShape.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The page's pager must not take the stroke for a swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
                mShape = createShape(mDrawType);
                mShape.touchDown(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                mShape.touchMove(x, y);
                if (mShape instanceof WipeShape) {
                    mShape.draw(mCanvas);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                mShape.touchMove(x, y);
                finishShape();
                break;
            case MotionEvent.ACTION_CANCEL:
                finishShape();
                break;
        }
        return true;
    }

    private void finishShape() {
        ShapeResource resource = mShape.getShapeResource(mDrawType);
        if (mShape instanceof CurveShape) {
            resource.mCurvePath = ((CurveShape) mShape).getPath();
        }
        mShape.draw(mCanvas);
        mShapeResources.add(resource);
        unionBounds(resource);
        mShape = null;
        mDrawBitmap = null;
        invalidate();
    }

    private DrawShape createShape(int type) {
        switch (type) {
            case Type.CURVE:
                return new CurveShape();
            case Type.WIPE:
                return new WipeShape();
            default:
                return new LineShape();
        }
    }

    private void drawResource(Canvas canvas, ShapeResource resource) {
        switch (resource.mType) {
            case Type.WIPE:
                resource.mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawPath(resource.mCurvePath, resource.mPaint);
                break;
            case Type.CURVE:
                canvas.drawPath(resource.mCurvePath, resource.mPaint);
                break;
            default:
                canvas.drawLine(resource.mStartX, resource.mStartY, resource.mEndX, resource.mEndY, resource.mPaint);
                break;
        }
    }

    /**
     * Widens the drawn area by a stroke's points and half its width. The eraser adds nothing.
     */
    private void unionBounds(ShapeResource resource) {
        if (resource.mType == Type.WIPE) {
            return;
        }
        float r = resource.mPaint.mWidth / 2 + 1;
        if (resource.mType == Type.CURVE) {
            List<float[]> points = resource.mCurvePath.getPathPoints();
            for (int i = 0; i < points.size(); i++) {
                float[] p = points.get(i);
                unionPoint(p[0], p[1], r);
                if (i > 0) {
                    unionPoint(p[2], p[3], r);
                }
            }
        } else {
            unionPoint(resource.mStartX, resource.mStartY, r);
            unionPoint(resource.mEndX, resource.mEndY, r);
        }
    }

    private void unionPoint(float x, float y, float r) {
        union(x - r, y - r);
        union(x + r, y + r);
    }

    private void union(float x, float y) {
        if (!hasBounds) {
            startX = endX = x;
            startY = endY = y;
            hasBounds = true;
            return;
        }
        startX = Math.min(startX, x);
        endX = Math.max(endX, x);
        startY = Math.min(startY, y);
        endY = Math.max(endY, y);
    }

    /**
     * The drawn area's bitmap, with its left (x), top (y) and width (w) on the board.
     */
    public static class DrawBitmap {
        private Bitmap bitmap;
        private int x;
        private int y;
        private int w;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getW() {
            return w;
        }
    }
}
