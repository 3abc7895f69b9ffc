/*
 * Sends the class code as the request's single parameter; it cannot change once built.
 */
package com.jd.exam.bean.request.found;

import com.jd.exam.bean.request.HttpParams;

/**
 * 班级验证码
 */
public class ClassNumber implements HttpParams {
    private String code;

    public ClassNumber(String code) {
        this.code = code;
    }
}
