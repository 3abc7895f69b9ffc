// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent), written for this app.
// An update check always finds no update: a registered listener is told so, no dialog is shown.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    /** Status passed to the listener when there is no newer version. */
    public static final int NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void update(Context context) {
        if (updateListener != null) {
            updateListener.onUpdateReturned(NO_UPDATE, null);
        }
    }

    public static void forceUpdate(Context context) {
        update(context);
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
    }
}
