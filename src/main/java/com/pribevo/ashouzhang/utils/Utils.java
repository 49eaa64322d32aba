package com.pribevo.ashouzhang.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class Utils {

    private static Context sContext;

    /**
     * Keeps the application context, used when a caller has no context of its own.
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * A screen whose diagonal is 7 inches or more counts as a pad.
     */
    public static boolean isPad(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        return screenInches >= 7.0;
    }

    /**
     * dp to px, rounded, e.g. 12 dp at density 2.0 gives 24 px.
     */
    public static int dp2px(Context context, float dpValue) {
        Context c = context != null ? context : sContext;
        final float scale = c.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
