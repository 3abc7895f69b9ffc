/*
 * Carries the Weibo access token and the user's uid for looking up that user's profile.
 */
package com.jd.exam.bean.request.user;

import com.jd.exam.bean.request.HttpParams;

/**
 * 查询微博用户信息 (users/show.json 的参数)
 */
public class SinaBoUserMessage implements HttpParams {
    private String access_token;
    private String uid;

    public SinaBoUserMessage(String access_token, String uid) {
        this.access_token = access_token;
        this.uid = uid;
    }
}
