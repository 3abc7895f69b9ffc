/*
 * Request parameters carrying one examination_id. It extends the empty GetPointExam, so it can be
 * passed wherever that type is expected.
 */
package com.jd.exam.bean.request.exam;

public class GetMillionDetail  extends GetPointExam{
    /**
     * The field is public and also has a getter and setter, so code may assign it directly without
     * going through setExamination_id.
     */
    public String examination_id ;

    public GetMillionDetail(String examination_id) {
        this.examination_id = examination_id;
    }

    @Override
    public String toString() {
        return "GetMillionDetail{" +
                "examination_id='" + examination_id + '\'' +
                '}';
    }

    public String getExamination_id() {
        return examination_id;
    }

    public void setExamination_id(String examination_id) {
        this.examination_id = examination_id;
    }

    public GetMillionDetail() {
    }
}
