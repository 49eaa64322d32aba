package com.pribevo.ashouzhang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.model.Note;

/**
 * A saved drawing on a page (root of layout_subtitles_picture): the drawing's picture file shown
 * at boardWide x boardHeight px, its top-left at (x, y) on the page. A tap selects it (or unselects
 * it when it was selected; a new one starts selected), a drag moves it, the 缩 handle scales it
 * around its centre, 删 deletes it and 编 opens it again on a board through
 * IRecordData.updateDrawFromPaths. The saved geometry holds no angle, so a drawing is not rotated.
 */
public class SubtitlesPictureView extends SubtitlesItemView {
    private ImageView imageView;
    private View delView;
    private View editView;
    private View scaleView;

    private int boardWide;
    private int boardHeight;
    private float aspectRatio;
    private String localPictureId;
    private float pointX;
    private float pointY;

    private final ItemTurn turn = new ItemTurn();
    private int startWide, startHeight;

    public SubtitlesPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        frame = findViewById(R.id.subtitles_picture_frame);
        imageView = findViewById(R.id.subtitles_picture_image);
        delView = findViewById(R.id.subtitles_picture_del);
        editView = findViewById(R.id.subtitles_picture_edit);
        scaleView = findViewById(R.id.subtitles_picture_scale);
        bindDel(delView);
        editView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iRecordData.updateDrawFromPaths(localPictureId, SubtitlesPictureView.this);
            }
        });
        bindHandle(scaleView, scaleDrag);
        showOptView(true);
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

    @Override
    View[] handles() {
        return new View[]{delView, editView, scaleView};
    }

    @Override
    void showFrame() {
        frame.setBackgroundResource(R.drawable.subtitles_frame);
    }

    @Override
    String clickType() {
        return "canvas";
    }

    @Override
    void report() {
        singleTouchViewImplement.getBoardData(viewId, currenetPage, boardWide, boardHeight, aspectRatio,
                getTranslationX() + insetX(), getTranslationY() + insetY());
    }

    /**
     * 缩 handle: the finger's distance from the centre scales the picture; the centre stays put.
     */
    private final HandleDrag scaleDrag = new HandleDrag() {
        @Override
        public void down(MotionEvent event) {
            int[] location = new int[2];
            ((View) getParent()).getLocationOnScreen(location);
            // The zoom starts from 1, so it is the factor on the size at the start.
            turn.start(location[0] + getLeft() + getTranslationX() + insetX() + boardWide / 2f,
                    location[1] + getTop() + getTranslationY() + insetY() + boardHeight / 2f, event, 1f, 0f);
            startWide = boardWide;
            startHeight = boardHeight;
        }

        @Override
        public void move(MotionEvent event) {
            float factor = turn.scale(event);
            int wide = (int) (startWide * factor);
            int height = (int) (startHeight * factor);
            setTranslationX(getTranslationX() - (wide - boardWide) / 2f);
            setTranslationY(getTranslationY() - (height - boardHeight) / 2f);
            boardWide = wide;
            boardHeight = height;
            setImageSize(wide, height);
        }
    };
}
