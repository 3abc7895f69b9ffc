/*
 * Holds one paper's details in the large exam: a did count, id, name, time, title and user, each
 * as a String. The fields are public, so code can read or write them directly or through the
 * accessors, and both routes see the same value. The no-arg constructor leaves all six null, and
 * the six-argument one sets them in declaration order.
 */
package com.jd.exam.bean.result.exam;

import com.jd.exam.bean.result.BaseResult;

/**
 * 万人大考 里面的试卷内容类
 */
public class MillionExamPaper extends BaseResult {
    /**
     * did_num is text like the rest of the fields, so parse it before any arithmetic; in Java "9"
     * + 1 gives "91", not 10.
     */
    public String did_num;
    public String examination_id;
    public String examination_name;
    public String examination_time;
    public String examination_title;
    public String examination_user;

    @Override
    public String toString() {
        // Each value is quoted in the output, so an unset field prints as did_num='null'.
        return "MillionExamPaper{" +
                "did_num='" + did_num + '\'' +
                ", examination_id='" + examination_id + '\'' +
                ", examination_name='" + examination_name + '\'' +
                ", examination_time='" + examination_time + '\'' +
                ", examination_title='" + examination_title + '\'' +
                ", examination_user='" + examination_user + '\'' +
                '}';
    }

    public String getDid_num() {
        return did_num;
    }

    public void setDid_num(String did_num) {
        this.did_num = did_num;
    }

    public String getExamination_id() {
        return examination_id;
    }

    public void setExamination_id(String examination_id) {
        this.examination_id = examination_id;
    }

    public String getExamination_name() {
        return examination_name;
    }

    public void setExamination_name(String examination_name) {
        this.examination_name = examination_name;
    }

    public String getExamination_time() {
        return examination_time;
    }

    public void setExamination_time(String examination_time) {
        this.examination_time = examination_time;
    }

    public String getExamination_title() {
        return examination_title;
    }

    public void setExamination_title(String examination_title) {
        this.examination_title = examination_title;
    }

    public String getExamination_user() {
        return examination_user;
    }

    public void setExamination_user(String examination_user) {
        this.examination_user = examination_user;
    }

    /**
     * All six parameters are Strings in field order, so swapping name and title, for example,
     * compiles and runs without any error.
     */
    public MillionExamPaper(String did_num, String examination_id, String examination_name, String examination_time, String examination_title, String examination_user) {
        this.did_num = did_num;
        this.examination_id = examination_id;
        this.examination_name = examination_name;
        this.examination_time = examination_time;
        this.examination_title = examination_title;
        this.examination_user = examination_user;
    }

    public MillionExamPaper() {
    }
}
