/*
 * Holds the three values obtained for a WeChat code as request parameters. Only openid can be read
 * back; the two tokens are fixed and have no getters.
 */
package com.jd.exam.bean.request.registlogin;

import com.jd.exam.bean.request.HttpParams;

/**
 * 微信用 code 换得的 access_token, openid, refresh_token
 */
public class WXMessage implements HttpParams {
    private String access_token;
    private String openid;
    private String refresh_token;

    public WXMessage(String access_token, String openid, String refresh_token) {
        this.access_token = access_token;
        this.openid = openid;
        this.refresh_token = refresh_token;
    }

    public String getOpenid() {
        return openid;
    }
}
