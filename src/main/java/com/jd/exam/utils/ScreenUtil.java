/*
 * Reads screen and status bar sizes in pixels from the current resources.
 */
package com.jd.exam.utils;

import android.content.Context;

public class ScreenUtil {

    /**
     * In pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * In pixels; 0 when the platform has no status_bar_height dimension.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform defines no such resource, which is what the
        // check below relies on.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
