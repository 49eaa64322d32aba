/*
 * Keeps a picture item's state as a scale, a degree and a centre on its parent page, and apply()
 * turns that state into the view's measured size, pivot, translation and rotation. ACTION_DOWN
 * sorts each gesture into delete, rotate or drag. Drags go through ItemDrag and handle moves
 * through ItemTurn, each followed by apply(). report() sends the new state to the
 * SingleTouchViewImplement, so that must be set before setCenterPoint or any gesture that moves
 * the item.
 */
package com.pribevo.ashouzhang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.pribevo.ashouzhang.adapter.i.IRecordData;
import com.pribevo.ashouzhang.implementsJs.SingleTouchViewImplement;
import com.pribevo.ashouzhang.utils.Utils;

/**
 * A picture item (sticker, favourite, uploaded picture) on a page, drawn from a Drawable. It is
 * placed by its centre on the page and shown BASE_WIDTH dp wide times its scale, with the height
 * from kg (height / width; 0 keeps the drawable's own ratio), and turned by its degree around its
 * centre. While editable it shows a frame, a 删 handle (top-left) that deletes it and a 转 handle
 * (bottom-right) that rotates and scales it; a drag moves it, a tap selects it (or unselects it
 * when it was selected).
 */
public class SingleTouchView extends View {
    /**
     * Width in dp at scale 1. It is converted to px once in the constructor, so at density 2.0 the
     * picture is 240 px wide before scaling.
     */
    private static final int BASE_WIDTH = 120;
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ROTATE = 2;
    private static final int MODE_DELETE = 3;

    private String viewId;
    private IRecordData iRecordData;
    private SingleTouchViewImplement singleTouchViewImplement;
    private int currentPage;
    private Drawable drawable;
    /**
     * Height over width of the shown picture, e.g. 0.5 for a drawable 200 px wide and 100 px high.
     */
    private float ratio;

    private float mScale = 1f;
    private float mDegree = 0f;
    /**
     * The centre in the parent's coordinates, in px. apply() turns it into a translation, and
     * report() sends it along with the derived top-left.
     */
    private float centerX;
    private float centerY;
    private boolean editable = true;

    private final int baseWidth;
    private final int handleRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint delPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rotatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final ItemDrag drag;
    private final ItemTurn turn = new ItemTurn();
    private int mode = MODE_NONE;

    public SingleTouchView(Context context, String viewId, IRecordData iRecordData, int currentPage, Drawable drawable) {
        this(context, viewId, iRecordData, currentPage, drawable, 0);
    }

    public SingleTouchView(Context context, String viewId, IRecordData iRecordData, int currentPage, Drawable drawable, float kg) {
        super(context);
        this.viewId = viewId;
        this.iRecordData = iRecordData;
        this.currentPage = currentPage;
        this.drawable = drawable;
        if (kg != 0) {
            ratio = kg;
        } else {
            ratio = (float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        }
        baseWidth = Utils.dp2px(context, BASE_WIDTH);
        handleRadius = Utils.dp2px(context, 12);
        drag = new ItemDrag(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(Utils.dp2px(context, 1));
        framePaint.setColor(0xffff7a7a);
        delPaint.setColor(0xffe84c3d);
        rotatePaint.setColor(0xff4a90e2);
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(Utils.dp2px(context, 11));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSingleTouchViewImplement(SingleTouchViewImplement singleTouchViewImplement) {
        this.singleTouchViewImplement = singleTouchViewImplement;
    }

    public String getViewId() {
        return viewId;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Shows or hides the frame and the handles.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
    }

    private int contentWidth() {
        return (int) (baseWidth * mScale);
    }

    private int contentHeight() {
        return (int) (baseWidth * mScale * ratio);
    }

    /**
     * A handle radius is added on each side so the handle circles, centred on the frame corners,
     * fit inside the view. With baseWidth 240 px, mScale 1.5, ratio 0.5 and a 24 px radius, the
     * 360 by 180 content becomes a 408 by 228 view.
     */
    private int viewWidth() {
        return contentWidth() + 2 * handleRadius;
    }

    private int viewHeight() {
        return contentHeight() + 2 * handleRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(viewWidth(), viewHeight());
    }

    /**
     * Size, angle and place from mScale, mDegree and the centre.
     */
    private void apply() {
        int w = viewWidth();
        int h = viewHeight();
        // With the pivot at the view's middle, setRotation turns the item about its own centre.
        // Translating by the centre minus half the size puts that middle at (centerX, centerY),
        // counted from the layout position.
        setPivotX(w / 2f);
        setPivotY(h / 2f);
        setTranslationX(centerX - w / 2f);
        setTranslationY(centerY - h / 2f);
        setRotation(mDegree);
        requestLayout();
        invalidate();
    }

    /**
     * Centres the picture on its page and reports it.
     */
    public void setCenterPoint() {
        // The parent must already be laid out. Otherwise its size is 0 and the item's centre lands
        // on the parent's top-left corner.
        View parent = (View) getParent();
        centerX = parent.getWidth() / 2f;
        centerY = parent.getHeight() / 2f;
        apply();
        report();
    }

    /**
     * Puts a restored picture back: scale, angle (degrees), its top-left (x, y) and its centre
     * (androidX, androidY) on the page in px; the centre places it.
     */
    public void setInitPosition(float scale, float rotate, float x, float y, float androidX, float androidY) {
        mScale = scale;
        mDegree = rotate;
        centerX = androidX;
        centerY = androidY;
        apply();
    }

    private void report() {
        // Sends 0, the id, scale, degree, the top-left as centre minus half the view size, and the
        // centre. For example, centre (300, 400) with a 408 by 228 view gives top-left (96, 286).
        singleTouchViewImplement.getData(0, viewId, mScale, mDegree, centerX - viewWidth() / 2f, centerY - viewHeight() / 2f, centerX, centerY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = viewWidth();
        int h = viewHeight();
        drawable.setBounds(handleRadius, handleRadius, w - handleRadius, h - handleRadius);
        drawable.draw(canvas);
        if (editable) {
            canvas.drawRect(handleRadius, handleRadius, w - handleRadius, h - handleRadius, framePaint);
            // ascent is negative and descent positive, so half their sum is the offset from the
            // baseline to the glyphs' middle. Subtracting it centres each label on its circle.
            float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawCircle(handleRadius, handleRadius, handleRadius, delPaint);
            canvas.drawText("删", handleRadius, handleRadius - textOffset, textPaint);
            canvas.drawCircle(w - handleRadius, h - handleRadius, handleRadius, rotatePaint);
            canvas.drawText("转", w - handleRadius, h - handleRadius - textOffset, textPaint);
        }
    }

    private boolean inHandle(MotionEvent event, float x, float y) {
        return Math.hypot(event.getX() - x, event.getY() - y) <= handleRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drag.down(this, event);
                // event.getX/getY are in the view's own, unrotated frame, so the handles are hit
                // where they are drawn.
                if (editable && inHandle(event, handleRadius, handleRadius)) {
                    // Deletion waits for ACTION_UP, so the finger can still slide off the handle
                    // to avoid it.
                    mode = MODE_DELETE;
                } else if (editable && inHandle(event, viewWidth() - handleRadius, viewHeight() - handleRadius)) {
                    mode = MODE_ROTATE;
                    int[] location = new int[2];
                    ((View) getParent()).getLocationOnScreen(location);
                    // The centre on screen is the parent's screen position plus the layout left
                    // and top plus the centre. This holds because the translation adds the centre
                    // minus half the size, and the middle lies half the size further on.
                    turn.start(location[0] + getLeft() + centerX, location[1] + getTop() + centerY, event, mScale, mDegree);
                } else {
                    mode = MODE_DRAG;
                    // Passing editable as the selected flag makes a touch on an unselected item
                    // report a click at once. It also records whether the item was already
                    // selected, for ACTION_UP to read.
                    drag.grab(centerX, centerY, editable, iRecordData, viewId, "picture");
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    if (!drag.move(event)) {
                        return true;
                    }
                    // The new centre is the centre at grab time plus the finger's raw screen
                    // displacement, e.g. centre (300, 400) and a move of (20, -10) give (320,
                    // 390).
                    centerX = drag.x(event);
                    centerY = drag.y(event);
                    apply();
                } else if (mode == MODE_ROTATE) {
                    mScale = turn.scale(event);
                    mDegree = turn.rotation(event);
                    // Marking the gesture as moved makes ACTION_UP report the new scale and degree
                    // instead of treating it as a tap.
                    drag.moved = true;
                    apply();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Moves in MODE_DELETE are ignored, and the item is deleted only if the finger
                // lifts still inside the delete handle.
                if (mode == MODE_DELETE) {
                    if (inHandle(event, handleRadius, handleRadius)) {
                        iRecordData.onTouchDel(viewId);
                    }
                } else if (drag.moved) {
                    report();
                } else if (mode == MODE_DRAG && drag.wasSelected) {
                    setEditable(false);
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps the place it reached and reports it, but never deletes
                // or unselects the item.
                if (drag.moved) {
                    report();
                }
                mode = MODE_NONE;
                return true;
        }
        return true;
    }
}
