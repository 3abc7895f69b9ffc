/*
 * Sends a message carrying only what, or what and arg1, to a Handler.
 */
package com.jd.exam.utils;

import android.os.Handler;

public class MsgUtils {

    public static void SendMSG(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * arg1 travels in Message.arg1.
     */
    public static void SendMSG(Handler handler, int what, int arg1) {
        // arg2 is always 0 here.
        handler.obtainMessage(what, arg1, 0).sendToTarget();
    }
}
