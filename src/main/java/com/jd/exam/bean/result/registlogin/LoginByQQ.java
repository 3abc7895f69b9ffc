/*
 * Holds the openid string from a QQ login, set and read through a plain getter and setter, beside
 * BaseResult's fields.
 */
package com.jd.exam.bean.result.registlogin;

import com.jd.exam.bean.result.BaseResult;

/**
 * QQ 登录回调的结果, 只取 openid
 */
public class LoginByQQ extends BaseResult {
    private String openid;

    public LoginByQQ() {
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
