package com.pribevo.ashouzhang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pribevo.ashouzhang.adapter.i.IRecordData;
import com.pribevo.ashouzhang.implementsJs.SingleTouchViewImplement;

/**
 * What a text (SubtitlesEditView) and a drawing (SubtitlesPictureView) on a page share: the id,
 * listeners and page they are given, the frame and handles shown while selected, the 删 handle,
 * and the body: a tap selects the item (or unselects it when it was selected), a drag moves it.
 */
abstract class SubtitlesItemView extends FrameLayout {
    String viewId;
    IRecordData iRecordData;
    SingleTouchViewImplement singleTouchViewImplement;
    int currenetPage;

    View frame;
    boolean showOpt = true;
    final ItemDrag drag;

    SubtitlesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drag = new ItemDrag(context);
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
     * The handles shown with the frame.
     */
    abstract View[] handles();

    /**
     * Gives the frame its look while the item is selected.
     */
    abstract void showFrame();

    /**
     * Tells SingleTouchViewImplement where the item is now.
     */
    abstract void report();

    /**
     * The type IRecordData.onTouchClick is told when the item is touched unselected.
     */
    abstract String clickType();

    /**
     * What a dragged handle does when the finger goes down on it and when it moves.
     */
    interface HandleDrag {
        void down(MotionEvent event);

        void move(MotionEvent event);
    }

    /**
     * Makes a handle follow the finger: the pager is kept off while it is dragged, and the item's
     * place is reported when the finger is lifted.
     */
    void bindHandle(View handle, final HandleDrag handleDrag) {
        handle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        getParent().requestDisallowInterceptTouchEvent(true);
                        handleDrag.down(event);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        handleDrag.move(event);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        report();
                        return true;
                }
                return true;
            }
        });
    }

    /**
     * Makes the 删 handle delete the item through IRecordData.
     */
    void bindDel(View delView) {
        delView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iRecordData.onTouchDel(viewId);
            }
        });
    }

    /**
     * Shows or hides the frame and the handles.
     */
    public void showOptView(boolean show) {
        this.showOpt = show;
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        for (View handle : handles()) {
            handle.setVisibility(visibility);
        }
        if (show) {
            showFrame();
        } else {
            frame.setBackground(null);
        }
    }

    /**
     * The body: drag to move, tap to select or unselect.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drag.down(this, event);
                drag.grab(getTranslationX(), getTranslationY(), showOpt, iRecordData, viewId, clickType());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drag.move(event)) {
                    setTranslationX(drag.x(event));
                    setTranslationY(drag.y(event));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drag.moved) {
                    report();
                } else if (drag.wasSelected) {
                    showOptView(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (drag.moved) {
                    report();
                }
                return true;
        }
        return true;
    }
}
