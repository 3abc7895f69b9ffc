/*
 * Pairs a question id with an error_log text as the HttpParams body of a question-correction
 * request. Both are plain Strings, set by the two-argument constructor or the setters.
 */
package com.jd.exam.bean.request.user;

import com.jd.exam.bean.request.HttpParams;

/*
    题目纠错请求
 */
public class ErrorCorrection implements HttpParams {
    private String  error_log;
    private String  question_id;

    public String getError_log() {
        return error_log;
    }

    public void setError_log(String error_log) {
        this.error_log = error_log;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    /**
     * The log text comes first and the question id second. Both are Strings, so swapping them
     * still compiles.
     */
    public ErrorCorrection(String error_log, String question_id) {
        this.error_log = error_log;
        this.question_id = question_id;
    }

    public ErrorCorrection() {
    }

    @Override
    public String toString() {
        return "ErrorCorrection{" +
                "error_log='" + error_log + '\'' +
                ", question_id='" + question_id + '\'' +
                '}';
    }
}
