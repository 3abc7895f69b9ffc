/*
 * Subclass of GetPointExam carrying one private examination_id string, set either by the
 * one-argument constructor or by the setter.
 */
package com.jd.exam.bean.request.exam;

/**
 * 真题练习详情
 */

public class GetTrueDetail extends GetPointExam {
    private String examination_id;

    /**
     * The empty constructor leaves examination_id null, and toString then prints it as 'null'.
     */
    public GetTrueDetail() {
    }

    @Override
    public String toString() {
        return "GetTrueDetail{" +
                "examination_id='" + examination_id + '\'' +
                '}';
    }

    public String getExamination_id() {
        return examination_id;
    }

    public void setExamination_id(String examination_id) {
        this.examination_id = examination_id;
    }

    public GetTrueDetail(String examination_id) {
        this.examination_id = examination_id;
    }
}
