/*
 * Describes the device and the app to the log platform with six strings fixed at construction.
 * Arguments must be passed in field order, since swapping two strings would still compile.
 */
package com.jd.exam.bean.request.log;

import com.jd.exam.bean.request.HttpParams;

/**
 * 向日志平台登记应用
 */
public class AddApplication implements HttpParams {
    private String deviceUuid;
    private String deviceModel;
    private String osVersion;
    private String platform;
    private String appVersion;
    private String appName;

    public AddApplication(String deviceUuid, String deviceModel, String osVersion, String platform,
                          String appVersion, String appName) {
        this.deviceUuid = deviceUuid;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.platform = platform;
        this.appVersion = appVersion;
        this.appName = appName;
    }
}
