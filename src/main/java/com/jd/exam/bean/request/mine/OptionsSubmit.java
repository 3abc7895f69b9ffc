/*
 * Carries the feedback text and the user's contact details as two strings fixed at construction.
 */
package com.jd.exam.bean.request.mine;

import com.jd.exam.bean.request.HttpParams;

/**
 * 意见反馈: 内容, 联系方式
 */
public class OptionsSubmit implements HttpParams {
    private String content;
    private String contact;

    public OptionsSubmit(String content, String contact) {
        this.content = content;
        this.contact = contact;
    }
}
