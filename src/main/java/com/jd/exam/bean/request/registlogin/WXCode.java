/*
 * Carries the WeChat authorization code as the single request parameter.
 */
package com.jd.exam.bean.request.registlogin;

import com.jd.exam.bean.request.HttpParams;

/**
 * 微信授权返回的 code
 */
public class WXCode implements HttpParams {
    private String code;

    public WXCode(String code) {
        this.code = code;
    }
}
