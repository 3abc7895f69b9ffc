/*
 * Carries the province id as the only parameter of the exam-paper list request.
 */
package com.jd.exam.bean.request;

/**
 * 按省份获取真题列表
 */
public class Exampaper implements HttpParams {
    private String provinceId;

    public Exampaper(String provinceId) {
        this.provinceId = provinceId;
    }
}
