package com.pribevo.ashouzhang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The surface of f_main (MainFrg), meant to hold SubtitlesEditView items.
 */
public class SubtitlesEditViewContainer extends FrameLayout {

    public SubtitlesEditViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
