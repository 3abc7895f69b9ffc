/*
 * Keeps one lazily made instance and one static Toast; every show cancels the previous toast and
 * builds a new short, centred one.
 */
package com.jd.exam.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * One shared toast: a new message replaces the one on screen.
 */
public class ToastCommomCollection {

    private static ToastCommomCollection toastCommom;
    /**
     * Static so the static cancelToastMemory can reach it without an instance.
     */
    private static Toast toast;

    private ToastCommomCollection() {
    }

    public static ToastCommomCollection createToastConfig() {
        if (toastCommom == null) {
            toastCommom = new ToastCommomCollection();
        }
        return toastCommom;
    }

    /**
     * root is not used: the toast is a plain text toast, centred.
     */
    public void ToastShow(Context context, ViewGroup root, String tvString) {
        show(context, tvString);
    }

    /**
     * Shows the two lines one above the other; root is not used.
     */
    public void ErrCurrectionShow(Context context, ViewGroup root, String firstLine, String secondLine) {
        show(context, firstLine + "\n" + secondLine);
    }

    public static void cancelToastMemory() {
        if (toast != null) {
            toast.cancel();
            // Dropping the reference means the cancelled toast is not held until the next show.
            toast = null;
        }
    }

    private void show(Context context, String text) {
        // Cancelling first is what makes a new message replace, rather than queue behind, the one
        // on screen.
        cancelToastMemory();
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
