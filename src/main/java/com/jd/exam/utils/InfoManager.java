/*
 * Reads the installed app's versionName from the package manager.
 */
package com.jd.exam.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class InfoManager {

    /**
     * The app's versionName, or null when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is logged before returning null, so callers see no exception.
            MyLogUtils.e(e);
            return null;
        }
    }
}
