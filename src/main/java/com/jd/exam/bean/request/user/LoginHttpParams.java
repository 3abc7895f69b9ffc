/*
 * Carries the user name and password for account login, both fixed at construction and without
 * accessors.
 */
package com.jd.exam.bean.request.user;

import com.jd.exam.bean.request.HttpParams;

/**
 * 账号密码登录
 */
public class LoginHttpParams implements HttpParams {
    private String userName;
    private String password;

    public LoginHttpParams(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
