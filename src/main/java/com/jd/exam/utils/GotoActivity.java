/*
 * Starts an activity class from another activity through a plain explicit Intent.
 */
package com.jd.exam.utils;

import android.app.Activity;
import android.content.Intent;

public class GotoActivity {

    public static void gotoActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }
}
