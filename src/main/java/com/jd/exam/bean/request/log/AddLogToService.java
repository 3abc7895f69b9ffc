/*
 * One log entry for the log platform: app and device ids, level, message, network, tag, text1 to
 * text3, throwable text and user. level is set by the constructor and has no getter.
 */
package com.jd.exam.bean.request.log;

import com.jd.exam.bean.request.HttpParams;

/**
 * 提交到日志平台的一条日志
 */
public class AddLogToService implements HttpParams {
    private String appId;
    private String deviceUuid;
    private String level;
    private String message;
    private String network;
    private String tag;
    private String text1;
    private String text2;
    private String text3;
    private String throwable;
    private String user;

    /**
     * All eleven arguments are Strings, so the compiler cannot catch two of them swapped; pass
     * them in declaration order.
     */
    public AddLogToService(String appId, String deviceUuid, String level, String message,
                           String network, String tag, String text1, String text2, String text3,
                           String throwable, String user) {
        this.appId = appId;
        this.deviceUuid = deviceUuid;
        this.level = level;
        this.message = message;
        this.network = network;
        this.tag = tag;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.throwable = throwable;
        this.user = user;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getMessage() {
        return message;
    }

    /**
     * message and throwable are the only fields with setters, so they alone can be replaced after
     * the entry is built.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getNetwork() {
        return network;
    }

    public String getTag() {
        return tag;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getText3() {
        return text3;
    }

    public String getThrowable() {
        return throwable;
    }

    public void setThrowable(String throwable) {
        this.throwable = throwable;
    }

    public String getUser() {
        return user;
    }
}
