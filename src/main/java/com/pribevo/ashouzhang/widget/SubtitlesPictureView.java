package com.pribevo.ashouzhang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.adapter.i.IRecordData;
import com.pribevo.ashouzhang.implementsJs.SingleTouchViewImplement;
import com.pribevo.ashouzhang.model.Note;

/**
 * A saved drawing on a page (root of layout_subtitles_picture): the drawing's picture file shown
 * at boardWide x boardHeight px, its top-left at (x, y) on the page. A tap selects it (or unselects
 * it when it was selected), a drag moves it, the 缩 handle scales it around its centre, 删 deletes
 * it and 编 opens it again on a board through IRecordData.updateDrawFromPaths. The saved geometry
 * holds no angle, so a drawing is not rotated.
 */
public class SubtitlesPictureView extends FrameLayout {
    private View frame;
    private ImageView imageView;
    private View delView;
    private View editView;
    private View scaleView;

    private String viewId = "";
    private IRecordData iRecordData;
    private SingleTouchViewImplement singleTouchViewImplement;
    private int currenetPage;

    private int boardWide;
    private int boardHeight;
    private float aspectRatio;
    private String localPictureId;
    private float pointX;
    private float pointY;
    private boolean showOpt = true;

    private int touchSlop;
    private float downRawX, downRawY;
    private float startTx, startTy;
    private boolean moved;
    private boolean wasSelected;
    private float centerX, centerY;
    private float startDistance;
    private int startWide, startHeight;

    public SubtitlesPictureView(Context context) {
        this(context, null);
    }

    public SubtitlesPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitlesPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        frame = findViewById(R.id.subtitles_picture_frame);
        imageView = findViewById(R.id.subtitles_picture_image);
        delView = findViewById(R.id.subtitles_picture_del);
        editView = findViewById(R.id.subtitles_picture_edit);
        scaleView = findViewById(R.id.subtitles_picture_scale);
        delView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iRecordData != null) {
                    iRecordData.onTouchDel(viewId);
                }
            }
        });
        editView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iRecordData != null) {
                    iRecordData.updateDrawFromPaths(localPictureId, SubtitlesPictureView.this);
                }
            }
        });
        scaleView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return scaleTouch(event);
            }
        });
    }

    public void setId(String id) {
        this.viewId = id;
    }

    public String getViewId() {
        return viewId;
    }

    public void setIRecordData(IRecordData iRecordData) {
        this.iRecordData = iRecordData;
    }

    public void setSingleTouchViewImplement(SingleTouchViewImplement singleTouchViewImplement) {
        this.singleTouchViewImplement = singleTouchViewImplement;
    }

    public void setCurrenetPage(int currenetPage) {
        this.currenetPage = currenetPage;
    }

    public int getCurrenetPage() {
        return currenetPage;
    }

    /**
     * Shows the drawing's picture (boardPath) at boardWide x boardHeight px; x and y (px, as
     * strings; empty means 0) are where its top-left goes on the page once setCenterPoint runs.
     * The note's strokes are fetched again by localPictureId when the drawing is edited.
     */
    public void initBoard(int boardWide, int boardHeight, float aspectRatio, String boardPath, String x, String y, Note note, String localPictureId) {
        this.boardWide = boardWide;
        this.boardHeight = boardHeight;
        this.aspectRatio = aspectRatio;
        this.localPictureId = localPictureId;
        this.pointX = (x == null || "".equals(x)) ? 0 : Float.parseFloat(x);
        this.pointY = (y == null || "".equals(y)) ? 0 : Float.parseFloat(y);
        setImageSize(boardWide, boardHeight);
        Glide.with(getContext())
                .load(boardPath)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }

    private void setImageSize(int wide, int height) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = wide;
        lp.height = height;
        imageView.setLayoutParams(lp);
    }

    /**
     * The picture's offset inside this view: the frame's margin and padding.
     */
    private int insetX() {
        return ((MarginLayoutParams) frame.getLayoutParams()).leftMargin + frame.getPaddingLeft();
    }

    private int insetY() {
        return ((MarginLayoutParams) frame.getLayoutParams()).topMargin + frame.getPaddingTop();
    }

    /**
     * Puts the picture's top-left at the point given to initBoard and reports it.
     */
    public void setCenterPoint() {
        setTranslationX(pointX - insetX());
        setTranslationY(pointY - insetY());
        report();
    }

    /**
     * Shows or hides the frame and the handles.
     */
    public void showOptView(boolean show) {
        this.showOpt = show;
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        delView.setVisibility(visibility);
        editView.setVisibility(visibility);
        scaleView.setVisibility(visibility);
        if (show) {
            frame.setBackgroundResource(R.drawable.subtitles_frame);
        } else {
            frame.setBackground(null);
        }
    }

    private void report() {
        if (singleTouchViewImplement != null) {
            singleTouchViewImplement.getBoardData(viewId, currenetPage, boardWide, boardHeight, aspectRatio,
                    getTranslationX() + insetX(), getTranslationY() + insetY());
        }
    }

    /**
     * The body: drag to move, tap to select or unselect.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the pager from taking a horizontal drag as a page swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startTx = getTranslationX();
                startTy = getTranslationY();
                moved = false;
                wasSelected = showOpt;
                if (!showOpt && iRecordData != null) {
                    iRecordData.onTouchClick(viewId, "canvas");
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!moved && Math.hypot(dx, dy) < touchSlop) {
                    return true;
                }
                moved = true;
                setTranslationX(startTx + dx);
                setTranslationY(startTy + dy);
                return true;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    report();
                } else if (wasSelected) {
                    showOptView(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (moved) {
                    report();
                }
                return true;
        }
        return true;
    }

    /**
     * 缩 handle: the finger's distance from the centre scales the picture; the centre stays put.
     */
    private boolean scaleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                int[] location = new int[2];
                ((View) getParent()).getLocationOnScreen(location);
                centerX = location[0] + getLeft() + getTranslationX() + insetX() + boardWide / 2f;
                centerY = location[1] + getTop() + getTranslationY() + insetY() + boardHeight / 2f;
                startDistance = (float) Math.hypot(event.getRawX() - centerX, event.getRawY() - centerY);
                startWide = boardWide;
                startHeight = boardHeight;
                return true;
            case MotionEvent.ACTION_MOVE:
                float distance = (float) Math.hypot(event.getRawX() - centerX, event.getRawY() - centerY);
                if (startDistance <= 0 || distance <= 0) {
                    return true;
                }
                float factor = Math.max(0.2f, distance / startDistance);
                int wide = Math.max(1, (int) (startWide * factor));
                int height = Math.max(1, (int) (startHeight * factor));
                setTranslationX(getTranslationX() - (wide - boardWide) / 2f);
                setTranslationY(getTranslationY() - (height - boardHeight) / 2f);
                boardWide = wide;
                boardHeight = height;
                setImageSize(wide, height);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                report();
                return true;
        }
        return true;
    }
}
