package com.pribevo.ashouzhang.widget;

import android.view.MotionEvent;

/**
 * A handle that turns or scales an item: the finger's distance from the item's centre on the
 * screen gives the zoom, its angle around that centre the rotation.
 */
class ItemTurn {
    private float centerX, centerY;
    private float startDistance, startAngle, startZoom, startRotation;

    /**
     * The finger goes down on the handle of an item centred at (centerX, centerY) on the screen
     * with the given zoom and rotation.
     */
    void start(float centerX, float centerY, MotionEvent event, float zoom, float rotation) {
        this.centerX = centerX;
        this.centerY = centerY;
        startDistance = distance(event);
        startAngle = angle(event);
        startZoom = zoom;
        startRotation = rotation;
    }

    /**
     * The zoom for the finger's place, at least 0.2.
     */
    float scale(MotionEvent event) {
        return Math.max(0.2f, startZoom * distance(event) / startDistance);
    }

    /**
     * The rotation for the finger's place.
     */
    float rotation(MotionEvent event) {
        return (startRotation + angle(event) - startAngle) % 360;
    }

    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getRawX() - centerX, event.getRawY() - centerY);
    }

    private float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX));
    }
}
