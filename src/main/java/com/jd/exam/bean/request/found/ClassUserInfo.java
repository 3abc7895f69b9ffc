/*
 * Carries the real name and student number for a join-class request; both are set once and have no
 * accessors.
 */
package com.jd.exam.bean.request.found;

import com.jd.exam.bean.request.HttpParams;

/**
 * 申请加入班级: 真实姓名, 学号
 */
public class ClassUserInfo implements HttpParams {
    private String truename;
    private String number;

    public ClassUserInfo(String truename, String number) {
        this.truename = truename;
        this.number = number;
    }
}
