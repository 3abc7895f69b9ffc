/*
 * Carries the phone, new password and SMS code for a password reset; unlike in Register, the phone
 * is a String here.
 */
package com.jd.exam.bean.request.user;

import com.jd.exam.bean.request.HttpParams;

/**
 * 重设密码: 手机号, 新密码, 短信验证码
 */
public class ResetPasswordParams implements HttpParams {
    private String phone;
    private String password;
    private String code;

    public ResetPasswordParams(String phone, String password, String code) {
        this.phone = phone;
        this.password = password;
        this.code = code;
    }
}
