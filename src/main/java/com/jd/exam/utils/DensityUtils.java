/*
 * Converts dp to pixels; e.g. 10 dp at density 1.5 gives 15.5, truncated to 15.
 */
package com.jd.exam.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * Rounds to the nearest pixel.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
