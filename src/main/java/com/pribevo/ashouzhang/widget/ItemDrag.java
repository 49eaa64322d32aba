package com.pribevo.ashouzhang.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pribevo.ashouzhang.adapter.i.IRecordData;

/**
 * The body drag of an item on a page: where the finger went down, where the item was then,
 * whether the finger has gone past the touch slop and whether the item was selected at the time.
 */
class ItemDrag {
    private final int touchSlop;
    private float downRawX, downRawY;
    private float startX, startY;
    boolean moved;
    boolean wasSelected;

    ItemDrag(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * A finger goes down on the item.
     */
    void down(View item, MotionEvent event) {
        // Keeps the pager from taking a horizontal drag as a page swipe.
        item.getParent().requestDisallowInterceptTouchEvent(true);
        press(event);
        moved = false;
    }

    /**
     * Notes where the finger went down.
     */
    void press(MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
    }

    float dx(MotionEvent event) {
        return event.getRawX() - downRawX;
    }

    float dy(MotionEvent event) {
        return event.getRawY() - downRawY;
    }

    /**
     * The body is taken with the item at (x, y); touching an unselected item tells IRecordData
     * that it was clicked.
     */
    void grab(float x, float y, boolean selected, IRecordData iRecordData, String viewId, String type) {
        startX = x;
        startY = y;
        wasSelected = selected;
        if (!selected) {
            iRecordData.onTouchClick(viewId, type);
        }
    }

    /**
     * Follows the finger; false while it has not yet gone past the touch slop.
     */
    boolean move(MotionEvent event) {
        if (!moved && Math.hypot(dx(event), dy(event)) < touchSlop) {
            return false;
        }
        moved = true;
        return true;
    }

    /**
     * Where the item goes for the finger's place.
     */
    float x(MotionEvent event) {
        return startX + dx(event);
    }

    float y(MotionEvent event) {
        return startY + dy(event);
    }
}
