/*
 * One shared static field holds the only progress dialog, and show empties it first, so repeated
 * calls never leave two dialogs on screen.
 */
package com.jd.exam.view.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的进度对话框：show显示（先关掉上一个），cancel关闭（没有显示时什么也不做）
 */
public class JProgressDialog {
    private static ProgressDialog dialog;

    public static void show(Context context) {
        cancel();
        dialog = new ProgressDialog(context);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void cancel() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
