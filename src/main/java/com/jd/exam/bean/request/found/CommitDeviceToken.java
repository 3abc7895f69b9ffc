/*
 * Carries the push device token and an integer device type; neither can change after construction,
 * and the class has no accessors.
 */
package com.jd.exam.bean.request.found;

import com.jd.exam.bean.request.HttpParams;

/**
 * 提交推送的 device token. Not named "token": HttpRequest adds its own "token" to every form.
 */
public class CommitDeviceToken implements HttpParams {
    private String device_token;
    private int device_type;

    public CommitDeviceToken(String device_token, int device_type) {
        this.device_token = device_token;
        this.device_type = device_type;
    }
}
