package com.pribevo.ashouzhang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A surface that holds SubtitlesEditView items. A tap on its empty area unselects them all; the
 * items themselves take the touches that land on them.
 */
public class SubtitlesEditViewContainer extends FrameLayout {

    public SubtitlesEditViewContainer(Context context) {
        this(context, null);
    }

    public SubtitlesEditViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitlesEditViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view instanceof SubtitlesEditView) {
                    ((SubtitlesEditView) view).showOptView(false);
                }
            }
        }
        return true;
    }
}
