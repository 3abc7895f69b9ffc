// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent), written for this app.
// No push service: it keeps the click handler the app registers, and clickNotification lets a
// test hand a pushed notification's click to that handler.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {

    private static PushAgent instance;

    private UmengNotificationClickHandler clickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
    }

    public void onAppStart() {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.clickHandler = handler;
    }

    /** Simulates a click on a pushed notification: a message with a custom action goes to dealWithCustomAction, else launchApp. */
    public void clickNotification(Context context, UMessage msg) {
        if (clickHandler == null) {
            return;
        }
        if (msg.custom != null) {
            clickHandler.dealWithCustomAction(context, msg);
        } else {
            clickHandler.launchApp(context, msg);
        }
    }
}
