/*
 * Describes one exam paper through an id, name, time, question count and type tag, all held as
 * Strings. The four-argument constructor leaves the type null, so callers that need the type must
 * use the five-argument form or setExaminationType. Apart from that, both constructors set the
 * same fields.
 */
package com.jd.exam.bean.result.exam;

import com.jd.exam.bean.result.BaseResult;

/**
 * 试卷返回的data对象
 */
public class ExamPaperMessage extends BaseResult {
    private String examination_id;
    private String name;
    private String time;
    private String num;
    private String examinationType;//用来标记试卷类型

    public ExamPaperMessage() {

    }

    public ExamPaperMessage(String examination_id, String name, String time, String num) {
        this.examination_id = examination_id;
        this.name = name;
        this.time = time;
        this.num = num;
    }

    /**
     * The type tag is the fifth argument, after num; the order of the assignments inside does not
     * matter because each field is set once.
     */
    public ExamPaperMessage(String examination_id, String name, String time, String num,
                            String examinationType) {
        this.examination_id = examination_id;
        this.examinationType = examinationType;
        this.name = name;
        this.time = time;
        this.num = num;
    }

    @Override
    public String toString() {
        // Output shows only id, name, time and num; the type tag is not part of it, so read it
        // through its getter when debugging.
        return "ExamPaperMessage{" +
                "examination_id='" + examination_id + '\'' +
                ", name='" + name + '\'' +
                ", time='" + time + '\'' +
                ", num='" + num + '\'' +
                '}';
    }

    public String getExamination_id() {
        return examination_id;
    }

    public void setExamination_id(String examination_id) {
        this.examination_id = examination_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getExaminationType() {
        return examinationType;
    }

    public void setExaminationType(String examinationType) {
        this.examinationType = examinationType;
    }
}
