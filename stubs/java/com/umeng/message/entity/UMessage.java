// Stand-in for the Umeng push SDK's message (com.umeng.message.entity.UMessage), written for this app.
// The app only passes it along; "custom" is set by a test that simulates a pushed notification.
package com.umeng.message.entity;

public class UMessage {

    /** A custom action text; null means the notification just opens the app. */
    public String custom;
}
