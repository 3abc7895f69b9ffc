/*
 * Wraps a single question id, held as a String, for questions that were missed, done or collected;
 * it has no logic beyond access and a debug string.
 */
package com.jd.exam.bean.result.exam;

/**
 * 做错，做到，收藏的题目的id
 */
public class DataExamQuestionID {
    private String question_id;

    @Override
    public String toString() {
        return "DataExamQuestionID{" +
                "question_id='" + question_id + '\'' +
                '}';
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public DataExamQuestionID() {
    }

    public DataExamQuestionID(String question_id) {
        this.question_id = question_id;
    }
}
