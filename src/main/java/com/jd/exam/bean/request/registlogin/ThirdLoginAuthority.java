/*
 * Sends the openid obtained from a third-party platform together with a string naming which
 * platform it came from.
 */
package com.jd.exam.bean.request.registlogin;

import com.jd.exam.bean.request.HttpParams;

/**
 * 第三方授权登录: openid 及平台 (qq/wx/wb)
 */
public class ThirdLoginAuthority implements HttpParams {
    private String openid;
    private String thirdType;

    public ThirdLoginAuthority(String openid, String thirdType) {
        this.openid = openid;
        this.thirdType = thirdType;
    }
}
