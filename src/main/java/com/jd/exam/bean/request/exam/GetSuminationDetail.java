/*
 * Subclass of GetPointExam that carries one useridencode string. It can be built with the empty
 * constructor plus the setter, or with the one-argument constructor.
 */
package com.jd.exam.bean.request.exam;

/**
 * 考卷详情
 */

public class GetSuminationDetail extends GetPointExam{
    private String useridencode;

    @Override
    public String toString() {
        return "GetSuminationDetail{" +
                "useridencode='" + useridencode + '\'' +
                '}';
    }

    public String getUseridencode() {
        return useridencode;
    }

    public void setUseridencode(String useridencode) {
        this.useridencode = useridencode;
    }

    /**
     * Leaves useridencode null until setUseridencode is called.
     */
    public GetSuminationDetail() {
    }

    public GetSuminationDetail(String useridencode) {
        this.useridencode = useridencode;
    }
}
