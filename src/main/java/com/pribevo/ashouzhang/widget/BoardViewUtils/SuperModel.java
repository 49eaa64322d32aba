package com.pribevo.ashouzhang.widget.BoardViewUtils;

import android.content.Context;

/**
 * Base of the drawing models: holds the application context that they save with.
 */
public class SuperModel {
    protected static Context mContext;

    public static void initialize(Context context) {
        mContext = context.getApplicationContext();
    }
}
